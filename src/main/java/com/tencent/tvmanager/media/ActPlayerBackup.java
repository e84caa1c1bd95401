/*
 * Full-screen player that hands the launching intent and a surface to a media executor, then
 * mirrors the executor's events into one of three screens: video, music with a rotating cover, or
 * a still picture. doOnCreate obtains the executor with a MediaCallback. Events usually arrive as
 * loading, started, repeated progress ticks, pause, and finally end, stop, timeout or error. The
 * callbacks write the shared type and state fields directly and post all view work to the main
 * thread. D-pad keys and the two seek bars drive the executor back with volume, pause and seek
 * calls, and any terminal event finishes the activity.
 */
package com.tencent.tvmanager.media;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.base.view.HexagonLoadingView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;

import mars.tvctrlserver.Media.ExecutorFactory;
import mars.tvctrlserver.Media.IMediaExecutor;
import mars.tvctrlserver.Media.IProcessCallback;

import unnamed.ContentView;
import unnamed.LinearContentView;
import unnamed.TvLog;

import xiao.framework.activity.BaseFragmentActivity;

public class ActPlayerBackup extends BaseFragmentActivity {
    @BindView(R.id.surfaceview) SurfaceView mSurfaceview;
    @BindView(R.id.media_loading) HexagonLoadingView mMediaLoading;
    /**
     * The video, music and picture views share one screen; the loading callbacks switch between
     * them by toggling visibility.
     */
    @BindView(R.id.layout_screen_video) RelativeLayout mScreenVideoLayout;
    @BindView(R.id.layout_screen_music) LinearLayout mScreenMusicLayout;

    @BindView(R.id.timeline_video) SeekBar mVideoSeekBar;
    @BindView(R.id.text_video_cur_time) TextView mVideoCurTimeText;
    @BindView(R.id.text_video_totle_time) TextView mVideoTotleTimeText;
    @BindView(R.id.text_video_name) TextView mVideoNameText;
    @BindView(R.id.img_video_play) ImageView mVideoPlayImg;
    @BindView(R.id.layout_video_progress) LinearLayout mVideoProgressLayout;

    @BindView(R.id.layout_music_left) ViewGroup mMusicLeftLayout;
    @BindView(R.id.img_music_album) CircleImageView mMusicAlbumImg;
    @BindView(R.id.timeline_music) SeekBar mMusicSeekBar;
    @BindView(R.id.text_music_cur_time) TextView mMusicCurTimeText;
    @BindView(R.id.text_music_totle_time) TextView mMusicTotleTimeText;
    @BindView(R.id.text_music_author) TextView mMusicAuthorText;
    @BindView(R.id.text_music_name) TextView mMusicNameText;
    @BindView(R.id.img_music_play) ImageView mMusicPlayImg;
    @BindView(R.id.music_loading) ProgressBar mMusicLoading;

    /**
     * Picture mode draws here, using the possibly downscaled bitmap kept in mLastPicBitmap.
     */
    @BindView(R.id.img_screen_pic) ImageView mScreenPicImg;

    // Media types reported by the executor callbacks
    private static final int MEDIA_TYPE_VIDEO = 0;
    private static final int MEDIA_TYPE_MUSIC = 1;
    private static final int MEDIA_TYPE_PICTURE = 2;

    // Playback states
    private static final int STATE_STOPPED = 1;
    /**
     * Only STATE_STOPPED counts as inactive in isMediaActive, so pause and the progress bar work
     * while paused as well as while running.
     */
    private static final int STATE_RUNNING = 2;
    private static final int STATE_PAUSED = 3;

    /**
     * Distinct from SEEK_MSG_DELAYED (1), so both kinds can be queued and onDestroy can remove the
     * hide message alone.
     */
    private static final int MSG_HIDE_VIDEO_PROGRESS_LAYOUT = 2;

    private IMediaExecutor mMediaExecutor = null;

    /**
     * Written from executor callbacks and read by onKeyDown, hence volatile; it stays -1 until the
     * first mediaStarted, so left/right keys do nothing before a video starts.
     */
    private volatile int mMediaType = -1;

    private volatile int mPlayState = STATE_STOPPED;

    /**
     * Set when the auto-hide message is queued and cleared when it runs, so repeated shows within
     * the 6-second window neither queue more hide messages nor extend the timer.
     */
    private boolean mProgressShowing = false;

    /**
     * Serves as the music play/pause flag as well as the shown icon: ic_play_music while playing
     * with the cover rotating, ic_stop_music after a pause. The handler, the music seek bar and
     * mediaProcess flip it.
     */
    private int mMusicPlayIcon = R.mipmap.ic_play_music;

    private ValueAnimator mRotateAnimator;

    /**
     * Built with the Looper of the thread constructing the activity, which is the main thread, so
     * this callback runs on the UI thread; mediaPause relies on this instead of runOnUiThread.
     */
    private Handler mHandler = new Handler(new android.os.Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_VIDEO_PROGRESS_LAYOUT:
                {
                    TvLog.d("MSG_HIDE_VIDEO_PROGRESS_LAYOUT");
                    if (mVideoProgressLayout != null) {
                        if (mVideoProgressLayout.getVisibility() == View.VISIBLE) {
                            mVideoProgressLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                    mProgressShowing = false;
                }
                break;
                // Posted by mediaPause with the media type in arg1; the case can name the constant
                // declared below because it is a compile-time static final.
                case SEEK_MSG_DELAYED:
                {
                    int type = msg.arg1;
                    // Video pause shows the play icon and stops the loading spinner so the paused
                    // frame is not covered.
                    if (type == MEDIA_TYPE_VIDEO) {
                        if (mVideoPlayImg != null && mVideoPlayImg.getVisibility() != View.VISIBLE) {
                            mVideoPlayImg.setVisibility(View.VISIBLE);
                        }
                        if (mMediaLoading != null && mMediaLoading.getVisibility() == View.VISIBLE) {
                            mMediaLoading.stopLoading();
                        }
                    } else if (type == MEDIA_TYPE_MUSIC) {
                        // Music pause flips the flag to the stopped icon and freezes the cover at
                        // its current angle; a later mediaProcess tick flips it back.
                        if (mMusicPlayIcon == R.mipmap.ic_play_music) {
                            mMusicPlayIcon = R.mipmap.ic_stop_music;
                            mMusicPlayImg.setImageResource(R.mipmap.ic_stop_music);
                            stopRotateAnimation();
                        }
                    }
                }
                break;
            }
            // Returning false lets Handler.handleMessage run as well, which does nothing for a
            // plain Handler.
            return false;
        }
    });

    private static final int SEEK_MSG_DELAYED = 1;

    /**
     * Picture currently shown, either a scaled copy or the very bitmap the executor passed in. It
     * is recycled when replaced, when video or music starts, and in onDestroy.
     */
    private Bitmap mLastPicBitmap;

    @Override
    protected ContentView createDelegate() {
        return new LinearContentView(this);
    }

    @Override
    protected int getLayoutId(){
        return R.layout.activity_media_for_screen;
    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        TvLog.d("doOnCreate");

        // The executor receives the launching intent and the surface to render into, and it
        // reports back through MediaCallback. The seek listeners below call it without a null
        // check.
        mMediaExecutor = ExecutorFactory.getMediaPlayerExecutor(this, getIntent(),
            mSurfaceview, new MediaCallback());
        mMediaLoading.setStrokeWidth(5);

        mVideoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user input seeks; the setProgress calls in mediaProcess also fire this
                // listener and must not send a seek back to the executor.
                if (fromUser) {
                    // If the play icon is showing, showVideoProgressLayout hides it and calls
                    // actPause before the seek is sent.
                    showVideoProgressLayout();

                    mMediaExecutor.actSeekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mMusicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Progress is in the same units the executor reports to mediaProcess, which
                    // set this bar's max and position.
                    mMediaExecutor.actSeekTo(progress);

                    // When the flag shows a pause, the drag switches it back to the playing icon
                    // and calls actPause after seeking.
                    if (mMusicPlayIcon == R.mipmap.ic_stop_music) {
                        mMusicPlayIcon = R.mipmap.ic_play_music;
                        mMusicPlayImg.setImageResource(R.mipmap.ic_play_music);
                        mMediaExecutor.actPause();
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

    /**
     * Gives the music spinner the music_loading drawable, bounded to a square whose side is the
     * x31_0 dimension, and makes it visible. mediaLoading calls it for music; mediaStarted and
     * mediaProcess hide the spinner again.
     */
    private void setLoadingDrawable(ProgressBar progressBar) {
        int vWidth = getResources().getDimensionPixelSize(R.dimen.x31_0);
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.music_loading);
        drawable.setBounds(0, 0, vWidth, vWidth);
        progressBar.setIndeterminateDrawable(drawable);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Converts milliseconds to text. 65000 gives 65 s, hour 0, min 1, sec 5, so "01:05"; 3725000
     * gives 3725 s, hour 1, min (3725-3600)/60 = 2, sec 5, so "1:02:05". Hours are not padded,
     * minutes and seconds always take two digits, and leftover milliseconds are dropped.
     */
    private String formatTime(int mSecond) {
        int seconds = mSecond / 1000;
        int hour = seconds / 60 / 60;
        int min = (seconds - hour * 60 * 60) / 60;
        int sec = seconds - hour * 60 * 60 - min * 60;

        DecimalFormat format = new DecimalFormat("00");
        String minFormat = format.format(min);
        String secFormat = format.format(sec);
        // 小时
        if (hour != 0) {
            String hourFormat = Integer.toString(hour);
            return hourFormat + ":" +  minFormat + ":" + secFormat;
        } else {
            return minFormat + ":" + secFormat;
        }
    }

    /**
     * True while running or paused, which gates pause and the progress bar so they do nothing
     * before mediaStarted.
     */
    private boolean isMediaActive() {
        if (mPlayState == STATE_STOPPED) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the executor, drops pending hide messages and nulls the handler so onKeyDown
        // falls through to default handling, recycles the shown picture and stops the cover
        // animation.
        super.onDestroy();
        if (mMediaExecutor != null) {
            mMediaExecutor.destory();
        }
        if (mHandler != null) {
            mHandler.removeMessages(MSG_HIDE_VIDEO_PROGRESS_LAYOUT);
            mHandler = null;
        }
        if (mLastPicBitmap != null) {
            mLastPicBitmap.recycle();
        }
        stopRotateAnimation();
        // Ends the whole process once cleanup is done, so nothing of the player keeps running
        // after the activity is gone.
        System.exit(0);
    }

    /**
     * Restarting cancels the old animator and zeroes mLastRotation, so the new run's first delta
     * is measured from 0.
     */
    private void startRotateAnimation() {
        if (mRotateAnimator != null) {
            mRotateAnimator.cancel();
            mRotateAnimator = null;
            mLastRotation = 0;
        }
        // One full turn every 7 seconds at constant speed, repeating until stopRotateAnimation
        // cancels it.
        mRotateAnimator = ValueAnimator.ofFloat(0, 360).setDuration(7*1000);
        mRotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mRotateAnimator.setInterpolator(new LinearInterpolator());
        mRotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
            @Override
            public void onAnimationUpdate(ValueAnimator animation){
                float value = (float)animation.getAnimatedValue();
                // Only the change since the last frame is added to the view's current rotation, so
                // a restart continues from the angle where the cover stopped instead of snapping
                // to 0. On each repeat the value drops from near 360 to near 0; for example, last
                // 359 and new 1 gives -358, which is the same visible angle as +2.
                float rotateBy = value - mLastRotation;
                mLastRotation = value;
                mMusicLeftLayout.setRotation((mMusicLeftLayout.getRotation() + rotateBy) % 360);
            }
        });
        mRotateAnimator.start();
    }

    /**
     * Frame-to-frame state for the rotation listener, zeroed whenever a run starts or stops.
     */
    private float mLastRotation = 0;

    private void stopRotateAnimation() {
        mLastRotation = 0;
        if (mRotateAnimator != null) {
            mRotateAnimator.cancel();
            mRotateAnimator = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        TvLog.d("onKeyDown=" + keyCode);

        // Keys are handled only while the executor exists and the handler has not been released in
        // onDestroy; otherwise they go to default handling. Up and down change the volume, and
        // center or enter pauses only while media is active.
        if (mMediaExecutor != null && mHandler != null) {
            if(keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                mMediaExecutor.actVolUp();
                return true;
            } else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                mMediaExecutor.actVolDown();
                return true;
            } else if(keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                if (isMediaActive()) {
                    mMediaExecutor.actPause();
                }
                return true;
            } else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Left and right only reveal the video progress bar; for music, pictures or before
                // any start they are consumed without effect.
                if (mMediaType == MEDIA_TYPE_VIDEO) {
                    showVideoProgressLayout();
                }
                return true;
            } else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (mMediaType == MEDIA_TYPE_VIDEO) {
                    showVideoProgressLayout();
                }
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Does nothing unless media is active. It shows the bar, and if the video play icon is visible
     * it hides it and calls actPause. The hide message is queued only on the first call of a
     * showing, so the bar hides 6 seconds after it first appeared, not after the last key press.
     */
    private void showVideoProgressLayout() {
        TvLog.d("showVideoProgressLayout--" + mProgressShowing);
        if (isMediaActive()) {
            if (mVideoProgressLayout != null) {
                if (mVideoProgressLayout.getVisibility() != View.VISIBLE) {
                    mVideoProgressLayout.setVisibility(View.VISIBLE);
                }
            }

            if (mVideoPlayImg != null && mVideoPlayImg.getVisibility() == View.VISIBLE) {
                mVideoPlayImg.setVisibility(View.INVISIBLE);
                mMediaExecutor.actPause();
            }

            if (!mProgressShowing) {
                if (mHandler != null) {
                    mProgressShowing = true;
                    mHandler.sendEmptyMessageDelayed(MSG_HIDE_VIDEO_PROGRESS_LAYOUT, 6*1000);
                }
            }
        }
    }

    /**
     * Receives executor events. State fields are written directly on the calling thread, while
     * view changes are posted to the main thread through runOnUiThread or mHandler.
     */
    class MediaCallback implements IProcessCallback {

        private MediaCallback() {
        }

        @Override
        public void mediaStarted(final int type, final String arg1,
                                 final String arg2, final Bitmap bitmap,
                                 final String arg3) {
            TvLog.i("mediaStarted--" + type + ":" + arg1 + ":" + arg2);
            // Set before posting the UI work, so key handling sees the new type and the active
            // state right away.
            mMediaType = type;
            mPlayState = STATE_RUNNING;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Video focuses its seek bar so D-pad input can reach it, clears the previous
                    // picture and recycles its bitmap, and resets the music screen to defaults so
                    // a later switch shows no stale data.
                    if (type == MEDIA_TYPE_VIDEO) {
                        if (mVideoSeekBar != null) {
                            mVideoSeekBar.setFocusable(true);
                            mVideoSeekBar.requestFocus();
                        }
                        if (arg2 != null) {
                            mVideoNameText.setText(arg2);
                        }
                        mScreenPicImg.setImageBitmap(null);
                        mScreenPicImg.setVisibility(View.GONE);
                        if (mLastPicBitmap != null) {
                            TvLog.d("mLastPicBitmap.recycle");
                            mLastPicBitmap.recycle();
                            mLastPicBitmap = null;
                        }

                        mMusicCurTimeText.setText("00:00");
                        mMusicTotleTimeText.setText("/00:00");
                        mMusicAuthorText.setText("");
                        mMusicNameText.setText("");
                        mMusicSeekBar.setProgress(0);
                        stopRotateAnimation();
                        mMusicPlayIcon = R.mipmap.ic_play_music;
                        mMusicPlayImg.setImageResource(mMusicPlayIcon);
                        mMusicPlayImg.setVisibility(View.INVISIBLE);
                        mMusicLoading.setVisibility(View.INVISIBLE);
                        mMusicAlbumImg.setImageResource(R.mipmap.ic_music_default_album);
                    } else if (type == MEDIA_TYPE_MUSIC) {
                        // Music keeps the current author, name or cover when the matching argument
                        // is null. It swaps the spinner for the play icon, starts the cover
                        // rotation, and resets the picture and video views.
                        if (mMusicSeekBar != null) {
                            mMusicSeekBar.setFocusable(true);
                            mMusicSeekBar.requestFocus();
                        }
                        if (arg1 != null) {
                            mMusicAuthorText.setText(arg1);
                        }
                        if (arg2 != null) {
                            mMusicNameText.setText(arg2);
                        }
                        if (bitmap != null) {
                            mMusicAlbumImg.setImageBitmap(bitmap);
                        }
                        mMusicLoading.setVisibility(View.INVISIBLE);
                        mMusicPlayImg.setVisibility(View.VISIBLE);
                        startRotateAnimation();

                        mScreenPicImg.setImageBitmap(null);
                        if (mLastPicBitmap != null) {
                            mLastPicBitmap.recycle();
                            mLastPicBitmap = null;
                        }

                        mVideoCurTimeText.setText("00:00");
                        mVideoTotleTimeText.setText("/00:00");
                        mVideoSeekBar.setProgress(0);
                        mVideoPlayImg.setVisibility(View.INVISIBLE);
                    } else if (type == MEDIA_TYPE_PICTURE) {

                    }
                }
            });
        }

        @Override
        public void mediaShowPicture(int type, String arg1, String arg2,
                                     final Bitmap bitmap) {
            TvLog.i("mediaShowPicture--" + type + ":" + arg1 + ":" + arg2);

            // A null bitmap is ignored, so the loading spinner started in mediaLoading keeps
            // running.
            if (bitmap != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mMediaLoading != null) {
                            mMediaLoading.stopLoading();
                            // The previous picture is recycled before the new one is stored; when
                            // it was the executor's own bitmap, that bitmap is the one recycled.
                            if (mLastPicBitmap != null) {
                                mLastPicBitmap.recycle();
                            }

                            if (bitmap != null) {
                                scaleAndShowBitmap(bitmap);
                            } else {
                                TvLog.d("bitmap == null");
                            }
                        } else {
                            TvLog.d("mMediaLoading == null");
                        }
                    }
                });
            }
        }

        /**
         * Limits both sides to 2048 pixels while keeping the aspect ratio, dividing by the larger
         * of width/2048 and height/2048. For 4096x3000 the ratios are 2.0 and about 1.46, giving
         * 2048x1500. For 3000x1000 only the width is over, the ratio is about 1.46, and truncation
         * gives 2048x682. Images within the limit are stored without copying.
         */
        private void scaleAndShowBitmap(Bitmap bitmap) {
            float ratio = 0.0f;
            int maxSize[] = new int[1];
            // The array starts at 0, so this always sets the limit to 2048.
            if (maxSize[0] <= 0) {
                maxSize[0] = 2048;
            }
            if (bitmap.getWidth() > maxSize[0] && bitmap.getHeight() > maxSize[0]) {
                float width_ratio = bitmap.getWidth()*1.0f/maxSize[0];
                float height_ratio = bitmap.getHeight()*1.0f/maxSize[0];
                ratio = width_ratio > height_ratio ? width_ratio : height_ratio;

                int width = (int)(bitmap.getWidth()/ratio);
                int height = (int)(bitmap.getHeight()/ratio);
                mLastPicBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            } else if (bitmap.getWidth() > maxSize[0]) {
                float width_ratio = bitmap.getWidth()*1.0f/maxSize[0];
                ratio = width_ratio;

                int width = (int)(bitmap.getWidth()/ratio);
                int height = (int)(bitmap.getHeight()/ratio);
                mLastPicBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            } else if (bitmap.getHeight() > maxSize[0]) {
                float height_ratio = bitmap.getHeight()*1.0f/maxSize[0];
                ratio = height_ratio;
                TvLog.d("height = " + (int)(bitmap.getHeight()/ratio));
                int width = (int)(bitmap.getWidth()/ratio);
                int height = (int)(bitmap.getHeight()/ratio);

                mLastPicBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            } else {
                mLastPicBitmap = bitmap;
            }
            TvLog.d("ratio = " + ratio);
            mScreenPicImg.setImageBitmap(mLastPicBitmap);
        }

        /**
         * Progress tick with position arg1 and total arg2, which formatTime reads as milliseconds.
         * For video it hides the play icon and the spinner, then updates the labels and the seek
         * bar; setting max before progress keeps the position from being clamped to an old max.
         */
        @Override
        public void mediaProcess(final int type, final int arg1, final int arg2) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (type == MEDIA_TYPE_VIDEO) {
                        if (mVideoCurTimeText != null) {
                            if (mVideoPlayImg.getVisibility() == View.VISIBLE) {
                                mVideoPlayImg.setVisibility(View.GONE);
                            }
                            if (mMediaLoading != null && mMediaLoading.isLoading()) {
                                mMediaLoading.stopLoading();
                            }
                            mVideoCurTimeText.setText(formatTime(arg1));
                            mVideoTotleTimeText.setText("/" + formatTime(arg2));
                            mVideoSeekBar.setMax(arg2);
                            mVideoSeekBar.setProgress(arg1);
                        }
                    } else if (type == MEDIA_TYPE_MUSIC) {
                        // A tick after a music pause flips the flag back to the playing icon and
                        // restarts the cover rotation, and the first tick replaces the music
                        // spinner with the play icon.
                        if (mMusicPlayIcon == R.mipmap.ic_stop_music) {
                            mMusicPlayIcon = R.mipmap.ic_play_music;
                            mMusicPlayImg.setImageResource(R.mipmap.ic_play_music);
                            startRotateAnimation();
                        }
                        if (mMusicLoading.getVisibility() == View.VISIBLE) {
                            mMusicLoading.setVisibility(View.INVISIBLE);
                            mMusicPlayImg.setVisibility(View.VISIBLE);
                        }
                        mMusicCurTimeText.setText(formatTime(arg1));
                        mMusicTotleTimeText.setText("/" + formatTime(arg2));
                        mMusicSeekBar.setMax(arg2);
                        mMusicSeekBar.setProgress(arg1);
                    }
                }
            });
        }

        @Override
        public void mediaLoading(final int type, final String arg1,
                                 final String arg2, final String arg3) {
            TvLog.i("mediaLoading--" + type + ":" + arg1 + ":" + arg2 + ":" + arg3);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Video loading starts the spinner unless the paused play icon is showing,
                    // then shows the video screen and hides the music screen.
                    if (type == MEDIA_TYPE_VIDEO) {
                        if (mScreenVideoLayout != null) {
                            if (mVideoPlayImg.getVisibility() != View.VISIBLE) {
                                if (!mMediaLoading.isLoading()) {
                                    mMediaLoading.startLoading();
                                }
                            }
                            mScreenVideoLayout.setVisibility(View.VISIBLE);
                            mScreenMusicLayout.setVisibility(View.GONE);
                        } else {
                            TvLog.d("mScreenVideoLayout == null");
                        }
                    } else if (type == MEDIA_TYPE_MUSIC) {
                        // Music loading hides video, stops the hexagon spinner and shows the music
                        // screen, with the play icon hidden behind the music spinner until
                        // mediaStarted.
                        if(mScreenMusicLayout != null) {
                            mScreenVideoLayout.setVisibility(View.GONE);
                            if (mMediaLoading.isLoading()) {
                                mMediaLoading.stopLoading();
                            }
                            mScreenMusicLayout.setVisibility(View.VISIBLE);

                            mMusicPlayIcon = R.mipmap.ic_play_music;
                            mMusicPlayImg.setImageResource(mMusicPlayIcon);
                            mMusicPlayImg.setVisibility(View.INVISIBLE);
                            setLoadingDrawable(mMusicLoading);
                        } else {
                            TvLog.d("mScreenMusicLayout == null");
                        }
                    } else if (type == MEDIA_TYPE_PICTURE) {
                        // Picture loading clears the old image, starts the spinner that
                        // mediaShowPicture later stops, hides both players and resets their views
                        // and the music flag.
                        if (mScreenPicImg != null) {
                            mScreenPicImg.setImageBitmap(null);
                            mScreenPicImg.setVisibility(View.VISIBLE);
                            if (!mMediaLoading.isLoading()) {
                                mMediaLoading.startLoading();
                            }

                            mScreenVideoLayout.setVisibility(View.GONE);
                            mScreenMusicLayout.setVisibility(View.GONE);

                            mVideoCurTimeText.setText("00:00");
                            mVideoTotleTimeText.setText("/00:00");
                            mVideoSeekBar.setProgress(0);
                            mVideoPlayImg.setVisibility(View.INVISIBLE);

                            mMusicCurTimeText.setText("00:00");
                            mMusicTotleTimeText.setText("/00:00");
                            mMusicAuthorText.setText("");
                            mMusicNameText.setText("");
                            mMusicSeekBar.setProgress(0);
                            stopRotateAnimation();
                            mMusicPlayIcon = R.mipmap.ic_play_music;
                            mMusicPlayImg.setImageResource(mMusicPlayIcon);
                            mMusicPlayImg.setVisibility(View.INVISIBLE);
                            mMusicLoading.setVisibility(View.INVISIBLE);
                            mMusicAlbumImg.setImageResource(R.mipmap.ic_music_default_album);
                        } else {
                            TvLog.d("mScreenPicImg == null");
                        }
                    }
                }
            });
        }

        @Override
        public void mediaError(final int type, String arg1, String arg2) {
            // Picture errors leave the activity open with its current image; any other type closes
            // it, which leads to onDestroy.
            if (type != MEDIA_TYPE_PICTURE) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ActPlayerBackup.this.finish();
                    }
                });
            }
        }

        @Override
        public void mediaTimeout(final int type) {
            TvLog.i("mediaTimeout--" + type);
            // Timeout, stop and end each close the activity on the UI thread, and onDestroy then
            // releases the executor.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                ActPlayerBackup.this.finish();
                }
            });
        }

        @Override
        public void mediaStop(final int type) {
            TvLog.i("mediaStop--" + type);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                ActPlayerBackup.this.finish();
                }
            });
        }

        /**
         * Buffering updates are not shown.
         */
        @Override
        public void mediaBuffered(int arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void mediaPause(final int type) {
            TvLog.i("mediaPause--" + type);
            // The paused state keeps isMediaActive true; the view update goes through mHandler,
            // which runs on the main thread.
            mPlayState = STATE_PAUSED;
            Message msg = mHandler.obtainMessage(SEEK_MSG_DELAYED);
            msg.what = SEEK_MSG_DELAYED;
            msg.arg1 = type;
            mHandler.sendMessage(msg);
        }

        @Override
        public void mediaEnd(final int type) {
            TvLog.i("mediaEnd--" + type);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ActPlayerBackup.this.finish();
                }
            });
        }
    }
}
