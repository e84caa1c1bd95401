/*
 * Shows the results of a speed test from the string list passed under "speedList". initViews
 * parses each entry, averages the values and rounds the result through SizeFormatter. It then
 * picks a video-quality label by speed band and fills the average text and the per-sample grid.
 * When the average is under 2 and CleanReminderChecker.shouldRemind agrees, the ok button becomes
 * an optimise action. onClick checks that same condition, opens NetOptimizeActivity if the network
 * is connected or shows a toast if not, and otherwise just closes; remeasure opens a fresh test.
 */
package com.tencent.tvmanager.modulenetdetection.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.base.view.WifiGridView;
import com.tencent.tvmanager.base.view.focuswidget.FocusButton;

import java.util.ArrayList;

import unnamed.CleanReminderChecker;
import unnamed.ToastUtil;
import unnamed.SizeFormatter;
import unnamed.StatReporter;
import unnamed.ContentView;
import unnamed.LinearContentView;
import unnamed.NetworkUtils;

import xiao.framework.activity.BaseFragmentActivity;

/**
 * 网络测速结果页面
 */

public class NetSpeedMeasureResultActivity extends BaseFragmentActivity {

    @BindView(R.id.wifigridview)
    WifiGridView mWifiGridView;

    @BindView(R.id.layout_right)
    ViewGroup mRightLayout;

    @BindView(R.id.layout_right_text)
    ViewGroup mRightTextLayout;

    @BindView(R.id.btn_ok)
    FocusButton mOkBtn;

    @BindView(R.id.btn_remeasure)
    FocusButton mRemeasureBtn;

    @BindView(R.id.text_video_tips)
    TextView mVideoTipsText;

    @BindView(R.id.text_speed_size)
    TextView mSpeedSizeText;


    /**
     * These fields are set only when a non-empty list arrives; otherwise canOptimize stays false
     * and averageSpeed stays 0, so ok simply closes the page.
     */
    private boolean canOptimize;
    private ArrayList<Float> speeds;
    private CleanReminderChecker netHelper;
    private float averageSpeed;

    @Override
    protected ContentView createDelegate() {
        return new LinearContentView(this.activity);
    }

    @Override
    protected int getLayoutId() {
        // 设置界面布局
        return R.layout.activity_net_speed_measure_result;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {


        netHelper = new CleanReminderChecker(this);
        // 获取测速结果数组
        Intent intent = getIntent();
        ArrayList<String> speedList = intent.getStringArrayListExtra("speedList");

        // A null or empty list leaves every view with its layout defaults.
        if (speedList != null && speedList.size() > 0) {
            // 计算平均速度
            float total = 0;
            // 用于显示表格项
            speeds = new ArrayList<>();

            for (String speed : speedList) {
                float f = Float.valueOf(speed);
                // 记录数值
                speeds.add(f);
                // 累加速度
                total = total + f;
            }

            // The average goes through formatFloat text and is parsed back, so the value shown and
            // the value compared later are the same.
            averageSpeed = Float.valueOf(SizeFormatter.formatFloat((total / speedList.size())));
            // 获取是否需要提醒
            canOptimize = netHelper.shouldRemind();

            // 网络速度低，展示网络优化
            if (averageSpeed < 2.0f && canOptimize) {
                StatReporter.report(810056);
                mOkBtn.setText("网速优化");
            }

            // 显示视频画质文字
            if (averageSpeed < 1.0f) {
                mVideoTipsText.setText("视频画质：需要缓冲");
            } else if (averageSpeed < 2.0f) {
                mVideoTipsText.setText("视频画质：标清");
            } else if (averageSpeed < 5.0f) {
                mVideoTipsText.setText("视频画质：高清");
            } else if (averageSpeed < 10.0f) {
                mVideoTipsText.setText("视频画质：超清");
            } else {
                mVideoTipsText.setText("视频画质：4K超清");
            }

            mSpeedSizeText.setText(String.valueOf(averageSpeed));

            // The grid receives every parsed sample, not just the average.
            mWifiGridView.setData(speeds);

        }
    }

    @OnClick({R.id.btn_ok, R.id.btn_remeasure})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                // Uses the same test as initViews, so the button's label and its action always
                // match.
                if (averageSpeed < 2.0f && canOptimize) {
                    // 检查网络是否已连接
                    if (NetworkUtils.isConnected(activity)) {
                        StatReporter.report(810057);
                        // 进行优化
                        Intent intent = new Intent(activity, NetOptimizeActivity.class);
                        startActivity(intent);
                        // 界面关闭
                        finish();
                    } else {
                        ToastUtil.showToast(activity, "网络未连接，请进行网络诊断");
                    }
                } else {
                    finish();
                }
                break;
            case R.id.btn_remeasure:
                // 重新测速按钮
                Intent remeasureIntent = new Intent(activity, NetSpeedMeasureActivity.class);
                startActivity(remeasureIntent);
                // 界面关闭
                finish();
                break;
            default:
                break;
        }
    }
}
