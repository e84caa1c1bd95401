/*
 * Runs as a sticky foreground service whose Timer samples upload and download speed every two
 * seconds, posts the formatted speeds on the default EventBus and mirrors the total into the
 * floating window while it is shown. On the same tick, flags in the "floatwindow" preferences
 * drive two jobs: killing background apps when a listed video app is in front, at most once per
 * ten minutes, and reporting usage events, at most once per day. onCreate loads the video package
 * list and starts the timer, onStartCommand shows the window if it is switched on and enters the
 * foreground, and onDestroy cancels the timer.
 */
package com.tencent.tvmanager.moduleTrafficStats.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.BackgroundAppKiller;
import unnamed.FloatWindowManager;
import org.greenrobot.eventbus.EventBus;
import unnamed.SpeedFormatter;
import unnamed.StatReporter;
import unnamed.TrafficSpeedEvent;
import unnamed.TrafficSpeedMonitor;

public class TrafficMonitorService extends Service {

    private static final int ONE_SECOND = 1000;
    /**
     * 86,400,000 ms, one day: the minimum gap between two statistics reports.
     */
    private static final int stat_travel = 1000 * 60 * 60 * 24;
    /**
     * 600,000 ms, ten minutes: the minimum gap between two video acceleration passes.
     */
    private static final int stat_acc = 1000 * 60 * 10;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * Created when the service object is built on the main thread, so runnables posted from the
     * Timer thread run on the main thread, where the window text is set and apps are killed.
     */
    private Handler handler = new Handler();
    private int floatWindowPosition;
    private int floatWindowTransparent;
    private boolean videoAccPro;
    private long videoAccLastTime;
    /**
     * Package names read one per line from the video_app_list.txt asset; the package in front must
     * equal an entry exactly.
     */
    private ArrayList<String> videoAppList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = getSharedPreferences("floatwindow", MODE_PRIVATE);
        editor = preferences.edit();
        loadVideoAppList();
        if (timer == null) {
            timer = new Timer();
            // The first sample runs at once, then one runs every two seconds.
            timer.schedule(new TrafficSampleTask(), 0, ONE_SECOND * 2);
        }
    }

    private void loadVideoAppList() {
        AssetManager assetManager = getResources().getAssets();
        BufferedReader readerBuffer = null;
        InputStreamReader inputReader = null;
        InputStream is = null;
        try {
            is = assetManager.open("video_app_list.txt");
            inputReader = new InputStreamReader(is, "UTF-8");
            readerBuffer = new BufferedReader(inputReader);
            String str = "";
            while ((str = readerBuffer.readLine()) != null) {
                videoAppList.add(str);
            }
        } catch (IOException e) {
            // A read failure is only logged, and the list keeps whatever lines were read before
            // it.
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so a failure closing one does not skip the
            // others.
            if (readerBuffer != null) {
                try {
                    readerBuffer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private Timer timer;

    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.cancel();
        timer = null;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start command, so each startService call reads the switch again and shows
        // the window when it is on.
        super.onStartCommand(intent, flags, startId);
        // 读取sp中记录的浮窗存储信息，如果当前浮窗时显示打开则显示浮窗
        if (preferences.getBoolean("float_window_switch", false)) {
            floatWindowPosition = preferences.getInt("float_window_position", 0);
            // Position defaults to 0 and transparency to 3 when they were never saved, and both
            // are passed unchanged to FloatWindowManager.
            floatWindowTransparent = preferences.getInt("float_window_transparent", 3);
            try {
                FloatWindowManager.showFloatWindow(getApplicationContext(), floatWindowPosition, floatWindowTransparent);
            } catch (Exception e) {
                // If showing throws, releaseFloatView is called and the error is only logged, so
                // the service still goes to the foreground.
                FloatWindowManager.releaseFloatView();
                e.printStackTrace();
            }
        }
        Notification notification = new Notification();
        notification.flags = Notification.FLAG_FOREGROUND_SERVICE | Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
        // An empty Notification with id 1 is enough to enter the foreground state; START_STICKY
        // asks the system to recreate the service after it is killed.
        startForeground(1, notification);
        return START_STICKY;
    }

    public void setFloatWindowText(String text) {
        FloatWindowManager.setFloatText(text);
    }

    class TrafficSampleTask extends TimerTask {

        @Override
        public void run() {
            float txSpeed = TrafficSpeedMonitor.getInstance().getTxSpeed();
            float rxSpeed = TrafficSpeedMonitor.getInstance().getRxSpeed();
            float speedTotal = txSpeed + rxSpeed;
            String txSpeedString = SpeedFormatter.formatSpeedPerSecond(txSpeed);
            String rxSpeedString = SpeedFormatter.formatSpeedPerSecond(rxSpeed);
            String speedTotalString = SpeedFormatter.formatSpeedPerSecond(speedTotal);
            EventBus.getDefault().post(new TrafficSpeedEvent(txSpeedString, rxSpeedString, speedTotalString));
            // The text change is posted through handler because this method runs on the Timer
            // thread.
            if (FloatWindowManager.isShowing()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 更新悬浮窗所示内容
                        setFloatWindowText(SpeedFormatter.formatSpeedPerSecond(speedTotal));
                    }
                });
            }

            // 加速前台的视频应用
            videoAccPro = preferences.getBoolean("video_acc_pro", false);
            // Both values are read again on every tick, so a changed preference takes effect
            // within two seconds.
            videoAccLastTime = preferences.getLong("video_acc_last_time", 0);
            // 10分钟执行一次
            long currentTimeMillis = System.currentTimeMillis();
            // With the default last time of 0 the gap exceeds stat_acc, so the first tick after
            // enabling runs at once; a last run at 1,000,000 ms and a current time of 1,500,000
            // gives 500,000 < 600,000, so that tick is skipped.
            if (videoAccPro && currentTimeMillis - videoAccLastTime > stat_acc) {
                ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
                // Only one task, the one in front, is requested; its base activity's package is
                // looked up in the video list.
                List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
                String runningTask = "";
                if (taskInfo != null && taskInfo.size() != 0) {
                    ComponentName componentName = taskInfo.get(0).baseActivity;
                    runningTask = componentName.getPackageName();
                }
                if (videoAppList.contains(runningTask)) {
                    final String killPackage = runningTask;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            BackgroundAppKiller.getInstance().killAllExcept(killPackage);
                        }
                    });
                }
                // The time is saved whether or not a video app was in front, so the next pass
                // waits another ten minutes either way.
                editor.putLong("video_acc_last_time", System.currentTimeMillis());
                editor.commit();
            }

            // 1天只进行1次统计上报
            long lastTime = preferences.getLong("stat_report_last_time", 0);
            if (System.currentTimeMillis() - lastTime > stat_travel) {
                // 上报浮窗使用
                if (preferences.getBoolean("float_window_switch", false)) {
                    StatReporter.report(810066);
                }
                // 上报视频加速
                if (videoAccPro) {
                    StatReporter.report(810069);
                }
                // Saved even when neither feature is on, so a feature enabled later waits until
                // the day-long gap has passed.
                editor.putLong("stat_report_last_time", System.currentTimeMillis());
                editor.commit();
            }
        }
    }
}
