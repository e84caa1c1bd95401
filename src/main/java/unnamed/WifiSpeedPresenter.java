/*
 * Scores the current Wi-Fi signal, saves the score through DataSetter, and drives the same
 * promotional video-app card and launch-or-download flow as the rubbish-clean screen. The channel
 * id read at construction picks one of two video-app packages. A download listener registered in
 * the constructor keeps the downloading flag that openOrDownloadApp checks so that it does not
 * start a second download.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.download.DownLoadService;

/**
 * WiFi 信号评分 业务逻辑类
 */
public class WifiSpeedPresenter extends BaseComponent {

    /**
     * Written only by the download listener callbacks: true after a start or progress callback,
     * false after success or failure.
     */
    private boolean downloading = false;
    private String channelId = "";
    /**
     * Saves scores through CacheUtils.saveWifiScore on the RxHelper.executeOnIo path.
     */
    private DataSetter speedSetter;

    public WifiSpeedPresenter(Context context) {
        super(context);

        channelId = AppConfig.getInstance().getChannel();
        speedSetter = new DataSetter(context);
        initDownloadListener();
    }

    public void reportSpeed(int type) {
        speedSetter.cleanByType(type);
    }

    /**
     * 根据 WiFi 信号等级计算分数并保存；非 WiFi 连接时为 1
     */
    public int getWifiLevelScore() {
        // Starts at 1, the value for a non-Wi-Fi connection. Level 1 gives 15, 2 gives 10 and 3
        // gives 8; level 0 and -1 (no BSSID) take the default and give 20, and a 4 would leave 1.
        // Every call also saves the score, so reading it this way always writes as well.
        int score = 1;
        if (NetworkUtils.isWifiConnected(context)) {
            switch (getWifiSignal()) {
                case 1:
                    score = 15;
                    break;
                case 2:
                    score = 10;
                    break;
                case 3:
                    score = 8;
                    break;
                case 4:
                    break;
                default:
                    score = 20;
                    break;
            }
        }
        reportSpeed(score);
        return score;
    }

    public void showAd(View ad, ImageView icon, TextView content) {
        // Same allow rule as the rubbish-clean card: a listed channel id or the "221130" channel;
        // any other channel is hidden with INVISIBLE.
        if (isAdAllowed()) {
            if ("221130".equals(channelId)) {
                icon.setImageResource(R.mipmap.ic_cibn);
                content.setText("前往CIBN酷喵看海量大片");
            } else {
                icon.setImageResource(R.mipmap.ic_tencent_video_logo);
                content.setText("前往云视听看4K高清大片");
            }
            ad.setVisibility(View.VISIBLE);
            // Unlike the rubbish-clean card, this one always animates: it slides in from one own
            // width to the right after 600 ms, over 350 ms.
            Animation mAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            mAnimation.setInterpolator(new AccelerateInterpolator());
            mAnimation.setStartOffset(600);
            mAnimation.setDuration(350);
            ad.startAnimation(mAnimation);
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

    /**
     * 获取当前 WiFi 信号等级（0-3），未连接时返回 -1
     */
    public int getWifiSignal() {
        // calculateSignalLevel with 4 levels returns 0 to 3 from the RSSI; a null BSSID makes the
        // method return -1 instead.
        WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = mWifiManager.getConnectionInfo();
        if (info.getBSSID() != null) {
            int strength = WifiManager.calculateSignalLevel(info.getRssi(),
                    4);
            return strength;
        }
        return -1;
    }

    private void initDownloadListener() {
        // Toasts and logs happen only for the two known package keys; every callback updates
        // downloading, for any key.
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
        // The package follows the channel id. An installed app opens through its launch intent or,
        // failing that, the leanback launch intent, and nothing happens if both are null. A
        // missing app only shows a toast while a download is running; otherwise a stat code is
        // reported and a download starts from a ServerConfig URL with a built-in default.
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
