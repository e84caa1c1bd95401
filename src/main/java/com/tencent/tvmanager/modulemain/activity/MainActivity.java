/*
 * Runs the main screen of a TV cleaning and safety app and drives two flows: a rubbish-file plus
 * memory scan, and a virus scan of installed apps. Scan callbacks and a memory thread report in
 * the background. Their results reach the screen through uiHandler messages, some of them relayed
 * by the scanQueue worker as message 14, so views change only on the main thread. The integer
 * pageState decides whether a scan may start and what the back key does. startScan only proceeds
 * from 0, and each flow's closing animation returns pageState to 0. A finished rubbish scan passes
 * its totals to ScanResultActivity, and a virus scan that finds risks opens FindVirusActivity for
 * a result.
 */
package com.tencent.tvmanager.modulemain.activity;

import Protocol.MConch.SoftUpdateInfo;

import android.app.AlarmManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.TvApp;
import com.tencent.tvmanager.base.view.MainPageBottomLayout;
import com.tencent.tvmanager.base.view.SpotLightView;
import com.tencent.tvmanager.base.view.health.BaseAnimView;
import com.tencent.tvmanager.base.view.health.RadarView;
import com.tencent.tvmanager.base.view.score.QScoreView;
import com.tencent.tvmanager.filemanager.view.activity.FMActivity;
import com.tencent.tvmanager.moduleAppMgr.view.AppManagerActivity;
import com.tencent.tvmanager.moduleSetting.DownloadDialog;
import com.tencent.tvmanager.moduleSetting.FindUpdateDialog;
import com.tencent.tvmanager.moduleSetting.view.SettingActivity;
import com.tencent.tvmanager.modulemain.view.dialog.LotteryGuideDialog;
import com.tencent.tvmanager.modulenetdetection.activity.NetDetectionActivity;
import com.tencent.tvmanager.modulesafe.activity.FindVirusActivity;
import com.tencent.tvmanager.modulevotescreen.activity.VoteScreenActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.ThreadMode;

import tmsdk.common.module.qscanner.QScanListener;
import tmsdk.common.module.qscanner.QScanResultEntity;
import tmsdk.common.module.qscanner.QScannerManagerV2;
import tmsdk.fg.creator.ManagerCreatorF;
import tmsdk.fg.module.cleanV2.CleanManager;
import tmsdk.fg.module.cleanV2.IScanTaskCallBack;
import tmsdk.fg.module.cleanV2.RubbishEntity;
import tmsdk.fg.module.cleanV2.RubbishHolder;

import unnamed.RubbishScanItem;
import unnamed.DiskFileSearcher;
import unnamed.MenuAdapter;
import unnamed.MenuItem;
import unnamed.MainPresenter;
import unnamed.MemoryUtils;
import unnamed.VirusInfo;
import unnamed.AppConfig;
import unnamed.SharedPrefs;
import unnamed.UpdateManager;
import unnamed.PackageUtils;
import unnamed.DateUtils;
import unnamed.DisplayUtil;
import unnamed.TvLogger;
import unnamed.ToastUtil;
import unnamed.SizeFormatter;
import unnamed.ResourceUtil;
import unnamed.RubbishScanWorker;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.StatReporter;
import unnamed.OnItemClickListener;
import unnamed.ContentView;
import unnamed.LinearContentView;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import unnamed.AnimUtils;
import unnamed.FrameAnimation;
import android.animation.AnimatorListenerAdapter;
import unnamed.ServiceCallback;
import unnamed.DownloadManager;
import unnamed.DownloadRequest;
import unnamed.DownloadCallbackAdapter;
import unnamed.Index;
import unnamed.ProcessEntry;
import unnamed.BackgroundAppKiller;

import xiao.framework.activity.BaseFragmentActivity;

public class MainActivity extends BaseFragmentActivity implements OnItemClickListener {
    /**
     * Created lazily in startRubbishScan, together with appKiller and rubbishCallback, so the
     * three always exist as a set after the first scan.
     */
    private CleanManager cleanManager;
    /**
     * Created on the first virus scan; set back to null when initScanner returns nonzero, so the
     * next attempt retries initialization.
     */
    private QScannerManagerV2 scannerManager;
    /**
     * Float running total behind the on-screen counter. dealQueueData adds every type 1 and type 3
     * chunk to it, and startRubbishScan resets it to zero.
     */
    private float scannedSize;// 已累计显示的扫描大小
    private RubbishCallback rubbishCallback;
    @BindView(R.id.diamond_waikuang)
    View mDiamondWaiKuang;
    @BindView(R.id.img_breath)
    ImageView mBreathImg;
    /**
     * Percentage from MemoryUtils. It is shown by mQScoreView through message 13, passed to
     * ScanResultActivity, and lowered by cleanReturn after a clean.
     */
    private int resourceRate;// 电视资源使用率
    /**
     * Current animation length in milliseconds. playStateAnimation shortens it to 50 for quick
     * returns and sets it back to 700 when its diamond animation ends, so other methods use
     * whichever value is current.
     */
    private int animDuration = 700;// 动画时长
    @BindView(R.id.img_tencent_logo)
    ImageView mTencentLogo;// 腾讯logo
    @BindView(R.id.img_setting)
    ImageView mSettingImg;// 设置按钮
    @BindView(R.id.layout_main_scroll_num)
    ViewGroup mMainScrollNumLayout;
    @BindView(R.id.btn_one_key_experience)
    Button mOneKeyExperienceBtn;// 一键体检按钮

    // 主菜单
    @BindView(R.id.recyclerview)
    RecyclerView mMenuRecyclerView;
    @BindView(R.id.radarview)
    RadarView mRadarView;// 扫描雷达效果
    @BindView(R.id.layout_main_rubbish_clean)
    ViewGroup mMainRubbishCleanLayout;// 垃圾清理布局
    @BindView(R.id.img_shield)
    ImageView mShieldImg;// 云盾动画图
    @BindView(R.id.img_shield_light)
    ImageView mShieldLightImg;// 云盾流光
    @BindView(R.id.score_view)
    QScoreView mQScoreView;
    @BindView(R.id.img_electric)
    ImageView mElectricImg;// 雷达扫描电圈
    @BindView(R.id.spotlightview)
    SpotLightView mSpotLightView;// 雷达扫完之后的光

    @BindView(R.id.layout_main_right)
    ViewGroup mMainRightLayout;
    @BindView(R.id.img_diamond)
    ImageView mDiamondImg;
    @BindView(R.id.layout_diamond)
    ViewGroup mDiamondLayout;
    @BindView(R.id.img_safe_rotate)
    ImageView mRotateImg;
    @BindView(R.id.layout_right_text)
    ViewGroup mRightTextLayout;// 右侧文案布局
    @BindView(R.id.img_app_logo)
    ImageView mAppLogoImg;// 图标
    @BindView(R.id.text_resource_desc)
    TextView mResouceDescText;
    @BindView(R.id.img_app_scan)
    ImageView mAppScanImg;// 应用安全扫描动画图
    @BindView(R.id.text_fu_wording)
    TextView mFuWordingText;// 最近优化副标语
    @BindView(R.id.text_app_scan_progress)
    TextView mAppScanProgressText;
    @BindView(R.id.text_main_wording)
    TextView mMainWordingText;// 主页标语
    @BindView(R.id.layout_diamond_bg)
    View mDiamondBgView;
    @BindView(R.id.text_page_title)
    TextView mPageTitleText;// 电视优化
    @BindView(R.id.text_rubbish_unit)
    TextView mRubbishUnitText;// 垃圾单位
    @BindView(R.id.text_unit)
    TextView mUnitText;// 电视优化时单位为%
    @BindView(R.id.text_rubbish_size)
    TextView mRubbishSizeText;// 垃圾大小数字

    // 安全检测结果
    @BindView(R.id.layout_safe_detection_right)
    ViewGroup mSafeDetectionLayout;
    @BindView(R.id.layout_safe_detection_logo)
    ViewGroup mSafeDetectionLogoLayout;
    @BindView(R.id.text_safe_scan_result)
    TextView mSafeScanResultText;// 电视健康或有风险
    @BindView(R.id.layout_safe_detection_right_text)
    ViewGroup mSafeDetectionTextLayout;// 安全检测右侧文案
    @BindView(R.id.text_safe_scan_result_desc)
    TextView mSafeScanResultDescText;// 安全扫描结果描述
    @BindView(R.id.btn_safe_detection_finish)
    Button mSafeDetectionFinishBtn;// 完成按钮
    @BindView(R.id.btn_safe_detection_white_list)
    Button mSafeDetectionWhiteListBtn;
    @BindView(R.id.text_scan_path)
    TextView mScanPathText;// 扫描路径


    @BindView(R.id.layout_bottom)
    MainPageBottomLayout mBottomLayout;// 底部控件layout

    private long apkFileSize;// apk文件总大小
    private long totalCanReleaseSize;// 可清理的资源总大小
    private FrameAnimation rotateAnim;// 安全检测旋转动画
    private FrameAnimation appScanAnim;// 应用安全扫描的动画
    private FrameAnimation shieldLightAnim;// 云盾流光动画
    /**
     * Values set in this class are 0 idle, 1 score intro, 2 scan starting, 4 rubbish scanning, 5
     * and 8 cancel animations, 7 virus scanning, 9 virus result shown, 10 leaving the result, and
     * 11 rescanning. onKeyDown and startScan branch on it.
     */
    private int pageState = 0;// 主页状态
    /**
     * Counts back presses in states 4 and 7, where the first press shows a toast and the second
     * cancels. It is reset only when a flow returns home or the shield result appears.
     */
    private int backPressCount;// 退出键点击计数
    private VirusScanListener virusListener;
    private int screenWidth;// 屏幕宽
    private int screenHeight;// 屏幕高
    private MainPresenter presenter;
    /**
     * Worked example: 37 apps gives (3+1)*4 = 16 seconds. 100 apps gives 44 seconds, which is
     * capped to 25.
     */
    private int virusScanSeconds;// 开始病毒扫描到onScanFinished()的大概时间(秒) = (total/10+1)*4，最大为25秒
    private int progressInterval;// 病毒扫描进度刷新时间(毫秒)= virusScanSeconds * 1000 / total
    private int appTotal;// 应用安全扫描的应用总数
    /**
     * Each list is created on first use in VirusScanListener.onScanFinished and cleared, not
     * discarded, by startVirusScan. onVirusScanFinished merges them in numeric order.
     */
    private ArrayList<VirusInfo> riskAppsType1, riskAppsType2, riskAppsType3, riskAppsType4, riskAppsType5, riskAppsType6;// 应用安全扫描结果
    /**
     * Size of the merged risk list after presenter.filterCandidates. onActivityResult compares the
     * handled count with it to pick the health text.
     */
    private int riskAppCount = 0;// 存在风险应用数
    /**
     * Read from the launching intent. A value of 1 starts a rubbish scan right away, skips the
     * score intro, and finishes this activity once the results screen opens.
     */
    private int launchType = 0;// 启动类型
    /**
     * Last unit string written to mRubbishUnitText. It is null until the first unit change and is
     * passed to presenter.isWorthCleaning for each found rubbish item.
     */
    private String rubbishUnit;// 垃圾扫描完成大小单位
    private DownloadDialog downloadDialog;

    /**
     * This and the following counters are zeroed in startRubbishScan. They are filled by
     * RubbishCallback.onScanFinished and the type 4 queue item, then sent as extras to
     * ScanResultActivity.
     */
    private int backgroundAppNum;// 智能加速进程数
    private long backgroundAppReleaseSize;// 智能加速清理进程大小
    private int rubbishNum;// 垃圾文件数
    private long rubbishSize;// 垃圾文件大小
    private int appCacheNum;
    private long appCacheSize;
    private int apkFileNum;// apk文件数量
    /**
     * Written by the memory thread and read on the main thread by dealQueueData and
     * onRadarAnimationOver.
     */
    public List<ProcessEntry> processList;// 智能加速得到的进程列表
    private BackgroundAppKiller appKiller;// 智能加速 - 扫描杀进程库类
    private RubbishHolder rubbishHolder; // 垃圾扫描结果
    /**
     * Worker that receives RubbishScanItems from the scan callbacks and the memory thread, and is
     * handed uiHandler before it starts. It is reused while running and replaced once it stops.
     */
    private RubbishScanWorker scanQueue;// 页面效果队列
    /**
     * Handler on the "qscan" HandlerThread. Whatever message it gets, it runs a full
     * installed-package scan, so the blocking scan never runs on the main thread.
     */
    private Handler scanHandler;
    private HandlerThread scanThread;
    private Thread memoryThread;// 内存扫描线程
    /**
     * The two finish flags must both be true, with the queue empty, before dealQueueData ends the
     * radar animation.
     */
    private boolean rubbishScanFinished = false;// 垃圾扫描是否结束
    private boolean memoryScanFinished = false;// 内存扫描是否结束
    /**
     * Cancel flags are plain fields read by callback and memory threads. They are set before the
     * SDK cancel calls, so producers stop enqueuing as soon as possible.
     */
    private boolean rubbishScanCancelled = false;// 取消垃圾扫描
    private boolean memoryScanCancelled = false;// 取消内存扫描
    private boolean safeScanCancelled = false;// 取消应用安全扫描
    /**
     * Set to true before the memory thread starts and to false when it returns, which stops
     * scanMemory from starting a second thread.
     */
    private boolean memoryScanRunning = false;// 内存扫描线程是否运行中

    /**
     * Created during activity construction, so it is bound to the main looper. Codes not listed
     * here, such as 4 and 10 sent by the cancel callbacks, pass through without action.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            switch (msg.what) {
                // 扫描状态开始
                case 0:
                    // Message 0 is sent by RubbishCallback.onScanStarted, so the radar search and
                    // pageState 4 begin only once the SDK reports the scan started.
                    MainActivity.this.startRadarAnimation();
                    break;
                case 3:
                    StatReporter.report(810004);
                    break;
                // 垃圾扫描出错
                case 5:
                    // Error -3 is handled as a normal end of the rubbish scan. It enqueues a type
                    // 2 item so the finish check in dealQueueData can still complete. Any other
                    // code shows a toast with the code appended and cancels both scans.
                    if (msg.arg1 == -3) {
                        RubbishScanItem mRubbishScanData = new RubbishScanItem();
                        mRubbishScanData.type = 2;
                        scanQueue.enqueue(mRubbishScanData);
                    } else {
                        String error = ResourceUtil.getString(activity, R.string.clean_scan_error);
                        ToastUtil.showToast(activity, error + msg.arg1);
                        cancelScan();
                    }
                    break;
                case 7:
                    playStateAnimation(msg.arg1);
                    break;
                case 8:
                    onVirusScanStarted();
                    break;
                case 9:
                    updateVirusScanProgress(bundle);
                    break;
                case 11:
                    onVirusScanFinished();
                    break;
                // 扫描异常
                case 12:
                    String error = ResourceUtil.getString(activity, R.string.safe_detection_error);
                    ToastUtil.showToast(activity, error);
                    cancelSafeDetection();
                    break;
                // Sent 2 seconds after adjustLayoutSizes. Setting the score here starts the score
                // animation whose settle callback continues the intro chain.
                case 13:
                    if (mQScoreView != null) {
                        TvLogger.logMessage("mResourceRate=" + resourceRate);
                        mQScoreView.setScore(resourceRate, false);
                    }
                    break;
                case 14:
                    dealQueueData(bundle);
                    break;
                // 显示扫描路径
                case 10000:
                    // The bundle carries a "file" path shown under the counter while the disk
                    // search runs.
                    showScanPath(bundle);
                    break;
            }
        }

    };

    /**
     * Applies one queued scan item on the main thread. Types 1 and 3 are size chunks that raise
     * the counter, type 2 marks the rubbish scan done, and type 4 tallies the process list and
     * marks the memory scan done. When both are done and nothing is left queued, the radar is told
     * to finish, and its AnimListener then calls onRadarAnimationOver.
     */
    private void dealQueueData(Bundle bundle) {
        if (bundle != null) {
            if (rubbishScanCancelled) {
                return;
            }
            // The item is read without a null check, so every message 14 must carry a
            // RubbishScanItem under this key.
            RubbishScanItem mRubbishScanData = (RubbishScanItem) bundle.get("RubbishScanData");
            // 累加垃圾文件
            if (mRubbishScanData.type == 1) {
                // The sum is cast to long before formatting. For example, scannedSize 1,000,000
                // plus a chunk of 48,000.5 is shown as 1,048,000. Element 0 holds the number text
                // and element 1 the unit.
                String[] strArr = SizeFormatter.toSizePartsRounded((long) (scannedSize + mRubbishScanData.progress));
                if (!TextUtils.isEmpty(strArr[0]) && mRubbishSizeText != null) {
                    mRubbishSizeText.setText(strArr[0]);
                }
                if (!TextUtils.isEmpty(strArr[1]) && mRubbishUnitText != null) {
                    // The unit view is rewritten only when the unit changes, and rubbishUnit keeps
                    // the latest value for the worthiness check in onRubbishFound.
                    if (!strArr[1].equals(mRubbishUnitText.getText())) {
                        rubbishUnit = strArr[1];
                        mRubbishUnitText.setText(strArr[1]);
                    }
                }
                scannedSize += mRubbishScanData.progress;
            }
            // 垃圾扫描完毕
            else if (mRubbishScanData.type == 2) {
                rubbishScanFinished = true;
                TvLogger.logMessage("dealQueueData_RubbishScanFinish");
            }
            // 枚举内存进程，累加内存进程
            else if (mRubbishScanData.type == 3) {
                // Memory chunks are dropped once the memory scan is cancelled, even while rubbish
                // chunks would still be shown.
                if (memoryScanCancelled) {
                    return;
                }
                // 显示数据
                String[] strArr = SizeFormatter.toSizePartsRounded((long) (scannedSize + mRubbishScanData.progress));
                if (!TextUtils.isEmpty(strArr[0]) && mRubbishSizeText != null) {
                    mRubbishSizeText.setText(strArr[0]);
                }
                if (!TextUtils.isEmpty(strArr[1]) && mRubbishUnitText != null) {
                    if (!strArr[1].equals(mRubbishUnitText.getText())) {
                        rubbishUnit = strArr[1];
                        mRubbishUnitText.setText(strArr[1]);
                    }
                }
                scannedSize += mRubbishScanData.progress;
            }
            // 内存扫描完毕
            else if (mRubbishScanData.type == 4) {
                TvLogger.logMessage("dealQueueData_MemoryScanFinish");
                // Adds up ProcessEntry.memory for every listed process and scales the sum by 1024.
                // For example, 20,000 plus 30,000 becomes 51,200,000, which then joins the release
                // total. After a cancel only the finish flag is set.
                if (processList != null && !memoryScanCancelled) {
                    for (ProcessEntry processEntry : processList) {
                        backgroundAppNum++;
                        backgroundAppReleaseSize += processEntry.memory;

                    }
                    backgroundAppReleaseSize = backgroundAppReleaseSize * 1024;
                    totalCanReleaseSize += backgroundAppReleaseSize;
                }
                memoryScanFinished = true;
            }
            // If other items are still queued, the check runs again when the next item arrives,
            // because both flags stay true until they are cleared here.
            if (memoryScanFinished && rubbishScanFinished) {
                if (scanQueue.isQueueEmpty()) {
                    // Clearing both flags before finishAnimation means a later item cannot end the
                    // radar a second time.
                    rubbishScanFinished = false;
                    memoryScanFinished = false;
                    TvLogger.logMessage("dealQueueData_test1");
                    if (mRadarView != null && mRadarView.isAnimating()) {
                        TvLogger.logMessage("dealQueueData_test2");
                        mRadarView.finishAnimation();
                    }

                }
            }
        }
    }

    /**
     * Delays the return-home animation by 350 ms through message 7, which calls playStateAnimation
     * with the same state.
     */
    private void scheduleStateChange(int i) {
        Message message = uiHandler.obtainMessage(7);
        message.what = 7;
        message.arg1 = i;
        uiHandler.sendMessageDelayed(message, 350);
    }

    /**
     * Set to 13% of screen width in adjustLayoutSizes. On a 1920 px wide screen it is 249, and the
     * buttons use half of that, 124.
     */
    private int rightMargin;            // 右侧边距

    // menu
    private MenuAdapter menuAdapter;
    private LinearLayoutManager layoutManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected ContentView createDelegate() {
        return new LinearContentView(activity);
    }

    /**
     * Setup order matters: the menu adapter must exist before any focus call, and screen size is
     * read before any slide animation uses it. The radar listener is attached before launchType 1
     * starts a scan at once.
     */
    @Override
    protected void initViews(final Bundle bundle) {
        initMenu();

        screenHeight = DisplayUtil.getScreenHeight(this);
        screenWidth = DisplayUtil.getScreenWidth(this);
        presenter = new MainPresenter(this);

        // Subscribes cleanReturn to Index events. onDestroy unregisters it.
        EventBus.getDefault().register(this);

        if(TvApp.instance.typeface != null) {
            mRubbishSizeText.setTypeface(TvApp.instance.typeface);
            mRubbishUnitText.setTypeface(TvApp.instance.typeface);
        }

        // The radar's end callback is the only route to onRadarAnimationOver and the results
        // screen.
        mRadarView.setAnimListener(new BaseAnimView.AnimListener() {
            @Override
            public void onAnimEnd() {
                onRadarAnimationOver();
            }
        });

        // launchType 1 skips the score intro and scans at once, and pageState becomes 4 when the
        // scan-started message arrives. Otherwise the intro sets pageState 1 and leads to
        // playStateAnimation(0).
        launchType = getIntent().getIntExtra("launchType", 0);
        if (launchType == 1) {
            launchRubbishClean();
        } else {
            initScoreView();
        }

        // Both presenter calls run on every creation, whichever launch path was taken.
        presenter.clearCleanHistory();
        presenter.checkUpdate();

        StatReporter.report(810001);
    }

    private void initMenu() {
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mMenuRecyclerView.setLayoutManager(layoutManager);
        menuAdapter = new MenuAdapter(this);
        mMenuRecyclerView.setAdapter(menuAdapter);
        List<MenuItem> mDataList = new ArrayList<MenuItem>();
        // The three base items are always present, and the channel adds nothing, one item, or two.
        // onItemClick dispatches by label text, so each label here must match the strings tested
        // there.
        String channel = AppConfig.getInstance().getChannel();

        mDataList.add(new MenuItem("安全检测"));
        mDataList.add(new MenuItem("网络检测"));
        mDataList.add(new MenuItem("应用管理"));

        // 不同渠道显示的菜单项不同
        if ("221118".equals(channel)) {

        } else if ("221141".equals(channel)) {
            mDataList.add(new MenuItem("文件管理"));
        } else if ("221130".equals(channel)) {
            mDataList.add(new MenuItem("文件管理"));
            mDataList.add(new MenuItem("应用市场"));
        } else {
            mDataList.add(new MenuItem("文件管理"));
            mDataList.add(new MenuItem("手机投屏"));
        }
        menuAdapter.setItems(mDataList);
        menuAdapter.setItemListener(this);
    }


    private void showLotteryGuide() {
        // Returns early for this channel, so the dialog below is always built with mode 1.
        if ("221141".equals(AppConfig.getInstance().getChannel())) {
            return;
        }
        long lastTime = SharedPrefs.getInstance().getLastLotteryTime();
        // Each time is shifted by its local time-zone offset and divided by
        // AlarmManager.INTERVAL_DAY, giving a local day number. A stored day of 19000 against
        // today's 19001 shows the dialog. A stored time of 0 means it was never shown, so the
        // dialog shows too.
        long nowTime = System.currentTimeMillis();
        // 每天最多显示一次
        if (lastTime == 0 || (lastTime + TimeZone.getDefault().getOffset(lastTime)) / AlarmManager.INTERVAL_DAY
                != (nowTime + TimeZone.getDefault().getOffset(nowTime)) / AlarmManager.INTERVAL_DAY) {
            LotteryGuideDialog lotteryGuideDialog;
            if ("221141".equals(AppConfig.getInstance().getChannel())) {
                lotteryGuideDialog = new LotteryGuideDialog(this, 0);
            } else {
                lotteryGuideDialog = new LotteryGuideDialog(this, 1);
            }
            lotteryGuideDialog.show();
            // The dialog window is resized to the full display after show() and dimmed at 0.72,
            // and only then is today's time saved, so the guide appears at most once per local
            // day.
            Window window = lotteryGuideDialog.getWindow();
            Display display = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = window.getAttributes();
            p.height = display.getHeight();
            p.width = display.getWidth();
            window.setAttributes(p);
            window.setDimAmount(0.72f);
            SharedPrefs.getInstance().setLastLotteryTime(nowTime);
            StatReporter.report(810123);
        }
    }

    /**
     * Shows the update dialog at most once per formatted date and only when UpdateManager holds
     * update info. Otherwise, and also when the user declines, the lottery guide is offered next.
     * Accepting goes straight to the download and skips the guide.
     */
    private void checkUpdate() {
        final SoftUpdateInfo softUpdateInfo = UpdateManager.getInstance().getUpdateInfo();
        String lastUpdateTime = SharedPrefs.getInstance().getString("last_update_time", "");
        boolean isAferTime = false;
        String nowTime = DateUtils.formatDate(System.currentTimeMillis());
        // The formatted string of today's date is compared with the stored one, so any change in
        // the formatted date lets the dialog show again.
        if(!nowTime.equals(lastUpdateTime)){
            isAferTime = true;
        }

        if (softUpdateInfo != null && isAferTime) {
            final FindUpdateDialog updateDialog = new FindUpdateDialog(activity);
            updateDialog.setVersion(softUpdateInfo.newVersionCode);
            updateDialog.setContent(softUpdateInfo.newFeature);
            updateDialog.setListener(new FindUpdateDialog.UpdateChoiceListener() {
                @Override
                public void onYes() {
                    updateDialog.dismiss();
                    downloadDialog = new DownloadDialog(activity);
                    downloadDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
                    downloadDialog.show();

                    // 执行下载任务
                    DownloadRequest task = new DownloadRequest(softUpdateInfo.url);
                    // The download callbacks used are onSkip, which pushes the task's progress to
                    // downloadDialog, and onRemove, which closes the dialog and opens the saved
                    // file with the package-archive MIME type, with FLAG_ACTIVITY_NEW_TASK set.
                    task.setFileName("tv_manager_update.apk");
                    DownloadManager.getInstance().startDownload(task, new DownloadCallbackAdapter() {
                        @Override
                        public void onExit(DownloadRequest task) {
                            super.onExit(task);
                        }

                        @Override
                        public void onSkip(DownloadRequest task) {
                            super.onSkip(task);

                            int process = task.getProgress();
                            downloadDialog.setProgress(process);
                        }

                        @Override
                        public void onRemove(DownloadRequest task) {
                            super.onRemove(task);
                            downloadDialog.dismiss();
                            Intent intentInstall = new Intent(Intent.ACTION_VIEW);
                            intentInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intentInstall.setDataAndType(Uri.fromFile(new File(task.getFilePath())), "application/vnd.android.package-archive");
                            activity.startActivity(intentInstall);
                        }
                    });
                    StatReporter.report(810124);
                }

                @Override
                public void onNo() {
                    updateDialog.dismiss();
                    StatReporter.report(810125);
                    showLotteryGuide();
                }
            });
            updateDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
            updateDialog.show();
            // The date is stored when the dialog is shown, whatever the user later chooses.
            SharedPrefs.getInstance().putString("last_update_time",DateUtils.formatDate(System.currentTimeMillis()));
        } else {
            showLotteryGuide();
        }
    }

    /**
     * Starts the home intro. The score shows -1, the layout is sized once measured, and
     * adjustLayoutSizes posts message 13, which sets the real score. When the score settles, the
     * breath image fades in for 1000 ms, a further 300 ms animator acts as a timer, and
     * playStateAnimation(0) then brings in the button and menu.
     */
    private void initScoreView() {
        resourceRate = MemoryUtils.getMemoryPercent(activity);
        mQScoreView.setScoreListener(new ServiceCallback() {
            @Override
            public void onScoreAnimationStarted() {

            }

            @Override
            public void onScoreSettled(int score, boolean silent) {
                // The listener is cleared first, so this chain runs only for the intro score.
                mQScoreView.clearScoreListener();
                mSpotLightView.setVisibility(View.INVISIBLE);
                AnimUtils.alphaAnimator(mBreathImg, 0f, 1f, 1000).start();
                // Animating alpha from 1 to 1 changes nothing visible. It only delays the end
                // callback until 1300 ms after the settle.
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mBreathImg, "alpha", new float[]{1.0f, 1.0f});
                objectAnimator.setDuration(300);
                objectAnimator.setStartDelay(1000);
                objectAnimator.setInterpolator(new AccelerateInterpolator());
                objectAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        playStateAnimation(0);
                    }
                });
                objectAnimator.start();
            }
        });
        // pageState 1 stops the one-key scan and swallows the back key while the intro plays.
        pageState = 1;
        mQScoreView.setScore(-1, false);
        // A one-shot global layout listener, so the sizes are applied after the first measure,
        // when the layout params are in place.
        mDiamondLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists only from API 16, so older devices use the
                // deprecated name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mDiamondLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    mDiamondLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                adjustLayoutSizes();
            }
        });

    }

    /**
     * The status wording is refreshed on every return to this screen, for example after
     * ScanResultActivity closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 设置主页当前状态文案
        presenter.showCleanStatus(mMainWordingText, mFuWordingText);
    }

    /**
     * 调整layout尺寸
     */
    private void adjustLayoutSizes() {
        // 调整钻石所在layout大小
        ViewGroup.LayoutParams diamondLayoutParams = mDiamondLayout.getLayoutParams();
        // Both diamond views are made squares with sides equal to the screen height, for example
        // 1080 by 1080 on a 1080 px screen.
        diamondLayoutParams.height = screenHeight;
        diamondLayoutParams.width = screenHeight;
        mDiamondLayout.setLayoutParams(diamondLayoutParams);
        // 调整钻石背景大小
        ViewGroup.LayoutParams diamondBgLayoutParams = mDiamondBgView.getLayoutParams();
        diamondBgLayoutParams.height = screenHeight;
        diamondBgLayoutParams.width = screenHeight;
        mDiamondBgView.setLayoutParams(diamondBgLayoutParams);

        // 调整右侧layout的margin
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMainRightLayout.getLayoutParams();
        // The top margin is 30% of screen height, 324 px on a 1080 px screen, and the safety
        // result panel uses the same value.
        params.topMargin = (int) (screenHeight * 0.3);
        mMainRightLayout.setLayoutParams(params);

        // 调整右侧文案layout的margin
        rightMargin = (int) (screenWidth * 0.13);
        // The right text panel is inset by the full rightMargin, and the one-key and finish
        // buttons by half of it.
        LinearLayout.LayoutParams rightTextParams = (LinearLayout.LayoutParams) mRightTextLayout.getLayoutParams();
        rightTextParams.rightMargin = rightMargin;
        mRightTextLayout.setLayoutParams(rightTextParams);

        LinearLayout.LayoutParams oneKeyParams = (LinearLayout.LayoutParams) mOneKeyExperienceBtn.getLayoutParams();
        oneKeyParams.rightMargin = rightMargin / 2;
        mOneKeyExperienceBtn.setLayoutParams(oneKeyParams);

        // 调整安全检测右侧layout的margin
        RelativeLayout.LayoutParams safeDetectionParams = (RelativeLayout.LayoutParams) mSafeDetectionLayout.getLayoutParams();
        safeDetectionParams.topMargin = (int) (screenHeight * 0.3);
        mSafeDetectionLayout.setLayoutParams(safeDetectionParams);


        // 调整安全检测右侧文案layout的margin
        LinearLayout.LayoutParams safeDetectionTextParams = (LinearLayout.LayoutParams) mSafeDetectionTextLayout.getLayoutParams();
        safeDetectionTextParams.rightMargin = (int) (screenWidth * 0.13);
        mSafeDetectionTextLayout.setLayoutParams(safeDetectionTextParams);

        // 调整完成按钮的margin
        LinearLayout.LayoutParams finishParams = (LinearLayout.LayoutParams) mSafeDetectionFinishBtn.getLayoutParams();
        finishParams.setMargins(0, 0, rightMargin / 2, 0);
        mSafeDetectionFinishBtn.setLayoutParams(finishParams);

        // 调整白名单按钮的margin
        int margin = (int) -DisplayUtil.dpToPx(activity, 60);
        // The negative top margin of 60 dp lifts the white-list button by that amount relative to
        // where the layout would put it.
        LinearLayout.LayoutParams whiteListParams = (LinearLayout.LayoutParams) mSafeDetectionWhiteListBtn.getLayoutParams();
        whiteListParams.setMargins(0, margin, rightMargin / 2, 0);
        mSafeDetectionWhiteListBtn.setLayoutParams(whiteListParams);

        // 发光图设置
        mSpotLightView.setOneShot(true);
        // The one-shot spotlight runs for 1000 ms. Message 13 follows 2 seconds later and sets the
        // score, which continues the intro.
        mSpotLightView.setColor(Color.WHITE);
        mSpotLightView.setStrokeWidth(1.0f);
        mSpotLightView.setDuration(1000);
        mSpotLightView.start();
        uiHandler.sendEmptyMessageDelayed(13, 2000);

    }

    /**
     * Brings the home screen back in after the intro (0), after a finished rubbish scan (2), or
     * after a cancelled rubbish scan (6) or virus scan (7). Every state shares the diamond
     * fade-in, whose end restores the 700 ms duration, resets pageState for 0, 6 and 7, and runs
     * checkUpdate.
     */
    private void playStateAnimation(final int state) {
        // A null button means the views are no longer bound, so nothing is animated.
        if (mOneKeyExperienceBtn == null) {
            return;
        }
        if (state == 0) {
            // 一键体检按钮获取焦点并移入
            mOneKeyExperienceBtn.post(new Runnable() {
                @Override
                public void run() {
                    mOneKeyExperienceBtn.requestFocus();
                }
            });
            // The button is made visible before its position is read, then slides in from past the
            // right edge. At 1920 px width, x 1500 and rightMargin 249, the offset is 669 px.
            mOneKeyExperienceBtn.setVisibility(View.VISIBLE);
            int[] location = new int[2];
            mOneKeyExperienceBtn.getLocationInWindow(location);
            AnimUtils.slideInX(mOneKeyExperienceBtn, screenWidth - location[0] + rightMargin, 0, animDuration);
            // 菜单栏

            int[] menuLocation = new int[2];
            mMenuRecyclerView.getLocationInWindow(menuLocation);
            mMenuRecyclerView.setVisibility(View.VISIBLE);
            AnimUtils.slideInY(mMenuRecyclerView, screenHeight - menuLocation[1], 0, animDuration);
        } else {
            if (state == 6 || state == 7) {

            } else {
                // Every state except 0, 6 and 7 uses 50 ms steps, so the return after a completed
                // scan is almost instant.
                animDuration = 50;
            }
            if (state == 2) {// 电视扫描状态结束
                mOneKeyExperienceBtn.requestFocus();
                AnimUtils.fadeOut(mMainRubbishCleanLayout, animDuration);
                AnimUtils.fadeIn(mOneKeyExperienceBtn, animDuration);
                AnimUtils.fadeIn(mMenuRecyclerView, animDuration);

            } else if (state == 3) {
                // 应用扫描图标隐藏
                if (appScanAnim != null && appScanAnim.isRunning()) {
                    appScanAnim.stop();
                }
                mAppScanImg.setVisibility(View.INVISIBLE);
                menuAdapter.focusItem(0);
                AnimUtils.fadeOut(mAppLogoImg, animDuration);
                AnimUtils.fadeIn(mOneKeyExperienceBtn, animDuration);
                AnimUtils.fadeIn(mMenuRecyclerView, animDuration);

            } else if (state == 6) {// 电视优化取消
                // While the cancel animation runs, pageState 5 makes the back key fall to the
                // default branch of onKeyDown.
                pageState = 5;
                if (mRadarView.isAnimating()) {
                    mRadarView.stopAnimation();
                }
                // The file-path search runs apart from the SDK scan, so it is stopped here.
                DiskFileSearcher.getInstance().stopSearch();
                mRadarView.setVisibility(View.INVISIBLE);
                // Gives focus back to the home controls and takes it from the safety buttons
                // before the one-key button asks for focus.
                setControlsFocusable(true);
                mOneKeyExperienceBtn.requestFocus();
                // 收起右侧文字
                AnimUtils.fadeOut(mMainRubbishCleanLayout, animDuration);
                // 一键体检按钮移回原位
                int[] location = new int[2];
                mOneKeyExperienceBtn.getLocationInWindow(location);
                AnimUtils.slideInX(mOneKeyExperienceBtn, screenWidth - location[0], 0, animDuration);
                // 菜单栏
                int[] menuLocation = new int[2];
                mMenuRecyclerView.getLocationInWindow(menuLocation);
                mMenuRecyclerView.setVisibility(View.VISIBLE);
                AnimUtils.slideBackY(mMenuRecyclerView, screenHeight - menuLocation[1], 0, animDuration);

            } else if (state == 7) {// 应用安全扫描取消
                // Same return as state 6, but for the virus scan. The rotate and app-scan frame
                // animations are stopped and their images hidden.
                pageState = 8;
                if (rotateAnim != null && rotateAnim.isRunning()) {
                    rotateAnim.stop();
                }
                mRotateImg.setVisibility(View.INVISIBLE);
                // 应用扫描图标隐藏
                if (appScanAnim != null && appScanAnim.isRunning()) {
                    appScanAnim.stop();
                }
                mAppScanImg.setVisibility(View.INVISIBLE);
                mAppScanProgressText.setVisibility(View.INVISIBLE);
                setControlsFocusable(true);
                menuAdapter.focusItem(0);
                AnimUtils.fadeOut(mAppLogoImg, animDuration);
                // 一键体检按钮移回原位
                int[] location = new int[2];
                mOneKeyExperienceBtn.getLocationInWindow(location);
                AnimUtils.slideInX(mOneKeyExperienceBtn, screenWidth - location[0], 0, animDuration);
                // 菜单栏
                int[] menuLocation = new int[2];
                mMenuRecyclerView.getLocationInWindow(menuLocation);
                mMenuRecyclerView.setVisibility(View.VISIBLE);
                AnimUtils.slideBackY(mMenuRecyclerView, screenHeight - menuLocation[1], 0, animDuration);
            }
            // Every non-intro return resets the header: the unit goes back to the percent sign,
            // the scan path is hidden and the title is cleared.
            mUnitText.setText("%");
            mScanPathText.setVisibility(View.INVISIBLE);
            mPageTitleText.setText("");
            AnimUtils.fadeIn(mMainScrollNumLayout, animDuration);
            AnimUtils.fadeIn(mTencentLogo, animDuration);
        }
        // 让电视出现
        AnimUtils.fadeIn(mSettingImg, animDuration);
        // The text panel starts halfway through the animation and fades over the remaining half.
        AnimUtils.fadeInDelayed(mRightTextLayout, animDuration / 2, animDuration / 2);
        View[] mDiamondArray = new View[]{mDiamondLayout, mDiamondImg, mDiamondWaiKuang, mBreathImg};
        AnimUtils.playViewsIn(activity, mDiamondArray, animDuration, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // This end callback is where every state restores the 700 ms duration. For states
                // 6 and 7 it also clears the back-press count and pageState, and then checkUpdate
                // may show the update dialog or the lottery guide.
                animDuration = 700;
                if (state == 0) {
                    pageState = 0;
                } else if (state == 6) {
                    // Clears any chunks the scan threads enqueued after the cancel.
                    stopRubbishQueue();
                    backPressCount = 0;
                    pageState = 0;
                } else if (state == 7) {
                    backPressCount = 0;
                    pageState = 0;
                }
                // 检测更新
                MainActivity.this.checkUpdate();
            }
        });
    }

    @OnClick(R.id.btn_one_key_experience)
    void onOneKeyExperience() {
        startScan(1);
    }

    /**
     * 开始扫描 1. 垃圾清理与软件体检 2. 病毒扫描
     *
     * @param scanType
     */
    private void startScan(final int scanType) {
        // Only idle state 0 may start a scan. A virus scan whose scanner fails to initialize
        // returns before pageState changes. A rubbish scan may instead open RubbishCleanActivity,
        // depending on presenter.shouldCheckUpdate(). Both paths animate the home views out, and
        // the scan itself starts only when the diamond out-animation ends.
        if (pageState != 0) {
            return;
        } else {
            // 病毒扫描
            if (scanType == 2) {
                // The scanner and its listener are created together, once. After a failed init
                // both stay unset, so the next call tries again.
                if (scannerManager == null) {
                    scannerManager = ManagerCreatorF.getManager(QScannerManagerV2.class);
                    int result = scannerManager.initScanner();
                    if (result != 0) {
                        TvLogger.writeLog("QScannerMananger init fail");
                        scannerManager = null;
                        return;
                    }
                    virusListener = new VirusScanListener();
                }
                safeScanCancelled = false;
                pageState = 2;
                mPageTitleText.setText("安全检测");
            } else if (scanType == 1) {
                // When the presenter answers false, the scan is skipped, RubbishCleanActivity
                // opens with the "flag" extra, and pageState stays 0.
                if (!presenter.shouldCheckUpdate()) {
                    Intent intent = new Intent(activity, RubbishCleanActivity.class);
                    intent.putExtra("flag", true);

                    startActivity(intent);
                    return;
                }
                // A stopped worker is replaced and a running one reused. Only a worker that is not
                // yet running gets the handler and is started.
                if (scanQueue == null || !scanQueue.isRunning()) {
                    scanQueue = new RubbishScanWorker();
                }
                if (!scanQueue.isRunning()) {
                    scanQueue.setHandler(uiHandler);
                    scanQueue.start();
                }
                // pageState 2 stops any second scan and swallows the back key until scanning
                // reports in.
                pageState = 2;
                mPageTitleText.setText(activity.getResources().getString(R.string.clean_health));
                // The counter is reset to 00 KB before the scan's first chunk arrives.
                mRubbishSizeText.setText("00");
                mRubbishUnitText.setText("KB");
                mMainRubbishCleanLayout.setVisibility(View.VISIBLE);
                AnimUtils.fadeIn(mMainRubbishCleanLayout, animDuration);

                StatReporter.report(810002);
            }

            View[] mDiamondArray = new View[]{mDiamondLayout, mDiamondImg, mDiamondWaiKuang, mBreathImg};
            AnimUtils.playViewsOut(mDiamondArray, animDuration, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    // Returns if the views are gone by the time the animation ends.
                    if (mOneKeyExperienceBtn == null || mBottomLayout == null || mMenuRecyclerView == null) {
                        return;
                    }
                    // Translations left by earlier slide-outs are animated back to 0 before the
                    // scan begins.
                    AnimUtils.restoreX(mOneKeyExperienceBtn, mOneKeyExperienceBtn.getTranslationX(), 0, animDuration);
                    AnimUtils.restoreY(mMenuRecyclerView, mMenuRecyclerView.getTranslationY(), 0, animDuration);

                    if (scanType == 1) {
                        startRubbishScan();
                    } else if (scanType == 2) {
                        startVirusScan();
                    }
                }
            });
            AnimUtils.fadeIn(mPageTitleText, animDuration);
            AnimUtils.fadeOut(mTencentLogo, animDuration);
            AnimUtils.fadeOut(mMainScrollNumLayout, animDuration);
            AnimUtils.fadeOut(mSettingImg, animDuration);
            AnimUtils.fadeOutDelayed(mRightTextLayout, animDuration / 2);
            // 菜单栏与一键体检按钮移出
            int[] location = new int[2];
            // One location array serves both views. The menu slides down by its distance to the
            // bottom edge and the button right by its distance to the right edge.
            mMenuRecyclerView.getLocationInWindow(location);
            AnimUtils.slideOutY(mMenuRecyclerView, 0, screenHeight - location[1], animDuration);
            mOneKeyExperienceBtn.getLocationInWindow(location);
            AnimUtils.slideOutX(mOneKeyExperienceBtn, 0, screenWidth - location[0], animDuration);
        }
    }

    @OnClick(R.id.layout_app_manager)
    void onAppManager() {
        startActivity(new Intent(activity, AppManagerActivity.class));
        StatReporter.report(810019);
    }

    @OnClick(R.id.layout_net_detection)
    void onNetDetection() {
        startActivity(new Intent(activity, NetDetectionActivity.class));
        StatReporter.report(810048);
    }

    @OnClick(R.id.layout_file_manager)
    void onFileManager() {
        Intent intent = new Intent(activity, FMActivity.class);
        // The activity is started from the base context, which is not an Activity, so Android
        // requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getBaseContext().startActivity(intent);
    }

    @OnClick(R.id.img_setting)
    void onSetting() {
        startActivity(new Intent(activity, SettingActivity.class));
    }

    @OnClick(R.id.layout_app_market)
    void onAppMarket() {
        StatReporter.report(810105);
        // An app-store deep link. If no installed app handles it, startActivity throws
        // ActivityNotFoundException, which is caught and reported.
        Uri uri = Uri.parse("appstore://start?module=subject&catCode=360");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getBaseContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // 应用商店不存在
            StatReporter.report(810106);
        }
    }

    @OnClick({ R.id.btn_safe_detection_finish, R.id.btn_safe_detection_white_list})
    void onClickSafeDetection(View v) {
        switch (v.getId()) {
            //  完成
            case R.id.btn_safe_detection_finish:
                // Both buttons act only in state 9, which is set when the shield animation ends,
                // so presses during that animation are ignored.
                if (pageState == 9) {
                    finishSafeDetection();
                    StatReporter.report(810018);
                }
                break;
            case R.id.btn_safe_detection_white_list:
                if (pageState == 9) {
                    switchToWhiteList();
                    StatReporter.report(810017);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Resets every counter and both finish flags, starts the radar, then starts the SDK rubbish
     * scan and the memory scan side by side. Their items meet in scanQueue, and dealQueueData
     * waits for both finish markers.
     */
    private void startRubbishScan() {
        // All home and safety controls lose focus for the whole scan. onRadarAnimationOver or the
        // cancel animation gives it back.
        disableFocusables();
        mScanPathText.setVisibility(View.VISIBLE);
        scannedSize = 0f;
        backgroundAppNum = 0;
        backgroundAppReleaseSize = 0l;
        rubbishNum = 0;
        rubbishSize = 0l;
        appCacheNum = 0;
        appCacheSize = 0l;
        apkFileNum = 0;
        apkFileSize = 0l;
        totalCanReleaseSize = 0l;
        rubbishScanFinished = false;
        memoryScanFinished = false;
        if (mRadarView != null) {
            mRadarView.setVisibility(View.VISIBLE);
            mRadarView.startAnimation();
        }

        // 清理
        if (cleanManager == null) {
            cleanManager = ManagerCreatorF.getManager(CleanManager.class);
            appKiller = BackgroundAppKiller.getInstance();
            rubbishCallback = new RubbishCallback();
        }
        // The cancel flag is cleared before easyScan, so early callbacks are not dropped.
        rubbishScanCancelled = false;
        cleanManager.easyScan(rubbishCallback, null);
        // 扫描活跃进程
        scanMemory();
    }

    /**
     * Runs on message 0. pageState 4 enables the two-press cancel, and DiskFileSearcher gets
     * uiHandler, so path updates arrive as message 10000.
     */
    private void startRadarAnimation() {
        pageState = 4;
        DiskFileSearcher.getInstance().startSearch(activity, 4, false, uiHandler, true);
        StatReporter.report(810003);
    }

    private void showScanPath(Bundle bundle) {
        bundle.getString("root");
        // Only the "file" entry is shown. An empty path leaves the previous text on screen.
        String filepath = bundle.getString("file");
        if (!TextUtils.isEmpty(filepath)) {
            if (mScanPathText != null) {
                mScanPathText.setText("正在扫描：" + filepath);
            }
        }
    }

    /**
     * Called from the radar's end listener. The radar is always hidden and the path search
     * stopped. Unless the scan was cancelled, controls are re-enabled, pageState returns to 0, and
     * the totals go to ScanResultActivity. With launchType 0 the home screen returns 350 ms later,
     * and with launchType 1 this activity finishes.
     */
    private void onRadarAnimationOver() {
        mRadarView.setVisibility(View.INVISIBLE);
        DiskFileSearcher.getInstance().stopSearch();
        TvLogger.logMessage("radarAnimationOver_test1");
        if (!rubbishScanCancelled) {
            TvLogger.logMessage("radarAnimationOver_test2");
            setControlsFocusable(true);
            backPressCount = 0;
            pageState = 0;
            if (launchType == 0) {
                scheduleStateChange(2);
            }
            // 跳到报告一键优化页面
            Intent intent = new Intent(this, ScanResultActivity.class);
            // 项目
            intent.putExtra("backgroundAppNum", backgroundAppNum);
            // Sizes sent here are the totals gathered in onScanFinished and in the type 4 queue
            // item. totalCanReleaseSize is the SDK total plus process memory.
            intent.putExtra("backgroundAppReleaseSize", backgroundAppReleaseSize);
            intent.putExtra("rubbishNum", rubbishNum);
            intent.putExtra("rubbishSize", rubbishSize);
            intent.putExtra("appCacheNum", appCacheNum);
            intent.putExtra("appCacheSize", appCacheSize);
            intent.putExtra("apkFileNum", apkFileNum);
            intent.putExtra("apkFileSize", apkFileSize);
            intent.putExtra("totalCanReleaseSize", totalCanReleaseSize);
            // 健康度
            intent.putExtra("resourceRate", resourceRate);
            intent.putExtra("rubbishHolder", rubbishHolder);
            // Only package names are sent, in processList order.
            ArrayList<String> runingProcesses = new ArrayList<String>();
            for (ProcessEntry processEntry : processList) {
                runingProcesses.add(processEntry.packageName);
            }
            intent.putStringArrayListExtra("runingProcesses", runingProcesses);
            if (launchType == 1) {
                intent.putExtra("launchType", launchType);
            }
            TvLogger.logMessage("radarAnimationOver_test3");
            startActivity(intent);
            TvLogger.logMessage("radarAnimationOver_test4");
            if (launchType == 1) {
                finish();
            }

        }

    }

    private void switchToWhiteList() {
        // pageState 11 swallows the back key until onVirusScanStarted sets 7. The shield views are
        // cleared and the diamond is restored at 30% alpha.
        pageState = 11;
        if (shieldLightAnim != null) {
            shieldLightAnim.stop();
        }
        mShieldLightImg.setVisibility(View.INVISIBLE);
        mShieldImg.setVisibility(View.INVISIBLE);
        mDiamondBgView.setBackgroundResource(R.mipmap.ic_diamond_bg);
        mDiamondImg.setAlpha(0.3f);
        mDiamondWaiKuang.setAlpha(0.3f);
        AnimUtils.fadeOutDelayed(mSafeDetectionTextLayout, animDuration / 2, animDuration / 2);
        int[] location = new int[2];
        // Both buttons slide out by the finish button's distance to the right edge.
        mSafeDetectionFinishBtn.getLocationInWindow(location);
        AnimUtils.slideOutX(mSafeDetectionFinishBtn, 0, screenWidth - location[0], animDuration);
        AnimUtils.slideOutX(mSafeDetectionWhiteListBtn, 0, screenWidth - location[0], animDuration);
        AnimUtils.switchLayout(mDiamondLayout, null, null, animDuration, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // After the layout switch, both safety buttons lose focus and a fresh virus scan
                // runs with the existing scanner and listener.
                mSafeDetectionFinishBtn.setFocusable(false);
                mSafeDetectionWhiteListBtn.setFocusable(false);
                startVirusScan();
            }
        });
    }

    /**
     * 开始应用安全扫描
     */
    private void startVirusScan() {
        // Prepares and starts a virus scan. Old results are cleared, the rotate frames loop every
        // 40 ms, and a one-shot electric animation plays. Only when that animation ends is the
        // package scan posted to the background thread.
        disableFocusables();
        // Lists that were never created are left null; onScanFinished creates them on demand.
        appTotal = 0;
        if (riskAppsType1 != null) {
            riskAppsType1.clear();
        }
        if (riskAppsType2 != null) {
            riskAppsType2.clear();
        }
        if (riskAppsType3 != null) {
            riskAppsType3.clear();
        }
        if (riskAppsType4 != null) {
            riskAppsType4.clear();
        }
        if (riskAppsType5 != null) {
            riskAppsType5.clear();
        }
        if (riskAppsType6 != null) {
            riskAppsType6.clear();
        }
        mRotateImg.setVisibility(View.VISIBLE);
        rotateAnim = new FrameAnimation(mRotateImg, presenter.getResourceIds(R.array.array_safe_rotate), 40, true);
        rotateAnim.start();
        mElectricImg.setVisibility(View.VISIBLE);
        FrameAnimation electricAnim = new FrameAnimation(mElectricImg, presenter.getResourceIds(R.array.array_electric), 40, false);
        electricAnim.setListener(new FrameAnimation.Listener() {
            @Override
            public void onEnd() {
                if (mElectricImg != null) {
                    mElectricImg.setVisibility(View.INVISIBLE);
                }
                // 在后台线程中扫描已安装应用
                if (scanThread == null || scanHandler == null) {
                    // The HandlerThread and its handler are created once and reused by later
                    // scans. onDestroy quits the thread.
                    scanThread = new HandlerThread("qscan");
                    scanThread.start();
                    scanHandler = new Handler(scanThread.getLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            // Runs on the "qscan" thread. The listener's callbacks reach the
                            // screen only through uiHandler messages.
                            scannerManager.scanInstalledPackages(2, null, virusListener, 4, 0L);
                        }
                    };
                }
                scanHandler.sendEmptyMessage(0);
            }
        });
        electricAnim.start();
    }



    /**
     * SDK callbacks for the rubbish scan. Size updates go through scanQueue and status changes
     * through uiHandler messages, while onScanFinished writes the category totals into the
     * activity fields directly.
     */
    class RubbishCallback implements IScanTaskCallBack {
        @Override
        public void onScanStarted() {
            TvLogger.logMessage("-----------------------rubbishScanStart-----------------------");
            // Message 0 starts the radar search and moves pageState to 4.
            uiHandler.sendEmptyMessage(0);
        }

        @Override
        public void onDirectoryChange(String rootpath, int progress) {
            if (!TextUtils.isEmpty(rootpath)) {
                TvLogger.logMessage(rootpath);
            }
        }

        @Override
        public void onRubbishFound(RubbishEntity rubbish) {
            // When presenter.isWorthCleaning approves, the size is split into 15 equal chunks so
            // the counter climbs step by step. For example, 3,000,000 becomes 15 chunks of
            // 200,000. Otherwise it is queued as one chunk.
            long currentSize = rubbish.getSize();
            // 满足条件时均分为15份分批加入消息队列，否则一次性加入
            if (presenter.isWorthCleaning(currentSize,rubbishUnit,scannedSize)){
                RubbishScanItem mRubbishScanData;
                float averageSize;
                averageSize = currentSize*1.0f/15;
                for(int i = 0 ; i < 15 ; i++){
                    // The cancel flag is checked before each chunk, so a cancel stops the split
                    // part way and clears the queue.
                    if (rubbishScanCancelled) {
                        stopRubbishQueue();
                        return;
                    }
                    mRubbishScanData = new RubbishScanItem();
                    mRubbishScanData.type = 1;
                    mRubbishScanData.progress = averageSize;
                    scanQueue.enqueue(mRubbishScanData);
                }
            }else {
                RubbishScanItem mRubbishScanData = new RubbishScanItem();
                mRubbishScanData.type = 1;
                mRubbishScanData.progress = currentSize;
                scanQueue.enqueue(mRubbishScanData);
            }
        }

        @Override
        public void onScanCanceled(RubbishHolder qucRubbishOut) {
            TvLogger.logMessage("-----------------------rubbishScanCancel-----------------------");
            // Message 4 has no case in uiHandler. The cancelled state itself is set in cancelScan.
            uiHandler.sendEmptyMessage(4);
        }

        /**
         * Ignored after a cancel. Otherwise it keeps the holder for the results screen and counts
         * entries. System and uninstall entries go to rubbishNum and rubbishSize, installed-app
         * entries to the app cache totals, and listed packages to the apk totals. A missing
         * category adds nothing.
         */
        @Override
        public void onScanFinished(RubbishHolder qucRubbishOut) {
            TvLogger.logMessage("-----------------------rubbishScanFinish-----------------------");
            if (!rubbishScanCancelled) {
                rubbishHolder = qucRubbishOut;
                // 系统缓存
                Map<String, RubbishEntity> systemRubbishes = qucRubbishOut.getmSystemRubbishes();
                if (systemRubbishes != null) {
                    for (Map.Entry<String, RubbishEntity> entry : systemRubbishes.entrySet()) {
                        rubbishNum++;
                        rubbishSize += entry.getValue().getSize();
                    }
                }
                // 卸载残留
                Map<String, RubbishEntity> uninstallRubbishes = qucRubbishOut.getmUnInstallRubbishes();
                if (uninstallRubbishes != null) {
                    for (Map.Entry<String, RubbishEntity> entry : uninstallRubbishes.entrySet()) {
                        rubbishNum++;
                        rubbishSize += entry.getValue().getSize();
                    }
                }
                // 应用缓存
                Map<String, RubbishEntity> installRubbishes = qucRubbishOut.getmInstallRubbishes();
                if (installRubbishes != null) {
                    for (Map.Entry<String, RubbishEntity> entry : installRubbishes.entrySet()) {
                        appCacheNum++;
                        appCacheSize += entry.getValue().getSize();
                    }
                }
                // 安装包
                List<RubbishEntity> apkRubbishes = qucRubbishOut.getmApkRubbishes();
                if (apkRubbishes != null) {
                    for (RubbishEntity rubbishEntity : apkRubbishes) {
                        apkFileNum++;
                        apkFileSize += rubbishEntity.getSize();
                    }
                }
                // The release total uses the holder's own overall size, not the sum of the counted
                // categories.
                totalCanReleaseSize += qucRubbishOut.getAllRubbishFileSize();
                presenter.reportSizeBucket(qucRubbishOut.getAllRubbishFileSize());

                // The finish marker is enqueued, not flagged directly, so it goes through the same
                // queue as the size chunks.
                RubbishScanItem mRubbishScanData = new RubbishScanItem();
                mRubbishScanData.type = 2;
                scanQueue.enqueue(mRubbishScanData);
            }
        }

        @Override
        public void onScanError(int type, RubbishHolder qucRubbishOut) {
            TvLogger.logMessage("-----------------------rubbishScanError-----------------------");
            // The SDK error code goes in arg1. Message 5 treats -3 as a finish and any other code
            // as a failure that cancels.
            Message message = uiHandler.obtainMessage(5);
            message.arg1 = type;
            uiHandler.sendMessage(message);
        }
    }

    /**
     * 扫描回调
     */

    class VirusScanListener extends QScanListener {

        /**
         * Private constructor. Instances are made only in startScan, once per scanner.
         */
        private VirusScanListener() {
        }

        /**
         * Message 8 runs onVirusScanStarted on the main thread.
         */
        @Override
        public void onScanStarted(int scanType) {
            uiHandler.sendEmptyMessage(8);
        }

        /**
         * Paces the progress display so it spreads over virusScanSeconds. The first event fixes
         * the timing and is sent at once. Each later one is delayed by progressInterval times its
         * index minus one, counted from when it arrives. Events after a cancel are dropped.
         */
        @Override
        public void onScanProgress(int scanType, int progress, int total,
                                   QScanResultEntity result) {
            if (!safeScanCancelled) {
                Message msg = uiHandler.obtainMessage(9);
                Bundle bundle = new Bundle();
                bundle.putInt("index", progress);
                bundle.putInt("total", total);
                bundle.putString("softName", result.softName);
                bundle.putString("packageName", result.packageName);
                msg.setData(bundle);

                if (progress == 1) {
                    // Example with 37 apps: 16 seconds and an interval of 16000 / 37 = 432 ms, so
                    // item 10 is posted 3,888 ms after it arrives.
                    virusScanSeconds = (total / 10 + 1) * 4;
                    if (virusScanSeconds > 25) {
                        virusScanSeconds = 25;
                    }
                    // Integer division. With 100 apps and the 25 second cap the interval is 250
                    // ms.
                    progressInterval = virusScanSeconds * 1000 / total;
                    uiHandler.sendMessage(msg);
                } else {
                    uiHandler.sendMessageDelayed(msg, progressInterval * (progress - 1));
                }

            }
        }

        /**
         * Message 10 has no case in uiHandler. cancelSafeDetection removes it.
         */
        @Override
        public void onScanCanceled(int scanType) {
            uiHandler.sendEmptyMessage(10);
        }

        /**
         * Message 12 shows an error toast and cancels the safety check.
         */
        @Override
        public void onScanError(int scanType) {
            uiHandler.sendEmptyMessage(12);
        }

        /**
         * Ignored after a cancel. Otherwise each result is filed by its scanResult code into one
         * of six lists with a fixed state and risk level. A result whose code matches none of them
         * is listed only if it has plugins.
         */
        @Override
        public void onScanFinished(int scanType,
                                   List<QScanResultEntity> resultList) {
            // Message 11 is delayed by the full paced display plus 200 ms, 16,200 ms for 37 apps,
            // so the result screen follows the last progress update.
            if (!safeScanCancelled) {
                for (QScanResultEntity result : resultList) {
                    // The checks form an else-if chain, so each result goes into one list at most,
                    // and a listed code takes precedence over the plugin check.
                    if (result.scanResult == 260) {
                        if (riskAppsType1 == null) {
                            riskAppsType1 = new ArrayList<VirusInfo>();
                        }
                        VirusInfo virus = new VirusInfo();
                        virus.packageName = result.packageName;
                        virus.appName = result.softName;
                        virus.virusName = result.virusDiscription;
                        virus.state = 1;
                        virus.riskLevel = 3;
                        riskAppsType1.add(virus);

                    } else if (result.scanResult == 259) {
                        if (riskAppsType2 == null) {
                            riskAppsType2 = new ArrayList<VirusInfo>();
                        }
                        VirusInfo virus = new VirusInfo();
                        virus.packageName = result.packageName;
                        virus.appName = result.softName;
                        virus.virusName = result.virusDiscription;
                        virus.state = 2;
                        virus.riskLevel = 3;
                        riskAppsType2.add(virus);

                    } else if (result.scanResult == 261) {
                        if (riskAppsType3 == null) {
                            riskAppsType3 = new ArrayList<VirusInfo>();
                        }
                        VirusInfo virus = new VirusInfo();
                        virus.packageName = result.packageName;
                        virus.appName = result.softName;
                        virus.virusName = result.virusDiscription;
                        virus.state = 3;
                        virus.riskLevel = 3;
                        riskAppsType3.add(virus);

                    } else if (result.scanResult == 262) {
                        if (riskAppsType4 == null) {
                            riskAppsType4 = new ArrayList<VirusInfo>();
                        }
                        VirusInfo virus = new VirusInfo();
                        virus.packageName = result.packageName;
                        virus.appName = result.softName;
                        virus.virusName = result.virusDiscription;
                        virus.state = 4;
                        virus.riskLevel = 2;
                        riskAppsType4.add(virus);

                    } else if (result.scanResult == 258) {
                        if (riskAppsType5 == null) {
                            riskAppsType5 = new ArrayList<VirusInfo>();
                        }
                        VirusInfo virus = new VirusInfo();
                        virus.packageName = result.packageName;
                        virus.appName = result.softName;
                        virus.virusName = result.virusDiscription;
                        virus.state = 5;
                        virus.riskLevel = 2;
                        riskAppsType5.add(virus);

                    } else if (result.plugins.size() > 0) {
                        if (riskAppsType6 == null) {
                            riskAppsType6 = new ArrayList<VirusInfo>();
                        }
                        VirusInfo virus = new VirusInfo();
                        virus.packageName = result.packageName;
                        virus.appName = result.softName;
                        virus.virusName = result.virusDiscription;
                        virus.state = 6;
                        virus.riskLevel = 1;
                        riskAppsType6.add(virus);

                    }
                }
                // 等进度显示走完之后再发送结束消息
                uiHandler.sendEmptyMessageDelayed(11, virusScanSeconds * 1000 + 200);
            }
        }
    }

    /**
     * pageState 7 turns on the two-press back cancel. The icon is cleared so no icon from the
     * previous scan shows, and the app-scan frames loop every 35 ms.
     */
    private void onVirusScanStarted() {
        pageState = 7;
        mAppLogoImg.setImageBitmap(null);
        mAppLogoImg.setVisibility(View.VISIBLE);
        mAppLogoImg.setAlpha(1f);
        mAppScanProgressText.setText("");
        mAppScanProgressText.setVisibility(View.VISIBLE);
        mScanPathText.setText("");
        mScanPathText.setVisibility(View.VISIBLE);
        mAppScanImg.setVisibility(View.VISIBLE);
        appScanAnim = new FrameAnimation(mAppScanImg, presenter.getResourceIds(R.array.array_app_scan), 35, true);
        appScanAnim.start();
        StatReporter.report(810011);
    }

    /**
     * Shows the index against the total, for example "10/37", and the app name. appTotal is
     * updated with every message, and a package with no icon keeps the previous one.
     */
    private void updateVirusScanProgress(Bundle bundle) {
        int index = bundle.getInt("index");
        appTotal = bundle.getInt("total");
        String software = bundle.getString("softName");
        String packageName = bundle.getString("packageName");
        if (mAppScanProgressText != null && mScanPathText != null) {
            Drawable bBroken = PackageUtils.getAppIcon(activity, packageName);
            mAppScanProgressText.setText(index + "/" + appTotal);
            mScanPathText.setText("正在扫描：" + software);
            if (bBroken != null) {
                mAppLogoImg.setImageDrawable(bBroken);
            }
        }
    }

    /**
     * Animations and progress views are stopped even after a cancel. The result path runs only
     * when the scan was not cancelled.
     */
    private void onVirusScanFinished() {

        if (appScanAnim != null && appScanAnim.isRunning()) {
            appScanAnim.stop();
        }
        if (rotateAnim != null && rotateAnim.isRunning()) {
            rotateAnim.stop();
        }
        if (mRotateImg != null) {
            mRotateImg.setVisibility(View.INVISIBLE);
        }
        if (mAppScanProgressText != null) {
            mAppScanProgressText.setVisibility(View.INVISIBLE);
        }
        if (mScanPathText != null) {
            mScanPathText.setVisibility(View.INVISIBLE);
        }

        if (!safeScanCancelled) {
            riskAppCount = 0;
            // Merged in type order 1 to 6, so the higher risk levels come first, and then passed
            // to presenter.filterCandidates. The count is taken after that call.
            ArrayList<VirusInfo> dangers = new ArrayList<VirusInfo>();
            if (riskAppsType1 != null && riskAppsType1.size() > 0) {
                dangers.addAll(riskAppsType1);
            }
            if (riskAppsType2 != null && riskAppsType2.size() > 0) {
                dangers.addAll(riskAppsType2);
            }
            if (riskAppsType3 != null && riskAppsType3.size() > 0) {
                dangers.addAll(riskAppsType3);
            }
            if (riskAppsType4 != null && riskAppsType4.size() > 0) {
                dangers.addAll(riskAppsType4);
            }
            if (riskAppsType5 != null && riskAppsType5.size() > 0) {
                dangers.addAll(riskAppsType5);
            }
            if (riskAppsType6 != null && riskAppsType6.size() > 0) {
                dangers.addAll(riskAppsType6);
            }

            presenter.filterCandidates(dangers);
            boolean hasDanger;
            // A non-empty list opens FindVirusActivity with request code 1, and onActivityResult
            // then rewrites the result texts. An empty list only reports a stat.
            if (dangers.size() > 0) {
                riskAppCount = dangers.size();
                Intent intent = new Intent(activity, FindVirusActivity.class);
                intent.putExtra("riskApp", dangers);
                intent.putExtra("appTotal", appTotal);
                intent.putExtra("riskAppTotal", riskAppCount);
                TvLogger.printConsole(appTotal + "/" + riskAppCount);
                startActivityForResult(intent, 1);
                hasDanger = true;
            } else {
                riskAppCount = 0;
                StatReporter.report(810013);
                hasDanger = false;
            }

            // Example: 37 apps and 2 risks give "共为您扫描37项, 发现2个风险". With no risks the second
            // clause is dropped.
            StringBuffer sb = new StringBuffer();
            if (riskAppCount > 0) {
                sb.append("共为您扫描");
                sb.append(appTotal);
                sb.append("项");
                sb.append(", 发现");
                sb.append(riskAppCount);
                sb.append("个风险");
            } else {
                sb.append("共为您扫描");
                sb.append(appTotal);
                sb.append("项");
            }
            if (mSafeScanResultDescText != null) {
                mSafeScanResultDescText.setText(sb.toString());
            }
            if (mDiamondLayout != null) {
                // At the end of the layout switch, focus moves to the finish button and the
                // diamond fades over 500 ms. A one-shot shield animation then plays, and its end
                // starts the shield light and sets pageState 9, which enables the result buttons.
                AnimUtils.switchLayoutWithContext(activity, mDiamondLayout, null, null, animDuration, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Returns if the views are gone by the time the animation ends.
                        if (mDiamondBgView == null || mSafeDetectionFinishBtn == null || mDiamondImg == null || mDiamondWaiKuang == null || mShieldImg == null) {
                            return;
                        }
                        mDiamondBgView.setBackgroundDrawable(null);
                        // Passing false gives focus to the safety buttons and takes it from the
                        // home controls.
                        setControlsFocusable(false);
                        mSafeDetectionFinishBtn.requestFocus();
                        mAppScanImg.setVisibility(View.INVISIBLE);
                        AnimUtils.fadeOut(mDiamondImg, 500L);
                        AnimUtils.fadeOut(mDiamondWaiKuang, 500L);
                        mShieldImg.setVisibility(View.VISIBLE);
                        mShieldImg.setAlpha(1f);
                        FrameAnimation anim = new FrameAnimation(mShieldImg, presenter.getResourceIds(R.array.array_shield), 35, false);
                        anim.setListener(new FrameAnimation.Listener() {

                            @Override
                            public void onEnd() {
                                if (mShieldLightImg != null) {
                                    mShieldLightImg.setVisibility(View.VISIBLE);
                                    mShieldLightImg.setAlpha(1f);
                                    // 流光效果
                                    shieldLightAnim = new FrameAnimation(mShieldLightImg, presenter.getResourceIds(R.array.array_shield_light), 30, 1500);
                                    shieldLightAnim.start();
                                }
                                backPressCount = 0;
                                pageState = 9;
                            }
                        });
                        anim.start();
                    }
                });
                // The app-scan image stays visible only when risks were found and
                // FindVirusActivity was opened.
                mRotateImg.setVisibility(View.INVISIBLE);
                if (!hasDanger) {
                    mAppScanImg.setVisibility(View.INVISIBLE);
                }
                AnimUtils.fadeOut(mAppLogoImg, animDuration / 3);
                AnimUtils.fadeInDelayed(mSafeDetectionTextLayout, animDuration / 2, animDuration / 2);
                int[] location = new int[2];
                // Both result buttons slide in from past the right edge, using the finish button's
                // position.
                mSafeDetectionFinishBtn.getLocationInWindow(location);
                AnimUtils.slideInX(mSafeDetectionFinishBtn, screenWidth - location[0], 0, animDuration);
                AnimUtils.slideInX(mSafeDetectionWhiteListBtn, screenWidth - location[0], 0, animDuration);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request 1 from onVirusScanFinished is handled. The healthy text
        // appears only when the handled count equals riskAppCount. For example, 2 found and 1
        // handled keeps the risk text and appends the handled count of 1.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    int doneRiskAppNum = data.getIntExtra("doneRiskAppNum", 0);
                    if (doneRiskAppNum == riskAppCount) {
                        mSafeScanResultText.setText("您的电视很健康，请继续保持");
                    } else {
                        mSafeScanResultText.setText("您的电视存在安全隐患");
                    }
                    StringBuffer sb = new StringBuffer();
                    sb.append("共为您扫描");
                    sb.append(appTotal);
                    sb.append("项");
                    sb.append(", 发现");
                    sb.append(riskAppCount);
                    sb.append("个风险");
                    sb.append(", 已处理");
                    sb.append(doneRiskAppNum);
                    sb.append("个风险");
                    mSafeScanResultDescText.setText(sb.toString());
                    break;
            }
        }
    }

    /**
     * Turns off focus for every home and safety control, so D-pad keys cannot start another action
     * during a scan.
     */
    private void disableFocusables() {
        mOneKeyExperienceBtn.setFocusable(false);
        mSettingImg.setFocusable(false);
        mMenuRecyclerView.setFocusable(false);
        menuAdapter.disableItemFocus();
        mSafeDetectionFinishBtn.setFocusable(false);
        mSafeDetectionWhiteListBtn.setFocusable(false);
    }

    /**
     * The two groups are kept opposite: true gives the home controls focus and none to the safety
     * buttons, and false does the reverse.
     */
    private void setControlsFocusable(boolean flag) {
        if (flag) {
            mOneKeyExperienceBtn.setFocusable(true);
            mSettingImg.setFocusable(true);
            mMenuRecyclerView.setFocusable(true);
            menuAdapter.enableItemFocus();

            mSafeDetectionFinishBtn.setFocusable(false);
            mSafeDetectionWhiteListBtn.setFocusable(false);
        } else {
            mOneKeyExperienceBtn.setFocusable(false);
            mSettingImg.setFocusable(false);
            mMenuRecyclerView.setFocusable(false);
            menuAdapter.disableItemFocus();

            mSafeDetectionFinishBtn.setFocusable(true);
            mSafeDetectionWhiteListBtn.setFocusable(true);
        }
    }

    /**
     * Teardown order: stop the path search, unregister from EventBus, quit the scan thread, stop
     * the animations, cancel the SDK scans and free the scanner. Then the queue is cleared and all
     * pending handler messages removed, so no delayed message touches the views after destruction.
     */
    @Override
    protected void onDestroy() {
        pageState = 0;

        DiskFileSearcher.getInstance().stopSearch();

        EventBus.getDefault().unregister(this);

        if (scanThread != null) {
            scanThread.quit();
        }
        stopAnimations();
        if (cleanManager != null) {
            cleanManager.cancelScan(1);
        }
        if (scannerManager != null) {
            scannerManager.freeScanner();
        }

        stopRubbishQueue();
        uiHandler.removeCallbacksAndMessages(null);
        presenter.reportClick(scanQueue);
        presenter.release();

        // BackgroundAppKiller is a shared instance, so its state is reset for the next use.
        BackgroundAppKiller.getInstance().reset();
        TvLogger.flushLogs();
        super.onDestroy();
    }

    /**
     * Stops only the frame animations that exist and are running.
     */
    private void stopAnimations() {
        if (appScanAnim != null && appScanAnim.isRunning()) {
            appScanAnim.stop();
        }
        if (rotateAnim != null && rotateAnim.isRunning()) {
            rotateAnim.stop();
        }
        if (shieldLightAnim != null && shieldLightAnim.isRunning()) {
            shieldLightAnim.stop();
        }
    }

    // 停止页面效果队列
    private void stopRubbishQueue() {
        // Does nothing until the worker exists. It removes pending message 14 deliveries and
        // empties the worker's queue. The memory thread and the rubbish callback call it too.
        if (uiHandler != null && scanQueue != null) {
            uiHandler.removeMessages(14);
            scanQueue.clearQueue();
        }
    }

    /**
     * 枚举内存进程
     */
    private void scanMemory() {
        // Starts the memory thread unless one is running, and memoryScanCancelled is cleared only
        // here. The thread lists the killable processes, drops this app's own entry, queues each
        // process's memory as 15 type 3 chunks, and ends with a type 4 marker.
        if (memoryThread == null || !memoryScanRunning) {
            memoryScanRunning = true;
            memoryScanCancelled = false;
            memoryThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    TvLogger.logMessage("scanMemory_start_1");
                    // Runs off the main thread, and the list becomes visible to dealQueueData
                    // through the shared processList field.
                    processList = appKiller.getKillableProcesses();
                    presenter.removeSelfEntry(processList);
                    TvLogger.logMessage("scanMemory_start_2");
                    for (ProcessEntry processEntry : processList) {
                        RubbishScanItem mRubbishScanData;
                        float averageSize;
                        // The memory value is scaled by 1024 to match the type 4 total. For
                        // example, 30,720 becomes 31,457,280, or 2,097,152 per chunk.
                        averageSize = processEntry.memory * 1024f / 15;
                        for (int i = 0; i < 15; i++) {
                            // A cancel is checked per chunk. It clears the queue and marks the
                            // thread stopped, so no type 4 marker is sent.
                            if (memoryScanCancelled) {
                                stopRubbishQueue();
                                memoryScanRunning = false;
                                return;
                            }
                            mRubbishScanData = new RubbishScanItem();
                            mRubbishScanData.type = 3;
                            mRubbishScanData.progress = averageSize;
                            scanQueue.enqueue(mRubbishScanData);
                        }
                    }
                    TvLogger.logMessage("scanMemory_start_3");
                    RubbishScanItem mRubbishScanData = new RubbishScanItem();
                    mRubbishScanData.type = 4;
                    scanQueue.enqueue(mRubbishScanData);
                    memoryScanRunning = false;
                }
            });
            memoryThread.start();
        }
    }

    @Override
    public void onItemClick(ViewGroup group, View view, int position) {
        // Positions outside the adapter's items are ignored, and the label decides the action. The
        // safety-check label goes through startScan(2) and so needs pageState 0.
        if (position >= 0 && position < menuAdapter.getItems().size()) {
            String title = menuAdapter.getItem(position).label;
            if ("安全检测".equals(title)) {
                startScan(2);
            } else if ("网络检测".equals(title)) {
                onNetDetection();
            } else if ("应用管理".equals(title)) {
                onAppManager();
            } else if ("文件管理".equals(title)) {
                onFileManager();
            } else if ("应用市场".equals(title)) {
                onAppMarket();
            } else if ("手机投屏".equals(title)) {
                startActivity(new Intent(activity, VoteScreenActivity.class));
            }
        }
    }


    /**
     * Runs on the main thread when an Index event is posted after a clean. The wording uses the
     * release total of the last scan and the event's percentage. The score is lowered by that
     * percentage, or by 1 when the percentage is not smaller than the score, and redrawn with
     * animation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cleanReturn(Index index) {
        presenter.setUpdateChecked(true);
        int improvedPercent = index.index;
        // Returns the number text and the unit as separate elements, which are joined without a
        // space in the text.
        String[] strArr = SizeFormatter.toSizeParts(totalCanReleaseSize);
        mMainWordingText.setText("电视已处最佳状态");
        StringBuffer sb = new StringBuffer();
        sb.append("最近优化1分钟前，为你释放资源");
        sb.append(strArr[0]);
        sb.append(strArr[1]);
        sb.append("，提速");
        sb.append(improvedPercent);
        sb.append("%");
        mFuWordingText.setText(sb.toString());

        // 更新健康度
        resourceRate = resourceRate > improvedPercent ? resourceRate - improvedPercent : resourceRate - 1;
        // Examples: score 60 with 15% gives 45, and score 10 with 15% gives 9.
        mQScoreView.setScore(resourceRate, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        boolean z = false;
        // Keys other than back keep their default handling. Every back press is consumed here.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            z = super.onKeyDown(keyCode, keyEvent);
        } else {
            switch (pageState) {
                // Intro, scan start, leaving the result, and rescan states ignore back so their
                // animations are not interrupted.
                case 1:
                case 2:
                case 10:
                case 11:
                    break;
                // During the rubbish scan, the first press shows a toast and the second either
                // finishes this activity (launchType 1) or cancels and animates home. Further
                // presses do nothing until the count is reset.
                case 4:
                    backPressCount++;
                    if (backPressCount == 1) {
                        ToastUtil.showToast(activity, "再按一次退出一键优化");
                    } else if (backPressCount == 2) {
                        if (launchType == 1) {
                            finish();
                        } else {
                            cancelScan();
                        }
                    }
                    break;
                // Same two-press rule for the virus scan, ending in cancelSafeDetection.
                case 7:
                    backPressCount++;
                    if (backPressCount == 1) {
                        ToastUtil.showToast(activity, "再按一次退出安全检测");
                    } else if (backPressCount == 2) {
                        cancelSafeDetection();
                    }
                    break;
                // On the result screen, back behaves like the finish button.
                case 9:
                    finishSafeDetection();
                    break;
                // Idle and the two cancel-animation states close the activity.
                default:
                    finish();
                    break;
            }
            z = true;
        }
        return z;
    }

    /**
     * Stops the rubbish and memory scans. The cancel flags are set first so producers stop
     * enqueuing, then the SDK scan and the process killer are cancelled, pending messages and
     * queued chunks are dropped, and the home screen is animated back with state 6.
     */
    private void cancelScan() {
        rubbishScanCancelled = true;
        memoryScanCancelled = true;
        cleanManager.cancelScan(1);
        appKiller.setCancelled(true);
        uiHandler.removeMessages(1);
        uiHandler.removeMessages(3);
        uiHandler.removeMessages(6);
        stopRubbishQueue();
        playStateAnimation(6);
    }

    /**
     * 取消应用安全扫描
     */
    private void cancelSafeDetection() {
        // The cancel flag is set first so late callbacks are ignored. Progress messages may be
        // posted seconds ahead, so all pending 9, 10, 11 and 12 messages are removed before
        // animating home with state 7.
        safeScanCancelled = true;
        scannerManager.cancelScan();
        uiHandler.removeMessages(9);
        uiHandler.removeMessages(10);
        uiHandler.removeMessages(12);
        uiHandler.removeMessages(11);
        playStateAnimation(7);
    }

    /**
     * 完成安全检测，回到主页
     */
    private void finishSafeDetection() {
        // pageState 10 swallows back during the fade. The home views fade in and the safety views
        // fade out, and pageState returns to 0 when the white-list button's fade ends, even if the
        // views are already gone.
        pageState = 10;
        AnimUtils.fadeIn(mMenuRecyclerView, animDuration);
        AnimUtils.fadeIn(mRightTextLayout, animDuration);
        AnimUtils.fadeIn(mOneKeyExperienceBtn, animDuration);
        AnimUtils.fadeIn(mSettingImg, animDuration);
        AnimUtils.fadeIn(mTencentLogo, animDuration);
        AnimUtils.fadeIn(mDiamondImg, animDuration);
        AnimUtils.fadeIn(mBreathImg, animDuration);
        AnimUtils.fadeIn(mMainScrollNumLayout, animDuration);
        AnimUtils.fadeOut(mPageTitleText, animDuration);
        AnimUtils.fadeOut(mShieldImg, animDuration);
        if (shieldLightAnim != null) {
            shieldLightAnim.stop();
        }
        AnimUtils.fadeOut(mShieldLightImg, animDuration);
        AnimUtils.fadeOut(mSafeDetectionTextLayout, animDuration);
        AnimUtils.fadeOut(mSafeDetectionFinishBtn, animDuration);
        AnimUtils.fadeOutThen(mSafeDetectionWhiteListBtn, animDuration, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // Restores the diamond background, gives focus back to the home controls and
                // focuses the first menu item.
                if (mDiamondBgView != null && mBottomLayout != null && mMenuRecyclerView != null) {
                    mDiamondBgView.setBackgroundResource(R.mipmap.ic_diamond_bg);
                    setControlsFocusable(true);
                    menuAdapter.focusItem(0);
                }
                pageState = 0;
            }
        });
    }

    /**
     * Start path for launchType 1, the same as startScan(1) but without the slide-out animation.
     * The home views are hidden at once and the scan starts directly. When
     * presenter.shouldCheckUpdate() is false, it opens RubbishCleanActivity instead and leaves
     * this screen idle.
     */
    private void launchRubbishClean() {
        if (!presenter.shouldCheckUpdate()) {
            Intent intent = new Intent(activity, RubbishCleanActivity.class);
            intent.putExtra("flag", true);
            startActivity(intent);
        } else {
            if (scanQueue == null || !scanQueue.isRunning()) {
                scanQueue = new RubbishScanWorker();
            }
            if (!scanQueue.isRunning()) {
                scanQueue.setHandler(uiHandler);
                scanQueue.start();
            }

            mPageTitleText.setText(activity.getResources().getString(R.string.clean_health));
            mRubbishSizeText.setText("00");
            mRubbishUnitText.setText("KB");
            mMainRubbishCleanLayout.setVisibility(View.VISIBLE);

            // The title is forced visible because the fade-in used by startScan is skipped here.
            mPageTitleText.setVisibility(View.VISIBLE);
            mTencentLogo.setVisibility(View.INVISIBLE);
            mMainScrollNumLayout.setVisibility(View.INVISIBLE);
            mSettingImg.setVisibility(View.INVISIBLE);
            mRightTextLayout.setVisibility(View.INVISIBLE);
            mBottomLayout.setVisibility(View.INVISIBLE);
            mOneKeyExperienceBtn.setVisibility(View.INVISIBLE);

            startRubbishScan();
        }
    }

}
