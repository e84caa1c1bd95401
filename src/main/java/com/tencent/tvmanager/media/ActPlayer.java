/*
 * Full-screen player activity that shows one of five media fragments, chosen by callbacks from a
 * media executor. initViews adds all five fragments hidden in one transaction, then builds the
 * executor from the intent and the surface view and hands it to four of them. Executor events
 * arrive through ProcessCallback, which re-posts them to the UI thread. mediaLoading picks and
 * shows the fragment for the media type, and later progress, picture and pause events go to
 * whichever fragment is current. Remote keys adjust volume, pause or reveal video progress. Stop,
 * end, timeout and errors for any type but 2 close the activity.
 */
package com.tencent.tvmanager.media;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.ViewGroup;

import butterknife.BindView;

import com.tencent.tvmanager.R;

import java.util.List;

import mars.tvctrlserver.Media.ExecutorFactory;
import mars.tvctrlserver.Media.IMediaExecutor;
import mars.tvctrlserver.Media.IProcessCallback;

import unnamed.AbstractCallback;
import unnamed.ContentView;
import unnamed.LinearContentView;
import unnamed.TvLogger;

import xiao.framework.activity.BaseFragmentActivity;

public class ActPlayer extends BaseFragmentActivity {

    @BindView(R.id.surfaceview)
    SurfaceView mSurfaceview;
    @BindView(R.id.container)
    ViewGroup mContainer;

    /**
     * One instance of each fragment is created once and kept for the activity's lifetime;
     * switching between them only hides and shows them.
     */
    private ImageFragment imageFragment;
    private ImageGroupFragment imageGroupFragment;
    private MusicFragment musicFragment;
    private VideoFragment videoFragment;
    private BookAudioFragment bookAudioFragment;

    /**
     * Created in initViews, shared with four fragments and released in onDestroy.
     */
    private IMediaExecutor mediaExecutor = null;
    protected FragmentManager fragmentManager = null;

    /**
     * The fragment now shown, or null until the first mediaLoading; every callback that forwards
     * to a fragment checks it for null first.
     */
    private AbstractCallback currentFragment = null;

    //fragment 容器Id
    protected int containerId = -1;

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // Set before the transaction below, since all five fragments are added into this
        // container.
        containerId = R.id.container;

        fragmentManager = getSupportFragmentManager();

        imageFragment = new ImageFragment();
        imageGroupFragment = new ImageGroupFragment();
        musicFragment = new MusicFragment();
        videoFragment = new VideoFragment();
        bookAudioFragment = new BookAudioFragment();

        // All fragments are added hidden in a single transaction, so none appears until
        // switchFragment shows one; commitAllowingStateLoss lets the commit run even after the
        // state has been saved.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(containerId, imageFragment, imageFragment.getClass().getName())
                .hide(imageFragment);
        fragmentTransaction.add(containerId, imageGroupFragment, imageGroupFragment.getClass().getName())
                .hide(imageGroupFragment);
        fragmentTransaction.add(containerId, musicFragment, musicFragment.getClass().getName())
                .hide(musicFragment);
        fragmentTransaction.add(containerId, videoFragment, videoFragment.getClass().getName())
                .hide(videoFragment);
        fragmentTransaction.add(containerId, bookAudioFragment, bookAudioFragment.getClass().getName())
                .hide(bookAudioFragment);
        fragmentTransaction.commitAllowingStateLoss();

        // The executor gets the callback only after the fragments exist, so its events can reach
        // them. imageFragment gets no executor; it only works from the bitmaps passed to onBitmap.
        mediaExecutor = ExecutorFactory.getMediaPlayerExecutor(activity, getIntent(), mSurfaceview, new ProcessCallback());
        imageGroupFragment.setMediaExecutor(mediaExecutor);
        musicFragment.setMediaExecutor(mediaExecutor);
        videoFragment.setMediaExecutor(mediaExecutor);
        bookAudioFragment.setMediaExecutor(mediaExecutor);
    }

    @Override
    protected ContentView createDelegate() {
        return new LinearContentView(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_media_for_screen;
    }

    /**
     * Executor events may arrive off the UI thread, so every handler that touches fragments or
     * finishes the activity wraps its work in runOnUiThread.
     */
    class ProcessCallback implements IProcessCallback {

        private ProcessCallback() {
        }

        //资源缓冲中，显示菊花等待
        @Override
        public void mediaLoading(final int mediaType, final String title, final String json, final String description) {

            TvLogger.logMessage("mediaLoading--" + mediaType + ":" + title + ":" + json + ":" + description);

            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Runs on the UI thread because switchFragment commits fragment transactions
                    // and updates views.
                    switchFragment(mediaType, title, json, description);
                }

            });
        }

        @Override
        public void mediaStarted(final int mediaType, final String title, final String json, final Bitmap cover, final String filePath) {

            TvLogger.logMessage("mediaStarted--" + mediaType + ":" + title + ":" + json + ":" + filePath);

            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (currentFragment != null) {
                        // The started event reaches the fragment as onImageLoaded with the cover
                        // bitmap; filePath is only logged.
                        currentFragment.onImageLoaded(mediaType, title, json, cover);
                    }
                }
            });

        }

        @Override
        public void mediaProcess(final int mediaType, final int pos, final int max) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (currentFragment != null) {
                        // pos and max pass through unchanged; BookAudioFragment treats them as
                        // milliseconds when it shows them.
                        currentFragment.onProgress(mediaType, pos, max);
                    }
                }
            });
        }

        //资源播放出错
        @Override
        public void mediaError(int mediaType, String title, String json) {

            TvLogger.logMessage("mediaError--" + mediaType + ":" + title + ":" + json);

            // Type 2 is the single-image fragment in switchFragment; an error for that type keeps
            // the player open, while an error for any other type closes it.
            if (mediaType != 2) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ActPlayer.this.finish();
                    }

                });
            }
        }

        @Override
        public void mediaBuffered(int mediaType, int pos, int max, int percent) {
        }

        //资源播放暂停
        @Override
        public void mediaPause(final int mediaType) {

            TvLogger.logMessage("mediaPause_" + mediaType);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    if (currentFragment != null) {
                        // A pause is forwarded as onMediaPause. BookAudioFragment uses that hook to
                        // enter its paused state.
                        currentFragment.onMediaPause();
                    }
                }

            });
        }

        //资源播放超时，
        @Override
        public void mediaTimeout(final int mediaType) {

            // A timeout, like stop and end below, closes the whole player rather than only the
            // current fragment.
            TvLogger.logMessage("mediaTimeout_" + mediaType);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ActPlayer.this.finish();
                }

            });
        }

        @Override
        public void mediaStop(final int mediaType) {

            TvLogger.logMessage("mediaStop_" + mediaType);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ActPlayer.this.finish();
                }

            });
        }

        //资源播放完成
        @Override
        public void mediaEnd(final int mediaType) {

            TvLogger.logMessage("mediaEnd_" + mediaType);

            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ActPlayer.this.finish();
                }

            });
        }

        //显示单张Bitmap
        @Override
        public void mediaShowPicture(final int type, final String url, final String html, final Bitmap bitmap) {

            TvLogger.printConsole("mediaShowPicture_" + type);

            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (currentFragment != null) {
                        currentFragment.onBitmap(bitmap);
                    }
                }

            });
        }

        //图片轮播
        @Override
        public void mediaShowPicGroup(final int type, final int vid, final String teacher_uid, final List urls, final List pages) {

            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (currentFragment != null) {
                        // Only type, vid and pages are passed on; urls and teacher_uid go no
                        // further.
                        currentFragment.onList(type, vid, pages);
                    }
                }

            });
        }

        /**
         * Background-music, switch-type and speed events are received but do nothing in this
         * activity.
         */
        @Override
        public void mediaPlayBGMusicGroup(final int type, final int vid, final String teacher_uid, final List urls, final List pages) {

        }

        @Override
        public void mediaStopBGMusic(int i) {

        }

        @Override
        public void mediaNextBGMusic(int i) {

        }

        @Override
        public void mediaLastBGMusic(int i) {

        }

        @Override
        public void mediaChangeSwitchType(int type, int switchType) {

        }

        @Override
        public void mediaPGSpeed(int i, int percent) {

        }
    }

    /**
     * Maps the executor's media type to a fragment: 2 image, 4 image group, 1 music, 0 and 3
     * video, 6 book audio. An unknown type keeps the current fragment. Each case hides the old
     * fragment and shows the new one only when they differ, so a repeated loading event for the
     * same type commits no transaction. For example, type 3 while music is shown hides music,
     * shows video and makes video current.
     */
    private void switchFragment(int mediaType, String title, String json, String description) {

        switch (mediaType) {

            case 2:
                if (currentFragment != imageFragment) {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    if (currentFragment != null) {
                        fragmentTransaction.hide(currentFragment);
                    }
                    fragmentTransaction.show(imageFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                    currentFragment = imageFragment;
                }
                break;

            case 4:
                if (currentFragment != imageGroupFragment) {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    if (currentFragment != null) {
                        fragmentTransaction.hide(currentFragment);
                    }
                    fragmentTransaction.show(imageGroupFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                    currentFragment = imageGroupFragment;
                }
                break;

            case 1:
                if (currentFragment != musicFragment) {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    if (currentFragment != null) {
                        fragmentTransaction.hide(currentFragment);
                    }
                    fragmentTransaction.show(musicFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                    currentFragment = musicFragment;
                }
                break;

            case 0:
            case 3:
                if (currentFragment != videoFragment) {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    if (currentFragment != null) {
                        fragmentTransaction.hide(currentFragment);
                    }
                    fragmentTransaction.show(videoFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                    currentFragment = videoFragment;
                }
                break;

            case 6:
                if (currentFragment != bookAudioFragment) {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    if (currentFragment != null) {
                        fragmentTransaction.hide(currentFragment);
                    }
                    fragmentTransaction.show(bookAudioFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                    currentFragment = bookAudioFragment;
                }
                break;

            default:
                break;
        }

        // Every loading event, including repeats and unknown types, then reaches the current
        // fragment's onError with title, json and description, which the fragments use to enter
        // their loading state.
        if (currentFragment != null) {
            currentFragment.onError(title, json, description);
        } else {
            TvLogger.logMessage("mCurrentFragment == null");
        }
    }

    /**
     * Keys are handled here only when an executor exists and a playable fragment is current.
     * Otherwise, including while the single-image fragment is shown, they fall through to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (mediaExecutor != null) {

            if (currentFragment == musicFragment || currentFragment == videoFragment ||
                    currentFragment == imageGroupFragment || currentFragment == bookAudioFragment) {

                // Up and down change the volume through the executor and consume the key.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    mediaExecutor.actVolUp();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    mediaExecutor.actVolDown();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                    // For music, video and book audio, Center or Enter calls actPause only once
                    // the fragment's isEnabled returns true; for book audio that happens after its
                    // first started event. The image group handles the key through its own
                    // onMediaPause instead.
                    if (currentFragment == musicFragment || currentFragment == videoFragment || currentFragment == bookAudioFragment) {
                        if (currentFragment.isEnabled()) {
                            mediaExecutor.actPause();
                        }
                    } else if (currentFragment == imageGroupFragment) {
                        currentFragment.onMediaPause();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // Left and right only reveal the video progress layout, but they are consumed
                    // for all four fragments, so they never reach the default handler while one of
                    // them is current.
                    if (currentFragment == videoFragment) {
                        ((VideoFragment) currentFragment).showVideoProgressLayout();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (currentFragment == videoFragment) {
                        ((VideoFragment) currentFragment).showVideoProgressLayout();
                    }
                    return true;
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mediaExecutor != null) {
            // Releases the shared executor; it is null only if initViews never reached its
            // creation.
            mediaExecutor.destory();
        }

        System.exit(0);
    }
}
