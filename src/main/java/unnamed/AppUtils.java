/*
 * Gathers package, storage, memory and display data into protobuf responses and starts app,
 * uninstall, installer and settings activities, all through the context held by AppContext. Most
 * entry points read that context first and return null or do nothing when it is absent, while
 * buildDeviceInfo and getNetworkLevel fill defaults instead. loadAppDetail fills a builder, then
 * getPackageSize calls a hidden PackageManager method by reflection, and the stats observer
 * completes the builder and calls back. startDownload registers the requesting client before the
 * download begins, so each progress or end callback reaches every client waiting on that URL.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.RemoteException;
import android.os.StatFs;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.google.protobuf.MessageLite;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import tmsdk.common.creator.ManagerCreatorC;
import tmsdk.common.module.software.AppEntity;
import tmsdk.common.module.software.SoftwareManager;

/**
 * Static helpers that read device and package data through AppContext's context. Most return
 * null, zero or nothing when that context is null.
 */
@SuppressWarnings("deprecation")
public class AppUtils {
    /**
     * Receives the finished package-info response, either from the stats observer or directly
     * after a reflection failure in loadAppDetail.
     */
    public interface AppInfoCallback {
        void onResult(MessageLite getOnePackageInfoRsp);
    }

    /**
     * Builds one AppItem per activity that answers MAIN with the LAUNCHER category, so a package
     * with two launcher activities yields two items. Returns null only when no context is held,
     * and the code is set to 200 even when the list is empty.
     */
    public static AppListProto.AppListRsp getLauncherAppList(String traceId) {
        Context context = AppContext.getInstance().getContext();
        if (context == null) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        AppListProto.AppListRsp.Builder result = null;

        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        final List<ResolveInfo> packages = pm.queryIntentActivities(mainIntent, 0);

        result = AppListProto.AppListRsp.newBuilder()
                .setHeader(ProtoHeader.create())
                .setCode(200);

        // Fetched once before the loop, so the per-item size lookup below is a linear scan over
        // this list rather than a new query for each package.
        ArrayList<AppEntity> appEntityLists = ManagerCreatorC.getManager(SoftwareManager.class).getInstalledApp(
                13, 2);

        AppListProto.AppItem.Builder appItem;
        for (ResolveInfo packageInfo : packages) {
            String pkg = packageInfo.activityInfo.packageName;
            PackageInfo info = null;
            // A package that cannot be found between the activity query and this lookup is skipped
            // rather than reported.
            try {
                info = pm.getPackageInfo(pkg, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (info == null) {
                continue;
            }

            appItem = AppListProto.AppItem.newBuilder();
            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                appItem.setSystem(false);
            } else {
                appItem.setSystem(true);
            }
            appItem.setPackageName(info.packageName);
            // The label comes from the resolved activity, which can differ from the application
            // label that loadAppDetail reads through getAppLabel.
            CharSequence seq = packageInfo.loadLabel(pm);
            if (seq == null) {
                appItem.setAppName("");
            } else {
                appItem.setAppName(seq.toString());
            }
            appItem.setVersionCode(info.versionCode);
            if (info.versionName == null) {
                appItem.setVersionName("");
            } else {
                appItem.setVersionName(info.versionName);
            }
            // The tag is looked up under the caller's traceId, whereas loadAppDetail uses the
            // trace id held by AppContext.
            appItem.setTag(AppTraceStore.getInstance().getTag(traceId, info.packageName));
            // Size starts at 0 and is replaced by the first AppEntity with the same package name,
            // so a package missing from the installed list keeps 0.
            appItem.setSize(0L);
            for (AppEntity appEntity : appEntityLists) {
                if (info.packageName.equals(appEntity.getPackageName())) {
                    appItem.setSize(appEntity.getSize());
                    break;
                }
            }
            appItem.setFirstInstallTime(info.firstInstallTime);
            result.addApp(appItem.build());
        }
        return result.build();
    }

    /**
     * Fills a PackageInfoRsp and hands it to callback. When the package lookup fails nothing is
     * sent; when the reflective stats call works, the response arrives later from the observer
     * rather than before this method returns.
     */
    public static void loadAppDetail(String packageName, AppInfoCallback callback) {
        Context context = AppContext.getInstance().getContext();
        if (context == null) {
            return;
        }
        PackageManager pm = context.getPackageManager();

        PackageInfo info = null;
        try {
            info = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Header and package name are set before the lookup result is checked, but the builder is
        // only used when info was found.
        final PackageInfoProto.PackageInfoRsp.Builder builder = PackageInfoProto.PackageInfoRsp.newBuilder()
                .setHeader(ProtoHeader.create())
                .setPackageName(packageName);
        if (info != null) {
            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                builder.setSystem(false);
            } else {
                builder.setSystem(true);
            }
            builder.setAppName(getAppLabel(context, packageName));
            builder.setVersionCode(info.versionCode);
            if (info.versionName == null) {
                builder.setVersionName("");
            } else {
                builder.setVersionName(info.versionName);
            }
            builder.setTag(AppTraceStore.getInstance().getTag(AppContext.getInstance().getTraceId(), packageName));
            builder.setFirstInstallTime(info.firstInstallTime);
            // 0 is the size delivered if the reflective call below throws.
            builder.setSize(0L);
            try {
                getPackageSize(context, packageName, new IPackageStatsObserver.Stub() {

                    @Override
                    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
                        if (succeeded) {
                            // Total size is cache plus code plus data bytes, for example 1,000 +
                            // 50,000 + 9,000 = 60,000. When succeeded is false the callback is not
                            // called from here.
                            long size = pStats.cacheSize + pStats.codeSize + pStats.dataSize;
                            builder.setSize(size);
                            callback.onResult(builder.build());
                        }
                    }
                });
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                callback.onResult(builder.build());
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                callback.onResult(builder.build());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                callback.onResult(builder.build());
            }
        }
    }

    /**
     * Calls PackageManager.getPackageSizeInfo by reflection, since it is not part of the public
     * API. The sizes come back later through stat, and the three reflection exceptions pass to the
     * caller.
     */
    public static void getPackageSize(final Context context, String pkg, final IPackageStatsObserver.Stub stat) throws
            NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Method method = PackageManager.class.getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
        method.invoke(context.getPackageManager(), pkg, stat);
    }

    /**
     * Returns the application label, or an empty string when the package is not installed.
     */
    private static String getAppLabel(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        String appName = "";
        try {
            ApplicationInfo ai = pm.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            appName = pm.getApplicationLabel(ai).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }


    /**
     * 打开应用
     */
    public static void launchApp(final String packageName) {
        // getLaunchIntentForPackage gives null for a package with no launcher entry, and then
        // nothing starts. NEW_TASK lets the start work from a context that is not an activity, and
        // any failure is only printed.
        final Context context = AppContext.getInstance().getContext();
        if (context != null) {
            try {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                if (intent != null) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 卸载应用
     */
    public static void uninstallApp(String packageName) {
        Context context = AppContext.getInstance().getContext();
        if (context != null) {
            // ACTION_DELETE with a package: URI opens the system uninstall prompt for that
            // package; the user still has to confirm it.
            Intent intent = new Intent(Intent.ACTION_DELETE);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("package:" + packageName));
            context.startActivity(intent);
        }
    }

    /** DownloadProgress.status: downloading, done (the installer is opened), failed. */
    public static final int DOWNLOAD_RUNNING = 1;
    public static final int DOWNLOAD_DONE = 2;
    public static final int DOWNLOAD_FAILED = 3;

    /**
     * Downloads the APK that a phone asked for (type 1-3 an app, 4 this app's update) with the
     * app's DownloadManager, tells every phone waiting on the URL the progress (7/8) and opens the
     * installer when the file is there.
     */
    public static void startDownload(final String clientId, final String url, String versionName, final int type) {
        // Returns without notifying anyone when the context or URL is missing, so the client is
        // never registered.
        final Context context = AppContext.getInstance().getContext();
        if (context == null || url == null || url.isEmpty()) {
            return;
        }
        TvLogger.logMessage("startDownload " + url + " version=" + versionName + " type=" + type + " for " + clientId);
        // Registered before the download starts so that the first callback already finds this
        // client in getClients(url).
        DownloadInstallManager.getInstance().addClient(url, clientId);
        DownloadManager.getInstance().startDownload(new DownloadRequest(url), new DownloadCallbackAdapter() {
            @Override
            public void onSkip(DownloadRequest task) {
                ResponseSender.getInstance().sendDownloadResponses(
                        DownloadInstallManager.getInstance().getClients(url), task.getProgress(), url, DOWNLOAD_RUNNING);
            }

            @Override
            public void onDetach(DownloadRequest task) {
                // Reports the last known progress as failed and drops every client waiting on this
                // URL.
                finishDownload(url, task.getProgress(), DOWNLOAD_FAILED);
            }

            @Override
            public void onRemove(DownloadRequest task) {
                finishDownload(url, 100, DOWNLOAD_DONE);
                // Reads the package name from the downloaded file for the report; a file the
                // system cannot parse gives a null archive and so a null package name.
                PackageInfo archive = context.getPackageManager().getPackageArchiveInfo(task.getFilePath(), 0);
                reportEvent(String.valueOf(type), AppContext.getInstance().getTraceId(),
                        archive == null ? null : archive.packageName, DOWNLOAD_DONE);
                // Opens the system installer on the downloaded file through a file URI, with
                // NEW_TASK for the same reason as in launchApp.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(new File(task.getFilePath())),
                        "application/vnd.android.package-archive");
                context.startActivity(intent);
            }
        });
    }

    /**
     * Sends the final status to all clients of the URL, then removes them, so a later download of
     * the same URL starts with an empty client list. Removing first would leave nobody to tell.
     */
    private static void finishDownload(String url, int progress, int status) {
        ResponseSender.getInstance().sendDownloadResponses(
                DownloadInstallManager.getInstance().getClients(url), progress, url, status);
        DownloadInstallManager.getInstance().removeClients(url);
    }

    /**
     * Hands the event to DownloadInstallManager.download; onRemove passes the request type as
     * text, so type 4 becomes "4".
     */
    public static void reportEvent(final String type, final String trace, final String pkgName, final int result) {
        DownloadInstallManager.getInstance().download(type, trace, pkgName, result);
    }

    /**
     * 打开系统设置
     */
    public static void openSystemSettings() {
        // Picks a settings screen in three tiers: a known settings activity if its package is
        // installed, else a launch intent chosen by lowercased, trimmed model and host, else the
        // generic settings action. Model and host fall back to empty strings when Build gives
        // null.
        Context context = AppContext.getInstance().getContext();
        String model = (android.os.Build.MODEL != null) ? android.os.Build.MODEL.toLowerCase().trim() : "";
        String host = (android.os.Build.HOST != null) ? android.os.Build.HOST.toLowerCase().trim() : "";
        if (context != null) {
            try {
                Intent intent;
                try {
                    // getPackageInfo throws NameNotFoundException when the package is absent,
                    // which sends control to the device table below.
                    context.getPackageManager().getPackageInfo("com.stv.t2.globalsetting", PackageManager.GET_ACTIVITIES);
                    intent = new Intent();
                    intent.setClassName("com.stv.t2.globalsetting", "com.stv.t2.globalsetting.GlobalSettingActivity");
                } catch (PackageManager.NameNotFoundException ex) {
                    // Branches are tried in order and the first match wins; a chosen package with
                    // no launch entry gives a null intent.
                    if (model.contains("mitv") || model.contains("mibox"))
                        intent = getLaunchIntent(context, "com.xiaomi.mitv.settings");
                    else if (model.equals("mibox2") && host.equals("sysserver3"))
                        intent = getLaunchIntent(context, "com.xiaomi.mitv.settings");
                    else if (model.replace(" ", "").equals("konkaandroidtv2992") && host.equals("ubuntu"))
                        intent = getLaunchIntent(context, "com.konka.systemsetting");
                    else if (model.equals("amlogic8726mx") && host.equals("jdoe-vostro-270.example"))
                        intent = getLaunchIntent(context, "com.letv.t1.setting");
                    else if (model.equals("k220") && host.equals("ubuntu-27-71"))
                        intent = getLaunchIntent(context, "com.hisense.tvset");
                    else if (model.equals("magicbox") && host.equals("ubuntu"))
                        intent = getLaunchIntent(context, "com.android.settings");
                    else if (model.equals("magicbox1s_pro") && host.equals("ubuntu"))
                        intent = getLaunchIntent(context, "com.android.settings");
                    else if (model.equals("himedia_hd600aii") && host.equals("ubuntu"))
                        intent = getLaunchIntent(context, "com.android.settings");
                    else if (model.equals("pbfa3211a") && host.equals("ott-poweredge-r610"))
                        intent = getLaunchIntent(context, "com.android.settings");
                    else if (model.equals("yk-k1") && host.equals("redmoon")) {
                        intent = new Intent();
                        intent.setPackage("com.tvbox.setting");
                        intent.setAction("android.intent.action.MAIN");
                    } else if (model.equals("softwinner") && host.equals("uniview-199"))
                        intent = getLaunchIntent(context, "com.uniview.isettings");
                    else
                        intent = new Intent(Settings.ACTION_SETTINGS);
                }
                // A null intent opens nothing and reports nothing.
                if (intent != null) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                // Any failure to build or start the intent is reported with this event id before
                // being printed.
                StatReporter.report(810081);
                e.printStackTrace();
            }
        }
    }

    private static Intent getLaunchIntent(Context context, String packageName) {
        return (context != null) ? context.getPackageManager().getLaunchIntentForPackage(packageName) : null;
    }

    /**
     * Returns a memory usage percentage, as a string, from MemoryUtils. With no context the fixed
     * value 48 is sent instead, and the value is reported on every call.
     */
    public static MemoryInfoProto.MemoryInfoRsp getNetworkLevel() {
        Context context = AppContext.getInstance().getContext();
        int memPercent = 48;
        if (context != null) {
            memPercent = MemoryUtils.getMemoryPercent(context);
        }
        int finalMemPercent = memPercent;
        StatReporter.report(810078, String.valueOf(finalMemPercent));
        return MemoryInfoProto.MemoryInfoRsp.newBuilder()
                .setHeader(ProtoHeader.create())
                .setMemoryPercent(String.valueOf(finalMemPercent))
                .build();
    }

    /**
     * Build fields fall back to empty strings. With no context, memory stays 0 and resolution and
     * dpi stay empty; the storage figures do not need the context.
     */
    public static DeviceInfoProto.DeviceInfoRsp buildDeviceInfo() {
        Context context = AppContext.getInstance().getContext();
        DeviceInfoProto.DeviceInfoRsp.Builder builder = DeviceInfoProto.DeviceInfoRsp.newBuilder().setHeader(ProtoHeader.create());

        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        String brand = Build.BRAND == null ? "" : Build.BRAND;
        String model = Build.MODEL == null ? "" : Build.MODEL;
        long totalStorage = getTotalStorage();
        long freeStorage = getAvailableStorage();
        long memTotal = 0;
        String resolution = "";
        String dpi = "";
        if (context != null) {
            memTotal = getTotalMemory(context);
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metric = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metric);
            // Resolution is height first, then width, so a landscape screen 1920 wide and 1080
            // high gives 1080*1920.
            resolution = metric.heightPixels + "*" + metric.widthPixels;
            dpi = metric.densityDpi + "";
        }

        builder.setManufacturer(manufacturer).setBrand(brand).setModel(model).setTotalStorage(totalStorage).setFreeStorage(freeStorage).setTotalMemory(memTotal).setResolution(resolution).setDpi(dpi);

        return builder.build();
    }

    /**
     * Free bytes on the data partition: available blocks times block size. For example, 1,000
     * blocks of 4,096 bytes gives 4,096,000. Both are held as long, so the product does not
     * overflow int.
     */
    public static long getAvailableStorage() {
        StatFs interF = new StatFs(Environment.getDataDirectory().getPath());
        long blockNormalSize = 0;
        long availBlocks = 0;
        blockNormalSize = interF.getBlockSize();
        availBlocks = interF.getAvailableBlocks();

        return availBlocks * blockNormalSize;
    }

    /**
     * Works like getAvailableStorage but counts every block on the data partition, used or free.
     */
    @SuppressWarnings("deprecation")
    public static long getTotalStorage() {
        StatFs interF = new StatFs(Environment.getDataDirectory().getPath());
        long blockNormalSize = 0;
        long totalBlocks = 0;
        blockNormalSize = interF.getBlockSize();
        totalBlocks = interF.getBlockCount();

        return totalBlocks * blockNormalSize;
    }

    /**
     * Returns total RAM in bytes, or 0 when the activity service is missing. A NoSuchFieldError on
     * totalMem switches to reading /proc/meminfo.
     */
    public static long getTotalMemory(Context context) {
        long mTotalMemory = 0L;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        if (activityManager != null) {
            try {
                activityManager.getMemoryInfo(memoryInfo);
                mTotalMemory = memoryInfo.totalMem;
            } catch (NoSuchFieldError error) {
                //系统没有 totalMem 字段时从/proc/meminfo文件中取出总内存的值
                mTotalMemory = readTotalMemoryFromProc();
            }
        }

        return mTotalMemory;
    }

    /**
     * Parses the first line of /proc/meminfo: "MemTotal:  2048000 kB" splits into MemTotal:,
     * 2048000 and kB, giving 2048000 * 1024 = 2,097,152,000 bytes. Any read or parse failure
     * yields 0.
     */
    private static long readTotalMemoryFromProc() {
        long totalMem = 0L;
        try {
            FileReader localFileReader = new FileReader("/proc/meminfo");
            BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
            String memInfoLine = localBufferedReader.readLine();
            String[] numbers = memInfoLine.split("\\s+");
            localBufferedReader.close();
            if (numbers.length >= 1) {
                // Multiplying by 1024L makes the product a long, so large kB values do not wrap
                // around as an int would.
                totalMem = Integer.valueOf(numbers[1]).intValue() * 1024L;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return totalMem;
    }
}
