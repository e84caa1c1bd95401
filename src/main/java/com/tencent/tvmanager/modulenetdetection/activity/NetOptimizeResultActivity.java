/*
 * Shows the result screen after a network optimisation. initViews creates a WifiSpeedPresenter and
 * at once writes its wifi level score into the speed text. It posts the focus request, the sweep
 * and mark animation and the app recommendation to run later on the button's message queue. The
 * fields are filled by NetOptimizeResultActivity_ViewBinding, which also routes four views' clicks
 * to onClick and the recommendation layout's focus changes to FocusChange. From here the user can
 * open traffic stats, open or download the recommended app, start a new speed test, or close the
 * page.
 */
package com.tencent.tvmanager.modulenetdetection.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.base.view.SweepView;
import com.tencent.tvmanager.base.view.focuswidget.FocusButton;
import com.tencent.tvmanager.moduleTrafficStats.view.activity.TrafficStatsActivity;

import unnamed.WifiSpeedPresenter;
import unnamed.StatReporter;
import unnamed.ContentView;
import unnamed.LinearContentView;

import xiao.framework.activity.BaseFragmentActivity;

/**
 * 网络优化结果页面
 */

public class NetOptimizeResultActivity extends BaseFragmentActivity {

    @BindView(R.id.sweepview)
    SweepView mSweepView;

    @BindView(R.id.img_sweep)
    ImageView mSweepImg;

    @BindView(R.id.img_left_mark)
    ImageView mLeftMarkImg;

    @BindView(R.id.btn_ok)
    FocusButton mOkBtn;

    @BindView(R.id.btn_remeasure)
    FocusButton mRemeasureBtn;

    @BindView(R.id.text_tips)
    TextView mTipsText;

    @BindView(R.id.text_speed)
    TextView mSpeedText;

    @BindView(R.id.layout_tencent_video)
    ViewGroup mTencentVideoLayout;

    @BindView(R.id.text_recommend_app_desc)
    TextView mRecommendAppDescText;

    @BindView(R.id.img_recommend_app_logo)
    ImageView mRecommendAppLogo;

    /**
     * Created in initViews and used for the score, for the recommendation display and for the
     * open-or-download click; it is null before initViews.
     */
    private WifiSpeedPresenter optimizeHelper;

    @Override
    protected ContentView createDelegate() {
        return new LinearContentView(this.activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_net_optimize_result;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        optimizeHelper = new WifiSpeedPresenter(this);

        // The runnable runs after the current message, so the views are attached by then; each
        // field is null-checked because unbind may already have cleared it.
        mOkBtn.post(new Runnable() {
            @Override
            public void run() {
                if (mOkBtn != null) {
                    mOkBtn.requestFocus();
                }

                if (mSweepView != null) {
                    mSweepView.startAnimation();

                    // With six keyframes the 800 ms run has five equal steps of 160 ms each: the
                    // mark grows from 0 to 1.2, swings to 0.8, 1.2 and 0.8, and settles at full
                    // size.
                    PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.2f, 0.8f, 1.2f, 0.8f, 1.0f);
                    PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.2f, 0.8f, 1.2f, 0.8f, 1.0f);

                    // The mark's pop-in animation starts only when mSweepView is still bound.
                    ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(mLeftMarkImg, p1, p2).setDuration(800);
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                    animator.start();
                }

                if (mTencentVideoLayout != null) {
                    // The presenter fills the recommendation layout, its logo and its description
                    // together.
                    optimizeHelper.showAd(mTencentVideoLayout, mRecommendAppLogo, mRecommendAppDescText);
                }
            }
        });

        // 显示网络分数
        int score = optimizeHelper.getWifiLevelScore();
        // The int is turned into a String because setText(int) would read it as a string resource
        // id.
        mSpeedText.setText(String.valueOf(score));

    }

    @OnClick({R.id.btn_ok, R.id.text_tips, R.id.layout_tencent_video, R.id.btn_remeasure})
    void onClick(View view) {
        // The binding sends only btn_ok, btn_remeasure, text_tips and layout_tencent_video here;
        // any other id falls to default and does nothing.
        switch (view.getId()) {
            case R.id.text_tips:
                StatReporter.report(810058);
                // 打开流量查看
                Intent intent = new Intent(activity, TrafficStatsActivity.class);
                // Passes a boolean extra keyed "NetOptimize" to the traffic stats screen.
                intent.putExtra("NetOptimize", true);
                startActivity(intent);
                break;
            case R.id.btn_ok:
                finish();
                break;
            case R.id.layout_tencent_video:
                // 点击推荐应用
                StatReporter.report(810059);
                optimizeHelper.openOrDownloadApp();
                break;
            case R.id.btn_remeasure:
                // 重新测速
                startActivity(new Intent(activity, NetSpeedMeasureActivity.class));
                finish();
                break;
            default:
                break;

        }
    }

    /**
     * Called on both gain and loss of focus: the description turns c_white while the layout has
     * focus and c_BEBDDB otherwise.
     */
    @OnFocusChange(R.id.layout_tencent_video)
    void FocusChange(View view, boolean focus) {
        if (focus) {
            mRecommendAppDescText.setTextColor(getResources().getColor(R.color.c_white));
        } else {
            mRecommendAppDescText.setTextColor(getResources().getColor(R.color.c_BEBDDB));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
