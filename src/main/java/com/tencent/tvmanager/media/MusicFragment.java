/*
 * Shows music playback state driven by media callbacks. onError shows the spinner and, when the
 * URL changes, resets the texts, seek bar and album art. onImageLoaded shows title and cover and
 * starts the rotating disc. onProgress moves the time texts and seek bar and marks the track as
 * playing. onMediaPause marks it paused. Seek bar drags by the user go to the media executor.
 * Hiding or destroying the fragment resets the display.
 */
package com.tencent.tvmanager.media;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.tvmanager.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;

import mars.tvctrlserver.Media.IMediaExecutor;

import unnamed.AbstractCallback;
import unnamed.TvLogger;

public class MusicFragment extends AbstractCallback {

    @BindView(R.id.img_music_album)
    CircleImageView mMusicAlbumImg;
    @BindView(R.id.layout_screen_music)
    LinearLayout mScreenMusicLayout;
    @BindView(R.id.text_music_cur_time)
    TextView mMusicCurTimeText;
    @BindView(R.id.text_music_totle_time)
    TextView mMusicTotleTimeText;
    @BindView(R.id.img_music_play)
    ImageView mMusicPlayImg;
    @BindView(R.id.text_music_name)
    TextView mMusicNameText;
    @BindView(R.id.text_music_author)
    TextView mMusicAuthorText;
    @BindView(R.id.timeline_music)
    SeekBar mMusicSeekBar;
    @BindView(R.id.music_loading)
    ProgressBar mMusicLoading;
    @BindView(R.id.layout_music_left)
    ViewGroup mMusicLeftLayout;


    //1 加载中，2 播放中，3 暂停
    private volatile int playState = 1;
    private ValueAnimator rotateAnimator;
    /**
     * The animator's previous value. It lets each frame add only the delta to the layout's current
     * angle, so the disc turns on from where it stopped.
     */
    private float lastRotation = 0;
    private IMediaExecutor mediaExecutor = null;
    /**
     * Set by onImageLoaded, cleared by resetPlayer and returned by isEnabled.
     */
    private boolean started = false;
    /**
     * Compared in onError to spot a new track. It is null after a reset, so the first load does
     * not clear the texts.
     */
    private String currentUrl = null;


    public void setMediaExecutor(IMediaExecutor mediaExecutor) {
        this.mediaExecutor = mediaExecutor;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mMusicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // onProgress sets the progress in code, which passes fromUser false, so those
                // updates do not send seeks back to the executor.
                if (fromUser) {
                    if (mediaExecutor != null) {
                        mediaExecutor.actSeekTo(progress);
                    }
                    // While paused, each seek is followed by actPause and the play icon is hidden.
                    if (playState == 3) {
                        mMusicPlayImg.setVisibility(View.INVISIBLE);
                        mediaExecutor.actPause();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vote_screen_music;
    }


    @Override
    public void onError(String title, String desShort, String url) {
        //加载时停止旋转
        if (playState == 2) {
            stopRotation();
        }
        showLoading(mMusicLoading);
        mMusicPlayImg.setVisibility(View.INVISIBLE);
        if (currentUrl != null && !currentUrl.equals(url)) {
            if (title != null) {
                mMusicAuthorText.setText(title);
            }
            if (desShort != null) {
                mMusicNameText.setText(desShort);
            }
            mMusicCurTimeText.setText("00:00");
            mMusicTotleTimeText.setText("/00:00");
            mMusicAuthorText.setText("");
            mMusicNameText.setText("");
            mMusicSeekBar.setProgress(0);
            mMusicAlbumImg.setImageResource(R.mipmap.ic_music_default_album);
        }
        currentUrl = url;
        // Back to loading, so the next onProgress hides the spinner and restarts the rotation.
        playState = 1;
    }


    @Override
    public void onImageLoaded(int uri, String title, String desShort, Bitmap imgData) {
        started = true;
        mMusicLoading.setVisibility(View.INVISIBLE);
        mMusicPlayImg.setImageResource(R.mipmap.ic_stop_music);
        mMusicPlayImg.setVisibility(View.VISIBLE);
        startRotation();
        if (mMusicSeekBar != null) {
            // Focus moves to the seek bar so key input can seek once playback has started.
            mMusicSeekBar.setFocusable(true);
            mMusicSeekBar.requestFocus();
        }
        if (title != null) {
            mMusicAuthorText.setText(title);
        }
        if (desShort != null) {
            mMusicNameText.setText(desShort);
        }
        if (imgData != null) {
            mMusicAlbumImg.setImageBitmap(imgData);
        }
    }


    @Override
    public void onProgress(int uri, int curtime, int totletime) {
        // Only a change from paused or loading restarts the animator and swaps the icon. While
        // already playing, each tick updates only the time and progress.
        if (playState == 3) {
            startRotation();
            mMusicPlayImg.setImageResource(R.mipmap.ic_stop_music);
            mMusicPlayImg.setVisibility(View.VISIBLE);
        } else if (playState == 1) {
            startRotation();
            mMusicPlayImg.setImageResource(R.mipmap.ic_stop_music);
            mMusicPlayImg.setVisibility(View.VISIBLE);
            mMusicLoading.setVisibility(View.INVISIBLE);
        }
        playState = 2;
        mMusicCurTimeText.setText(formatTime(curtime));
        mMusicTotleTimeText.setText("/" + formatTime(totletime));
        // The max is set to the total on every tick. Both values are in the milliseconds that
        // formatTime expects.
        mMusicSeekBar.setMax(totletime);
        mMusicSeekBar.setProgress(curtime);
    }

    @Override
    public void onMediaPause() {
        TvLogger.printConsole("MusicFragment_mediaPause");
        // Only the first pause in a row swaps the icon and stops rotation.
        if (playState != 3) {
            mMusicPlayImg.setImageResource(R.mipmap.ic_play_music);
            stopRotation();
        }
        playState = 3;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            resetPlayer();
        }
    }

    private void resetPlayer() {
        started = false;
        playState = 1;
        currentUrl = null;
        // One bound view is checked as a guard for all of them, since this also runs from
        // onDestroy.
        if (mMusicCurTimeText != null) {
            mMusicCurTimeText.setText("00:00");
            mMusicTotleTimeText.setText("/00:00");
            mMusicAuthorText.setText("");
            mMusicNameText.setText("");
            mMusicSeekBar.setProgress(0);
            mMusicAlbumImg.setImageResource(R.mipmap.ic_music_default_album);
        }

        stopRotation();
    }

    @Override
    public boolean isEnabled() {
        return started;
    }


    @Override
    public void onDestroy() {
        TvLogger.printConsole("ImageFragment onDestroy");
        super.onDestroy();
        resetPlayer();
    }

    private void startRotation() {
        // Zeroing lastRotation makes the new animator's first value, 0, give an offset of 0
        // instead of a jump.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
            lastRotation = 0;
        }
        //一圈
        rotateAnimator = ValueAnimator.ofFloat(0.0f, 360.0f).setDuration(7000);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentRotation = (float) animation.getAnimatedValue();
                float offset = currentRotation - lastRotation;
                lastRotation = currentRotation;
                // When the animation repeats, the value wraps from about 360 to 0. Example: last
                // 359, now 1, so offset is -358. A layout at 100 moves to -258, the same angle as
                // 102, so the turn stays smooth.
                mMusicLeftLayout.setRotation((offset + mMusicLeftLayout.getRotation()) % 360);
            }
        });
        rotateAnimator.start();
    }


    private void stopRotation() {
        lastRotation = 0;
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
    }

    private void showLoading(ProgressBar loading) {
        // The drawable is built and sized only when the spinner is not already visible. It gets
        // square bounds of the x31_0 dimension in pixels.
        if (loading.getVisibility() != View.VISIBLE) {
            int defaultSize = getResources().getDimensionPixelSize(R.dimen.x31_0);
            Drawable drawable = activity.getResources().getDrawable(R.drawable.music_loading);
            drawable.setBounds(0, 0, defaultSize, defaultSize);
            loading.setIndeterminateDrawable(drawable);
            loading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes milliseconds. Example: 3725000 gives 3725 s, so h=1, d=2, s=5 and the result is
     * "1:02:05". 65000 gives "01:05". Hours are left unpadded and are shown only when nonzero.
     */
    private String formatTime(int timesecond) {
        int second = timesecond / 1000;
        int h = 0;
        int d = 0;
        int s = 0;
        int temp = second % 3600;
        h = second / 3600;
        d = temp / 60;
        s = temp % 60;
        DecimalFormat format = new DecimalFormat("00");
        String hour = format.format(h);
        String minute = format.format(d);
        String secondStr = format.format(s);
        if (hour.equals("00")) {
            String formatTime = minute + ":" + secondStr;
            return formatTime;
        } else {
            String formatTime = Integer.toString(h) + ":" + minute + ":" + secondStr;
            return formatTime;
        }
    }
}
