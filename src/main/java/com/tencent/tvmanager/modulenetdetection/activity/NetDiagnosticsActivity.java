/*
 * Runs a network self-check screen. It creates the diagnostics presenter, hands it the Handler,
 * and updates two progress segments as integer status codes arrive on that Handler: the left one
 * for TV to router, the right one for router to internet. Codes 1, 3, 5 and 7 change the hint text
 * or move the animation to the right segment. Codes 2, 4, 6, 8 and 10 mark a failure, and code 9
 * means every check passed. Every outcome ends in message 11, which opens the result screen with
 * the code in arg1 and closes this screen.
 */
package com.tencent.tvmanager.modulenetdetection.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.base.view.PointLineView;

import unnamed.NetDiagnosticsPresenter;
import unnamed.TvLogger;
import unnamed.StatReporter;
import unnamed.ContentView;
import unnamed.LinearContentView;

import xiao.framework.activity.BaseFragmentActivity;

/**
 * 网络自助检测界面
 */
public class NetDiagnosticsActivity extends BaseFragmentActivity {

    @BindView(R.id.img_left_progress)
    ImageView mLeftProgressImg;
    @BindView(R.id.img_route)
    ImageView mRouteImg;
    @BindView(R.id.img_right_progress)
    ImageView mRightProgressImg;
    @BindView(R.id.img_earth)
    ImageView mEarthImg;
    @BindView(R.id.leftpointlineview)
    PointLineView mLeftPointLineView;
    @BindView(R.id.rightpointlineview)
    PointLineView mRightPointLineView;
    @BindView(R.id.img_left_mark)
    ImageView mLeftMarkImg;
    @BindView(R.id.img_right_mark)
    ImageView mRightMarkImg;
    @BindView(R.id.text_progress_hint)
    TextView mProgressHintText;

    /**
     * Created in initViews and cancelled in onDestroy.
     */
    private NetDiagnosticsPresenter netDetector;

    /**
     * Built without a Looper, so the callback runs on the looper of the thread that constructs the
     * activity. Returning false also lets Handler.handleMessage run, which does nothing because it
     * is not overridden.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2: //本地连接失败
                    // These null checks skip the update once the bound views have been cleared, as
                    // unbind() does, so a message that arrives late changes nothing.
                    if (mLeftProgressImg != null)
                    {
                        mProgressHintText.setText("电视连接路由器故障");
                        // Clearing the animation ends the repeating slide before the image is
                        // hidden. The red point line and mark then show on the left segment.
                        mLeftProgressImg.clearAnimation();
                        mLeftProgressImg.setVisibility(View.INVISIBLE);
                        mLeftPointLineView.setVisibility(View.VISIBLE);
                        mLeftPointLineView.setColor(Color.RED);
                        mLeftMarkImg.setVisibility(View.VISIBLE);
                        //延迟1秒后将结果传给下一个页面
                        sendResultDelayed(2);
                    }
                    break;
                case 1: //本地连接成功
                    if (mLeftProgressImg != null)
                    {
                        mProgressHintText.setText("正在检测：路由器是否正常访问因特网");
                        mLeftProgressImg.clearAnimation();
                        // The left segment turns into a solid line and the router icon is lit. The
                        // sliding image then replaces the right point line for the
                        // router-to-internet checks that follow.
                        mLeftProgressImg.setImageResource(R.mipmap.ic_solid_line);
                        mRouteImg.setImageResource(R.mipmap.ic_route_light);
                        mRightPointLineView.setVisibility(View.INVISIBLE);
                        mRightProgressImg.setVisibility(View.VISIBLE);
                        startSlideAnimation(mRightProgressImg);
                    }
                    break;
                case 6: //DNS错误
                    if (mProgressHintText != null) {
                        mProgressHintText.setText("DNS配置错误");
                        // All four right-side failures (codes 4, 6, 8 and 10) take these same
                        // steps and differ only in the hint text and the code passed on.
                        mRightProgressImg.clearAnimation();
                        mRightProgressImg.setVisibility(View.INVISIBLE);
                        mRightPointLineView.setVisibility(View.VISIBLE);
                        mRightPointLineView.setColor(Color.RED);
                        mRightMarkImg.setVisibility(View.VISIBLE);
                        sendResultDelayed(6);
                    }
                    break;
                case 3: //正在检测DNS
                    if (mProgressHintText != null) {
                        TvLogger.printConsole("正在检测：DNS配置是否正常");
                        mProgressHintText.setText("正在检测：DNS配置是否正常");
                    }
                    break;
                case 4: //路由器未正常访问因特网
                    if (mProgressHintText != null) {
                        mProgressHintText.setText("路由器访问因特网错误");
                        mRightProgressImg.clearAnimation();
                        mRightProgressImg.setVisibility(View.INVISIBLE);
                        mRightPointLineView.setVisibility(View.VISIBLE);
                        mRightPointLineView.setColor(Color.RED);
                        mRightMarkImg.setVisibility(View.VISIBLE);
                        sendResultDelayed(4);
                    }
                    break;
                case 7: //正在检测资源页
                    if (mProgressHintText != null) {
                        TvLogger.printConsole("正在检测：能否正常访问资源页");
                        mProgressHintText.setText("正在检测：能否正常访问资源页");
                    }
                    break;
                case 10: //无法访问资源页
                    if (mProgressHintText != null) {
                        mProgressHintText.setText("无法访问资源页");
                        mRightProgressImg.clearAnimation();
                        mRightProgressImg.setVisibility(View.INVISIBLE);
                        mRightPointLineView.setVisibility(View.VISIBLE);
                        mRightPointLineView.setColor(Color.RED);
                        mRightMarkImg.setVisibility(View.VISIBLE);
                        sendResultDelayed(10);
                    }
                    break;
                case 5: //正在检测WI-FI信号
                    if (mProgressHintText != null) {
                        TvLogger.printConsole("正在检测：WI-FI信号是否稳定");
                        mProgressHintText.setText("正在检测：WI-FI信号是否稳定");
                    }
                    break;
                case 8: //WI-FI信号不稳定
                    if (mProgressHintText != null) {
                        mProgressHintText.setText("WI-FI信号不稳定");
                        mRightProgressImg.clearAnimation();
                        mRightProgressImg.setVisibility(View.INVISIBLE);
                        mRightPointLineView.setVisibility(View.VISIBLE);
                        mRightPointLineView.setColor(Color.RED);
                        mRightMarkImg.setVisibility(View.VISIBLE);
                        sendResultDelayed(8);
                    }
                    break;
                case 9: //检测完成
                    if (mRightProgressImg != null) {
                        mProgressHintText.setText("检测完成，您的网络一切正常");
                        mRightProgressImg.clearAnimation();
                        // On success the right segment is drawn solid, as the left one was at code
                        // 1.
                        mRightProgressImg.setImageResource(R.mipmap.ic_solid_line);
                        // sendEmptyMessage leaves arg1 at 0, so code 11 follows at once with
                        // result 0. Failures instead wait one second through sendResultDelayed.
                        handler.sendEmptyMessage(11);
                    }
                    break;
                case 11: //进入显示结果页
                    // arg1 holds the outcome: 0 after code 9, or the failure code set by
                    // sendResultDelayed. It chooses which stat is reported and is passed as
                    // diagnosticsResult to the result screen, after which this screen finishes.
                    Intent intent = new Intent(activity, NetDiagnosticsResultActivity.class);
                    if (msg.arg1 == 0) {
                        StatReporter.report(810052);
                    }
                    else {
                        StatReporter.report(810054);
                    }
                    intent.putExtra("diagnosticsResult", msg.arg1);
                    startActivity(intent);
                    finish();
                    break;
            }
            return false;
        }
    });

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The Handler is set before startDiagnostics so the first status code already has a
        // target. The left slide starts first because the TV-to-router stage is the first one
        // shown.
        netDetector = new NetDiagnosticsPresenter(this);
        netDetector.setHandler(handler);
        startSlideAnimation(mLeftProgressImg);
        netDetector.startDiagnostics();
    }

    @Override
    protected ContentView createDelegate() {
        return new LinearContentView(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_net_detect;
    }

    @Override
    protected void onDestroy() {
        // Animations are cleared and the presenter cancelled before the queue is emptied.
        // removeCallbacksAndMessages(null) drops any queued code 11, including a delayed one, so
        // it cannot start the result screen after this one is destroyed.
        mLeftProgressImg.clearAnimation();
        mRightProgressImg.clearAnimation();
        netDetector.cancel();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void startSlideAnimation(View view) {
        // Slides the view sideways from one full width left of its place to 0.7 of its width
        // right, with no vertical movement. A 200 px wide image travels from -200 px to 140 px
        // every 700 ms, linearly, repeating until clearAnimation is called.
        Animation mSlideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0.7f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        mSlideAnim.setDuration(700);
        mSlideAnim.setInterpolator(new LinearInterpolator());
        mSlideAnim.setRepeatCount(Animation.INFINITE);
        view.startAnimation(mSlideAnim);
    }

    private void sendResultDelayed(int result) {
        // Posts code 11 with the result in arg1 after 1000 ms, so the red failure state stays
        // visible for a second. For example, sendResultDelayed(6) makes the result screen receive
        // diagnosticsResult 6.
        Message msg = handler.obtainMessage(11);
        msg.arg1 = result;
        handler.sendMessageDelayed(msg, 1000);
    }
}
