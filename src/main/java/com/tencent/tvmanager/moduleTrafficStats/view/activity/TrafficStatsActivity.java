/*
 * Shows how much network traffic installed apps are using, either as a sorted per-app list with
 * live speeds or as a compact total-speed view, next to settings for a floating window and video
 * speed protection. initViews checks once whether any installed app has sent or received bytes,
 * binds only that mode's views, and in list mode loads app stats, samples each uid's byte
 * counters, computes speeds two seconds later, sorts and filters them, then starts a Timer that
 * re-samples every two seconds. Settings live in the "floatwindow" preferences and are changed
 * both by clicks and by DPAD-right presses in dispatchKeyEvent. EventBus subscribers, registered
 * at the end of initViews and unregistered in onDestroy, update the speed texts and echo dialog
 * choices.
 */
package com.tencent.tvmanager.moduleTrafficStats.view.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.base.view.HexagonLoadingView;
import com.tencent.tvmanager.moduleTrafficStats.view.dialog.FloatWindowPositionDialog;
import com.tencent.tvmanager.moduleTrafficStats.view.dialog.FloatWindowtransparentDialog;
import com.tencent.tvmanager.moduleTrafficStats.view.wifiTrafficSettingItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.ThreadMode;

import tmsdk.common.creator.ManagerCreatorC;
import tmsdk.common.module.software.AppEntity;
import tmsdk.common.module.software.SoftwareManager;

import unnamed.TrafficStatsAdapter;
import unnamed.AppTrafficStats;
import unnamed.TrafficSpeedMonitor;
import unnamed.UidPackageInfo;
import unnamed.TrafficSpeedEvent;
import unnamed.FloatWindowManager;
import unnamed.TrafficStatsPresenter;
import unnamed.AppConfig;
import unnamed.DisplayUtil;
import unnamed.SpeedFormatter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.StatReporter;
import unnamed.BaseSubscriber;
import unnamed.ContentView;
import unnamed.LinearContentView;

import xiao.framework.activity.BaseFragmentActivity;

/**
 * Description：流量统计页面（含设置）
 */
public class TrafficStatsActivity extends BaseFragmentActivity {


    /**
     * Holds the keys float_window_switch, float_window_position, float_window_transparent,
     * float_window_permission and video_acc_pro; every handler reads the current value from here
     * rather than from the fields below.
     */
    private SharedPreferences pref;
    /**
     * One editor shared by all handlers; each change is followed by commit(), which writes
     * synchronously before the handler returns.
     */
    private SharedPreferences.Editor editor;
    /**
     * Index 0 to 3 mapped to a corner label in applyStoredSettings; read with default 0.
     */
    private int floatWindowPosition;
    /**
     * Index 0 to 3 mapped to 20% to 80% in applyStoredSettings; read with default 3, shown as 80%.
     */
    private int floatWindowTransparent;
    /**
     * Defaults to true when the key was never written, which leaves the switch item enabled.
     */
    private boolean floatWindowPermission;
    private boolean videoAccelProtect;

    private wifiTrafficSettingItem floatWindowItem;
    private wifiTrafficSettingItem floatWindowPositionItem;
    private wifiTrafficSettingItem floatWindowTransparentItem;
    private wifiTrafficSettingItem videoAccelerateItem;

    /**
     * Decided once in initViews and never changed; it picks which set of TextViews is bound, and
     * the other set stays null, so onDataUpdateEvent must branch on it.
     */
    private boolean hasRecentTraffic;

    //大流量列表
    private ListView appListView;
    /**
     * List-mode views; bound only when hasRecentTraffic is true.
     */
    private TextView tvTotal;
    private TextView tvUpload;
    private TextView tvDownload;

    //小流量视图
    private TextView tvTotalSpeed;
    /**
     * Compact-mode views; bound only when hasRecentTraffic is false. This one receives the unit
     * suffix split off the total speed.
     */
    private TextView tvTotalSpeedS;
    private TextView tvUpload2;
    private TextView tvDownload2;

    private TrafficStatsPresenter trafficLoader;
    /**
     * Every loaded app, including idle ones, so the timer keeps sampling apps that may start using
     * traffic later; items are shared with appList.
     */
    private List<AppTrafficStats> allAppList;       //保存所有应用的流量列表
    /**
     * The same list object is handed to the adapter, so it is cleared and refilled in place and
     * must never be reassigned.
     */
    private List<AppTrafficStats> appList;          //保存本次（2s）有流量的应用的流量列表，用于显示在列表中
    private TrafficStatsAdapter appAdapter;

    /**
     * Created only after the first two-second sample completes; cancelled in onDestroy.
     */
    private Timer timer;  //刷新列表数据

    private HexagonLoadingView mLoadingView;
    private LinearLayout mTrafficStatsList;
    private FrameLayout mTrafficStats;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_traffic_stats;
    }

    /**
     * Binds views for one of the two modes, restores settings, wires the four setting items, and
     * in list mode starts the asynchronous load and speed sampling.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Must run before any view is bound, because it chooses which container is shown and which
        // TextViews are looked up.
        hasRecentTraffic = hasRecentTraffic();

        mTrafficStatsList = (LinearLayout) findViewById(R.id.ll_traffic_stats_list);
        mTrafficStats = (FrameLayout) findViewById(R.id.fl_traffic_stats);
        mLoadingView = (HexagonLoadingView) findViewById(R.id.iv_loading);
        mLoadingView.setStrokeWidth(6);
        mLoadingView.setSpeed(7);

        mLoadingView.startLoading();

        if (hasRecentTraffic) {

            mTrafficStatsList.setVisibility(View.VISIBLE);
            mTrafficStats.setVisibility(View.GONE);

            tvTotal = (TextView) findViewById(R.id.tv_total);
            tvUpload = (TextView) findViewById(R.id.tv_upload);
            tvDownload = (TextView) findViewById(R.id.tv_download);

            // Placeholder shown until the first speed event; the last four characters ("KB/S") get
            // the unit styling, so with length 5 the spans cover indices 1 to 5.
            SpannableString spannableString = new SpannableString("0KB/S");
            //修改后缀单位的字体颜色
            spannableString.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#918AB4")),
                    spannableString.length() - 4,
                    spannableString.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //修改后缀单位的字体大小
            spannableString.setSpan(
                    new AbsoluteSizeSpan((int) DisplayUtil.scale(24.0f, 0)),
                    spannableString.length() - 4,
                    spannableString.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvTotal.setText(spannableString);

            allAppList = new ArrayList<>();
            appList = new ArrayList<>();
            appListView = (ListView) findViewById(R.id.lv_app_traffic_stats);
            // The adapter keeps this reference; later refreshes only mutate appList and call
            // notifyDataSetChanged.
            appAdapter = new TrafficStatsAdapter(this, appList);
            appListView.setAdapter(appAdapter);
        } else { //没有流量 转到小流量页面
            mTrafficStatsList.setVisibility(View.GONE);
            mTrafficStats.setVisibility(View.VISIBLE);
            tvTotalSpeed = (TextView) findViewById(R.id.tv_total_speed);
            tvTotalSpeedS = (TextView) findViewById(R.id.tv_total_speed_s);
            tvUpload2 = (TextView) findViewById(R.id.tv_upload_2);
            tvDownload2 = (TextView) findViewById(R.id.tv_download_2);

            // Reports a page event with this numeric ID only when the compact view is chosen.
            StatReporter.reportPageEvent(810070);

        }

        // activity comes from the base class; it is used here and in the listeners as the Context.
        pref = activity.getSharedPreferences("floatwindow", Context.MODE_PRIVATE);
        editor = pref.edit();

        floatWindowItem = (wifiTrafficSettingItem) findViewById(R.id.float_window_switch);
        floatWindowPositionItem = (wifiTrafficSettingItem) findViewById(R.id.float_window_position);
        floatWindowPositionItem.setTitle("悬浮窗位置");
        floatWindowTransparentItem = (wifiTrafficSettingItem) findViewById(R.id.float_window_transparent);
        floatWindowTransparentItem.setTitle("悬浮窗透明度");
        videoAccelerateItem = (wifiTrafficSettingItem) findViewById(R.id.video_accelerate_switch);
        videoAccelerateItem.setTitle("视频网速保护");

        // Needs all four setting items bound first, since it writes their text and enabled state.
        applyStoredSettings();

        // Toggles based on the stored flag, not on the field, so it stays correct after key
        // presses change the same preference.
        floatWindowItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pref.getBoolean("float_window_switch", false)) {
                    FloatWindowManager.hideFloatWindow(activity.getApplicationContext());

                    floatWindowItem.setStats("否");
                    floatWindowPositionItem.setFocusable(false);
                    floatWindowTransparentItem.setFocusable(false);

                    floatWindowTransparentItem.setItemStats(false);
                    floatWindowPositionItem.setItemStats(false);

                    editor.putBoolean("float_window_switch", false);
                    editor.commit();

                    StatReporter.reportEvent(810065);

                } else {
                    // Re-read because the position and transparency dialogs may have changed these
                    // values since applyStoredSettings ran.
                    floatWindowPosition = pref.getInt("float_window_position", 0);
                    floatWindowTransparent = pref.getInt("float_window_transparent", 3);

                    // If showing the window throws, the float view is released, a toast is shown
                    // and the stored flag stays false, so the next click tries again.
                    try {
                        FloatWindowManager.showFloatWindow(activity.getApplicationContext(), floatWindowPosition, floatWindowTransparent);

                        floatWindowItem.setStats("是");
                        floatWindowPositionItem.setFocusable(true);
                        floatWindowTransparentItem.setFocusable(true);

                        floatWindowTransparentItem.setItemStats(true);
                        floatWindowPositionItem.setItemStats(true);

                        editor.putBoolean("float_window_switch", true);
                        editor.commit();

                        StatReporter.reportEvent(810064);

                    } catch (Exception e) {
                        FloatWindowManager.releaseFloatView();
                        Toast.makeText(activity, "您的设备暂不支持该功能", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            }
        });

        // The dialog reports its choice back through an EventBus UidPackageInfo, handled in
        // onFloatWindowEvent.
        floatWindowPositionItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatWindowPositionDialog dialog = new FloatWindowPositionDialog(activity);
                dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
                dialog.show();
            }
        });

        floatWindowTransparentItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatWindowtransparentDialog dialog = new FloatWindowtransparentDialog(activity);
                dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
                dialog.show();
            }
        });

        // Flips video_acc_pro and its label; no other code in this class reads the flag beyond
        // applyStoredSettings.
        videoAccelerateItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pref.getBoolean("video_acc_pro", false)) {
                    videoAccelerateItem.setStats("关");
                    editor.putBoolean("video_acc_pro", false);
                    editor.commit();
                    StatReporter.reportEvent(810068);
                } else {
                    videoAccelerateItem.setStats("开");
                    editor.putBoolean("video_acc_pro", true);
                    editor.commit();

                    StatReporter.reportEvent(810067);
                }
            }
        });

        //指定渠道不使用悬浮窗，禁用相关选项
        if (AppConfig.getInstance().getChannel().equals("221118") || AppConfig.getInstance().getChannel().equals("221139")) {
            // Runs after applyStoredSettings and the listeners, so for these channels it overrides
            // whatever the stored state enabled; the stored preferences themselves are left
            // unchanged.
            floatWindowItem.setFocusable(false);
            floatWindowTransparentItem.setFocusable(false);
            floatWindowPositionItem.setFocusable(false);

            floatWindowItem.setItemStats(false);
            floatWindowTransparentItem.setItemStats(false);
            floatWindowPositionItem.setItemStats(false);
        }

        //区分列表流量页面和小流量页面
        trafficLoader = new TrafficStatsPresenter(activity);
        // Only list mode loads per-app stats; compact mode is filled solely by TrafficSpeedEvent
        // posts.
        if (hasRecentTraffic) {
            trafficLoader.loadTrafficStats(new BaseSubscriber<List<AppTrafficStats>>() {
                @Override
                protected void onSuccess(final List<AppTrafficStats> data) {
                    // With no data the loading view keeps running, the list stays empty and no
                    // timer is started.
                    if (data == null || data.isEmpty()) return;

                    // Cleared so a repeated success callback does not append the same apps twice.
                    allAppList.clear();
                    appList.clear();

                    //获取当前流量数据，用于计算2S后的流量速度
                    for (AppTrafficStats item : data) {
                        // Baseline byte counts; the delayed runnable subtracts these to get bytes
                        // moved in the two-second window.
                        item.setPreTotalRxBytes(TrafficSpeedMonitor.getInstance().getUidRxBytes(item.getUid()));
                        item.setPreTotalTxBytes(TrafficSpeedMonitor.getInstance().getUidTxBytes(item.getUid()));
                    }

                    // Runs on the main thread after 2000 ms; a pending run is dropped by
                    // removeCallbacksAndMessages in onDestroy.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            for (AppTrafficStats item : data) {
                                float curRxBytes = TrafficSpeedMonitor.getInstance().getUidRxBytes(item.getUid());
                                float curTxBytes = TrafficSpeedMonitor.getInstance().getUidTxBytes(item.getUid());

                                //计算出每个应用2s内的上传下载速度 和 总速度
                                double recTemp = (curRxBytes - item.getPreTotalRxBytes()) / 2.0;
                                // Speed is the byte delta divided by the two-second window, e.g.
                                // received bytes going from 10000 to 14096 give 4096 / 2.0 = 2048
                                // bytes per second.
                                double sendTemp = (curTxBytes - item.getPreTotalTxBytes()) / 2.0;

                                item.setRecSpeed(SpeedFormatter.formatSpeedPerSecond(recTemp));
                                item.setSendSpeed(SpeedFormatter.formatSpeedPerSecond(sendTemp));
                                // Receive and send speeds are stored formatted for display, while
                                // the total stays numeric because sorting and filtering compare
                                // it.
                                item.setTotalSpeed((float) (recTemp + sendTemp));

                                //保存本次流量数据，供下次计算使用
                                item.setPreTotalTxBytes(curTxBytes);
                                // The current reading becomes the baseline for the timer's next
                                // two-second window.
                                item.setPreTotalRxBytes(curRxBytes);
                            }

                            //按照2秒内的总速度从大到小排列 2s内总速度相等继以总流量排序
                            Collections.sort(data, new Comparator() {
                                @Override
                                public int compare(Object o1, Object o2) {
                                    return compareStats((AppTrafficStats) o1, (AppTrafficStats) o2);
                                }

                                // Orders by total speed descending, then by total usage
                                // descending; e.g. two apps at 500 B/s with usage 10 MB and 2 MB
                                // return -1 for the 10 MB app, placing it first.
                                public int compareStats(AppTrafficStats s1, AppTrafficStats s2) {
                                    int returnValue = 0;
                                    if (s1.getTotalSpeed() < s2.getTotalSpeed()) {
                                        returnValue = 1;
                                    } else if (s1.getTotalSpeed() > s2.getTotalSpeed()) {
                                        returnValue = -1;
                                    } else {
                                        if (s1.getTotalUsage() < s2.getTotalUsage()) {
                                            returnValue = 1;
                                        } else if (s1.getTotalUsage() > s2.getTotalUsage()) {
                                            returnValue = -1;
                                        } else {
                                            returnValue = 0;
                                        }
                                    }
                                    return returnValue;
                                }
                            });

                            // allAppList now holds the same item objects as data, so later speed
                            // updates on them are what the adapter shows.
                            allAppList.addAll(data);

                            // Keeps an app if it has any total usage or any current speed; an app
                            // with usage 0 and speed 0 is left out of appList but stays in
                            // allAppList.
                            for (int i = 0; i < allAppList.size(); i++) {
                                AppTrafficStats detail = allAppList.get(i);
                                //滤除 总速度、总流量都为0的应用
                                if (detail.getTotalUsage() != 0 || detail.getTotalSpeed() != 0) {
                                    appList.add(detail);
                                }
                            }
                            // Safe to touch the adapter directly here because the runnable runs on
                            // the main thread via handler.
                            appAdapter.notifyDataSetChanged();
                            mLoadingView.setVisibility(View.INVISIBLE);
                            mLoadingView.stopLoading();
                            appListView.setVisibility(View.VISIBLE);

                            //开启定时刷新，每隔2秒计算一次
                            if (timer == null) {
                                timer = new Timer();
                                timer.schedule(new TrafficRefreshTask(), 2000, 2000);
                            }
                        }
                    }, 2000);
                }

                // Hides the loading view and shows a toast; no timer is started, so the list stays
                // empty.
                @Override
                protected void onFailure(int status, String msg) {
                    mLoadingView.setVisibility(View.INVISIBLE);
                    mLoadingView.stopLoading();
                    Toast.makeText(activity, "流量数据加载失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
        // Registered last, after the views the subscribers touch are bound.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Unregisters first so no more events arrive, removes pending handler runnables (the initial
     * delayed sample and any queued list rebuilds), then stops the timer's background ticks.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        if (timer != null) {
            timer.cancel();
        }
    }


    /**
     * 悬浮窗位置、透明度 回显处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFloatWindowEvent(UidPackageInfo uidPackageInfo) {
        // getUid acts as a selector here: 0 updates the position label, 1 updates the transparency
        // label, and getPackageName carries the text to display.
        switch (uidPackageInfo.getUid()) {
            case 0:
                floatWindowPositionItem.setStats(uidPackageInfo.getPackageName());
                break;
            case 1:
                floatWindowTransparentItem.setStats(uidPackageInfo.getPackageName());
                break;
            default:
                break;
        }
    }

    /**
     * 流量更新回显处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataUpdateEvent(TrafficSpeedEvent event) {
        // Only the views of the mode chosen in initViews exist, so the other branch would hit null
        // TextViews.
        if (hasRecentTraffic) {
            tvUpload.setText(event.getUploadText());
            tvDownload.setText(event.getDownloadText());

            //区分总流量数值和单位
            String totalString = event.getTotalText();
            // Styles the last four characters as the unit, the same way as the placeholder;
            // getTotalText must return at least four characters or the span start becomes negative
            // and setSpan throws.
            SpannableString spannableString = new SpannableString(totalString);
            //修改后缀单位的字体颜色
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#918AB4")),
                    spannableString.length() - 4,
                    spannableString.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //修改后缀单位的字体大小
            spannableString.setSpan(new AbsoluteSizeSpan((int) DisplayUtil.scale(24.0f, 0)),
                    spannableString.length() - 4,
                    spannableString.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvTotal.setText(spannableString);
        } else {
            tvUpload2.setText(event.getUploadText());
            tvDownload2.setText(event.getDownloadText());

            //区分总流量数值和单位
            String total = event.getTotalText();
            // Splits off the last four characters as the unit, e.g. "12.5KB/S" gives "12.5" and
            // "KB/S"; text shorter than four characters makes substring throw.
            int index = total.length() - 4;
            String totalSpeedStr = total.substring(0, index);
            String totalSpeedSStr = total.substring(index);

            tvTotalSpeed.setText(totalSpeedStr);
            tvTotalSpeedS.setText(totalSpeedSStr);
        }
    }

    /**
     * Reads the stored settings with their defaults and sets each item's label, focusability and
     * enabled state, then may move focus to the video item.
     */
    private void applyStoredSettings() {
        floatWindowPermission = pref.getBoolean("float_window_permission", true);
        floatWindowPosition = pref.getInt("float_window_position", 0);
        floatWindowTransparent = pref.getInt("float_window_transparent", 3);
        videoAccelProtect = pref.getBoolean("video_acc_pro", false);

        // The permission flag gates only the master switch; the position and transparency items
        // are handled by the switch state further down.
        floatWindowItem.setFocusable(floatWindowPermission);
        floatWindowItem.setItemStats(floatWindowPermission);

        // Indexes outside 0 to 3 leave the label as it was.
        switch (floatWindowPosition) {
            case 0:
                floatWindowPositionItem.setStats("左上");
                break;
            case 1:
                floatWindowPositionItem.setStats("左下");
                break;
            case 2:
                floatWindowPositionItem.setStats("右下");
                break;
            case 3:
                floatWindowPositionItem.setStats("右上");
                break;
            default:
                break;
        }

        // Indexes outside 0 to 3 leave the label as it was.
        switch (floatWindowTransparent) {
            case 0:
                floatWindowTransparentItem.setStats("20%");
                break;
            case 1:
                floatWindowTransparentItem.setStats("40%");
                break;
            case 2:
                floatWindowTransparentItem.setStats("60%");
                break;
            case 3:
                floatWindowTransparentItem.setStats("80%");
                break;
            default:
                break;
        }

        if (videoAccelProtect) {
            videoAccelerateItem.setStats("开");
        } else {
            videoAccelerateItem.setStats("关");
        }

        // The video item is always enabled, whatever the float window state.
        videoAccelerateItem.setItemStats(true);

        // With the float window off, the position and transparency items cannot take focus, so
        // DPAD navigation skips them.
        if (!pref.getBoolean("float_window_switch", false)) {
            floatWindowItem.setStats("否");
            floatWindowTransparentItem.setFocusable(false);
            floatWindowPositionItem.setFocusable(false);

            floatWindowTransparentItem.setItemStats(false);
            floatWindowPositionItem.setItemStats(false);
        } else {
            floatWindowItem.setStats("是");
            floatWindowTransparentItem.setFocusable(true);
            floatWindowPositionItem.setFocusable(true);
            videoAccelerateItem.setFocusable(true);

            floatWindowTransparentItem.setItemStats(true);
            floatWindowPositionItem.setItemStats(true);
        }

        //判断是否从网速优化进来
        boolean isNetOptimize = getIntent().getBooleanExtra("NetOptimize", false);
        // Coming in with the extra NetOptimize set to true moves focus straight to the video
        // setting.
        if (isNetOptimize) {
            videoAccelerateItem.requestFocus();
        }
    }


    /**
     * Built without a Looper argument, so it binds to the thread that constructs the activity, the
     * main thread; it is used only for post and postDelayed, and handleMessage takes no action for
     * any message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected ContentView createDelegate() {
        return new LinearContentView(this);
    }

    /**
     * 定时刷新列表(每隔2秒计算一次)
     */
    class TrafficRefreshTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the Timer's thread with the same delta / 2.0 calculation; the divisor
            // matches the 2000 ms period. The list is not sorted again, so the order from the
            // first load stays.
            for (final AppTrafficStats item : allAppList) {
                float curRxBytes = TrafficSpeedMonitor.getInstance().getUidRxBytes(item.getUid());
                float curTxBytes = TrafficSpeedMonitor.getInstance().getUidTxBytes(item.getUid());

                double recTemp = (curRxBytes - item.getPreTotalRxBytes()) / 2.0;
                double sendTemp = (curTxBytes - item.getPreTotalTxBytes()) / 2.0;

                item.setRecSpeed(SpeedFormatter.formatSpeedPerSecond(recTemp));
                item.setSendSpeed(SpeedFormatter.formatSpeedPerSecond(sendTemp));
                item.setTotalSpeed((float) (recTemp + sendTemp));

                item.setPreTotalTxBytes(curTxBytes);
                item.setPreTotalRxBytes(curRxBytes);
            }

            // This task runs on the Timer's background thread, so the list is rebuilt and the
            // adapter is notified through the main-thread handler.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Rebuilt from scratch with the same nonzero-usage-or-speed filter, so apps
                    // that become active join the list and apps that stop move out only if their
                    // usage is also 0.
                    appList.clear();
                    for (int i = 0; i < allAppList.size(); i++) {
                        AppTrafficStats detail = allAppList.get(i);
                        if (detail.getTotalUsage() != 0 || detail.getTotalSpeed() != 0) {
                            appList.add(detail);
                        }
                    }
                    appAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * 判断该设备是否有流量
     */
    public boolean hasRecentTraffic() {
        // Returns true as soon as any installed app has received or sent at least one byte, and
        // false for an empty app list.
        List<AppEntity> innerList = ManagerCreatorC.getManager(SoftwareManager.class).getInstalledApp(1, 2);

        //任一已安装应用有收发流量即返回true
        for (AppEntity entity : innerList) {
            int uid = getUidByPackage(entity.getPackageName());
            // A positive check skips apps whose counters are 0 or reported as unsupported
            // (negative) by TrafficStats.
            if (TrafficStats.getUidRxBytes(uid) > 0 || TrafficStats.getUidTxBytes(uid) > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 通过包名获取UID，找不到时返回0
     */
    private int getUidByPackage(String packageName) {
        // Resolves the uid from the installed application info; an unknown package is logged and
        // yields 0, which then reads uid 0's counters.
        PackageManager pm = activity.getPackageManager();
        ApplicationInfo info = null;
        int uid = 0;
        try {
            info = pm.getApplicationInfo(packageName, PackageManager.GET_ACTIVITIES);
            uid = info.uid;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return uid;
    }

    /**
     * On a DPAD-right key-down, performs the same action as clicking the focused setting item,
     * without the stat events; the event is always passed on to the superclass afterwards.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        View focus = getCurrentFocus();
        if (null != focus) {
            int id = focus.getId();
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (id) {
                    // Same toggle and failure handling as the switch item's click listener.
                    case R.id.float_window_switch:

                        if (pref.getBoolean("float_window_switch", false)) {
                            FloatWindowManager.hideFloatWindow(activity.getApplicationContext());

                            floatWindowItem.setStats("否");
                            floatWindowPositionItem.setFocusable(false);
                            floatWindowTransparentItem.setFocusable(false);

                            floatWindowTransparentItem.setItemStats(false);
                            floatWindowPositionItem.setItemStats(false);

                            editor.putBoolean("float_window_switch", false);
                            editor.commit();
                        } else {
                            floatWindowPosition = pref.getInt("float_window_position", 0);
                            floatWindowTransparent = pref.getInt("float_window_transparent", 3);
                            try {
                                FloatWindowManager.showFloatWindow(activity.getApplicationContext(), floatWindowPosition, floatWindowTransparent);

                                floatWindowItem.setStats("是");
                                floatWindowPositionItem.setFocusable(true);
                                floatWindowTransparentItem.setFocusable(true);

                                floatWindowTransparentItem.setItemStats(true);
                                floatWindowPositionItem.setItemStats(true);

                                editor.putBoolean("float_window_switch", true);
                                editor.commit();
                            } catch (Exception e) {
                                FloatWindowManager.releaseFloatView();
                                Toast.makeText(activity, "您的设备暂不支持该功能", Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        }
                        break;
                    case R.id.float_window_position:
                        FloatWindowPositionDialog positionDialog = new FloatWindowPositionDialog(activity);
                        positionDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
                        positionDialog.show();
                        break;
                    case R.id.float_window_transparent:
                        FloatWindowtransparentDialog transparencyDialog = new FloatWindowtransparentDialog(activity);
                        transparencyDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
                        transparencyDialog.show();
                        break;
                    case R.id.video_accelerate_switch:
                        if (pref.getBoolean("video_acc_pro", false)) {
                            videoAccelerateItem.setStats("关");
                            editor.putBoolean("video_acc_pro", false);
                            editor.commit();
                        } else {
                            videoAccelerateItem.setStats("开");
                            editor.putBoolean("video_acc_pro", true);
                            editor.commit();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Adds nothing; key handling specific to this screen is in dispatchKeyEvent.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }
}
