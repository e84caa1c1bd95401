/*
 * Runs a one-shot junk and memory scan behind a radar animation, then hands the totals to
 * ScanResultActivity. Two producers feed a RubbishScanWorker queue. The CleanManager callback adds
 * junk-size steps, and a background thread adds killable-process memory steps; each side ends with
 * its own finish marker. uiHandler passes message 14, whose bundle carries a queued item, to
 * handleQueueData, which advances the on-screen size and records which side finished. Once both
 * sides are done and the queue is empty, the radar animation is ended, and its end listener opens
 * the result screen and finishes this activity. Two back presses or a scan error cancel everything
 * through cancelAllScans.
 */
package com.tencent.tvmanager.modulemain.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.TvApp;
import com.tencent.tvmanager.base.view.health.BaseAnimView;
import com.tencent.tvmanager.base.view.health.RadarView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tmsdk.fg.creator.ManagerCreatorF;
import tmsdk.fg.module.cleanV2.CleanManager;
import tmsdk.fg.module.cleanV2.IScanTaskCallBack;
import tmsdk.fg.module.cleanV2.RubbishEntity;
import tmsdk.fg.module.cleanV2.RubbishHolder;

import unnamed.CleanPresenter;
import unnamed.BackgroundAppKiller;
import unnamed.ContentView;
import unnamed.DiskFileSearcher;
import unnamed.LinearContentView;
import unnamed.MemoryUtils;
import unnamed.DisplayUtil;
import unnamed.ProcessEntry;
import unnamed.ResourceUtil;
import unnamed.RubbishScanWorker;
import unnamed.RubbishScanItem;
import unnamed.SizeFormatter;
import unnamed.StatReporter;
import unnamed.DateUtils;
import unnamed.ToastUtil;
import unnamed.TvLogger;

import xiao.framework.activity.BaseFragmentActivity;

/**
 * The view fields below are assigned directly by CleanActivity_ViewBinding, so they must stay
 * visible to that class in this package.
 */
public class CleanActivity extends BaseFragmentActivity {

    @BindView(R.id.layout_diamond)
    ViewGroup mDiamondLayout;
    @BindView(R.id.layout_diamond_bg)
    View mDiamondBgView;
    @BindView(R.id.diamond_waikuang)
    View mDiamondWaiKuang;
    @BindView(R.id.img_diamond)
    ImageView mDiamondImg;
    @BindView(R.id.radarview)
    RadarView mRadarView;
    @BindView(R.id.text_scan_path)
    TextView mScanPathText;

    @BindView(R.id.layout_main_rubbish_clean)
    ViewGroup mMainRubbishCleanLayout;
    @BindView(R.id.text_rubbish_size)
    TextView mRubbishSizeText;
    @BindView(R.id.text_rubbish_unit)
    TextView mRubbishUnitText;

    private CleanManager cleanManager;
    private BackgroundAppKiller processScanner;
    /**
     * Unit string last shown in mRubbishUnitText, changed only when the shown unit changes;
     * onRubbishFound passes it to the presenter when deciding how finely to split a found item.
     */
    private String rubbishUnit;
    private float displaySize; // 已显示的垃圾大小
    private CleanPresenter cleanHelper;
    private ScanCallback scanCallback;
    /**
     * Counts back presses: the first shows a hint and the second cancels and exits. It is reset
     * only when the result screen opens.
     */
    private int backPressCount;

    //扫描结果
    public List<ProcessEntry> processes;
    /**
     * Filled only when the memory finish marker (type 4) is handled, from the process list that
     * the scan thread stored.
     */
    private int backgroundAppNum;
    private long backgroundAppReleaseSize;
    /**
     * Summed in onScanFinished: system junk and uninstall-residue map entries feed
     * rubbishNum/rubbishSize, and installed-app entries feed appCacheNum/appCacheSize.
     */
    private int rubbishNum;
    private long rubbishSize;
    private int appCacheNum;
    private long appCacheSize;
    /**
     * Memory usage percent read once in initViews and passed to the result screen unchanged.
     */
    private int resourceRate;

    /**
     * Side length given to both the diamond layout and its background on the first layout pass.
     */
    private int diamondSize;
    private int screenHeight;

    private int apkFileNum;
    private long apkFileSize;
    /**
     * The holder's reported total junk size plus the background-app memory after its ×1024
     * conversion.
     */
    private long totalCanReleaseSize;

    /**
     * Kept from onScanFinished and passed whole as an extra; stays null unless onScanFinished runs
     * without a cancel.
     */
    private RubbishHolder rubbishHolder;

    /**
     * Both flags must be set, and the worker queue must be empty, before the radar is ended; they
     * are cleared at that moment so the ending runs once.
     */
    private boolean rubbishScanFinished = false;
    private boolean memoryScanFinished = false;
    /**
     * scanCancelled stops the junk side (callback steps, all queue handling, result launch), and
     * scanAborted stops the memory side (thread loop, type 3 steps, type 4 tally). cancelAllScans
     * sets both.
     */
    private boolean scanCancelled = false;
    private boolean scanAborted = false;
    /**
     * True while the memory thread runs, so startScanThread does not start a second one.
     */
    private boolean scanThreadRunning = false;

    private Thread scanThread;
    private RubbishScanWorker scanWorker;
    /**
     * Created without an explicit looper, so it binds to the looper of the thread that constructs
     * the activity, and handleMessage runs there.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            switch (msg.what) {
                // Carries a bundle with the path currently being scanned.
                case 10000: {
                    showScanPath(data);
                    break;
                }
                // Sent by onScanStarted, so the disk search starts only after the junk scan
                // reports that it began.
                case 0: {
                    startMemoryScan();
                    break;
                }
                case 3:
                    StatReporter.report(810004);
                    break;
                // Code -3 is treated like a normal finish by queueing the junk finish marker. Any
                // other code is shown after the error text and cancels both scans.
                case 5: {
                    int arg1 = msg.arg1;
                    if (arg1 == -3) {
                        final RubbishScanItem queueData_scanRubbishFinish = new RubbishScanItem();
                        queueData_scanRubbishFinish.type = 2;
                        scanWorker.enqueue(queueData_scanRubbishFinish);
                    } else {
                        String scanError = ResourceUtil.getString(activity, R.string.clean_scan_error);
                        ToastUtil.showToast(activity, scanError + arg1);
                        cancelAllScans();
                    }
                    break;
                }
                // The bundle holds a RubbishScanItem under the key "RubbishScanData".
                case 14: {
                    handleQueueData(data);
                    break;
                }
            }
        }
    };

    /**
     * Consumes one queued item on the handler thread. Types 1 (junk step) and 3 (memory step) add
     * progress to displaySize and redraw the number and unit; types 2 and 4 mark one side
     * finished. Everything is ignored once scanCancelled is set.
     */
    private void handleQueueData(Bundle data) {
        if (data == null || scanCancelled) {
            return;
        }
        RubbishScanItem queueData = (RubbishScanItem) data.get("RubbishScanData");
        if (queueData.type == 1) {
            // Example: displaySize 1,000,000 plus a step of 204,800 gives 1,204,800. The cast
            // drops the fraction, and SizeFormatter returns a number part and a unit part.
            float target = displaySize + queueData.progress;
            String[] disFormat = SizeFormatter.toSizePartsRounded((long) target);
            if (!TextUtils.isEmpty(disFormat[0]) && mRubbishSizeText != null) {
                mRubbishSizeText.setText(disFormat[0]);
            }
            if (!TextUtils.isEmpty(disFormat[1]) && mRubbishUnitText != null) {
                // The unit is rewritten only when it differs, and rubbishUnit is kept in step so
                // onRubbishFound sees the unit currently on screen.
                if (!disFormat[1].equals(mRubbishUnitText.getText())) {
                    rubbishUnit = disFormat[1];
                    mRubbishUnitText.setText(disFormat[1]);
                }
            }
            displaySize = target;
        } else if (queueData.type == 2) {
            rubbishScanFinished = true;
            TvLogger.logMessage("dealQueueData_RubbishScanFinish");
        } else if (queueData.type == 3) {
            // After an abort, memory steps already queued are dropped, so that side's contribution
            // stops climbing.
            if (scanAborted) {
                return;
            }
            float target = displaySize + queueData.progress;
            String[] disFormat = SizeFormatter.toSizePartsRounded((long) target);
            if (!TextUtils.isEmpty(disFormat[0]) && mRubbishSizeText != null) {
                mRubbishSizeText.setText(disFormat[0]);
            }
            if (!TextUtils.isEmpty(disFormat[1]) && mRubbishUnitText != null) {
                if (!disFormat[1].equals(mRubbishUnitText.getText())) {
                    rubbishUnit = disFormat[1];
                    mRubbishUnitText.setText(disFormat[1]);
                }
            }
            displaySize = target;
        } else if (queueData.type == 4) {
            TvLogger.logMessage("dealQueueData_MemoryScanFinish");
            // Each process adds one to the count and its memory to the size. The sum is then
            // multiplied by 1024, the same factor the scan thread used for its steps; for example,
            // 3000 and 1000 give 4000 × 1024 = 4,096,000. The finished flag is set even after an
            // abort.
            if (processes != null && !scanAborted) {
                for (ProcessEntry proc : processes) {
                    backgroundAppNum++;
                    backgroundAppReleaseSize += proc.memory;
                }
                backgroundAppReleaseSize = backgroundAppReleaseSize * 1024;
                totalCanReleaseSize += backgroundAppReleaseSize;
            }
            memoryScanFinished = true;
        }
        // Checked after every item. The radar finishes only once both finish markers are handled
        // and no steps remain, so the counter has reached its final value first. Clearing the
        // flags keeps a later item from ending it again.
        if (memoryScanFinished && rubbishScanFinished && scanWorker.isQueueEmpty()) {
            rubbishScanFinished = false;
            memoryScanFinished = false;
            TvLogger.logMessage("dealQueueData_test1");
            if (null != mRadarView) {
                if (mRadarView.isAnimating()) {
                    TvLogger.logMessage("dealQueueData_test2");
                    // Ending the animation fires onAnimEnd, which is the only path to
                    // openScanResult.
                    mRadarView.finishAnimation();
                }
            }
        }
    }

    /**
     * Reads sizes and the memory percent, then defers the whole scan until the diamond layout has
     * been laid out.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        TvLogger.printConsole(DateUtils.formatTime(System.currentTimeMillis()));
        diamondSize = DisplayUtil.getDiamondSize(this);
        screenHeight = DisplayUtil.getScreenHeight(this);
        cleanHelper = new CleanPresenter(this);
        resourceRate = MemoryUtils.getMemoryPercent(activity);
        if(TvApp.instance.typeface!=null){
            mRubbishSizeText.setTypeface(TvApp.instance.typeface);
            mRubbishUnitText.setTypeface(TvApp.instance.typeface);
        }
        //雷达动画监听
        mRadarView.setAnimListener(new BaseAnimView.AnimListener() {
            @Override
            public void onAnimEnd() {
                openScanResult();
            }
        });
        //设置钻石大小
        mDiamondLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @SuppressWarnings("deprecation")
            public void onGlobalLayout() {
                // The listener removes itself first, so sizing and prepareScan happen on the first
                // layout pass only; the older removal method is used below API 16.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mDiamondLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    mDiamondLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                //设置菱形大小
                ViewGroup.LayoutParams diamondLayoutParams = mDiamondLayout.getLayoutParams();
                diamondLayoutParams.height = diamondSize;
                diamondLayoutParams.width = diamondSize;
                mDiamondLayout.setLayoutParams(diamondLayoutParams);

                //设置菱形背景图大小
                ViewGroup.LayoutParams diamondBgLayoutParams = mDiamondBgView.getLayoutParams();
                diamondBgLayoutParams.height = diamondSize;
                diamondBgLayoutParams.width = diamondSize;
                mDiamondBgView.setLayoutParams(diamondBgLayoutParams);

                //开始扫描动作
                prepareScan();
            }
        });
    }

    @Override
    protected ContentView createDelegate() {
        return new LinearContentView(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clean;
    }

    /**
     * Reuses the worker while it is still running. Otherwise a fresh one is created, given
     * uiHandler and started before any producer can enqueue into it.
     */
    private void prepareScan() {
        if (scanWorker == null || !scanWorker.isRunning()) {
            scanWorker = new RubbishScanWorker();
        }

        if (!scanWorker.isRunning()) {
            scanWorker.setHandler(uiHandler);
            scanWorker.start();
        }
        startScan();
    }

    /**
     * Zeroes every result counter and both finish flags, then starts the radar, the junk scan and
     * the memory thread. The manager, process killer and callback are created on the first call
     * only and reused afterwards.
     */
    private void startScan() {
        displaySize = 0.0f;
        backgroundAppNum = 0;
        backgroundAppReleaseSize = 0;
        rubbishNum = 0;
        rubbishSize = 0;
        appCacheNum = 0;
        appCacheSize = 0;
        apkFileNum = 0;
        apkFileSize = 0;
        totalCanReleaseSize = 0;
        rubbishScanFinished = false;
        memoryScanFinished = false;

        if (mRadarView != null) {
            mRadarView.setVisibility(View.VISIBLE);
            mRadarView.startAnimation();
        }

        if (cleanManager == null) {
            cleanManager = ManagerCreatorF.getManager(CleanManager.class);
            processScanner = BackgroundAppKiller.getInstance();
            scanCallback = new ScanCallback();
        }
        scanCancelled = false;
        // easyScan reports through ScanCallback; its onScanStarted is what triggers
        // startMemoryScan via message 0.
        cleanManager.easyScan(scanCallback, null);
        startScanThread();
    }

    /**
     * Starts the DiskFileSearcher with uiHandler as its message target, then reports stat 810003.
     */
    private void startMemoryScan() {
        int process = 4;
        DiskFileSearcher.getInstance().startSearch(activity, process, false, uiHandler, true);
        StatReporter.report(810003);
    }

    /**
     * 显示当前扫描的路径
     */
    private void showScanPath(Bundle data) {
        // Only file is shown; a missing or empty value leaves the previous text in place.
        String root = data.getString("root");
        String file = data.getString("file");

        if (!TextUtils.isEmpty(file) && mScanPathText != null) {
            mScanPathText.setText("正在扫描：" + file);
        }
    }

    /**
     * Stops the disk search even when cancelled. Otherwise it sends every counter, the holder and
     * the process package names to ScanResultActivity as extras, then finishes this activity.
     */
    private void openScanResult() {
        mRadarView.setVisibility(View.INVISIBLE);
        DiskFileSearcher.getInstance().stopSearch();
        if (!scanCancelled) {
            backPressCount = 0;
            Intent resultAct = new Intent(this, ScanResultActivity.class);
            //扫描结果-后台应用
            resultAct.putExtra("backgroundAppNum", backgroundAppNum);
            resultAct.putExtra("backgroundAppReleaseSize", backgroundAppReleaseSize);
            //扫描结果-系统垃圾
            resultAct.putExtra("rubbishNum", rubbishNum);
            resultAct.putExtra("rubbishSize", rubbishSize);
            //扫描结果-应用缓存
            resultAct.putExtra("appCacheNum", appCacheNum);
            resultAct.putExtra("appCacheSize", appCacheSize);

            //其他
            resultAct.putExtra("apkFileNum", apkFileNum);
            resultAct.putExtra("apkFileSize", apkFileSize);

            resultAct.putExtra("totalCanReleaseSize", totalCanReleaseSize);
            resultAct.putExtra("resourceRate", resourceRate);
            resultAct.putExtra("rubbishHolder", rubbishHolder);

            //后台应用列表
            if (processes != null && processes.size() > 0) {
                ArrayList<String> runingProcessEntries = new ArrayList<>();
                for (ProcessEntry process : processes) {
                    runingProcessEntries.add(process.packageName);
                }
                resultAct.putStringArrayListExtra("runingProcesses", runingProcessEntries);
            }

            resultAct.putExtra("launchType", 0);
            startActivity(resultAct);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Pending messages are dropped first, so no queued item or path update touches views
        // during teardown.
        uiHandler.removeCallbacksAndMessages(null);
        DiskFileSearcher.getInstance().stopSearch();
        if (cleanManager != null) {
            cleanManager.cancelScan(1);
        }
        // The queue is emptied before the presenter reports on the worker and is released.
        stopWorker();
        cleanHelper.reportClick(scanWorker);
        cleanHelper.release();
        BackgroundAppKiller.getInstance().reset();
        super.onDestroy();
    }

    /**
     * Removes pending message 14 and empties the queue, so nothing already produced reaches
     * handleQueueData. It does nothing before the worker exists.
     */
    private void stopWorker() {
        if (uiHandler != null && scanWorker != null) {
            uiHandler.removeMessages(14);
            scanWorker.clearQueue();
        }
    }

    /**
     * Starts the memory producer unless one is running. It fetches killable processes, removes
     * this app's entry via the presenter, stores the list in processes, queues 15 type-3 steps per
     * process and then one type-4 marker.
     */
    private void startScanThread() {
        if (scanThread == null || !scanThreadRunning) {
            scanThreadRunning = true;
            scanAborted = false;
            scanThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    TvLogger.logMessage("scanMemory_start_1");
                    processes = processScanner.getKillableProcesses();
                    cleanHelper.removeSelfEntry(processes);
                    TvLogger.logMessage("scanMemory_start_2");
                    int count = 15;
                    for (ProcessEntry process : processes) {
                        // Example: a process with memory 3000 gives 1024 × 3000 / 15 = 204,800 per
                        // step, or 3,072,000 over 15 steps. This matches what the type-4 tally
                        // adds for it.
                        float increment = 1024.0f * process.memory / count;
                        for (int i = 0; i < count; i++) {
                            // Checked before every step. On abort the queue is cleared and no
                            // finish marker is sent.
                            if (scanAborted) {
                                stopWorker();
                                scanThreadRunning = false;
                                return;
                            }
                            final RubbishScanItem queueData_scanMemory = new RubbishScanItem();
                            queueData_scanMemory.type = 3;
                            queueData_scanMemory.progress = increment;
                            scanWorker.enqueue(queueData_scanMemory);
                        }
                    }
                    TvLogger.logMessage("scanMemory_start_3");
                    final RubbishScanItem queueData_scanMemoryFinish = new RubbishScanItem();
                    queueData_scanMemoryFinish.type = 4;
                    scanWorker.enqueue(queueData_scanMemoryFinish);
                    scanThreadRunning = false;
                }
            });
            scanThread.start();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: the first press warns, the second cancels and finishes, and
        // later presses do nothing. Other keys go to the base class.
        boolean res = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPressCount++;
            if (backPressCount == 1) {
                ToastUtil.showToast(activity, "再按一次退出一键优化");
            } else if (backPressCount == 2) {
                cancelAllScans();
                finish();
            }
        } else {
            res = super.onKeyDown(keyCode, event);
        }
        return res;
    }

    /**
     * Sets both cancel flags, cancels the manager scan and the process scanner, drops pending
     * messages 1, 3 and 6, and clears the worker queue. It relies on startScan having created
     * cleanManager and processScanner.
     */
    private void cancelAllScans() {
        scanCancelled = true;
        scanAborted = true;
        cleanManager.cancelScan(1);
        processScanner.setCancelled(true);
        uiHandler.removeMessages(1);
        uiHandler.removeMessages(3);
        uiHandler.removeMessages(6);
        stopWorker();
    }

    /**
     * Turns CleanManager events into queue items or handler messages for uiHandler.
     */
    class ScanCallback implements IScanTaskCallBack {

        @Override
        public void onScanStarted() {
            TvLogger.logMessage("-----------------------rubbishScanStart-----------------------");
            uiHandler.sendEmptyMessage(0);
        }

        @Override
        public void onRubbishFound(RubbishEntity rubbishEntity) {
            long rubbishSize = rubbishEntity.getSize();
            // If the presenter judges the item worth animating, its size is split into 15 equal
            // steps, for example 1500 into 15 steps of 100; otherwise one step carries the whole
            // size. Either way the steps sum to the item's size.
            if (cleanHelper.isWorthCleaning(rubbishSize, rubbishUnit, displaySize)) {
                int target = 15;
                float increment = (float) rubbishSize * 1f / target;
                for (int i = 0; i < target; i++) {
                    // Stops mid-split on cancel and clears whatever was already queued.
                    if (scanCancelled) {
                        stopWorker();
                        return;
                    }
                    final RubbishScanItem queueData_scanRubbish = new RubbishScanItem();
                    queueData_scanRubbish.type = 1;
                    queueData_scanRubbish.progress = increment;
                    scanWorker.enqueue(queueData_scanRubbish);
                }
            } else {
                final RubbishScanItem queueData_scanRubbish = new RubbishScanItem();
                queueData_scanRubbish.type = 1;
                queueData_scanRubbish.progress = rubbishSize;
                scanWorker.enqueue(queueData_scanRubbish);
            }
        }

        @Override
        public void onScanCanceled(RubbishHolder rubbishHolder) {
            TvLogger.logMessage("-----------------------rubbishScanCancel-----------------------");
            uiHandler.sendEmptyMessage(4);
        }

        @Override
        public void onScanFinished(RubbishHolder rubbishHolder) {
            TvLogger.logMessage("-----------------------rubbishScanFinish-----------------------");
            // A cancelled scan leaves the counters and rubbishHolder untouched and sends no
            // marker.
            if (scanCancelled) {
                return;
            }
            CleanActivity.this.rubbishHolder = rubbishHolder;
            //系统垃圾
            if (rubbishHolder.getmSystemRubbishes() != null) {
                for (Map.Entry<String, RubbishEntity> entry : rubbishHolder.getmSystemRubbishes().entrySet()) {
                    rubbishNum++;
                    rubbishSize += entry.getValue().getSize();
                }
            }
            //卸载残留
            if (rubbishHolder.getmUnInstallRubbishes() != null) {
                for (Map.Entry<String, RubbishEntity> entry : rubbishHolder.getmUnInstallRubbishes().entrySet()) {
                    rubbishNum++;
                    rubbishSize += entry.getValue().getSize();
                }
            }
            //应用缓存
            if (rubbishHolder.getmInstallRubbishes() != null) {
                for (Map.Entry<String, RubbishEntity> entry : rubbishHolder.getmInstallRubbishes().entrySet()) {
                    appCacheNum++;
                    appCacheSize += entry.getValue().getSize();
                }
            }
            //无用Apk文件
            if (rubbishHolder.getmApkRubbishes() != null) {
                for (RubbishEntity entity : rubbishHolder.getmApkRubbishes()) {
                    apkFileNum++;
                    apkFileSize += entity.getSize();
                }
            }
            // The total uses the holder's own overall size, not the category sums above.
            totalCanReleaseSize += rubbishHolder.getAllRubbishFileSize();
            cleanHelper.reportSizeBucket(rubbishHolder.getAllRubbishFileSize());
            final RubbishScanItem queueData_scanRubbishFinish = new RubbishScanItem();
            queueData_scanRubbishFinish.type = 2;
            // The finish marker travels through the queue like a step, so the junk side is marked
            // done only when handleQueueData reaches it.
            scanWorker.enqueue(queueData_scanRubbishFinish);
        }

        @Override
        public void onScanError(int errorCode, RubbishHolder rubbishHolder) {
            TvLogger.logMessage("-----------------------rubbishScanError-----------------------");
            // The error code travels in arg1 to handler case 5.
            Message msg = uiHandler.obtainMessage(5);
            msg.arg1 = errorCode;
            uiHandler.sendMessage(msg);
        }

        @Override
        public void onDirectoryChange(String s, int i) {
            // Directory changes are only logged; the path shown on screen comes from message
            // 10000.
            if (!TextUtils.isEmpty(s)) {
                TvLogger.logMessage(s);
            }
        }
    }

}
