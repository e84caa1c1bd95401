/*
 * Runs once when the app starts. It stores the instance and application context in statics, fills
 * the shared CommonInfo block with the channel, version and device values, and then starts three
 * background services. getInstance and getAppContext return null until onCreate has run. The
 * resolver for video links is kept on the Application object, created on first request and handed
 * back on every later call.
 */
package com.tencent.tvmanager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.os.Build;

import com.tencent.tvmanager.moduleTrafficStats.service.TrafficMonitorService;
import com.tencent.tvmanager.netty.TvCommondService;

import mars.tvctrlserver.CtrlService;

import unnamed.AppConfig;
import unnamed.DeviceInfo;
import unnamed.ImageLoader;
import unnamed.VideoUrlResolver;

/**
 * The application: holds the app-wide context, the channel and the device block that every
 * server request carries.
 */
public class TvApp extends Application {

    public static TvApp instance;
    private static Context appContext;
    /**
     * Created when the class loads, so until initInfo runs every field reads as an empty string
     * rather than null.
     */
    public static CommonInfo info = new CommonInfo();

    /** Digit font; null keeps the system font. */
    public Typeface typeface;

    private VideoUrlResolver videoUrlResolver;

    /**
     * Request fields shared across the app; each is a String, so numeric values such as the
     * version code and SDK level are stored as text.
     */
    public static class CommonInfo {
        public String imei = "";
        public String mac = "";
        public String producer = "";
        public String product = "";
        public String host = "";
        public String baseos = "";
        public String sdk = "";
        public String vname = "";
        public String vcode = "";
        public String channel = "";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        ImageLoader.setAppContext(appContext);
        // initInfo runs before the services are started, so the CommonInfo block is already filled
        // when they begin.
        initInfo();
        startService(new Intent(this, CtrlService.class));
        startService(new Intent(this, TvCommondService.class));
        startService(new Intent(this, TrafficMonitorService.class));
    }

    private void initInfo() {
        AppConfig config = AppConfig.getInstance();
        info.channel = config.getChannel();
        info.vname = config.getVersionName();
        try {
            // Flags 0 asks for no extra package data; versionCode is an int turned into text, so
            // 42 becomes "42".
            PackageInfo pkg = getPackageManager().getPackageInfo(getPackageName(), 0);
            info.vcode = String.valueOf(pkg.versionCode);
        } catch (Exception e) {
            // If the lookup throws, vcode keeps its previous value, which is empty on a first
            // start.
            e.printStackTrace();
        }
        try {
            // A SecurityException leaves imei as an empty string; any other exception thrown here
            // propagates out of onCreate.
            info.imei = DeviceInfo.getImei(this);
        } catch (SecurityException e) {
            info.imei = "";
        }
        info.mac = DeviceInfo.getMacAddress();
        info.producer = DeviceInfo.getManufacturer();
        info.product = DeviceInfo.getModel();
        info.host = DeviceInfo.getHost();
        info.baseos = Build.VERSION.RELEASE;
        // baseos is the platform release string; the SDK level from DeviceInfo is stored as its
        // decimal text.
        info.sdk = String.valueOf(DeviceInfo.getSdkVersion());
    }

    public static TvApp getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * The app's one resolver for the casting guide's video links.
     */
    public static VideoUrlResolver getVideoUrlResolver(Context context) {
        // The cast requires the application context to be this TvApp, so the same resolver serves
        // every caller whichever Context it passes.
        TvApp app = (TvApp) context.getApplicationContext();
        if (app.videoUrlResolver == null) {
            app.videoUrlResolver = new VideoUrlResolver();
        }
        return app.videoUrlResolver;
    }
}
