/*
 * Runs a lottery screen. Pressing start spins a LuckyMonkeyPanelView and asks LotteryPresenter for
 * a draw, and the LotteryView callbacks turn the result codes into the index the panel should stop
 * on. When the panel's scroll is over, an error result re-enables the buttons; otherwise
 * LotteryResultActivity is opened with the result, award level and serial number, and this screen
 * finishes. The idle flag is false from a start press until the outcome is handled, and it blocks
 * the back key meanwhile. Two more buttons swap between the small and the full rule images.
 */
package com.tencent.tvmanager.moduleactivity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.base.view.focuswidget.FocusButton;
import com.tencent.tvmanager.base.view.luckymonkeypanel.LuckyMonkeyPanelView;

import unnamed.ContentView;
import unnamed.LinearContentView;
import unnamed.LotteryModel;
import unnamed.LotteryPresenter;
import unnamed.LotteryView;
import unnamed.NetworkUtils;
import unnamed.RandomUtil;
import unnamed.ToastUtil;
import unnamed.TvLogger;

import xiao.framework.activity.BaseFragmentActivity;

public class LotteryActivity extends BaseFragmentActivity implements LotteryView {

    @BindView(R.id.btn_start)
    FocusButton mStartBtn;
    @BindView(R.id.btn_see_rule)
    Button mSeeRuleBtn;
    @BindView(R.id.btn_rule_zoom)
    Button mRuleZoomBtn;
    @BindView(R.id.btn_skip)
    Button mSkipBtn;
    @BindView(R.id.lucky_panel)
    LuckyMonkeyPanelView mLuckyMonkeyPanelView;
    @BindView(R.id.img_full_rule)
    ImageView mFullRuleImg;
    @BindView(R.id.img_rule)
    ImageView mRuleImg;
    @BindView(R.id.img_wording)
    ImageView mWordingImg;


    private LotteryPresenter presenter;

    /**
     * True when no draw is in progress. It is cleared on a start press and set again once the
     * outcome is handled or the panel view is gone.
     */
    private boolean idle = true;

    /**
     * These fields are copied from the draw result in showDrawResult and forwarded as extras. The
     * value "-1" in lotteryResult marks an error for onScrollOver.
     */
    private String lotteryResult;
    private String lotterySerialNum;
    private String lotteryAwardLevel;

    int startMode = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lottery_main;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        presenter = new LotteryPresenter(this);
        // onScrollOver reads lotteryResult, which showDrawResult or showDrawError store before
        // they call requestStop.
        mLuckyMonkeyPanelView.setScrollListener(new LuckyMonkeyPanelView.PanelStopListener() {
            @Override
            public void onScrollOver() {
                TvLogger.writeLog("scrollOver");
                if("-1".equals(lotteryResult)){     //抽奖发生了错误
                    ToastUtil.showToast(activity,"很抱歉，抽奖发生了错误，请稍后再试");
                    setButtonsFocusable(true);
                    // mStartBtn can be null once the view binding has been cleared.
                    if(mStartBtn!=null)
                        mStartBtn.requestFocus();
                    idle = true;
                }else{       //这里滑动动画结束以后，展示中奖详情，跳转
                    // The result screen opens 300 ms after the scroll ends. mStartBtn is checked
                    // inside the runnable because the binding may have been cleared during the
                    // delay.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(mStartBtn != null){
                                setButtonsFocusable(true);
                                mStartBtn.requestFocus();
                                idle = true;
                                Intent intent = new Intent(activity,LotteryResultActivity.class);
                                intent.putExtra("lotteryResult",lotteryResult);
                                intent.putExtra("lotteryAwardLevel",lotteryAwardLevel);
                                intent.putExtra("lotterySerialNum",lotterySerialNum);
                                startActivity(intent);
                                // Finishing right after starting the result screen removes this
                                // activity from the back stack, so pressing back there does not
                                // return to the panel.
                                finish();
                            }
                        }
                    }, 300);
                }
            }
        });

        mStartBtn.requestFocus();
    }

    @Override
    protected ContentView createDelegate() {
        return new LinearContentView(this);
    }


    @OnClick({R.id.btn_start, R.id.btn_see_rule, R.id.btn_rule_zoom, R.id.btn_skip})
    void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_see_rule://查看规则
                mRuleImg.setVisibility(View.INVISIBLE);
                mWordingImg.setVisibility(View.INVISIBLE);
                mFullRuleImg.setVisibility(View.VISIBLE);
                mRuleZoomBtn.setFocusable(true);
                mRuleZoomBtn.setVisibility(View.VISIBLE);
                mRuleZoomBtn.requestFocus();
                mSeeRuleBtn.setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_rule_zoom:
                //缩小规则
                mRuleImg.setVisibility(View.VISIBLE);
                mWordingImg.setVisibility(View.VISIBLE);
                mFullRuleImg.setVisibility(View.INVISIBLE);
                mRuleZoomBtn.setFocusable(false);
                mRuleZoomBtn.setVisibility(View.INVISIBLE);
                mSeeRuleBtn.setVisibility(View.VISIBLE);
                mSeeRuleBtn.requestFocus();
                break;
            case R.id.btn_start:
                // The offline check returns before idle is cleared, so an offline press leaves the
                // back key working and the panel still.
                if (!NetworkUtils.isNetworkConnected(activity)) {
                    ToastUtil.showToast(activity, "主人，您的网络未连接，请检查您的网络");
                    return;
                }
                idle = false;
                // A press while the panel is already running still clears idle but starts no
                // second draw.
                if (!mLuckyMonkeyPanelView.isRunning()) {
                    mLuckyMonkeyPanelView.start();
                    presenter.startDraw();
                    // The buttons stay unfocusable until onScrollOver sets them focusable again.
                    setButtonsFocusable(false);
                }
                break;
            case R.id.btn_skip:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void showDrawResult(final LotteryModel.LotteryResult result) {
        // The stop request is made 2000 ms after this callback. The panel null check covers a
        // binding cleared during that wait, and it resets idle so back works again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mLuckyMonkeyPanelView == null){
                    idle = true;
                    return;
                }
                lotteryResult = result.lotResult;
                lotteryAwardLevel = result.awardLevel;
                lotterySerialNum = result.serialNum;
                // Results "0", "2" and "3" stop on an index from randomPanelIndex. Result "1" maps
                // award levels 1–5 to indices 1, 7, 6, 4 and 3. Any other level or result code
                // goes through showDrawError; for example, result "1" with level "4" stops on
                // index 4.
                if("0".equals(lotteryResult)){
                    mLuckyMonkeyPanelView.requestStop(randomPanelIndex());
                }else if("1".equals(lotteryResult)){        //抽到奖了
                    if("1".equals(lotteryAwardLevel)){
                        mLuckyMonkeyPanelView.requestStop(1);
                    }else if("2".equals(lotteryAwardLevel)){
                        mLuckyMonkeyPanelView.requestStop(7);
                    }else if("3".equals(lotteryAwardLevel)){
                        mLuckyMonkeyPanelView.requestStop(6);
                    }else if("4".equals(lotteryAwardLevel)){
                        mLuckyMonkeyPanelView.requestStop(4);
                    }else if("5".equals(lotteryAwardLevel)){
                        mLuckyMonkeyPanelView.requestStop(3);
                    }else{
                        showDrawError();
                    }
                }else if("2".equals(lotteryResult)){
                    mLuckyMonkeyPanelView.requestStop(randomPanelIndex());
                }else if("3".equals(lotteryResult)){
                    mLuckyMonkeyPanelView.requestStop(randomPanelIndex());
                }else{
                    showDrawError();
                }
            }
        }, 2000);
    }

    /**
     * Toggles all four buttons together. It does nothing once mStartBtn is null, which is the case
     * after the binding is cleared.
     */
    private void setButtonsFocusable(boolean focusable) {
        if(mStartBtn!=null){
            mStartBtn.setFocusable(focusable);
            mSeeRuleBtn.setFocusable(focusable);
            mRuleZoomBtn.setFocusable(focusable);
            mSkipBtn.setFocusable(focusable);
        }
    }

    /**
     * 发生错误
     */
    @Override
    public void showDrawError() {
        // Setting "-1" before stopping makes onScrollOver take its error branch: it shows the
        // toast and re-enables the buttons instead of opening the result screen.
        lotteryResult = "-1";
        mLuckyMonkeyPanelView.requestStop(randomPanelIndex());
    }

    /**
     * Returns only 0, 2 or 5. A remainder of 1 gives 0, a remainder of 2 gives 2, and any other
     * remainder gives 5; for example, a draw of 3 has remainder 0 and gives 5. None of these is
     * among the award indices 1, 3, 4, 6 and 7.
     */
    private int randomPanelIndex() {
        int panelIndex = RandomUtil.randomInRange(1, 3);
        switch (panelIndex % 3) {
            case 1:
                return 0;
            case 2:
                return 2;
            default:
                return 5;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a draw is in progress the back key is consumed by returning true, so the screen
        // cannot be left before the outcome is handled. Other keys, and back when idle, get the
        // default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(!idle){
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
