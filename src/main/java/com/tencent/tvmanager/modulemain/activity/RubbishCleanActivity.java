/*
 * Runs the rubbish and memory clean screen: it either replays the last saved result or drives a
 * new clean. A new clean reads sizes, a rubbish holder and running process names from the
 * launching intent, kills those background packages and starts the clean manager. The manager's
 * progress callbacks and a background thread that simulates freed process memory both push typed
 * items onto a worker queue, which hands them back through mHandler to handleCleanData on the UI
 * thread. When the clean-finished item, the simulation-done item and an empty queue coincide,
 * showResult computes the speed-up percent. A timed chain of radar, pop-star and diamond
 * animations then ends in the finish screen, and the back key needs two presses only while
 * cleaning.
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
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.TvApp;
import com.tencent.tvmanager.base.view.health.BaseAnimView;
import com.tencent.tvmanager.base.view.health.RadarView;
import com.tencent.tvmanager.base.view.pop.PopStarView;
import com.tencent.tvmanager.moduleSetting.view.CleanWhiteListActivity;

import java.util.List;
import java.util.Map;

import tmsdk.fg.creator.ManagerCreatorF;
import tmsdk.fg.module.cleanV2.CleanManager;
import tmsdk.fg.module.cleanV2.ICleanTaskCallBack;
import tmsdk.fg.module.cleanV2.RubbishHolder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import unnamed.AppConfig;
import unnamed.BackgroundAppKiller;
import unnamed.ContentView;
import unnamed.DisplayUtil;
import org.greenrobot.eventbus.EventBus;
import unnamed.Index;
import unnamed.LinearContentView;
import unnamed.MemoryUtils;
import android.animation.ObjectAnimator;
import unnamed.ResourceUtil;
import unnamed.RubbishCleanItem;
import unnamed.RubbishCleanPresenter;
import unnamed.RubbishCleanView;
import unnamed.RubbishCleanWorker;
import unnamed.SizeFormatter;
import unnamed.StatReporter;
import unnamed.TvLogger;
import unnamed.ToastUtil;
import unnamed.AnimUtils;

import xiao.framework.activity.BaseFragmentActivity;

/**
 * CleanActivity for clean memory,rubbish
 */
public class RubbishCleanActivity extends BaseFragmentActivity implements RubbishCleanView
{
    /**
     * UI
     */
    @BindView(R.id.layout_rubbish_desc)
    ViewGroup mRubbishDescLayout;

    @BindView(R.id.text_rubbish_size)
    TextView mRubbishSizeText;

    @BindView(R.id.text_unit)
    TextView mUnitText;

    @BindView(R.id.text_clean_done)
    TextView mCleanDoneText;

    @BindView(R.id.text_path)
    TextView mCleanPathText;

    @BindView(R.id.layout_clean_desc)
    ViewGroup mDescLayout;

    @BindView(R.id.text_recommend_app_desc)
    TextView mRecommendAppDescText;

    @BindView(R.id.img_recommend_app_logo)
    ImageView mRecommendAppLogo;

    @BindView(R.id.layout_right)
    ViewGroup mRightLayout;

    @BindView(R.id.text_percent)
    TextView mPercentText;

    @BindView(R.id.text_recent_clean_size)
    TextView mRecentCleanSizeText;

    @BindView(R.id.text_recent_clean_unit)
    TextView mRecentCleanUnitText;

    @BindView(R.id.img_breath)
    ImageView mBreathImg;

    @BindView(R.id.text_current_clean_size)
    TextView mCurrentCleanSizeText;

    @BindView(R.id.text_current_clean_unit)
    TextView mCurrentCleanUnitText;

    @BindView(R.id.btn_clean_finish)
    Button mCleanFinishBtn;

    @BindView(R.id.btn_add_white_list)
    Button mAddWhiteListBtn;

    @BindView(R.id.layout_tencent_video)
    ViewGroup mTencentVideoLayout;

    @BindView(R.id.radarview)
    RadarView mRadarView;

    @BindView(R.id.popstarview)
    PopStarView mPopStarView;

    @BindView(R.id.layout_right_text)
    ViewGroup mRightTextLayout;

    @BindView(R.id.layout_diamond)
    ViewGroup mDiamondLayout;

    @BindView(R.id.layout_diamond_bg)
    View mDiamondBgView;

    @BindView(R.id.img_diamond)
    ImageView mDiamondImg;

    @BindView(R.id.diamond_waikuang)
    View mDiamondWaiKuang;

    /**
     * Percent of memory freed, computed in showResult or read back in onAppSizes, and shown in
     * mPercentText.
     */
    private int mSpeedUpPercent;
    // 本次清理可释放的总大小
    private long mTotalReleaseSize;
    // 总释放大小减去后台应用释放大小
    private long mForegroundReleaseSize;
    // 本次清理所获得的后台进程内存大小
    private long mBackgroundReleaseSize;
    /**
     * Running total of all cleans: loadCacheSize seeds it through onCacheSize, and showResult adds
     * this clean's total before showing it.
     */
    private long mRecentCleanTotal;
    // 累计已清理的大小
    private float mCleanedSize;
    // 累计清理的单位
    private String mCleanedUnit;
    /**
     * Rubbish found by an earlier scan and passed in the intent; when it is null, startCleanTask
     * skips the clean manager and queues a finished item itself.
     */
    private RubbishHolder mRubbishHolder;

    private String mDeviceModel;
    /**
     * Screen width in pixels, used for the right margins and for the distance the buttons slide in
     * from.
     */
    private int mScreenWidth;

    private CleanManager mCleanManager;
    private CleanCallback mCleanCallback;
    /**
     * Queue of typed RubbishCleanItem objects shared by the clean callback, the simulation thread
     * and the UI; it exists only after startCleaning, so code that uses it outside the cleaning
     * path checks it for null.
     */
    private RubbishCleanWorker mCleanEventQueue;

    private RubbishCleanPresenter mAnimController;
    /**
     * Taken from the screen height, so adjustLayoutSizes makes the diamond a square whose side
     * equals the screen height.
     */
    private int mDiamondSize;
    private int mResourceRate;
    private int mLaunchType;
    /**
     * 1 while a clean runs, set by startCleanTask; 0 before that and after showFinishAnimation.
     * onKeyDown reads it to decide whether back needs a second press.
     */
    private int mCleanState = 0;
    /**
     * Set by a type 2 item; together with mProgressDone and an empty queue it triggers showResult,
     * so neither the real clean nor the simulation can end the screen alone.
     */
    private boolean mCleanFinished = false;
    private boolean mProgressDone = false;

    /**
     * Milliseconds for the finish animation; the right text fade also uses a third and two thirds
     * of it, 233 and 466 with 700.
     */
    private int mAnimDuration = 700;
    private boolean mPendingFinish = false;
    private Thread mProgressThread;

    private List<String> mRunningProcesses;

    private int mRightMargin;

    /**
     * Back presses seen while cleaning; showFinishAnimation resets it so a later clean starts
     * counting from zero.
     */
    private int mBackPressCount;

    private static final int MSG_CLEAN_START = 1;
    private static final int MSG_CLEAN_CANCEL = 4;
    private static final int MSG_CLEAN_ERROR = 5;
    private static final int MSG_SHOW_DIAMOND = 6;
    private static final int MSG_HANDLE_CLEAN_DATA = 7;

    /**
     * Built in a field initializer, so it uses the looper of the thread that creates the activity,
     * the main thread, and every case here runs where views may be touched.
     */
    private Handler mHandler = new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message message)
        {
            switch (message.what)
            {
                case MSG_CLEAN_START:
                    // Sent 100 ms after startCleaning finishes its setup.
                    startCleanTask();
                    break;

                case MSG_CLEAN_ERROR:
                    // A clean error shows a toast, sends the queue its end marker and closes the
                    // screen, skipping the result animations.
                    String messageText = ResourceUtil.getString(activity, R.string.clean_error);
                    ToastUtil.showToast(activity, messageText);
                    stopCleanThread();
                    finish();
                    break;

                // Posted 2000 ms after showResult so the final numbers stay visible before the
                // radar is swapped for the pop-star animation, whose end starts
                // playDiamondAnimation.
                case MSG_SHOW_DIAMOND:
                    if (mRadarView != null && mPopStarView != null)
                    {
                        mRadarView.setVisibility(View.GONE);
                        mRadarView.stopAnimation();
                        mPopStarView.start();
                    }

                    break;
                // No code shown here posts this message; the worker, which holds mHandler,
                // delivers queued items with it, each wrapped in a Bundle.
                case MSG_HANDLE_CLEAN_DATA:
                    handleCleanData(message.getData());
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    @Override
    protected void initViews(Bundle savedInstanceState)
    {
        mDeviceModel = AppConfig.getInstance().getDeviceModel();
        mDiamondSize = DisplayUtil.getScreenHeight(this);
        mScreenWidth = DisplayUtil.getScreenWidth(this);

        mAnimController = new RubbishCleanPresenter(this);

        // isPhoneBound returns false, so the button always gets the second label.
        if (isPhoneBound())
        {
            mCleanFinishBtn.setText("绑定手机 轻松加速");
        }
        else
        {
            mCleanFinishBtn.setText("完成");
        }

        if (TvApp.instance.typeface != null)
        {
            mPercentText.setTypeface(TvApp.instance.typeface);
            mRecentCleanSizeText.setTypeface(TvApp.instance.typeface);
            mCurrentCleanSizeText.setTypeface(TvApp.instance.typeface);
            mCurrentCleanUnitText.setTypeface(TvApp.instance.typeface);
        }

        // Margins depend on real sizes, so they are set after the first layout; the listener
        // removes itself so adjustLayoutSizes runs only once.
        mCleanFinishBtn.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // API 16 renamed the removal method; older systems only have the deprecated
                // spelling.
                if (Build.VERSION.SDK_INT >= 16)
                {
                    mCleanFinishBtn.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                else
                {
                    mCleanFinishBtn.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                adjustLayoutSizes();
            }
        });

        // When the flag extra is true the screen only shows the stored result of a previous clean
        // and never creates the manager, queue or callback.
        boolean flag = getIntent().getBooleanExtra("flag", false);
        mLaunchType = getIntent().getIntExtra("launchType", 0);
        if (flag)
        {
            showCleanDone();
        }
        else
        {
            startCleaning();
        }
    }

    /**
     * 开始做清理的工作
     */
    private void startCleaning()
    {
        // The cached running total arrives through onCacheSize, so it is ready before showResult
        // adds to it.
        mAnimController.loadCacheSize();

        mCleanManager = ManagerCreatorF.getManager(CleanManager.class);
        mCleanEventQueue = new RubbishCleanWorker();
        mCleanEventQueue.setHandler(mHandler);
        // The worker must start before the first item is queued, and it gets mHandler so items
        // come back to the UI thread.
        mCleanEventQueue.startWorker();
        mCleanCallback = new CleanCallback();
        mRadarView.setFix(true);
        mResourceRate = getIntent().getIntExtra("resourceRate", 0);
        // A rate of 0 means the caller sent none; the current memory percent then becomes the
        // baseline that showResult compares against.
        if (mResourceRate == 0)
        {
            mResourceRate = MemoryUtils.getMemoryPercent(activity);
        }
        mTotalReleaseSize = getIntent().getLongExtra("totalCanReleaseSize", 0);
        mBackgroundReleaseSize = getIntent().getLongExtra("backgroundAppReleaseSize", 0);
        // Only the foreground share is spread across the clean manager's progress; the background
        // share is fed by the simulation thread. For example, 80 MB total and 30 MB background
        // leave 50 MB for progress.
        mForegroundReleaseSize = mTotalReleaseSize - mBackgroundReleaseSize;
        mRubbishHolder = (RubbishHolder) getIntent().getSerializableExtra("rubbishHolder");
        mRunningProcesses = getIntent().getStringArrayListExtra("runingProcesses");
        mPopStarView.setAnimListener(new BaseAnimView.AnimListener()
        {
            @Override
            public void onAnimEnd()
            {
                TvLogger.logMessage("mPopStarView onAnimEnd");

                // The pop-star animation is started by MSG_SHOW_DIAMOND; its end moves the chain
                // on to the diamond fade.
                playDiamondAnimation();
            }
        });

        TvLogger.logMessage("send MSG_CLEAN_START");
        // The 100 ms delay lets initViews return before cleaning starts.
        mHandler.sendEmptyMessageDelayed(MSG_CLEAN_START, 100);
    }

    private void showCleanDone()
    {
        mRubbishDescLayout.setVisibility(View.INVISIBLE);
        mCleanDoneText.setVisibility(View.VISIBLE);
        mDescLayout.setVisibility(View.VISIBLE);
        // false is passed here, while showFinishAnimation passes true after a live clean.
        mAnimController.showAd(mTencentVideoLayout, mRecommendAppLogo, mRecommendAppDescText, false);
        // Posting defers the focus request until the button has been laid out and attached.
        mCleanFinishBtn.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (mCleanFinishBtn != null)
                {
                    mCleanFinishBtn.requestFocus();
                }
            }
        });

        mDiamondImg.setAlpha(1f);
        View[] views = new View[4];
        views[0] = mDiamondLayout;
        views[1] = mDiamondImg;
        views[2] = mDiamondWaiKuang;
        views[3] = mBreathImg;
        // A duration of 0 places the diamond views at once, since no clean animation precedes them
        // in this mode.
        AnimUtils.playViewsIn(activity, views, 0L, null);

        // The stored percent and sizes come back in onAppSizes, which fills the text fields.
        mAnimController.loadAppSizes();
    }

    @Override
    protected ContentView createDelegate()
    {
        return new LinearContentView(activity);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_clean_rubbish;
    }

    /**
     * 处理清理时返回的事件，更新UI
     *
     * @param data
     */
    private void handleCleanData(Bundle data)
    {
        if (data == null)
        {
            return;
        }
        // Each item arrives under this key; a missing or null item is ignored without checking for
        // completion.
        RubbishCleanItem item = (RubbishCleanItem) data.get("RubbishCleanData");
        if (item != null)
        {
            String[] sizeStrs;
            switch (item.type)
            {
                // Type 1 is foreground progress from the clean manager; it grows the shown size
                // and also shows the path being cleaned.
                case 1:
                    mCleanedSize += item.progress;
                    // The float total is cut to a whole number before formatting; index 0 of the
                    // result is the number and index 1 the unit.
                    sizeStrs = SizeFormatter.toSizePartsRounded((long) mCleanedSize);
                    if (!TextUtils.isEmpty(sizeStrs[0]) && mRubbishSizeText != null)
                    {
                        mRubbishSizeText.setText(sizeStrs[0]);
                    }
                    if (!TextUtils.isEmpty(sizeStrs[1]) && mUnitText != null)
                    {
                        // The unit is rewritten only when it changes, and mCleanedUnit keeps the
                        // latest one for isSizeLarge in the callback.
                        if (!sizeStrs[1].equals(mUnitText.getText()))
                        {
                            mCleanedUnit = sizeStrs[1];
                            mUnitText.setText(sizeStrs[1]);
                        }
                    }

                    if (!TextUtils.isEmpty(item.path) && mCleanPathText != null)
                    {
                        mCleanPathText.setText(item.path);
                    }
                    break;

                // Type 2 means the clean manager finished, or that there was no holder to clean.
                case 2:
                    mCleanFinished = true;
                    break;

                // Type 3 is simulated background memory: the size grows the same way, but the path
                // text is left alone.
                case 3:
                    mCleanedSize += item.progress;
                    sizeStrs = SizeFormatter.toSizePartsRounded((long) mCleanedSize);
                    if (!TextUtils.isEmpty(sizeStrs[0]) && mRubbishSizeText != null)
                    {
                        mRubbishSizeText.setText(sizeStrs[0]);
                    }
                    if (!TextUtils.isEmpty(sizeStrs[1]) && mUnitText != null)
                    {
                        if (!sizeStrs[1].equals(mUnitText.getText()))
                        {
                            mCleanedUnit = sizeStrs[1];
                            mUnitText.setText(sizeStrs[1]);
                        }
                    }
                    break;

                // Type 4 is queued after the last simulated item, or alone when no processes were
                // passed.
                case 4:
                    mProgressDone = true;
                    break;

                default:
                    break;
            }
            // Types 2 and 4 can arrive in either order, so the check runs after every item; the
            // empty-queue test makes sure all size increments are shown before the result. The end
            // marker is queued before showResult so the worker stops.
            if (mProgressDone && mCleanFinished && mCleanEventQueue.isQueueEmpty())
            {
                stopCleanThread();
                showResult();
            }
        }
    }

    private void startCleanTask()
    {
        // Setting the state first means a back press from here on needs confirming.
        mCleanState = 1;

        mRadarView.setVisibility(View.VISIBLE);
        mRadarView.startAnimation();

        // Killing packages and queueing the simulation starts before the real clean, so both feed
        // the queue at the same time.
        startProgressSimulation();

        // The counter resets to zero so the values added by types 1 and 3 start from a known
        // display.
        if (mRubbishSizeText != null && mUnitText != null)
        {
            mRubbishSizeText.setText("0");
            mUnitText.setText("KB");
        }

        if (mRubbishHolder == null)
        {
            RubbishCleanItem item = new RubbishCleanItem();
            item.type = 2;
            // Without a holder the clean manager never calls back, so this item stands in for
            // onCleanFinished and completion still needs only the type 4 item.
            mCleanEventQueue.enqueue(item);
            TvLogger.logMessage("-----------------------mRubbishHolder == null-----------------------");
        }
        else
        {
            mCleanManager.cleanRubbish(mRubbishHolder, mCleanCallback);
        }
    }

    /**
     * 用于模拟从清理前，到清理后的过渡
     */
    private void startProgressSimulation()
    {
        // Packages are killed before the simulated progress starts, so the memory percent read in
        // showResult reflects their release.
        if (mRunningProcesses != null && mRunningProcesses.size() > 0)
        {
            BackgroundAppKiller.killPackages(this, mRunningProcesses);
        }

        if (mRunningProcesses != null && mRunningProcesses.size() > 0)
        {
            // A separate thread enqueues the items so the UI thread is not held up queueing many
            // of them.
            mProgressThread = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    RubbishCleanItem item;
                    // Fifteen steps per process spread the background size evenly; for 2 processes
                    // and 60,000,000, that gives 30 items of 2,000,000 each.
                    int count = mRunningProcesses.size() * 15;
                    float size = (mBackgroundReleaseSize * 1.0f / count);
                    for (int i = 0; i < count; i++)
                    {
                        item = new RubbishCleanItem();
                        item.type = 3;
                        item.progress = size;
                        mCleanEventQueue.enqueue(item);
                    }

                    // Queued after every step, so mProgressDone cannot be set before the simulated
                    // steps are queued.
                    item = new RubbishCleanItem();
                    item.type = 4;
                    mCleanEventQueue.enqueue(item);
                }
            });
            mProgressThread.start();
        }
        else
        {
            // With no processes to kill there is nothing to simulate, so the done item is queued
            // at once.
            RubbishCleanItem item = new RubbishCleanItem();
            item.type = 4;
            mCleanEventQueue.enqueue(item);
        }
    }

    private void showResult()
    {
        // 加速百分比率
        int currentResourceRate = MemoryUtils.getMemoryPercent(activity);
        // Relative drop from the starting percent. Example: starting at 80 and now 60 gives 20 *
        // 100 / 80 = 25.
        mSpeedUpPercent = Math.abs(mResourceRate - currentResourceRate) * 100 / mResourceRate;

        // With nothing released the percent is forced to 0; otherwise results below 1 or at 100
        // and above are set to 1, so equal before and after values still show 1.
        if (mTotalReleaseSize == 0)
        {
            mSpeedUpPercent = 0;
        }
        else if (mSpeedUpPercent < 1)
        {
            mSpeedUpPercent = 1;
        }
        else if (mSpeedUpPercent >= 100)
        {
            mSpeedUpPercent = 1;
        }

        // Only launch type 0, the default when the extra is absent, posts the new percent on the
        // default EventBus.
        if (mLaunchType == 0)
        {
            EventBus.getDefault().post(new Index(mSpeedUpPercent));
        }
        if (mPercentText != null)
        {
            mPercentText.setText("" + mSpeedUpPercent);
        }
        // Adds this clean to the running total loaded by onCacheSize before formatting it.
        mRecentCleanTotal += mTotalReleaseSize;

        String[] sizeStrs = SizeFormatter.toSizeParts(mRecentCleanTotal);
        if (!TextUtils.isEmpty(sizeStrs[0]) && mRecentCleanSizeText != null)
        {
            mRecentCleanSizeText.setText(sizeStrs[0]);
        }
        if (!TextUtils.isEmpty(sizeStrs[1]) && mRecentCleanSizeText != null)
        {
            mRecentCleanUnitText.setText(sizeStrs[1]);
        }

        sizeStrs = SizeFormatter.toSizePartsRounded(mTotalReleaseSize);
        if (!TextUtils.isEmpty(sizeStrs[0]) && mCurrentCleanSizeText != null)
        {
            mCurrentCleanSizeText.setText(sizeStrs[0]);
        }
        if (!TextUtils.isEmpty(sizeStrs[1]) && mCurrentCleanSizeText != null)
        {
            mCurrentCleanUnitText.setText(sizeStrs[1]);
        }

        // Stores this clean's size and percent; onAppSizes later reads values under the keys
        // lastCleanSize and speedUpPercent.
        mAnimController.recordClean(mTotalReleaseSize, mSpeedUpPercent);

        if (mHandler != null)
        {
            mHandler.sendEmptyMessageDelayed(MSG_SHOW_DIAMOND, 2000);
        }

        // The first report sends the foreground share, total minus background, and the second the
        // background share, both as text.
        StatReporter.report(810009, mTotalReleaseSize - mBackgroundReleaseSize + "");
        StatReporter.report(810010, mBackgroundReleaseSize + "");
    }

    private void playDiamondAnimation()
    {
        if (mDiamondImg != null)
        {
            // Fades from the diamond's current alpha to full over 1200 ms; the duplicated 1 holds
            // full alpha for the last part before the end listener fires.
            final ObjectAnimator animator = ObjectAnimator.ofFloat(mDiamondImg, "alpha", new float[]{mDiamondImg
                    .getAlpha(), 1, 1}).setDuration(1200);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.addListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    showFinishAnimation();
                }
            });
            animator.start();
        }
    }

    private void showFinishAnimation()
    {
        // Views may already be unbound if the screen closed during the delays, so the chain stops
        // here when any is null.
        if (mDiamondLayout == null || mDiamondImg == null || mDiamondWaiKuang == null || mBreathImg == null
                || mRightTextLayout == null || mCleanFinishBtn == null || mAddWhiteListBtn == null)
        {
            return;
        }
        // Cleaning is over, so state 0 lets a single back press exit, and the counter is cleared.
        mCleanState = 0;
        mBackPressCount = 0;
        View[] views = new View[4];
        views[0] = mDiamondLayout;
        views[1] = mDiamondImg;
        views[2] = mDiamondWaiKuang;
        views[3] = mBreathImg;
        // The description switches from the live counter to the done text only after the diamond
        // views have finished entering.
        AnimUtils.playViewsIn(activity, views, mAnimDuration, new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                if (mRubbishDescLayout != null)
                {
                    mRubbishDescLayout.setVisibility(View.INVISIBLE);
                    mCleanDoneText.setVisibility(View.VISIBLE);
                    mDescLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        AnimUtils.fadeInDelayed(mRightTextLayout, mAnimDuration / 3, mAnimDuration * 2 / 3);
        int[] outLocation = new int[2];
        mCleanFinishBtn.getLocationInWindow(outLocation);
        // The buttons start off screen by the distance from their left edge to the screen's right
        // edge; a button at x 1500 on a 1920 screen starts 420 pixels to the right.
        int distance = mScreenWidth - outLocation[0];
        AnimUtils.slideInX(mCleanFinishBtn, distance, 0f, mAnimDuration);
        AnimUtils.slideInX(mAddWhiteListBtn, distance, 0f, mAnimDuration);

        // true here marks the ad shown after a live clean, unlike the false passed in
        // showCleanDone.
        mAnimController.showAd(mTencentVideoLayout, mRecommendAppLogo, mRecommendAppDescText, true);
        StatReporter.reportEvent(810006);
    }

    private void adjustLayoutSizes()
    {
        ViewGroup.LayoutParams diamondLayoutPrams = mDiamondLayout.getLayoutParams();
        diamondLayoutPrams.height = mDiamondSize;
        diamondLayoutPrams.width = mDiamondSize;
        mDiamondLayout.setLayoutParams(diamondLayoutPrams);

        ViewGroup.LayoutParams diamondBgParams = mDiamondBgView.getLayoutParams();
        diamondBgParams.height = mDiamondSize;
        diamondBgParams.width = mDiamondSize;
        mDiamondBgView.setLayoutParams(diamondBgParams);

        // The right text keeps about 15% of the width free; on a 1920 pixel screen that is 291
        // pixels, and the buttons get half of it, 145.
        mRightMargin = (int) (0.152 * mScreenWidth);
        LinearLayout.LayoutParams rightTextLayoutParams = (LinearLayout.LayoutParams) mRightTextLayout
                .getLayoutParams();
        rightTextLayoutParams.rightMargin = mRightMargin;
        mRightTextLayout.setLayoutParams(rightTextLayoutParams);

        LinearLayout.LayoutParams finishBtnLayoutParams = (LinearLayout.LayoutParams) mCleanFinishBtn
                .getLayoutParams();
        finishBtnLayoutParams.setMargins(0, 0, mRightMargin / 2, 0);
        mCleanFinishBtn.setLayoutParams(finishBtnLayoutParams);

        // The negative top margin pulls the white list button up by 60 dp, over the space left by
        // the finish button in the linear layout.
        int offset = (int) -DisplayUtil.dpToPx(activity, 60f);
        LinearLayout.LayoutParams addWhiteListBtnParams = (LinearLayout.LayoutParams) mAddWhiteListBtn.getLayoutParams();
        addWhiteListBtnParams.setMargins(0, offset, mRightMargin / 2, 0);
        mAddWhiteListBtn.setLayoutParams(addWhiteListBtnParams);
    }

    /**
     * ButterKnife binds this handler to the three listed ids after the layout is set.
     */
    @OnClick({ R.id.btn_clean_finish, R.id.btn_add_white_list, R.id.layout_tencent_video })
    void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_clean_finish: // 完成按钮
                // isPhoneBound returns false, so this event is reported on every finish press.
                if (!isPhoneBound())
                {
                    StatReporter.reportEvent(810007);
                }
                finish();
                break;

            case R.id.btn_add_white_list:
                StatReporter.reportEvent(810008);
                Intent intent = new Intent(activity, CleanWhiteListActivity.class);
                startActivity(intent);
                break;

            case R.id.layout_tencent_video:
                StatReporter.reportEvent(810071);
                // The presenter decides between opening and downloading the recommended app.
                mAnimController.openOrDownloadApp();
                break;

            default:
                break;
        }
    }

    private boolean isPhoneBound()
    {
        // Returns false, which fixes the finish button label in initViews and the report in
        // onClick.
        return false;
    }

    @OnFocusChange({ R.id.layout_tencent_video })
    void FocusChange(View view, boolean hasFocus)
    {
        if (hasFocus)
        {
            // The description text turns white while the recommended-app layout has focus and goes
            // back to the other color when it loses focus.
            mRecommendAppDescText.setTextColor(getResources().getColor(R.color.c_white));
        }
        else
        {
            mRecommendAppDescText.setTextColor(getResources().getColor(R.color.c_BEBDDB));
        }
    }

    @Override
    public void onCacheSize(long size)
    {
        // Called back after loadCacheSize; showResult adds the new clean to this value.
        this.mRecentCleanTotal = size;
    }

    @Override
    public void onAppSizes(Map<String, Long> sizes)
    {
        // All three keys must be present, since unboxing a missing value throws a
        // NullPointerException.
        mSpeedUpPercent = sizes.get("speedUpPercent").intValue();
        mTotalReleaseSize = sizes.get("lastCleanSize").longValue();
        mRecentCleanTotal = sizes.get("recentlyCleanSize").longValue();
        mPercentText.setText("" + mSpeedUpPercent);

        String[] sizeStrs = SizeFormatter.toSizeParts(mRecentCleanTotal);
        if (!TextUtils.isEmpty(sizeStrs[0]))
        {
            mRecentCleanSizeText.setText(sizeStrs[0]);
        }

        if (!TextUtils.isEmpty(sizeStrs[1]))
        {
            mRecentCleanUnitText.setText(sizeStrs[1]);
        }

        sizeStrs = SizeFormatter.toSizePartsRounded(mTotalReleaseSize);
        if (!TextUtils.isEmpty(sizeStrs[0]))
        {
            mCurrentCleanSizeText.setText(sizeStrs[0]);
        }

        if (!TextUtils.isEmpty(sizeStrs[1]))
        {
            mCurrentCleanUnitText.setText(sizeStrs[1]);
        }
        // These views are hidden until this point in the replay path, after the numbers have been
        // filled in.
        mRightTextLayout.setVisibility(View.VISIBLE);
        mCleanFinishBtn.setVisibility(View.VISIBLE);
        mAddWhiteListBtn.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy()
    {
        if (mRadarView != null)
        {
            mRadarView.stopAnimation();
            mRadarView.release();
        }
        if (mHandler != null)
        {
            // Pending delayed messages are dropped so none runs against a destroyed activity.
            mHandler.removeMessages(MSG_CLEAN_START);
            mHandler.removeMessages(2);
            mHandler.removeMessages(MSG_CLEAN_ERROR);
            mHandler.removeMessages(3);
            mHandler.removeMessages(MSG_SHOW_DIAMOND);
            mHandler.removeMessages(MSG_HANDLE_CLEAN_DATA);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result = true;
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                switch (mCleanState)
                {
                    // While cleaning, the first back press only warns; the second cancels the
                    // manager, stops the worker and closes the screen.
                    case 1:
                        ++mBackPressCount;
                        if (mBackPressCount == 1)
                        {
                            ToastUtil.showToast(activity, "再按一次退出清理");
                        }
                        else if (mBackPressCount == 2)
                        {
                            // State 1 is set only in startCleanTask, which runs after
                            // startCleaning created the manager, so it is not null here.
                            mCleanManager.cancelClean();
                            stopCleanThread();
                            finish();
                        }
                        break;
                    default:
                        // Outside cleaning one press exits; stopCleanThread checks the queue for
                        // null because the replay path never creates one.
                        stopCleanThread();
                        finish();
                        break;
                }
                break;
            default:
                result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    /**
     * 向事件队列发送结束标记
     */
    private void stopCleanThread()
    {
        if (mCleanEventQueue != null)
        {
            RubbishCleanItem item = new RubbishCleanItem();
            // Type 1000 is the end marker for the worker; handleCleanData has no case for it.
            item.type = 1000;
            mCleanEventQueue.enqueue(item);
        }
    }

    /**
     * 垃圾清理回调
     */
    class CleanCallback implements ICleanTaskCallBack
    {
        /**
         * Last percentage reported, reset in onCleanStarted, so each progress call converts only
         * the change since the previous one into a size.
         */
        private int mLastProgress = 0;

        @Override
        public void onCleanStarted()
        {
            mLastProgress = 0;
            TvLogger.logMessage("-----------------------rubbishCleanStart-----------------------");
        }

        @Override
        public void onCleanProcessChange(int progress, String path)
        {
            // The product and the division by 100 use whole numbers before the result becomes a
            // float; 50,000,000 with progress going from 20 to 30 gives 5,000,000, and 150 with a
            // 1 point change gives 1.
            float currentProgress = mForegroundReleaseSize * (progress - mLastProgress) / 100;
            mLastProgress = progress;
            // A large step is queued as one item; a smaller one is split into 15 equal items so
            // the counter rises in visible ticks.
            if (mAnimController.isSizeLarge(currentProgress, mCleanedUnit, mCleanedSize))
            {
                RubbishCleanItem item = new RubbishCleanItem();
                item.type = 1;
                item.progress = currentProgress;
                item.path = path;
                mCleanEventQueue.enqueue(item);
            }
            else
            {
                RubbishCleanItem item;
                float size = (currentProgress) / 15.0f;
                for (int i = 0; i < 15; i++)
                {
                    item = new RubbishCleanItem();
                    item.type = 1;
                    item.progress = size;
                    item.path = path;
                    mCleanEventQueue.enqueue(item);
                }
            }
            TvLogger.logMessage(mLastProgress + "_" + progress + "_" + path);
        }

        @Override
        public void onCleanCanceled()
        {
            // Posted straight to the handler rather than the queue.
            mHandler.sendEmptyMessage(MSG_CLEAN_CANCEL);
            TvLogger.logMessage("-----------------------rubbishCleanCancel-----------------------");
        }

        @Override
        public void onCleanFinished()
        {
            // Goes through the queue, not the handler, so it is processed after the progress items
            // queued before it.
            RubbishCleanItem item = new RubbishCleanItem();
            item.type = 2;
            mCleanEventQueue.enqueue(item);
            TvLogger.logMessage("-----------------------rubbishCleanFinish-----------------------");
        }

        @Override
        public void onCleanError(int errorCode)
        {
            // Posted straight to the handler, so the error screen closes without waiting for
            // queued items.
            mHandler.sendEmptyMessage(MSG_CLEAN_ERROR);
            TvLogger.logMessage("-----------------------rubbishCleanError-----------------------");
        }
    }
}
