/*
 * Drives a video playback screen. Player callbacks (error, image loaded, progress, pause) update
 * the seek bar, time labels, play icon, loading view and mask image. User seeks and pauses are
 * sent to an externally supplied `IMediaExecutor`. The callbacks share three fields: `playState`,
 * `prepared` (which gates `isEnabled`) and `progressHidePending`. The progress layout is shown on
 * interaction and hidden 6000 ms later by a handler message. Hiding or destroying the fragment
 * runs `reset`, which clears labels, state and any queued hide message. `setMediaExecutor` must be
 * called before the user drags the seek bar or a paused screen is shown, because both paths call
 * the executor directly.
 */
package com.tencent.tvmanager.media;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.base.view.HexagonLoadingView;

import java.text.DecimalFormat;

import mars.tvctrlserver.Media.IMediaExecutor;

import unnamed.AbstractCallback;
import unnamed.TvLogger;

public class VideoFragment extends AbstractCallback {

    @BindView(R.id.layout_video_progress)
    LinearLayout mVideoProgressLayout;

    @BindView(R.id.timeline_video)
    SeekBar mVideoSeekBar;

    @BindView(R.id.text_video_name)
    TextView mVideoNameText;

    @BindView(R.id.text_video_cur_time)
    TextView mVideoCurTimeText;

    @BindView(R.id.text_video_totle_time)
    TextView mVideoTotleTimeText;

    @BindView(R.id.img_video_play)
    ImageView mVideoPlayImg;

    @BindView(R.id.media_loading)
    HexagonLoadingView mMediaLoading;

    @BindView(R.id.img_mask)
    ImageView mMaskImg;
    // 1: stopped, 2: playing, 3: paused
    private volatile int playState = 1;


    /**
     * The executor that receives `actSeekTo` and `actPause`. It stays null until
     * `setMediaExecutor` is called.
     */
    private IMediaExecutor mediaExecutor = null;

    public void setMediaExecutor(IMediaExecutor mediaExecutor) {
        this.mediaExecutor = mediaExecutor;
    }

    /**
     * 判断mediaplayer是否准备好
     */
    private boolean prepared = false;
    /**
     * True while a hide message is queued. This stops repeated `showVideoProgressLayout` calls
     * from queueing more than one. It is cleared by the hide handler and by `reset`.
     */
    private boolean progressHidePending = false;
    /**
     * Created in initView; reset only removes its queued message.
     */
    private Handler hideHandler = null;

    /**
     * Runs once the views are bound. It wires user seeks to the executor and creates the handler
     * that later hides the progress layout.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        mMediaLoading.setStrokeWidth(5);


        mVideoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only touch or key drags reach the executor. The `setProgress` calls made in
                // `onProgress` report `fromUser` as false, so playback updates do not feed back
                // into seeks.
                if (fromUser) {
                    showVideoProgressLayout();
                    mediaExecutor.actSeekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // A `Handler` built with a callback uses the looper of the thread running `initView`.
        // Message 1 is the only one sent and removed in this class.
        hideHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // The layout field can already be null if the view binding was released before the
                // delayed message ran.
                if (mVideoProgressLayout != null && mVideoProgressLayout.getVisibility() == View.VISIBLE) {
                    mVideoProgressLayout.setVisibility(View.INVISIBLE);
                }
                progressHidePending = false;
                return true;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vote_screen_video;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        TvLogger.logMessage("VideoFragment onHiddenChanged = " + hidden);
        // State is cleared only when the fragment becomes hidden. Showing it again waits for new
        // callbacks to fill the views.
        if (hidden) {
            reset();
        }
    }

    @Override
    public void onError(String errdomain, String errmsg, String url) {
        // An error puts the screen back into a loading look: the play icon is hidden, the spinner
        // starts, and `playState` returns to 1 (stopped).
        mVideoPlayImg.setVisibility(View.GONE);
        mMediaLoading.startLoading();
        // The mask is shown only when it is hidden and `url` differs from the last masked url.
        // Repeated errors for the same url therefore do not bring the mask back after `onProgress`
        // has hidden it.
        if (mMaskImg != null && mMaskImg.getVisibility() != View.VISIBLE && !maskUrl.equals(url)) {
            maskUrl = url;
            mMaskImg.setVisibility(View.VISIBLE);
        }
        playState = 1;
    }

    /**
     * The url of the last error that showed the mask. It starts empty, so the first error with any
     * non-empty url shows the mask.
     */
    private String maskUrl = "";

    @Override
    public void onImageLoaded(int duration, String totleTime, String fileName, Bitmap bitmap) {
        // Marks the player as ready, which `isEnabled` reports. It gives the seek bar focus for
        // key input and stops the spinner.
        prepared = true;
        if (mVideoSeekBar != null) {
            mVideoSeekBar.setFocusable(true);
            mVideoSeekBar.requestFocus();
        }
        if (mMediaLoading != null && mMediaLoading.isLoading()) {
            mMediaLoading.stopLoading();
        }
        if (fileName != null) {
            mVideoNameText.setText(fileName);
        }

    }


    @Override
    public void onProgress(int type, int currentPosition, int totalTime) {
        // The first progress tick after an error or pause clears the mask, play icon and spinner.
        if (mMaskImg != null && mMaskImg.getVisibility() == View.VISIBLE) {
            mMaskImg.setVisibility(View.GONE);
        }
        if (mVideoPlayImg.getVisibility() == View.VISIBLE) {
            mVideoPlayImg.setVisibility(View.GONE);
        }
        if (mMediaLoading != null && mMediaLoading.isLoading()) {
            mMediaLoading.stopLoading();
        }

        // Positions arrive in milliseconds. For example, 65000 and 3725000 display as "01:05" and
        // "/1:02:05".
        mVideoCurTimeText.setText(formatTime(currentPosition));
        mVideoTotleTimeText.setText("/" + formatTime(totalTime));

        mVideoSeekBar.setProgress(currentPosition);
        mVideoSeekBar.setMax(totalTime);
        // Any progress callback marks the state as playing (2).
        playState = 2;
    }


    @Override
    public void onMediaPause() {
        // The play icon is shown only on the transition into pause, not on repeated pause
        // callbacks.
        if (playState != 3) {
            mVideoPlayImg.setVisibility(View.VISIBLE);
        }
        if (mMediaLoading != null && mMediaLoading.isLoading()) {
            mMediaLoading.stopLoading();
        }
       playState = 3;
    }


    public void showVideoProgressLayout() {
        TvLogger.printConsole("showVideoProgressLayout--" + progressHidePending);
        // Nothing happens until `onImageLoaded` has set `prepared`.
        if (isEnabled()) {
            if (mVideoProgressLayout != null && mVideoProgressLayout.getVisibility() != View.VISIBLE) {
                mVideoProgressLayout.setVisibility(View.VISIBLE);
            }
            // A visible play icon means the screen is in the paused look. The icon is hidden and
            // `actPause` is sent to the executor.
            if (mVideoPlayImg != null && mVideoPlayImg.getVisibility() == View.VISIBLE) {
                mVideoPlayImg.setVisibility(View.GONE);
                mediaExecutor.actPause();
            }
            // Only the first call queues the 6000 ms hide. Later calls while it is pending do not
            // restart the timer, so the layout hides 6 s after the first show even if seeking
            // continues.
            if (!progressHidePending && hideHandler != null) {
                progressHidePending = true;
                hideHandler.sendEmptyMessageDelayed(1, 6000);
            }
        }
    }

    private void reset() {
        prepared = false;
        playState = 1;
        // `mVideoCurTimeText` stands in for all bound views, which the view binding sets and
        // clears together.
        if (mVideoCurTimeText != null) {
            mVideoNameText.setText("");
            mVideoCurTimeText.setText("00:00");
            mVideoTotleTimeText.setText("/00:00");
            mVideoSeekBar.setProgress(0);
        } else {
            TvLogger.printConsole("mVideoCurTimeText == null");
        }
        if (hideHandler != null) {
            // Queued hide messages are removed, so none runs after reset; the next show queues
            // a new one.
            hideHandler.removeMessages(1);
            progressHidePending = false;
        } else {
            TvLogger.printConsole("mHandler == null");
        }
    }

    @Override
    public boolean isEnabled() {
        return prepared;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        TvLogger.printConsole("VideoFragment onDestroy");
        // Clears state and removes the queued hide message, so the handler does not touch views
        // after destruction.
        reset();
    }

    /**
     * 格式化时间
     */
    private String formatTime(int time) {
        // Converts milliseconds to whole seconds and splits them into hours, minutes and seconds.
        // For example, 3725000 ms becomes 3725 s, which is hour 1, minute 2, second 5, giving
        // "1:02:05". Likewise, 65000 ms gives "01:05".
        String res = null;
        time = time / 1000;
        int hour = time / 60 / 60;
        int minute = (time - hour * 3600) / 60;
        int second = time - hour * 3600 - minute * 60;
        DecimalFormat df = new DecimalFormat("00");
        res = df.format(minute) + ":" + df.format(second);
        // Hours are added only when non-zero and are not zero-padded.
        if (hour != 0) {
            res = Integer.toString(hour) + ":" + res;
        }
        return res;
    }

}
