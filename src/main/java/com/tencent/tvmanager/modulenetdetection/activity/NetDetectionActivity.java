/*
 * TV menu screen with three focusable tiles, bound through ButterKnife, that open network
 * diagnostics, a speed test or traffic statistics. Clicks go through onClick, which sends a
 * statistics event and starts the matching activity. The speed test tile first checks connectivity
 * and falls back to diagnostics when offline. focusChange keeps the label of the focused tile
 * white and the other two c_918AB4.
 */
package com.tencent.tvmanager.modulenetdetection.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.moduleTrafficStats.view.activity.TrafficStatsActivity;

import unnamed.ToastUtil;
import unnamed.StatReporter;
import unnamed.ContentView;
import unnamed.LinearContentView;
import unnamed.NetworkUtils;

import xiao.framework.activity.BaseFragmentActivity;

/**
 * Desc: 网络检测界面
 */
public class NetDetectionActivity extends BaseFragmentActivity {
    /**
     * Label views inside the tiles. Click and focus handlers are bound to the enclosing layout_*
     * ids, and only these labels change color.
     */
    @BindView(R.id.text_net_diagnostics)
    TextView mNetDiagnosticsText;

    @BindView(R.id.text_net_measure)
    TextView mNetMeasureText;

    @BindView(R.id.text_net_liuliang)
    TextView mNetLiuliangText;

    /**
     * Empty because the fields and listeners come from the generated
     * NetDetectionActivity_ViewBinding.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected ContentView createDelegate() {
        return new LinearContentView(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detection;
    }

    /**
     * Each case reports a fixed event number. The diagnostics tile reports after starting its
     * activity, the other two before.
     */
    @OnClick(
            {R.id.layout_net_diagnostics, R.id.layout_net_measure, R.id.layout_net_liuliang}
    )
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_net_diagnostics:
                Intent intent = new Intent(activity, NetDiagnosticsActivity.class);
                startActivity(intent);
                StatReporter.report(810049);
                break;
            case R.id.layout_net_measure:
                StatReporter.report(810050);
                // When there is no connection, the user gets a toast saying the network is not
                // connected and asking to run diagnostics, and lands on NetDiagnosticsActivity
                // instead of the speed test.
                if (!NetworkUtils.isNetworkConnected(activity)) {
                    ToastUtil.showToast(activity, "网络未连接，请进行网络诊断");
                    Intent diagnosticsIntent = new Intent(activity, NetDiagnosticsActivity.class);
                    startActivity(diagnosticsIntent);
                } else {
                    Intent speedTestIntent = new Intent(activity, NetSpeedMeasureActivity.class);
                    startActivity(speedTestIntent);
                }
                break;
            case R.id.layout_net_liuliang:
                StatReporter.report(810051);
                Intent trafficIntent = new Intent(this, TrafficStatsActivity.class);
                startActivity(trafficIntent);
                break;
        }
    }

    /**
     * Acts only on focus gain. A loss is ignored because the tile gaining focus next repaints all
     * three labels.
     */
    @OnFocusChange({R.id.layout_net_diagnostics, R.id.layout_net_measure, R.id.layout_net_liuliang})
    public void focusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            switch (view.getId()) {
                case R.id.layout_net_diagnostics:
                    mNetDiagnosticsText.setTextColor(getResources().getColor(R.color.c_white));
                    mNetMeasureText.setTextColor(getResources().getColor(R.color.c_918AB4));
                    mNetLiuliangText.setTextColor(getResources().getColor(R.color.c_918AB4));
                    break;
                case R.id.layout_net_measure:
                    mNetDiagnosticsText.setTextColor(getResources().getColor(R.color.c_918AB4));
                    mNetMeasureText.setTextColor(getResources().getColor(R.color.c_white));
                    mNetLiuliangText.setTextColor(getResources().getColor(R.color.c_918AB4));
                    break;
                case R.id.layout_net_liuliang:
                    mNetDiagnosticsText.setTextColor(getResources().getColor(R.color.c_918AB4));
                    mNetMeasureText.setTextColor(getResources().getColor(R.color.c_918AB4));
                    mNetLiuliangText.setTextColor(getResources().getColor(R.color.c_white));
                    break;
            }
        }
    }
}
