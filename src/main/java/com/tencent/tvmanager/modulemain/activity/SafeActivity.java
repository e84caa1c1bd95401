/*
 * Scans the installed packages with a QScannerManagerV2 and plays the animated screen around the
 * scan. After the first layout pass the views are sized and the scanner is set up off the main
 * thread. MSG_START_SCAN then drives startScan, whose one-shot animation hands the scan to a
 * dedicated HandlerThread. ScanListener callbacks arrive on that thread and are forwarded as
 * messages to messageHandler, which paces the progress display on the UI thread, shows the result
 * and opens FindVirusActivity when risks remain. scanState is shared by the click, back-key and
 * message paths and decides which input each stage accepts.
 */
package com.tencent.tvmanager.modulemain.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.modulesafe.activity.FindVirusActivity;

import java.util.ArrayList;
import java.util.List;

import tmsdk.common.module.qscanner.QScanListener;
import tmsdk.common.module.qscanner.QScanResultEntity;
import tmsdk.common.module.qscanner.QScannerManagerV2;
import tmsdk.fg.creator.ManagerCreatorF;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import unnamed.LinearContentView;
import unnamed.DisplayUtil;
import unnamed.FrameAnimation;
import unnamed.PackageUtils;
import unnamed.ResourceUtil;
import unnamed.ResultProvider;
import unnamed.RxHelper;
import unnamed.SafeScanPresenter;
import unnamed.StatReporter;
import unnamed.TvLogger;
import unnamed.ToastUtil;
import unnamed.ContentView;
import unnamed.VirusInfo;
import unnamed.AnimUtils;

import xiao.framework.activity.BaseFragmentActivity;

public class SafeActivity extends BaseFragmentActivity {

    /**
     * These are the what codes of messages sent to messageHandler. Three of them are also stored
     * in scanState as stage markers: MSG_START_SCAN means scanning, MSG_SCAN_PROGRESS means the
     * result panel is ready, and MSG_SCAN_FINISHED means a rescan transition is running.
     */
    private static final int MSG_START_SCAN = 7;
    private static final int MSG_SCAN_STARTED = 8;
    private static final int MSG_SCAN_PROGRESS = 9;
    private static final int MSG_SCAN_CANCELED = 10;
    private static final int MSG_SCAN_FINISHED = 11;
    private static final int MSG_SCAN_ERROR = 12;

    @BindView(R.id.layout_diamond)
    ViewGroup mDiamondLayout;
    @BindView(R.id.layout_diamond_bg)
    View mDiamondBgView;
    @BindView(R.id.img_diamond)
    ImageView mDiamondImg;
    @BindView(R.id.diamond_waikuang)
    View mDiamondWaiKuang;
    @BindView(R.id.img_shield)
    ImageView mShieldImg;
    @BindView(R.id.img_shield_light)
    ImageView mShieldLightImg;
    @BindView(R.id.img_app_logo)
    ImageView mAppLogoImg;
    @BindView(R.id.img_app_scan)
    ImageView mAppScanImg;
    @BindView(R.id.text_app_scan_progress)
    TextView mAppScanProgressText;
    @BindView(R.id.img_electric)
    ImageView mElectricImg;
    @BindView(R.id.img_safe_rotate)
    ImageView mRotateImg;
    @BindView(R.id.layout_safe_detection_right)
    ViewGroup mSafeDetectionLayout;
    @BindView(R.id.layout_safe_detection_logo)
    ViewGroup mSafeDetectionLogoLayout;
    @BindView(R.id.text_safe_scan_result)
    TextView mSafeScanResultText;
    @BindView(R.id.text_safe_scan_result_desc)
    TextView mSafeScanResultDescText;
    @BindView(R.id.layout_safe_detection_right_text)
    ViewGroup mSafeDetectionTextLayout;
    @BindView(R.id.btn_safe_detection_finish)
    Button mSafeDetectionFinishBtn;
    @BindView(R.id.btn_safe_detection_white_list)
    Button mSafeDetectionWhiteListBtn;
    @BindView(R.id.text_scan_path)
    TextView mScanPathText;

    /**
     * appScanAnimator loops over the app icon while a scan runs. shieldLightAnimator starts after
     * the shield animation and is stopped on rescan and in onDestroy.
     */
    private FrameAnimation appScanAnimator;
    private FrameAnimation shieldLightAnimator;

    /**
     * frameLoader supplies the frame resource id arrays for every FrameAnimation and filters the
     * merged results. It is released in onDestroy.
     */
    private SafeScanPresenter frameLoader;
    private QScannerManagerV2 scanner;
    private ScanListener scanListener;
    private FrameAnimation rotateAnimator;
    /**
     * The thread and its handler are created on the first scan, reused by every rescan, and quit
     * in onDestroy.
     */
    private HandlerThread scanThread;
    private Handler scanHandler;
    private int screenHeight;
    private int screenWidth;

    /**
     * It is set to the screen height in initViews, so the diamond is a square as tall as the
     * screen.
     */
    private int diamondSize;
    /**
     * This is the base transition length in ms; its halves (350 ms) and thirds (233 ms) time the
     * fades and delays.
     */
    private int animDuration = 700;
    /**
     * scanDelayBase is the number of seconds over which progress is spread, from 4 to 25.
     * scanDelayStep is the gap in ms between consecutive progress updates. ScanListener writes
     * both on the scan thread when index is 1.
     */
    private int scanDelayBase;
    private int scanDelayStep;
    /**
     * It is 0 before the first scan and again in onDestroy; otherwise it holds one of the message
     * codes used as stage markers.
     */
    private int scanState = 0;
    /**
     * It counts back presses while scanning and is reset to zero only when the result panel
     * becomes ready.
     */
    private int backPressCount;
    private int scannedTotal;
    /**
     * cancelScanAndExit sets it and MSG_START_SCAN clears it. While it is true the listener posts
     * no progress or results, and showScanResult only hides the scanning views.
     */
    private boolean scanCancelled = false;

    private int riskAppCount = 0;
    /**
     * onScanFinished fills these six lists according to each entity's scanResult value. Each list
     * is created on its first match, so any of them may still be null. They are cleared rather
     * than replaced at the start of each scan.
     */
    private ArrayList<VirusInfo> pluginResults;
    private ArrayList<VirusInfo> adwareResults;
    private ArrayList<VirusInfo> maliciousResults;
    private ArrayList<VirusInfo> riskyResults;
    private ArrayList<VirusInfo> virusResults;
    private ArrayList<VirusInfo> trojanResults;

    /**
     * A Handler built with no argument binds to the looper of the thread constructing the
     * activity. Every case therefore runs on the UI thread, even when posted from the scan thread
     * or the IO task.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case MSG_SCAN_STARTED:
                    showScanningUi();
                    break;
                case MSG_SCAN_PROGRESS:
                    updateScanProgress(bundle);
                    break;
                case MSG_SCAN_CANCELED:
                    break;
                case MSG_SCAN_FINISHED:
                    showScanResult();
                    break;
                // Any scanner error shows a toast and leaves the screen through the cancel path,
                // which drops queued progress and result messages.
                case MSG_SCAN_ERROR:
                    String msg$scan_error = ResourceUtil.getString(activity, R.string.safe_detection_error);
                    ToastUtil.showToast(activity, msg$scan_error);
                    cancelScanAndExit();
                    break;
                // The flag is cleared before startScan so the listener will post progress again
                // after an earlier cancel.
                case MSG_START_SCAN:
                    scanCancelled = false;
                    scanState = MSG_START_SCAN;
                    startScan();
                    break;
            }
        }
    };

    @Override
    protected void initViews(Bundle state) {
        // The diamond side is taken from the screen height, not the width.
        diamondSize = DisplayUtil.getScreenHeight(this);
        screenHeight = DisplayUtil.getScreenHeight(this);
        screenWidth = DisplayUtil.getScreenWidth(this);
        frameLoader = new SafeScanPresenter(this);
        // Layout params are changed only after the first layout pass. The listener removes itself
        // at once because global layout fires repeatedly, so sizing and scanner set-up happen
        // once.
        mDiamondLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Older platforms only have the deprecated spelling of the removal method.
                if (Build.VERSION.SDK_INT >= 16) {
                    mDiamondLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    mDiamondLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                adjustLayoutSizes();
                // Scanner creation and initScanner run through RxHelper.executeOnIo. Control
                // returns to the UI only through messageHandler.
                RxHelper.executeOnIo(new ResultProvider() {
                    @Override
                    public Void get() {
                        if (scanner == null) {
                            scanner = ManagerCreatorF.getManager(QScannerManagerV2.class);
                            // A nonzero result is only logged and no MSG_START_SCAN is posted, so
                            // the screen stays idle with no scan.
                            int scanInitResult = scanner.initScanner();
                            if (scanInitResult != 0) {
                                TvLogger.writeLog("QScannerMananger init fail");
                            } else {
                                // The listener is created only after init succeeds and before the
                                // start message, because the scan thread passes it to
                                // scanInstalledPackages.
                                scanListener = new ScanListener();
                                messageHandler.sendEmptyMessage(MSG_START_SCAN);
                            }
                        } else {
                            // 扫描器已初始化，直接开始扫描
                            messageHandler.sendEmptyMessage(MSG_START_SCAN);
                        }
                        return null;
                    }
                });
            }
        });
    }

    /**
     * Every size here follows from the screen height. The diamond and its background become
     * squares of side diamondSize, the panel moves down by 30% of that side, and the text block
     * and buttons are pushed in from the right edge.
     */
    private void adjustLayoutSizes() {
        ViewGroup.LayoutParams diamondLayoutParams = mDiamondLayout.getLayoutParams();
        diamondLayoutParams.height = diamondSize;
        diamondLayoutParams.width = diamondSize;
        mDiamondLayout.setLayoutParams(diamondLayoutParams);

        ViewGroup.LayoutParams diamondBgViewParams = mDiamondBgView.getLayoutParams();
        diamondBgViewParams.height = diamondSize;
        diamondBgViewParams.width = diamondSize;
        mDiamondBgView.setLayoutParams(diamondBgViewParams);

        // This is 13% of the screen height. On a 1080-pixel-tall screen it is
        // 140 px, and half of it, 70 px, becomes the right margin of both buttons.
        int buttonSpace = (int) (screenHeight * 0.13);
        // This is 30% of the diamond side. With a 1080-pixel-tall screen it is 324 px, used as the
        // top margin of the detection panel.
        int panelTopMargin = (int) (diamondSize * 0.3);

        RelativeLayout.LayoutParams safeDetectionLayoutParams = (RelativeLayout.LayoutParams) mSafeDetectionLayout.getLayoutParams();
        safeDetectionLayoutParams.topMargin = panelTopMargin;
        mSafeDetectionLayout.setLayoutParams(safeDetectionLayoutParams);

        LinearLayout.LayoutParams safeDetectionTextLayoutParams = (LinearLayout.LayoutParams) mSafeDetectionTextLayout.getLayoutParams();
        // This is the same 13% as buttonSpace, so the text block gets the full 140 px on a
        // 1080-pixel screen while each button gets half of it.
        safeDetectionTextLayoutParams.rightMargin = (int) (screenHeight * 0.13);
        mSafeDetectionTextLayout.setLayoutParams(safeDetectionTextLayoutParams);

        LinearLayout.LayoutParams finishBtnParams = (LinearLayout.LayoutParams) mSafeDetectionFinishBtn.getLayoutParams();
        finishBtnParams.setMargins(0, 0, buttonSpace / 2, 0);
        mSafeDetectionFinishBtn.setLayoutParams(finishBtnParams);

        // The negated value becomes the white-list button's top margin, moving it up by 60 dp
        // converted to pixels for this display.
        int btnMargin60dp = (int) -DisplayUtil.dpToPx(activity, 60.0f);
        LinearLayout.LayoutParams whiteListBtnParams = (LinearLayout.LayoutParams) mSafeDetectionWhiteListBtn.getLayoutParams();
        whiteListBtnParams.setMargins(0, btnMargin60dp, buttonSpace / 2, 0);
        mSafeDetectionWhiteListBtn.setLayoutParams(whiteListBtnParams);
    }

    @Override
    protected ContentView createDelegate() {
        return new LinearContentView(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_safe;
    }

    @OnClick({R.id.btn_safe_detection_finish, R.id.btn_safe_detection_white_list})
    void onClickSafeDetection(View view) {
        switch (view.getId()) {
            case R.id.btn_safe_detection_finish:
                if (scanState == MSG_SCAN_PROGRESS) {
                    StatReporter.report(810018);
                    finish();
                }
                break;
            case R.id.btn_safe_detection_white_list:
                if (scanState == MSG_SCAN_PROGRESS) {
                    startRescanAnimation();
                    StatReporter.report(810017);
                }
                break;
        }
    }

    /**
     * 再次扫描动画
     */
    private void startRescanAnimation() {
        // Setting MSG_SCAN_FINISHED blocks further clicks, and the back key falls to the default
        // branch and finishes.
        scanState = MSG_SCAN_FINISHED;
        if (shieldLightAnimator != null) {
            shieldLightAnimator.stop();
        }
        mShieldLightImg.setVisibility(View.INVISIBLE);
        mShieldImg.setVisibility(View.INVISIBLE);
        mDiamondBgView.setBackgroundResource(R.mipmap.ic_diamond_bg);
        mDiamondImg.setAlpha(0.3f);
        mDiamondWaiKuang.setAlpha(0.3f);
        // The text panel fades out over 350 ms after a 350 ms delay.
        AnimUtils.fadeOutDelayed(mSafeDetectionTextLayout, animDuration / 2, animDuration / 2);

        // The slide distance runs from the finish button's window x to the right screen edge; for
        // example, x 1400 on a 1920-wide screen gives 520 px. Both buttons use that same distance
        // so they move together.
        int[] position = new int[2];
        mSafeDetectionFinishBtn.getLocationInWindow(position);
        AnimUtils.slideOutX(mSafeDetectionFinishBtn, 0.0f, screenWidth - position[0], animDuration);
        AnimUtils.slideOutX(mSafeDetectionWhiteListBtn, 0.0f, screenWidth - position[0], animDuration);
        // startScan is called only when the layout switch ends, so the new scan begins after the
        // transition.
        AnimUtils.switchLayout(mDiamondLayout, null, null, animDuration, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mSafeDetectionFinishBtn.setFocusable(false);
                mSafeDetectionWhiteListBtn.setFocusable(false);
                startScan();
            }
        });
    }

    /**
     * 开始扫描
     */
    private void startScan() {
        // Results of the previous run are cleared so a rescan does not add to them; lists never
        // created stay null.
        disableButtonFocus();
        scannedTotal = 0;
        if (virusResults != null) virusResults.clear();
        if (riskyResults != null) riskyResults.clear();
        if (pluginResults != null) pluginResults.clear();
        if (adwareResults != null) adwareResults.clear();
        if (trojanResults != null) trojanResults.clear();
        if (maliciousResults != null) maliciousResults.clear();
        mRotateImg.setVisibility(View.VISIBLE);
        // The rotating ring loops (last argument true) until showScanResult stops it. The electric
        // animation runs once (false), and its end starts the scan.
        rotateAnimator = new FrameAnimation(mRotateImg, frameLoader.getResourceIds(R.array.array_safe_rotate), 40, true);
        rotateAnimator.start();
        // 闪电动画结束后隐藏闪电并开始扫描
        mElectricImg.setVisibility(View.VISIBLE);
        FrameAnimation electricAnimator = new FrameAnimation(mElectricImg, frameLoader.getResourceIds(R.array.array_electric), 40, false);
        electricAnimator.setListener(new FrameAnimation.Listener() {
            @Override
            public void onEnd() {
                if (mElectricImg != null) mElectricImg.setVisibility(View.INVISIBLE);
                // The thread and handler are built only when missing, so rescans reuse the same
                // scan thread.
                if (scanThread == null || scanHandler == null) {
                    scanThread = new HandlerThread("qscan");
                    scanThread.start();
                    // handleMessage runs on the scan thread, so scanInstalledPackages and the
                    // listener callbacks stay off the UI thread. Any message triggers one scan.
                    scanHandler = new Handler(scanThread.getLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            scanner.scanInstalledPackages(2,
                                    null,
                                    scanListener,
                                    4,
                                    0L);
                        }
                    };
                }
                // Only the arrival of this message matters; its what value is not read.
                scanHandler.sendEmptyMessage(0);
            }
        });
        electricAnimator.start();
    }

    /**
     * 展示扫描中UI
     */
    private void showScanningUi() {
        // This runs in response to onScanStarted. The MSG_START_SCAN state makes the back key need
        // two presses, and the logo is cleared so no earlier icon shows before the first progress.
        scanState = MSG_START_SCAN;
        mAppLogoImg.setImageBitmap(null);
        mAppLogoImg.setVisibility(View.VISIBLE);
        mAppLogoImg.setAlpha(1f);
        mAppScanProgressText.setText("");
        mAppScanProgressText.setVisibility(View.VISIBLE);
        mScanPathText.setText("");
        mScanPathText.setVisibility(View.VISIBLE);
        mAppScanImg.setVisibility(View.VISIBLE);
        appScanAnimator = new FrameAnimation(mAppScanImg, frameLoader.getResourceIds(R.array.array_app_scan), 35, true);
        appScanAnimator.start();
    }

    /**
     * 更新扫描进度
     */
    private void updateScanProgress(Bundle bundle) {
        // The keys match those written in onScanProgress. For example, index 3 of total 50 shows
        // "3/50" with the app name, and scannedTotal is kept for the summary and the
        // FindVirusActivity extras.
        int progress = bundle.getInt("index");
        scannedTotal = bundle.getInt("total");
        String name = bundle.getString("softName");
        String packageName = bundle.getString("packageName");
        if (mAppScanProgressText != null && mScanPathText != null) {
            Drawable icon = PackageUtils.getAppIcon(activity, packageName);
            mAppScanProgressText.setText(progress + "/" + scannedTotal);
            mScanPathText.setText("正在扫描：" + name);
            // When no icon is found, the previous app's icon stays in place.
            if (icon != null)
                mAppLogoImg.setImageDrawable(icon);
        }
    }

    /**
     * 显示扫描结果
     */
    private void showScanResult() {
        // The looping animations are stopped whether or not the scan was cancelled.
        if (appScanAnimator != null && appScanAnimator.isRunning()) {
            appScanAnimator.stop();
        }
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.stop();
        }
        if (mRotateImg != null) mRotateImg.setVisibility(View.INVISIBLE);
        if (mAppScanProgressText != null)
            mAppScanProgressText.setVisibility(View.INVISIBLE);
        if (mScanPathText != null)
            mScanPathText.setVisibility(View.INVISIBLE);

        if (!scanCancelled) {
            riskAppCount = 0;
            boolean hasRisks = false;
            // The merge order is fixed: adwareResults, trojanResults, maliciousResults,
            // virusResults, riskyResults, pluginResults. This is the order of the list handed to
            // FindVirusActivity.
            ArrayList<VirusInfo> result = new ArrayList<>();
            if (adwareResults != null && adwareResults.size() > 0) result.addAll(adwareResults);
            if (trojanResults != null && trojanResults.size() > 0) result.addAll(trojanResults);
            if (maliciousResults != null && maliciousResults.size() > 0)
                result.addAll(maliciousResults);
            if (virusResults != null && virusResults.size() > 0) result.addAll(virusResults);
            if (riskyResults != null && riskyResults.size() > 0) result.addAll(riskyResults);
            if (pluginResults != null && pluginResults.size() > 0) result.addAll(pluginResults);
            // riskAppCount is read after removeInstalled, so entries that call drops are neither
            // counted nor passed on.
            frameLoader.removeInstalled(result);
            if (result.size() > 0) {
                riskAppCount = result.size();
                // Request code 1 matches the only case handled in onActivityResult.
                Intent intent = new Intent(activity, FindVirusActivity.class);
                intent.putExtra("riskApp", result);
                intent.putExtra("appTotal", scannedTotal);
                intent.putExtra("riskAppTotal", riskAppCount);
                TvLogger.printConsole(scannedTotal + "/" + riskAppCount);
                startActivityForResult(intent, 1);
                hasRisks = true;
            } else {
                riskAppCount = 0;
                hasRisks = false;
                StatReporter.report(810013);
            }
            // With 50 scanned and 2 risks the text reads "共为您扫描50项, 发现2个风险". With no risks only
            // the scanned count is shown.
            StringBuffer stringBuffer = new StringBuffer();
            if (riskAppCount > 0) {
                stringBuffer.append("共为您扫描").append(scannedTotal).append("项, 发现").append(riskAppCount).append("个风险");
            } else {
                stringBuffer.append("共为您扫描").append(scannedTotal).append("项");
            }

            if (mSafeScanResultDescText != null)
                mSafeScanResultDescText.setText(stringBuffer.toString());

            if (mDiamondLayout != null) {
                // When the layout switch ends, these steps run in order: clear the background,
                // make the buttons focusable, focus the finish button, fade in the diamond, play
                // the shield once, then start the shield light and unlock the buttons.
                AnimUtils.switchLayoutWithContext(activity, mDiamondLayout, null, null, animDuration, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (mDiamondBgView != null && mSafeDetectionFinishBtn != null && mDiamondImg != null
                                && mDiamondWaiKuang != null && mShieldImg != null) {
                            mDiamondBgView.setBackgroundDrawable(null);
                            // With false, setButtonsFocusable takes its else branch and makes both
                            // buttons focusable.
                            setButtonsFocusable(false);
                            mSafeDetectionFinishBtn.requestFocus();
                            mAppScanImg.setVisibility(View.INVISIBLE);
                            AnimUtils.fadeIn(mDiamondImg, 500L);
                            AnimUtils.fadeIn(mDiamondWaiKuang, 500L);
                            mShieldImg.setVisibility(View.VISIBLE);

                            mShieldImg.setAlpha(1.0f);
                            FrameAnimation shieldAnimator = new FrameAnimation(mShieldImg, frameLoader.getResourceIds(R.array.array_shield), 35, false);
                            shieldAnimator.setListener(new FrameAnimation.Listener() {
                                @Override
                                public void onEnd() {
                                    if (mShieldLightImg != null) {
                                        mShieldLightImg.setVisibility(View.VISIBLE);
                                        mShieldLightImg.setAlpha(1.0f);
                                        shieldLightAnimator = new FrameAnimation(mShieldLightImg,
                                                frameLoader.getResourceIds(R.array.array_shield_light), 30, 1500);
                                        shieldLightAnimator.start();
                                    }
                                    // From here the buttons respond and the back key finishes
                                    // directly; the counter is reset for the next scan.
                                    backPressCount = 0;
                                    scanState = MSG_SCAN_PROGRESS;
                                }
                            });
                            shieldAnimator.start();
                        }
                    }
                });
                // These lines run immediately, alongside the layout switch, while the listener
                // above waits for it to end.
                mRotateImg.setVisibility(View.INVISIBLE);
                // When risks were found, the scan image stays visible until the layout switch ends
                // and hides it.
                if (!hasRisks) {
                    mAppScanImg.setVisibility(View.INVISIBLE);
                }
                AnimUtils.fadeOut(mAppLogoImg, animDuration / 3);
                AnimUtils.fadeInDelayed(mSafeDetectionTextLayout, animDuration / 2, animDuration / 2);
                int[] position = new int[2];
                mSafeDetectionFinishBtn.getLocationInWindow(position);
                // The buttons slide in from the same offset that the rescan animation slides them
                // out to.
                AnimUtils.slideInX(mSafeDetectionFinishBtn, screenWidth - position[0], 0.0f, animDuration);
                AnimUtils.slideInX(mSafeDetectionWhiteListBtn, screenWidth - position[0], 0.0f, animDuration);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    int doneRiskAppNum = data.getIntExtra("doneRiskAppNum", 0);
                    if (doneRiskAppNum == riskAppCount) {
                        mSafeScanResultText.setText("您的电视很健康，请继续保持");
                    } else {
                        mSafeScanResultText.setText("您的电视存在安全隐患");
                    }
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append("共为您扫描").append(scannedTotal).append("项, 发现").append(riskAppCount).append("个风险, 已处理").append(doneRiskAppNum).append("个风险");
                    mSafeScanResultDescText.setText(stringBuffer.toString());
                    break;
            }
        }
    }

    /**
     * 禁用按钮的焦点
     */
    private void disableButtonFocus() {
        mSafeDetectionFinishBtn.setFocusable(false);
        mSafeDetectionWhiteListBtn.setFocusable(false);
    }

    /**
     * 参数为 true 时按钮不可获得焦点，为 false 时可获得焦点
     */
    private void setButtonsFocusable(boolean focusable) {
        // showScanResult passes false, which reaches the else branch.
        if (focusable) {
            mSafeDetectionFinishBtn.setFocusable(false);
            mSafeDetectionWhiteListBtn.setFocusable(false);
        } else {
            mSafeDetectionFinishBtn.setFocusable(true);
            mSafeDetectionWhiteListBtn.setFocusable(true);
        }
    }


    @Override
    protected void onDestroy() {
        // Pending messages are removed first, including delayed progress and finish messages, so
        // none of them touch views after destroy. Then the scan looper is quit, the animations
        // stopped, the scanner freed and frameLoader released, all before super.
        scanState = 0;
        messageHandler.removeCallbacksAndMessages(null);

        if (scanThread != null) {
            // quit discards queued messages, but a scan already inside scanInstalledPackages keeps
            // running until that call returns.
            scanThread.quit();
        }

        stopAnimations();

        if (scanner != null) {
            scanner.freeScanner();
        }
        frameLoader.release();
        super.onDestroy();
    }

    /**
     * 停止动画
     */
    private void stopAnimations() {
        // Only animators held in fields and still running are stopped; the electric animation is
        // not kept in a field.
        if (appScanAnimator != null && appScanAnimator.isRunning()) {
            appScanAnimator.stop();
        }
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.stop();
        }
        if (shieldLightAnimator != null && shieldLightAnimator.isRunning()) {
            shieldLightAnimator.stop();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is consumed here; every other key goes to super.
        boolean isHandle = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            switch (scanState) {
                // While scanning, the first press warns and the second cancels and exits. Later
                // presses do nothing, because the count only resets once a result is ready.
                case MSG_START_SCAN:
                    backPressCount++;
                    if (backPressCount == 1)
                        ToastUtil.showToast(activity, "再按一次退出安全检测");
                    else if (backPressCount == 2) {
                        cancelScanAndExit();
                    }
                    break;
                // Once the result panel is ready, back exits at once.
                case MSG_SCAN_PROGRESS:
                    finish();
                    break;
                default:
                    finish();
                    break;
            }
        } else {
            isHandle = super.onKeyDown(keyCode, event);
        }
        return isHandle;
    }

    /**
     * 取消扫描并退出
     */
    private void cancelScanAndExit() {
        // The flag is set first so callbacks arriving afterwards post nothing. Four message types
        // are then removed so a delayed progress or finish message cannot run; MSG_SCAN_STARTED
        // and MSG_START_SCAN are left queued.
        scanCancelled = true;
        scanner.cancelScan();
        messageHandler.removeMessages(MSG_SCAN_PROGRESS);
        messageHandler.removeMessages(MSG_SCAN_CANCELED);
        messageHandler.removeMessages(MSG_SCAN_ERROR);
        messageHandler.removeMessages(MSG_SCAN_FINISHED);
        finish();
    }

    /**
     * Receives scanner callbacks on the scan thread and turns each into a message for
     * messageHandler. Besides posting, it writes only the result lists and the two delay fields.
     */
    class ScanListener extends QScanListener {

        private ScanListener() {}

        @Override
        public void onScanStarted(int scanType) {
            messageHandler.sendEmptyMessage(MSG_SCAN_STARTED);
        }

        @Override
        public void onScanProgress(int scanType, int index, int total, QScanResultEntity entity) {
            if (!scanCancelled) {
                Message message = messageHandler.obtainMessage(MSG_SCAN_PROGRESS);
                Bundle bundle = new Bundle();
                bundle.putInt("index", index);
                bundle.putInt("total", total);
                bundle.putString("softName", entity.softName);
                bundle.putString("packageName", entity.packageName);
                message.setData(bundle);

                if (index == 1) {
                    // 按应用总数把进度展示分摊到若干秒内，最多 25 秒
                    scanDelayBase = (total / 10 + 1) * 4;
                    if (scanDelayBase > 25) scanDelayBase = 25;
                    // With total 50, the base is (5+1)*4 = 24 s and the step is 24000/50 = 480 ms.
                    // With total 100, (10+1)*4 = 44 is clamped to 25 s, giving a step of 250 ms.
                    scanDelayStep = (scanDelayBase * 1000) / total;
                    messageHandler.sendMessage(message);
                } else {
                    // The delay counts from the moment of posting, so when callbacks arrive close
                    // together, index k shows about (k-1)*step after the first; with 50 apps,
                    // index 50 shows at about 23520 ms.
                    messageHandler.sendMessageDelayed(message, scanDelayStep * (index - 1));
                }
            }
        }

        @Override
        public void onScanCanceled(int scanType) {
            messageHandler.sendEmptyMessage(MSG_SCAN_CANCELED);
        }

        @Override
        public void onScanError(int scanType) {
            messageHandler.sendEmptyMessage(MSG_SCAN_ERROR);
        }

        @Override
        public void onScanFinished(int scanType, List<QScanResultEntity> resultList) {
            // Nothing is collected and no finish message is sent when the scan was cancelled.
            if (!scanCancelled) {
                for (QScanResultEntity e : resultList) {
                    // Each listed scanResult value goes to its own list with state 1 to 6 and
                    // riskLevel 3, 3, 3, 2, 2 or 1 in branch order.
                    if (e.scanResult == 260) {
                        if (adwareResults == null) adwareResults = new ArrayList<>();
                        VirusInfo info = new VirusInfo();
                        info.packageName = e.packageName;
                        info.appName = e.softName;
                        info.virusName = e.virusDiscription;
                        info.state = 1;
                        info.riskLevel = 3;
                        adwareResults.add(info);
                    } else if (e.scanResult == 259) {
                        if (trojanResults == null) trojanResults = new ArrayList<>();
                        VirusInfo info = new VirusInfo();
                        info.packageName = e.packageName;
                        info.appName = e.softName;
                        info.virusName = e.virusDiscription;
                        info.state = 2;
                        info.riskLevel = 3;
                        trojanResults.add(info);
                    } else if (e.scanResult == 261) {
                        if (maliciousResults == null) maliciousResults = new ArrayList<>();
                        VirusInfo info = new VirusInfo();
                        info.packageName = e.packageName;
                        info.appName = e.softName;
                        info.virusName = e.virusDiscription;
                        info.state = 3;
                        info.riskLevel = 3;
                        maliciousResults.add(info);
                    } else if (e.scanResult == 262) {
                        if (virusResults == null) virusResults = new ArrayList<>();
                        VirusInfo info = new VirusInfo();
                        info.packageName = e.packageName;
                        info.appName = e.softName;
                        info.virusName = e.virusDiscription;
                        info.state = 4;
                        info.riskLevel = 2;
                        virusResults.add(info);
                    } else if (e.scanResult == 258) {
                        if (riskyResults == null) riskyResults = new ArrayList<>();
                        VirusInfo info = new VirusInfo();
                        info.packageName = e.packageName;
                        info.appName = e.softName;
                        info.virusName = e.virusDiscription;
                        info.state = 5;
                        info.riskLevel = 2;
                        riskyResults.add(info);
                    } else {
                        // Any other value is kept only when the entity lists at least one plugin;
                        // the rest are dropped and not counted.
                        if (e.plugins.size() > 0) {
                            if (pluginResults == null) pluginResults = new ArrayList<>();
                            VirusInfo info = new VirusInfo();
                            info.packageName = e.packageName;
                            info.appName = e.softName;
                            info.virusName = e.virusDiscription;
                            info.state = 6;
                            info.riskLevel = 1;
                            pluginResults.add(info);
                        }
                    }
                }
                // A delay of scanDelayBase*1000+200 ms places the result after the last paced
                // progress update: 24200 ms against 23520 ms for 50 apps.
                messageHandler.sendEmptyMessageDelayed(MSG_SCAN_FINISHED, scanDelayBase * 1000 + 200);
            }
        }
    }
}
