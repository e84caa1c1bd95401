/*
 * Shows a list of picture URLs as an endless zooming pager and turns pages on a timer. onList
 * supplies the list, and the adapter builds one ImageGroupItem per position, wrapping positions
 * over the list. Each item downloads its own image and posts DownloadEvents, which arrive here on
 * the main thread. This fragment reports state to the media executor, counts failures in a row and
 * queues a delayed message on AutoNextHandler, which calls nextPage. The bus registration in
 * initView is paired with unregister and message removal in onDestroy.
 */
package com.tencent.tvmanager.media;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import butterknife.BindView;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.media.viewpager.MyViewPager;

import java.lang.ref.WeakReference;
import java.util.List;

import mars.tvctrlserver.Media.IMediaExecutor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AbstractCallback;
import unnamed.DownloadEvent;
import unnamed.PageTransformHelper;
import unnamed.TvLogger;
import unnamed.ZoomPageTransformer;

public class ImageGroupFragment extends AbstractCallback {

    private IMediaExecutor mediaExecutor = null;
    /**
     * Counts type-2 download failures in a row. A success resets it to 0, and reaching 3 finishes
     * the host activity.
     */
    private int serverFailCount = 0;
    @BindView(R.id.viewpager)
    MyViewPager mViewPager;
    private List<String> picUrls;
    /**
     * Holds the fragment only through a WeakReference, so a queued delayed page turn keeps no
     * strong reference to it.
     */
    private Handler handler = new AutoNextHandler(this);
    private ImagePagerAdapter pagerAdapter;
    /**
     * Set on each nextPage call and used to subtract a later page's download time from the
     * auto-turn delay.
     */
    private long lastPageTurnTime;
    /**
     * The value -1 means not yet recorded. These hold the times at which page 0 and page 1
     * finished downloading.
     */
    private long pageStartTime = -1;
    private long pageEndTime = -1;
    /**
     * Page 1's URL, kept so the page-0 branch can schedule with it when page 1 finished first.
     */
    private String lastUrl = "";
    /**
     * Auto-turn interval in milliseconds.
     */
    private int autoNextDelay = 5000;

    public void setMediaExecutor(IMediaExecutor mediaExecutor) {
        this.mediaExecutor = mediaExecutor;
    }

    public IMediaExecutor getMediaExecutor() {
        return mediaExecutor;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // ImageGroupItem posts events from worker threads, and ThreadMode.MAIN moves their
        // handling onto the main thread.
        EventBus.getDefault().register(this);
        // Keeping one page on each side alive makes the next page's item start downloading before
        // it is shown.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setSpeed(700);
        PageTransformHelper.applyPageTransformer(mViewPager, new ZoomPageTransformer());
        pagerAdapter = new ImagePagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vote_screen_image_group;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void imageDownloadResult(DownloadEvent event) {
        // Items post type 1 when a download starts, and type 2 with a success flag when it ends.
        if (event.type == 1) {
            mediaExecutor.actPicGroupState(4, 3025, event.url);
        } else if (event.type == 2) {
            //连续三次图片下载失败就退出图文
            if (event.success) {
                serverFailCount = 0;
            } else {
                serverFailCount++;
                if (serverFailCount >= 3) {
                    TvLogger.logMessage("ImageGroupFragment server lose");
                    getActivity().finish();
                }
            }
            //前两页都下载完成后才开始自动翻页，之后按上次翻页时间计算延时
            if (event.position == 0) {
                TvLogger.logMessage("autoNextPage url = " + event.url);
                mediaExecutor.actPicGroupState(4, 3026, event.url);
                // If page 1 finished first, its branch could not schedule anything, so the first
                // turn is scheduled here with the full delay and page 1's URL.
                pageStartTime = System.currentTimeMillis();
                if (pageEndTime != -1) {
                    scheduleNextPage(lastUrl, autoNextDelay);
                }
            } else if (event.position == 1) {
                pageEndTime = System.currentTimeMillis();
                lastUrl = event.url;
                if (pageStartTime != -1) {
                    // The wait is 5000 minus the gap between page 0 and page 1 finishing. Example:
                    // 1000 then 2200 gives 1200, so the turn comes after 3800 ms. A negative gap,
                    // or one over 5000, is clamped so the delay becomes 0.
                    long loadTime = pageEndTime - pageStartTime;
                    if (loadTime < 0 || loadTime > autoNextDelay) {
                        loadTime = autoNextDelay;
                    }
                    scheduleNextPage(event.url, autoNextDelay - loadTime);
                }
            } else {
                // Time from the last turn to this page's download end. Example: finished 1500 ms
                // after the turn, so the next turn waits 3500 ms, giving about 5 s per page. A
                // backward clock or a slow download gives delay 0.
                long downloadTime = (System.currentTimeMillis() - lastPageTurnTime);

                if (downloadTime < 0 || downloadTime > autoNextDelay) {
                    downloadTime = autoNextDelay;
                }
                scheduleNextPage(event.url, autoNextDelay - downloadTime);
            }
        }
    }

    /**
     * Each call queues its own message, and only onDestroy removes pending ones.
     */
    private void scheduleNextPage(String url, long time) {
        Message msg = new Message();
        msg.what = 1;
        msg.getData().putString("url", url);

        handler.sendMessageDelayed(msg, time);
    }

    static class AutoNextHandler extends Handler {
        private WeakReference<ImageGroupFragment> fragmentRef;

        public AutoNextHandler(ImageGroupFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            String url = msg.getData().getString("url");
            TvLogger.logMessage("autoNextPage url = " + url);
            // Once the fragment is gone the message is dropped without turning.
            if (fragmentRef.get() != null) {
                if (fragmentRef.get().getMediaExecutor() != null) {
                    fragmentRef.get().getMediaExecutor().actPicGroupState(4, 3026, url);
                }
                fragmentRef.get().nextPage();
            }
        }
    }

    private void nextPage() {
        if (mViewPager != null && pagerAdapter != null) {
            lastPageTurnTime = System.currentTimeMillis();
            // With an empty list the count is 0, so no turn happens.
            if (mViewPager.getCurrentItem() < (pagerAdapter.getCount() - 1)) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
            }
        }
    }

    class ImagePagerAdapter extends FragmentStatePagerAdapter {

        ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new ImageGroupItem();
            // Example: with 3 URLs, position 4 maps to index 1, so pages cycle through the list.
            int index = position % picUrls.size();
            String imageUrl = picUrls.get(index);
            Bundle bundle = new Bundle();
            bundle.putString("url", imageUrl);
            // The key "postion" is the one ImageGroupItem reads back.
            bundle.putInt("postion", position);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            if (picUrls != null && picUrls.size() > 0) {
                return Integer.MAX_VALUE;
            } else {
                return 0;
            }

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        TvLogger.printConsole("ImageGroupFragment onHiddenChanged = " + hidden);
        if (hidden) {
            clearState();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        serverFailCount = 0;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
        clearState();
        // After this, getCount returns 0.
        picUrls = null;
    }

    private void clearState() {

    }

    @Override
    public void onImageLoaded(int uri, String title, String desShort, Bitmap bitmap) {
        TvLogger.printConsole("ImageGroupFragment mediaStarted");
    }

    @Override
    public void onError(String title, String desShort, String imageUrl) {
        TvLogger.printConsole("ImageGroupFragment mediaLoading");
    }

    @Override
    public void onMediaPause() {
        TvLogger.logMessage("ImageGroupFragment mediaPause");
    }

    @Override
    public void onList(int current, int total, List<String> file) {
        TvLogger.logMessage("ImageGroupFragment mediaShowPicGroup");
        // Before initView the adapter is still null, and it reads picUrls once it is created.
        this.picUrls = file;
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }
}
