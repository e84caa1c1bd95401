/*
 * Backs the rubbish-clean screen. It forwards recent clean sizes and per-app sizes from
 * CleanStatsPresenter to the RubbishCleanView, records each clean, judges whether a size is large,
 * and drives a promotional video-app card. The channel id read at construction decides which of
 * two video-app packages the card shows, launches or downloads. A download listener registered in
 * the constructor keeps the downloading flag current, and openOrDownloadApp reads it so that it
 * does not start a second download.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.download.DownLoadService;
import com.tencent.tvmanager.modulemain.activity.RubbishCleanActivity;

import java.util.Map;

/**
 * 垃圾清理逻辑处理类
 */
public class RubbishCleanPresenter extends BaseComponent {

    /**
     * The constructing activity itself, which implements RubbishCleanView.
     */
    private RubbishCleanView view;
    /**
     * Set by the download listener: true from a start or progress callback until a success or
     * failure callback.
     */
    private boolean downloading = false;
    private CleanStatsPresenter cleaner;
    /**
     * Read once in the constructor, so showAd and openOrDownloadApp never see a later channel
     * change.
     */
    private String channelId = "";

    public RubbishCleanPresenter(RubbishCleanActivity activity) {
        super(activity);
        view = activity;
        channelId = AppConfig.getInstance().getChannel();
        cleaner = new CleanStatsPresenter(context);
        initDownloadListener();
    }


    /**
     * 加载历次缓存大小
     */
    public void loadCacheSize() {
        // Only success reaches the view; onFailure is empty, so a failed query produces no view
        // callback.
        cleaner.queryRecentCleanSize(new BaseSubscriber<Long>() {
            @Override
            protected void onSuccess(Long result) {
                view.onCacheSize(result);
            }

            @Override
            protected void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * 记录本次清理的缓存大小
     */
    public void recordClean(long size, int scanCount) {
        // The clean is stamped with the current wall-clock time in milliseconds.
        cleaner.saveCleanResult(size, System.currentTimeMillis(), scanCount);
    }

    /**
     * 加载应用大小
     */
    public void loadAppSizes() {
        cleaner.queryCleanStats(new BaseSubscriber<Map<String, Long>>() {

            @Override
            protected void onSuccess(Map<String, Long> result) {
                view.onAppSizes(result);
            }

            @Override
            protected void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * 按单位和总量选取阈值，判断大小是否达到该阈值
     */
    public boolean isSizeLarge(float size, String type, float total) {
        // Sizes up to 4096 are never large, whatever the unit. Past that gate the threshold
        // depends on the unit, compared case-insensitively, and on whether total is positive and
        // below a cap: MB with total 2e6 uses 100000, so size 5000 gives false, while total 0 uses
        // 1e6. In KB any size over 4096 already clears both 100 and 1000, and an unrecognised unit
        // gives true.
        boolean isLarge = false;
        if (!(size <= 4096.0F)) {
            if ("KB".equalsIgnoreCase(type)) {
                // In each unit branch a zero, negative or NaN total fails this range test and
                // falls to the larger threshold.
                if (total > 0.0F && total < 10000.0F) {
                    isLarge = !(size < 100.0F);
                } else {
                    isLarge = !(size < 1000.0F);
                }
            } else if ("MB".equalsIgnoreCase(type)) {
                if (total > 0.0F && total < 1.0E7F) {
                    isLarge = !(size < 100000.0F);
                } else {
                    isLarge = !(size < 1.0E6F);
                }
            } else if ("GB".equalsIgnoreCase(type)) {
                if (total > 0.0F && total < 1.0E10F) {
                    isLarge = !(size < 1.0E8F);
                } else {
                    isLarge = !(size < 1.0E9F);
                }
            } else {
                isLarge = true;
            }
        }
        return isLarge;
    }

    public void showAd(View ad, ImageView icon, TextView content, boolean autoPlay) {
        // The card shows only for channel ids listed in StoragePaths.appIds or for the "221130"
        // channel; any other channel gets INVISIBLE, which keeps the card's layout space.
        if (isAdAllowed()) {
            // The "221130" channel gets its own icon and text; every other allowed channel gets
            // the default video-app branding.
            if ("221130".equals(channelId)) {
                icon.setImageResource(R.mipmap.ic_cibn);
                content.setText("前往CIBN酷喵看海量大片");
            } else {
                icon.setImageResource(R.mipmap.ic_tencent_video_logo);
                content.setText("前往云视听看4K高清大片");
            }
            ad.setVisibility(View.VISIBLE);
            if (autoPlay) {
                // Slides the card in from one own width to the right after 600 ms, over 350 ms
                // with acceleration.
                Animation mAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
                mAnimation.setInterpolator(new AccelerateInterpolator());
                mAnimation.setStartOffset(600);
                mAnimation.setDuration(350);
                ad.startAnimation(mAnimation);
            }
        } else {
            ad.setVisibility(View.INVISIBLE);
        }
    }

    private boolean isAdAllowed() {
        for (String id : StoragePaths.appIds) {
            if (id.equals(channelId)) {
                return true;
            }
        }
        return "221130".equals(channelId);
    }

    private void initDownloadListener() {
        // Attaches through DownLoadService.continueTask. Toasts and logs happen only for the two
        // known package keys, but every callback updates downloading whatever the key.
        DownLoadService.continueTask(context, new TaskEventListener() {
            @Override
            public void onDownloadFailed(String key) {
                downloading = false;
                if ("com.cibn.tv".equals(key)) {
                    ToastUtil.showToast(context, "CIBN酷喵影视下载失败...");
                    TvLogger.logMessage("CIBN酷喵影视下载失败...");
                } else if ("com.ktcp.video".equals(key)) {
                    ToastUtil.showToast(context, "云视听下载失败...");
                    TvLogger.logMessage("云视听下载失败...");
                }
            }

            @Override
            public void onTaskProgress(String key, int percent) {
                // Progress also sets the flag, so a task that reports progress without a start
                // callback still blocks a second download.
                downloading = true;
            }

            @Override
            public void onDownloadStarted(String key) {
                if ("com.cibn.tv".equals(key)) {
                    ToastUtil.showToast(context, "正在下CIBN酷喵影视...");
                    TvLogger.logMessage("正在下载CIBN酷喵影视...");
                } else if ("com.ktcp.video".equals(key)) {
                    ToastUtil.showToast(context, "正在下载云视听...");
                    TvLogger.logMessage("正在下载云视听...");
                }
                downloading = true;
            }


            @Override
            public void onDownloadSucceeded(String key, String apkPath) {
                downloading = false;
                if ("com.cibn.tv".equals(key)) {
                    TvLogger.logMessage("CIBN酷喵影视下载完成...");
                } else if ("com.ktcp.video".equals(key)) {
                    TvLogger.logMessage("云视听下载完成...");
                }
            }
        });
    }

    public void openOrDownloadApp() {
        // Picks the package by channel, as showAd does. An installed app is launched through its
        // launch intent, falling back to the leanback launch intent, and nothing happens if both
        // are null. If the app is missing, a running download only shows a toast; otherwise a stat
        // is reported and a download starts from a ServerConfig URL with a built-in default.
        if ("221130".equals(channelId)) {
            boolean isInstalled = PackageUtils.isAppInstalled(context, "com.cibn.tv");
            if (isInstalled) {
                // Separate stat codes mark a launch here and a download start below.
                StatReporter.report(810073);
                Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.cibn.tv");
                if (intent == null) {
                    intent = context.getPackageManager().getLeanbackLaunchIntentForPackage("com.cibn.tv");
                }
                if (intent != null) {
                    context.startActivity(intent);
                }
            } else {
                if (downloading) {
                    ToastUtil.showToast(context, "正在下载CIBN酷喵影视...");
                } else {
                    StatReporter.report(810072);
                    DownLoadService.startTask(context, "com.cibn.tv", ServerConfig.address("partner_video_app_url", "https://download.tvpartner.example/apk/video_app.apk"), true);
                }
            }
        } else {
            boolean isInstalled = PackageUtils.isAppInstalled(context, "com.ktcp.video");
            if (isInstalled) {
                StatReporter.report(810073);
                Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.ktcp.video");
                if (intent == null) {
                    intent = context.getPackageManager().getLeanbackLaunchIntentForPackage("com.ktcp.video");
                }
                if (intent != null) {
                    context.startActivity(intent);
                }
            } else {
                if (downloading) {
                    ToastUtil.showToast(context, "正在下载云视听...");
                } else {
                    StatReporter.report(810072);
                    DownLoadService.startTask(context, "com.ktcp.video", ServerConfig.address("partner_tv_video_url", "https://appstore.example/apk/tv_video.apk"), true);
                }
            }
        }


    }
}
