/*
 * Runs a network speed test through the shared SpeedTester and shows each sample live, then hands
 * the samples to the result screen. initViews reads a percentage correction from
 * CacheSizeDelegate, installs a listener, shows the starting countdown and starts the tester after
 * 200 ms if it is not already running. Each onSpeed stores the raw sample, converts it to a
 * corrected M value, updates the panel and the text, and counts down. onError ends sampling: it
 * reports the raw average, clears the cache, passes the corrected list to
 * NetSpeedMeasureResultActivity and finishes. onTimeout and onComplete show a toast and finish;
 * onDestroy cancels the pending start and releases the tester.
 */
package com.tencent.tvmanager.modulenetdetection.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.TvApp;
import com.tencent.tvmanager.base.view.PanelView;

import java.util.ArrayList;

import unnamed.CacheSizeDelegate;
import unnamed.SpeedTester;
import unnamed.TvLogger;
import unnamed.ToastUtil;
import unnamed.SizeFormatter;
import unnamed.StatReporter;
import unnamed.ContentView;
import unnamed.LinearContentView;

import xiao.framework.activity.BaseFragmentActivity;

public class NetSpeedMeasureActivity extends BaseFragmentActivity {

    @BindView(R.id.panelview)
    PanelView mPanelView;

    @BindView(R.id.text)
    TextView mMsgText;

    @BindView(R.id.text_speed)
    TextView mSpeedText;

    /**
     * Corrected speeds in M, stored as strings and passed to the result screen under "speedList".
     */
    private ArrayList<String> speedList;

    /**
     * Raw speed samples, used only for the average reported when sampling ends.
     */
    private ArrayList<String> sampleList;

    /**
     * Supplies speedScale at start and has its cache cleared when sampling finishes.
     */
    private CacheSizeDelegate measurer;

    /**
     * Starts at 9 and goes down by one for each sample; updateCountdown shows the end message once
     * it reaches 0.
     */
    private int remainingSeconds = 9;

    /**
     * A percentage added to each sample: a value of 20 multiplies every speed by 1.2.
     */
    private float speedScale;

    private final Handler handler = new Handler();


    @Override
    protected ContentView createDelegate() {
        return new LinearContentView(this.activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_net_speed;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        measurer = new CacheSizeDelegate(this);
        speedScale = measurer.getCacheSize();

        speedList = new ArrayList<>();
        sampleList = new ArrayList<>();

        // The custom typeface is optional; without it the speed text keeps its layout font.
        if(TvApp.instance.typeface != null) mSpeedText.setTypeface(TvApp.instance.typeface);

        SpeedTester.getInstance().setListener(new SpeedTester.SpeedListener() {
            @Override
            public void onSpeed(long speed) {
                // 速度采样
                if (mPanelView != null) {
                    // 记录采样数值
                    sampleList.add(String.valueOf(speed));
                    // 按百分比修正后换算为以M为单位的速度
                    float curSpeed = speed * (1.0f + speedScale * 1.0f / 100) / (1024 * 1024);

                    // 记录速度结果
                    speedList.add(String.valueOf(curSpeed));

                    mPanelView.setSpeed(curSpeed);
                    mSpeedText.setText(SizeFormatter.formatFloat(curSpeed));
                    remainingSeconds--;

                    updateCountdown();
                }
            }

            @Override
            public void onError(int error) {
                // 采样结束
                TvLogger.logMessage("sampleFinish type=" + error);
                if (measurer != null) {

                    // Averages the raw samples: 100, 200 and 300 report 200.
                    float count = 0;
                    for (String f : sampleList) {
                        count += Float.valueOf(f);
                    }

                    // The report is skipped when there are no samples, because count / 0 would
                    // give NaN.
                    if (!sampleList.isEmpty()) {
                        StatReporter.report(810063, String.valueOf(count / sampleList.size()));
                    }
                    measurer.clearCache();
                    // 进入结果界面
                    Intent intent = new Intent(activity, NetSpeedMeasureResultActivity.class);
                    // Only the corrected values are handed on; the raw samples stay here.
                    intent.putStringArrayListExtra("speedList", speedList);
                    startActivity(intent);
                    // 关闭本页面
                    finish();
                }
            }

            @Override
            public void onTimeout() {
                // The test ends without opening the result screen.
                ToastUtil.showToast(NetSpeedMeasureActivity.this.activity, "网络测速超时");
                TvLogger.logMessage("网络测速超时");
                finish();
            }

            @Override
            public void onComplete(int error) {
                // Shows an error toast and closes the page, again without a result screen.
                ToastUtil.showToast(NetSpeedMeasureActivity.this.activity, "网络测速异常");
                TvLogger.logMessage("网络测速错误=" + error);
                finish();
            }
        });

        // Shows the starting count of 9 seconds before any sample arrives.
        updateCountdown();

        // 延迟200毫秒再开始测速
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Starts the shared tester only if it is idle, so it is never started twice.
                if(!SpeedTester.getInstance().isRunning())SpeedTester.getInstance().start();
            }
        }, 200);

    }

    private void updateCountdown() {
        // Switches to the end message at zero and otherwise shows the seconds left.
        if (remainingSeconds == 0) {
            mMsgText.setText("网络测速结束...");
        } else {
            mMsgText.setText("网络测速中，剩余时间" + remainingSeconds + "秒...");
        }
    }

    @Override
    protected void onDestroy() {
        // The pending start is removed before release, so the delayed runnable cannot start the
        // tester again after this page is gone.
        handler.removeCallbacksAndMessages(null);
        SpeedTester.getInstance().release();
        super.onDestroy();
    }
}
