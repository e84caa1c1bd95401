/*
 * Plays a timed "optimizing" animation, then opens NetOptimizeResultActivity and closes itself.
 * initViews sizes the diamond once the first layout is done, starts two wave animations and posts
 * the first progress message. The Handler then counts progress from 1 to 100, one step per
 * stepDelay ms. At 100 it updates the tips, records the current time through the timeRecorder, and
 * after a second launches the result page and finishes. onDestroy removes pending messages and
 * stops the animations, so no step fires after the screen is gone.
 */
package com.tencent.tvmanager.modulenetdetection.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.TvApp;
import com.tencent.tvmanager.base.view.SpotLightView;
import com.tencent.tvmanager.base.view.WaveView;

import unnamed.ContentView;
import unnamed.CacheCleanDelegate;
import unnamed.LinearContentView;
import unnamed.NetOptimizer;
import unnamed.DisplayUtil;
import unnamed.RandomUtil;

import xiao.framework.activity.BaseFragmentActivity;

public class NetOptimizeActivity extends BaseFragmentActivity {
    @BindView(R.id.layout_diamond_bg)
    View mDiamondBgView;
    @BindView(R.id.layout_diamond)
    ViewGroup mDiamondLayout;
    @BindView(R.id.wave_external)
    WaveView mExternalWave;
    @BindView(R.id.wave_internal)
    WaveView mInternalWave;
    @BindView(R.id.spotlightview)
    SpotLightView mSpotLightView;
    @BindView(R.id.text_progress)
    TextView mProgressText;
    @BindView(R.id.text_tips1)
    TextView mTips1Text;
    @BindView(R.id.text_tips)
    TextView mTipsText;

    /**
     * Edge length in pixels applied to the diamond, its background and the outer wave, taken from
     * DisplayUtil in initViews.
     */
    private int diamondSize;
    private int screenHeight;
    /**
     * Run length picked once per launch; together with stepDelay it sets how long the counter
     * takes to reach 100.
     */
    private int totalSeconds;
    /**
     * Milliseconds between progress steps. totalSeconds spread over 100 steps, e.g. 6 s gives 6000
     * / 100 = 60 ms.
     */
    private int stepDelay;
    /**
     * Current counter value, advanced only by message 0 on the Handler and shown with two digits
     * below 10.
     */
    private int progress;
    private NetOptimizer optimizer;
    private CacheCleanDelegate timeRecorder;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_net_optimize;
    }

    @Override
    protected ContentView createDelegate() {
        return new LinearContentView(activity);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The custom typeface is optional; without it the progress text keeps the layout's font.
        if (TvApp.instance.typeface != null) {
            mProgressText.setTypeface(TvApp.instance.typeface);
        }
        diamondSize = DisplayUtil.getDiamondSize(this);
        this.screenHeight = DisplayUtil.getScreenHeight(this);
        // Whatever value is drawn, integer math keeps stepDelay exact: 5 gives 50 ms and 8 gives
        // 80 ms, so the run takes roughly 5 to 8 seconds plus the first 100 ms delay.
        totalSeconds = RandomUtil.randomInRange(5, 8);
        stepDelay = totalSeconds * 1000 / 100;
        timeRecorder = new CacheCleanDelegate(this);
        // Sizing waits for the first global layout, so the diamond's layout params exist when
        // adjustDiamondLayout changes them.
        ViewTreeObserver treeObserver = mDiamondLayout.getViewTreeObserver();
        treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first callback so later layout passes do not
                // re-run the resize and restart the spotlight. Before Jelly Bean only the older
                // removeGlobalOnLayoutListener name exists.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mDiamondLayout.getViewTreeObserver()
                            .removeOnGlobalLayoutListener(this);
                } else {
                    mDiamondLayout.getViewTreeObserver()
                            .removeGlobalOnLayoutListener(this);
                }
                adjustDiamondLayout();
            }
        });
        // The inner wave is a filled, slower pulse with a 3000 ms duration. The outer one below is
        // a stroked ring with a 1500 ms duration.
        mInternalWave.setDuration(3000L);
        mInternalWave.setStyle(Paint.Style.FILL);
        mInternalWave.setSpeed(900);
        mInternalWave.setColor(0xC5FF);
        mInternalWave.setMaxAlpha(45f);
        mInternalWave.setInterpolator(new AccelerateDecelerateInterpolator());
        mInternalWave.start();
        mExternalWave.setDuration(1500L);
        mExternalWave.setStyle(Paint.Style.STROKE);
        mExternalWave.setSpeed(550);
        // The outer ring starts at 42% of the dimension resource, e.g. 300 px gives (int) 126.0 =
        // 126 px, and is limited to two thirds of diamondSize.
        int radius = (int) (activity.getResources()
                .getDimensionPixelSize(R.dimen.diomand_size) * 0.42f);
        mExternalWave.setInitialRadius(radius);
        mExternalWave.setColor(0xC5FF);
        mExternalWave.setMaxRadiusRate(1.0f);
        mExternalWave.setMaxRadius(diamondSize * 2 / 3);
        mExternalWave.setMaxAlpha(20f);
        mExternalWave.setInterpolator(new AccelerateInterpolator());
        mExternalWave.start();
        // Starts the progress loop; each message 0 reposts itself until progress reaches 100.
        progressHandler.sendEmptyMessageDelayed(0, 100L);
    }

    // what 0: advance progress, 1: open the result page, 2: close this page
    private Handler progressHandler = new Handler(new Handler.Callback() {
        // Returns true for every message so none falls through to a default handler. Because
        // onDestroy removes all messages, none of these branches runs after destruction.
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                // progress is incremented before the view check, so it keeps counting even if
                // mProgressText is already null, but no further step is then scheduled.
                progress++;
                if (mProgressText != null) {
                    // Pads one-digit values with a leading zero, e.g. 7 is shown as "07" while 42
                    // and 100 are shown as is.
                    if (progress < 10) {
                        mProgressText.setText("0" + progress);
                    } else {
                        mProgressText.setText("" + progress);
                    }
                    // Only values below 100 schedule another step, so 100 is the last number shown
                    // and the completion branch runs once.
                    if (progress < 100) {
                        progressHandler.sendEmptyMessageDelayed(0, stepDelay);
                    } else {
                        // If either tips view is gone, completion is skipped entirely: the time is
                        // not recorded and the result page never opens.
                        if (mTips1Text != null && mTipsText != null) {
                            // Passes the completion time in milliseconds to the delegate created
                            // in initViews.
                            timeRecorder.clearCache(System.currentTimeMillis());
                            mTipsText.setText("优化完成");
                            mTips1Text.setVisibility(View.INVISIBLE);
                            // The one-second pause leaves the completion text on screen before the
                            // result page opens.
                            progressHandler.sendEmptyMessageDelayed(1, 1000);
                        }
                    }
                }
            } else if (msg.what == 1) {
                // The result page is started first and this screen is finished 50 ms later through
                // message 2, rather than in the same step.
                startActivity(new Intent(activity, NetOptimizeResultActivity.class));
                progressHandler.sendEmptyMessageDelayed(2, 50);
            } else if (msg.what == 2) {
                finish();
            }
            return true;
        }
    });

    /**
     * Applies one square size to the diamond, its background and the outer wave view, then starts
     * the repeating spotlight. It runs once, from the global layout listener.
     */
    private void adjustDiamondLayout() {
        ViewGroup.LayoutParams params = mDiamondLayout.getLayoutParams();
        params.height = diamondSize;
        params.width = diamondSize;
        mDiamondLayout.setLayoutParams(params);

        ViewGroup.LayoutParams bgParams = mDiamondBgView.getLayoutParams();
        bgParams.height = diamondSize;
        bgParams.width = diamondSize;
        mDiamondBgView.setLayoutParams(bgParams);

        ViewGroup.LayoutParams ewParams = mExternalWave.getLayoutParams();
        ewParams.height = diamondSize;
        ewParams.width = diamondSize;
        mExternalWave.setLayoutParams(ewParams);

        // Not one-shot, so the spotlight repeats every 1200 ms until onDestroy stops it.
        mSpotLightView.setOneShot(false);
        mSpotLightView.setColor(Color.WHITE);
        mSpotLightView.setStrokeWidth(3.4f);
        mSpotLightView.setDuration(1200);
        mSpotLightView.start();
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending message of any kind, so no progress step, result
        // launch or finish() runs after destruction.
        progressHandler.removeCallbacksAndMessages(null);
        // optimizer is released only when it has been set; a null field skips the call.
        if (optimizer != null) {
            optimizer.release();
        }
        mSpotLightView.stop();
        if (mInternalWave != null) {
            mInternalWave.stop();
        }
        if (mExternalWave != null) {
            mExternalWave.stop();
        }
        super.onDestroy();
    }
}
