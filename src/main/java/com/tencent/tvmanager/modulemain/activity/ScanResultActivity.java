/*
 * Shows the result of a cleanup scan and leads to the cleaning screen. initViews reads counts and
 * sizes from the launching Intent, fills the text views and computes memory and disk usage
 * percentages, then waits for the first layout before starting the entrance animations. The
 * animations form a chain in which each finishing callback posts the next numbered message to
 * uiHandler: messages 1 to 4 play four step animations and 5 triggers autoClean. mAnimating stays
 * true through the chain and blocks both Back and onClick. onClick forwards the scan data to
 * RubbishCleanActivity and finishes this activity.
 */
package com.tencent.tvmanager.modulemain.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.tvmanager.R;

import java.util.ArrayList;

import tmsdk.fg.module.cleanV2.RubbishHolder;

import android.animation.Animator;
import unnamed.ContentView;
import unnamed.DisplayUtil;
import unnamed.LinearContentView;
import unnamed.MemoryUtils;
import android.animation.ValueAnimator;
import unnamed.StorageUtil;
import android.animation.AnimatorListenerAdapter;
import unnamed.SizeFormatter;
import unnamed.StatReporter;
import unnamed.TvLogger;
import unnamed.AnimUtils;

import xiao.framework.activity.BaseFragmentActivity;

public class ScanResultActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Each annotated field is filled from the layout id in its annotation.
     * mBackgroundProcessNumText, declared at the end of the class, is bound the same way.
     */
    @BindView(R.id.layout_right)
    ViewGroup mRightLayout;
    @BindView(R.id.layout_right_text)
    ViewGroup mRightTextLayout;
    @BindView(R.id.text_rubbish_file_num)
    TextView mRubbishFileNumText;
    @BindView(R.id.text_rubbish_file_space)
    TextView mRubbishFileSpaceText;
    @BindView(R.id.text_background_process_space)
    TextView mBackgroundProcessSpaceText;
    @BindView(R.id.text_app_cache_file_num)
    TextView mAppCacheFileNumText;
    @BindView(R.id.text_app_cache_file_space)
    TextView mAppCacheFileSpaceText;
    @BindView(R.id.text_apk_file_num)
    TextView mApkFileNumText;
    @BindView(R.id.text_apk_file_space)
    TextView mApkFileSpaceText;
    @BindView(R.id.text_total_space)
    TextView mTotalSpaceText;
    @BindView(R.id.text_total_space_unit)
    TextView mTotalSpaceUnitText;
    @BindView(R.id.btn_clean)
    Button mCleanBtn;

    @BindView(R.id.progress_memory_percent)
    ProgressBar mMemoryPercentProgress;
    @BindView(R.id.text_memory_percent)
    TextView mMemoryPercentText;
    @BindView(R.id.progress_disk_percent)
    ProgressBar mDiskPercentProgress;
    @BindView(R.id.text_disk_percent)
    TextView mDiskPercentText;

    @BindView(R.id.layout_memory_percent)
    ViewGroup mMemoryPercentLayout;
    @BindView(R.id.layout_disk_percent)
    ViewGroup mDiskPercentLayout;

    /**
     * Four step groups follow. Each has a waiting progress bar that is swapped for a dot when its
     * step plays, plus connecting lines that are revealed as the chain moves on.
     */
    @BindView(R.id.layout_anim1)
    ViewGroup mAnim1Layout;
    @BindView(R.id.line1)
    View mLine1;
    @BindView(R.id.progress_bar_1)
    ProgressBar mProgressBar1;
    @BindView(R.id.img_dot_1)
    ImageView mDot1Img;

    @BindView(R.id.layout_anim2)
    ViewGroup mAnim2Layout;
    @BindView(R.id.line2)
    View mLine2;
    @BindView(R.id.progress_bar_2)
    ProgressBar mProgressBar2;
    @BindView(R.id.img_dot_2)
    ImageView mDot2Img;
    @BindView(R.id.line3)
    View mLine3;


    @BindView(R.id.layout_anim3)
    ViewGroup mAnim3Layout;
    @BindView(R.id.line4)
    View mLine4;
    @BindView(R.id.progress_bar_3)
    ProgressBar mProgressBar3;
    @BindView(R.id.img_dot_3)
    ImageView mDot3Img;
    @BindView(R.id.line5)
    View mLine5;

    @BindView(R.id.layout_anim4)
    ViewGroup mAnim4Layout;
    @BindView(R.id.line6)
    View mLine6;
    @BindView(R.id.progress_bar_4)
    ProgressBar mProgressBar4;
    @BindView(R.id.img_dot_4)
    ImageView mDot4Img;
    @BindView(R.id.line7)
    View mLine7;

    @BindView(R.id.divider_line)
    View mDividerLine;

    /**
     * Copied from the launching Intent and forwarded unchanged to RubbishCleanActivity in onClick.
     */
    private long totalReleaseSize;
    private long backgroundReleaseSize;
    private int resourceRate;

    /**
     * Whole-number usage percentages, shown as text and used as the end values of the bar
     * animations.
     */
    private int memoryPercent;
    private int diskPercent;

    /**
     * With 0 the clean button gets a click listener; with 1 the chain ends in autoClean; any other
     * value gets neither.
     */
    private int launchType;
    /**
     * Base duration in milliseconds; the percentage bars run for half of it, 350.
     */
    private int animDuration = 700;

    private int screenHeight;
    private int screenWidth;

    private ArrayList<String> runningProcesses = null;
    /**
     * True from startAnimations until the last step ends, autoClean runs or the activity is
     * destroyed; while set, Back is swallowed and clicks are ignored.
     */
    private boolean mAnimating = false;
    private RubbishHolder rubbishHolder;

    @Override
    protected void initViews(final Bundle savedInstanceState) {
        TvLogger.logMessage("ScanResultActivity_doOnCreate_test1");
        screenHeight = DisplayUtil.getScreenHeight(this);
        screenWidth = DisplayUtil.getScreenWidth(this);
        Intent intent = getIntent();
        // Each extra falls back to 0 or null when absent, so a missing count shows as 0 and a
        // missing size is formatted from 0.
        int backgroundAppNum = intent.getIntExtra("backgroundAppNum", 0);
        backgroundReleaseSize = intent.getLongExtra("backgroundAppReleaseSize", 0L);
        int rubbishNum = intent.getIntExtra("rubbishNum", 0);
        long rubbishSize = intent.getLongExtra("rubbishSize", 0L);
        int appCacheNum = intent.getIntExtra("appCacheNum", 0);
        long appCacheSize = intent.getLongExtra("appCacheSize", 0L);
        int apkFileNum = intent.getIntExtra("apkFileNum", 0);
        long apkFileSize = intent.getLongExtra("apkFileSize", 0L);
        totalReleaseSize = intent.getLongExtra("totalCanReleaseSize", 0L);
        resourceRate = intent.getIntExtra("resourceRate", 0);
        // The holder is not read here; it is only passed on in onClick.
        rubbishHolder = (RubbishHolder) intent.getSerializableExtra("rubbishHolder");
        launchType = intent.getIntExtra("launchType", 0);
        // This key matches the one onClick uses when forwarding the list.
        runningProcesses = intent.getStringArrayListExtra("runingProcesses");
        String spaceText[];

        // Only launchType 0 attaches the listener; with 1 the screen leaves through autoClean,
        // which calls onClick directly.
        if (launchType == 0) {
            mCleanBtn.setOnClickListener(this);
        }

        // 可清理项目文字信息
        mBackgroundProcessNumText.setText("检测到" + backgroundAppNum + "个可清理");
        // toSizeParts yields a number part and a unit part. The item rows join them with no space,
        // while the total below puts them in two separate views.
        spaceText = SizeFormatter.toSizeParts(backgroundReleaseSize);
        mBackgroundProcessSpaceText.setText(spaceText[0] + spaceText[1]);

        mRubbishFileNumText.setText("检测到" + rubbishNum + "项可清理");
        spaceText = SizeFormatter.toSizeParts(rubbishSize);
        mRubbishFileSpaceText.setText(spaceText[0] + spaceText[1]);

        mAppCacheFileNumText.setText("检测到" + appCacheNum + "个可清理");
        spaceText = SizeFormatter.toSizeParts(appCacheSize);
        mAppCacheFileSpaceText.setText(spaceText[0] + spaceText[1]);

        mApkFileNumText.setText("检测到" + apkFileNum + "个可清理");
        spaceText = SizeFormatter.toSizeParts(apkFileSize);
        mApkFileSpaceText.setText(spaceText[0] + spaceText[1]);

        // 总共可清理信息
        spaceText = SizeFormatter.toSizeParts(totalReleaseSize);
        mTotalSpaceText.setText(spaceText[0]);
        mTotalSpaceUnitText.setText(" " + spaceText[1] + " 资源可释放");

        // 百分比信息
        long availMemory = MemoryUtils.getAvailMemory(activity);
        long totalMemory = MemoryUtils.getTotalMemory(activity);
        // If either reading is zero, the value falls back to 70. Example: total 2000 and available
        // 500 give (2000 - 500) * 100 / 2000 = 75. The float product keeps the fraction until the
        // cast truncates it, so 74.9 becomes 74.
        if (availMemory != 0 && totalMemory != 0) {
            memoryPercent = (int) ((totalMemory - availMemory) * 100F / totalMemory);
        } else {
            memoryPercent = 70;
        }
        long availDiskSpace = StorageUtil.getAvailableStorage();
        long totalDiskSpace = StorageUtil.getTotalStorage();
        // Storage uses the same used-share formula, with no fallback branch.
        diskPercent = (int) ((totalDiskSpace - availDiskSpace) * 100F / totalDiskSpace);

        mMemoryPercentText.setText(memoryPercent + "%");
        mDiskPercentText.setText(diskPercent + "%");

        // The widths and window positions read by the animations are only meaningful after layout,
        // so this work waits for the first global layout pass.
        mCleanBtn.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so later layout passes do not restart the
                // animations. removeOnGlobalLayoutListener exists from API 16; older releases use
                // the older method name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mCleanBtn.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    mCleanBtn.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                // Margins change first; the button's window position is read 50 ms later inside
                // startAnimations.
                adjustLayoutMargins();
                startAnimations();
            }
        });
        TvLogger.logMessage("ScanResultActivity_doOnCreate_test2");
    }

    @Override
    protected ContentView createDelegate() {
        return new LinearContentView(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clean_result;
    }

    // 适配
    private void adjustLayoutMargins() {
        // The text block gets a fixed 230 dp right margin, and the clean button gets half of that
        // in pixels. For example, if 230 dp converts to 345 px, the button's margin is 172,
        // because integer division drops the half.
        LinearLayout.LayoutParams rightTextLayoutParams =
                (LinearLayout.LayoutParams) mRightTextLayout.getLayoutParams();
        rightTextLayoutParams.rightMargin = (int) DisplayUtil.dpToPx(activity, 230F);
        mRightTextLayout.setLayoutParams(rightTextLayoutParams);

        int normalMargin = rightTextLayoutParams.rightMargin / 2;
        LinearLayout.LayoutParams cleanBtnLayoutParams =
                (LinearLayout.LayoutParams) mCleanBtn.getLayoutParams();
        cleanBtnLayoutParams.setMargins(0, 0, normalMargin, 0);
        mCleanBtn.setLayoutParams(cleanBtnLayoutParams);
    }

    // 开始动画
    private void startAnimations() {
        // Set before anything moves, so Back and clicks are blocked for the whole chain.
        mAnimating = true;

        // 获取焦点
        mCleanBtn.post(new Runnable() {
            @Override
            public void run() {
                // Focus is requested from a posted task, so it runs after the current layout
                // callback returns. The null check covers the button being gone by then.
                if (mCleanBtn != null) {
                    mCleanBtn.requestFocus();
                }
            }
        });

        // 启动各项动画
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both percentage panels start shifted right by the memory panel's width and slide
                // to 0. The disk call passes 200 ms where the memory call passes 0, and each
                // panel's end starts its own bar.
                int xValue = mMemoryPercentLayout.getWidth(); // 宽度初始
                AnimUtils.translateXDelayed(mMemoryPercentLayout, xValue, 0F, animDuration, 0L, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        animateMemoryProgress();
                    }
                });
                AnimUtils.translateXDelayed(mDiskPercentLayout, xValue, 0F, animDuration, 200L, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        animateDiskProgress();
                    }
                });

                // The button starts at the screen's right edge: its offset is the screen width
                // minus its current window x. For example, 1920 - 1500 = 420 px.
                int[] location = new int[2];
                mCleanBtn.getLocationInWindow(location);
                AnimUtils.slideInX(mCleanBtn, screenWidth - location[0], 0F, animDuration);
                // Both numeric arguments are half of animDuration, 350 and 350.
                AnimUtils.fadeInDelayed(mRightTextLayout, animDuration / 2, animDuration / 2);
            }

        }, 50L);
    }

    private void animateMemoryProgress() {
        // Counts the bar from 0 up to memoryPercent over 350 ms, starting slowly under the
        // accelerate interpolator. Updates are skipped once the bar field is null.
        ValueAnimator animator = ValueAnimator.ofInt(0, memoryPercent);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(animDuration / 2);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if (mMemoryPercentProgress != null) {
                    int value = (Integer) animator.getAnimatedValue();
                    mMemoryPercentProgress.setProgress(value);
                }
            }
        });
        animator.start();
    }

    private void animateDiskProgress() {
        // Works like the memory bar, but this animation's end, not the memory bar's, starts the
        // step chain.
        ValueAnimator animator = ValueAnimator.ofInt(0, diskPercent);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(animDuration / 2);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if (mDiskPercentProgress != null) {
                    int value = (Integer) animator.getAnimatedValue();
                    mDiskPercentProgress.setProgress(value);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // Reveals the divider and the first progress bar, then posts message 1 so step 1
                // plays 120 ms later. If any of these is null, nothing is posted and no later step
                // runs.
                if (mDividerLine != null && mProgressBar1 != null && uiHandler != null) {
                    mDividerLine.setVisibility(View.VISIBLE);
                    mProgressBar1.setVisibility(View.VISIBLE);
                    uiHandler.sendEmptyMessageDelayed(1, 120L);
                }
            }
        });
        animator.start();
    }

    private void playStep1Anim() {
        // Slides the group in from a third of its width over 200 ms; for example, a 300 px group
        // starts 100 px to the right. At the start the waiting bar is swapped for the dot; at the
        // end the next lines and bar appear and message 2 follows 120 ms later.
        AnimUtils.translateXDelayed(mAnim1Layout, mAnim1Layout.getWidth() / 3, 0F, 200L, 0L, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (mProgressBar1 != null && mDot1Img != null) {
                    mProgressBar1.setVisibility(View.INVISIBLE);
                    mDot1Img.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (mLine1 != null && mLine2 != null &&
                        mProgressBar2 != null && uiHandler != null) {
                    mLine1.setVisibility(View.VISIBLE);
                    mLine2.setVisibility(View.VISIBLE);
                    mProgressBar2.setVisibility(View.VISIBLE);
                    uiHandler.sendEmptyMessageDelayed(2, 120L);
                }
            }
        });
    }

    private void playStep2Anim() {
        AnimUtils.translateXDelayed(mAnim2Layout, mAnim2Layout.getWidth() / 3, 0F, 150L, 0L, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (mProgressBar2 != null && mDot2Img != null) {
                    mProgressBar2.setVisibility(View.INVISIBLE);
                    mDot2Img.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (mLine3 != null && mLine4 != null &&
                        mProgressBar3 != null && uiHandler != null) {
                    mLine3.setVisibility(View.VISIBLE);
                    mLine4.setVisibility(View.VISIBLE);
                    mProgressBar3.setVisibility(View.VISIBLE);
                    uiHandler.sendEmptyMessageDelayed(3, 120L);
                }
            }
        });
    }

    private void playStep3Anim() {
        AnimUtils.translateXDelayed(mAnim3Layout, mAnim3Layout.getWidth() / 3, 0F, 150L, 0L, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (mProgressBar3 != null && mDot3Img != null) {
                    mProgressBar3.setVisibility(View.INVISIBLE);
                    mDot3Img.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (mLine5 != null && mLine6 != null &&
                        mProgressBar4 != null && uiHandler != null) {
                    mLine5.setVisibility(View.VISIBLE);
                    mLine6.setVisibility(View.VISIBLE);
                    mProgressBar4.setVisibility(View.VISIBLE);
                    uiHandler.sendEmptyMessageDelayed(4, 120L);
                }
            }
        });
    }

    private void playStep4Anim() {
        // Final step over 150 ms; it only swaps bar 4 for its dot and reveals no further lines.
        AnimUtils.translateXDelayed(mAnim4Layout, mAnim4Layout.getWidth() / 3, 0F, 150L, 0L, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (mProgressBar4 != null && mDot4Img != null) {
                    mProgressBar4.setVisibility(View.INVISIBLE);
                    mDot4Img.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // End of the chain: launchType 1 schedules autoClean 200 ms later and keeps
                // mAnimating true until then, while any other type just lifts the block.
                if (launchType == 1) {
                    if (uiHandler != null) {
                        uiHandler.sendEmptyMessageDelayed(5, 200L);
                    }
                } else {
                    mAnimating = false;
                }
            }
        });
    }

    private void autoClean() {
        // The flag is cleared first because onClick does nothing while it is set.
        mAnimating = false;
        onClick(mCleanBtn);
    }

    /**
     * Created while the activity is constructed and tied to that thread's Looper. Codes 1 to 4
     * play the steps in order, 5 auto-cleans, and other codes do nothing.
     */
    private Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    playStep1Anim();
                    break;
                case 2:
                    playStep2Anim();
                    break;
                case 3:
                    playStep3Anim();
                    break;
                case 4:
                    playStep4Anim();
                    break;
                case 5:
                    autoClean();
                    break;
                default:
                    break;
            }
            // Returning true marks every message handled, unknown codes included.
            return true;
        }
    });

    @Override
    protected void onDestroy() {
        // Pending step and autoClean messages are dropped so no step or navigation starts after
        // destruction. Animations already running are not cancelled here and rely on their own
        // null checks.
        super.onDestroy();
        mAnimating = false;
        uiHandler.removeMessages(1);
        uiHandler.removeMessages(2);
        uiHandler.removeMessages(3);
        uiHandler.removeMessages(4);
        uiHandler.removeMessages(5);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While animating, Back is consumed and ignored; otherwise the default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && mAnimating) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Clicks during the animation are ignored. The Intent carries the values read in
        // initViews, and the process list only when it has at least one entry. This activity then
        // finishes, so it is not left on the back stack.
        if (!mAnimating) {
            StatReporter.report(810005);

            Intent intent = new Intent(activity, RubbishCleanActivity.class);
            intent.putExtra("resourceRate", resourceRate);
            intent.putExtra("totalCanReleaseSize", totalReleaseSize);
            intent.putExtra("backgroundAppReleaseSize", backgroundReleaseSize);
            intent.putExtra("rubbishHolder", rubbishHolder);
            intent.putExtra("launchType", launchType);
            if (runningProcesses != null && runningProcesses.size() > 0) {
                intent.putStringArrayListExtra("runingProcesses", runningProcesses);
            }
            startActivity(intent);

            finish();
        }
    }


    /**
     * Bound like the other annotated fields; initViews sets its text, and its place at the end of
     * the class does not affect binding.
     */
    @BindView(R.id.text_background_process_num)
    TextView mBackgroundProcessNumText;


}
