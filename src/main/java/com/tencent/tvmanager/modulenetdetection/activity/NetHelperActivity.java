/*
 * Shows a diagnosis screen for a failed network check, driven by the integer result passed in the
 * launching Intent. initViews runs two switches on that code. The first marks the failing link in
 * red on the left or right side. The second fills in the description and up to three suggestion
 * lines. The OK button closes the screen, and the remeasure button opens NetDiagnosticsActivity
 * and then closes this one.
 */
package com.tencent.tvmanager.modulenetdetection.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.base.view.PointLineView;

import unnamed.ContentView;
import unnamed.LinearContentView;

import xiao.framework.activity.BaseFragmentActivity;

/**
 * Network Exception Helper
 */

public class NetHelperActivity extends BaseFragmentActivity {
    @BindView(R.id.img_left_progress)
    ImageView mLeftProgressImg;
    @BindView(R.id.img_right_progress)
    ImageView mRightProgressImg;
    @BindView(R.id.leftpointlineview)
    PointLineView mLeftPointLineView;
    @BindView(R.id.rightpointlineview)
    PointLineView mRightPointLineView;
    @BindView(R.id.img_left_mark)
    ImageView mLeftMarkImg;
    @BindView(R.id.img_right_mark)
    ImageView mRightMarkImg;
    @BindView(R.id.text_exception_desc)
    TextView mExecptionDescText;
    @BindView(R.id.text_suggest1)
    TextView mSuggest1Text;
    @BindView(R.id.text_suggest2)
    TextView mSuggest2Text;
    @BindView(R.id.text_suggest3)
    TextView mSuggest3Text;
    @BindView(R.id.layout_suggest3)
    ViewGroup mSuggest3Layout;
    
    /**
     * Holds the code read once in initViews. Both switches and nothing else read it.
     */
    private int diagnosticsResult;
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_net_helper;
    }

    @Override
    protected ContentView createDelegate() {
        return new LinearContentView(activity);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A missing extra yields 0, and 0, like any odd or unlisted code, matches no case in
        // either switch. The screen then keeps whatever the layout shows by default.
        diagnosticsResult = intent.getIntExtra("diagnosticsResult", 0);
        // 2: failure between TV and router; 4, 6, 8, 10: failure between router and internet
        switch (diagnosticsResult) {
            // The TV-to-router failure hides the left progress image and shows the left dotted
            // line in red with its mark, leaving the right side as laid out.
            case 2:
                mLeftProgressImg.setVisibility(View.INVISIBLE);
                mLeftPointLineView.setColor(Color.RED);
                mLeftPointLineView.setVisibility(View.VISIBLE);
                mLeftMarkImg.setVisibility(View.VISIBLE);
                break;
            case 4:
            case 8:
            case 6:
            case 10:
                // All router-to-internet codes share one visual: the right-hand progress is
                // replaced by a red dotted line and a mark.
                mRightProgressImg.setVisibility(View.INVISIBLE);
                mRightPointLineView.setColor(Color.RED);
                mRightPointLineView.setVisibility(View.VISIBLE);
                mRightMarkImg.setVisibility(View.VISIBLE);
                break;            
        }
        
        // Kept separate from the first switch because codes that share a visual still need
        // different text. For example, 6 and 8 both mark the right side but show different
        // messages.
        switch (diagnosticsResult) {
            case 2:
                // Codes 2 and 6 have only two suggestions. The third row is made INVISIBLE rather
                // than GONE, so it keeps its space in the layout.
                mSuggest3Layout.setVisibility(View.INVISIBLE);
                mExecptionDescText.setText("异常情况：电视连接路由器故障");
                mSuggest1Text.setText("请检查电视是否连接无线网或是插入网线");
                mSuggest2Text.setText("请检查路由器是否工作正常");
                break;
            // Codes 4, 8 and 10 set all three suggestion lines and leave the third row visible.
            case 4:
                mExecptionDescText.setText("异常情况：路由器访问Internet错误");
                mSuggest1Text.setText("请检查路由器是否成功联网");
                mSuggest2Text.setText("请检查路由器是否工作正常");
                mSuggest3Text.setText("请尝试重启路由器");
                break;
            case 6:
                mSuggest3Layout.setVisibility(View.INVISIBLE);
                mExecptionDescText.setText("异常情况：DNS配置错误");
                mSuggest1Text.setText("请检查路由器设置，确保IP和DNS配置为自动模式");
                mSuggest2Text.setText("请尝试重启路由器");
                break;
            case 8:
                mExecptionDescText.setText("异常情况：WI-FI信号不稳定");
                mSuggest1Text.setText("请将路由器靠近电视设备");
                mSuggest2Text.setText("请确保路由器没有被遮挡");
                mSuggest3Text.setText("可调整路由器天线方向");
                break;
            case 10:
                mExecptionDescText.setText("异常情况：无法访问资源页");
                mSuggest1Text.setText("可致电网络供应商进行询问");
                mSuggest2Text.setText("可致电智能电视/盒子进行询问");
                mSuggest3Text.setText("请尝试重启路由器");
                break;
        }
    }
    
    /**
     * Shared by both buttons through the binding class, so the branch is chosen by the clicked
     * view's id.
     */
    @OnClick({R.id.btn_ok, R.id.btn_remeasure})
    void onClick(View v) {
        switch(v.getId()) {
            case R.id.btn_ok:
                finish();
                break;
            case R.id.btn_remeasure:
                // The new diagnostics screen is started before finish(), so the user lands on a
                // fresh check instead of returning to this result.
                startActivity(new Intent(activity, NetDiagnosticsActivity.class));
                finish();
                break;
        }
    }
}
