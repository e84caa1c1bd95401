/*
 * Shows the outcome of a diagnostics run, taken from the integer extra diagnosticsResult: 0 means
 * every check passed, and 2, 4, 6, 8 or 10 names the stage that failed. initViews redraws the
 * connection segments and marks the failed check item and every later one in orange with an error
 * icon. On failure it also relabels the description and buttons. The two buttons then branch on
 * the same value: on success one closes the screen and the other opens speed measurement; on
 * failure one opens the helper screen with the code and the other restarts diagnostics.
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
import com.tencent.tvmanager.base.view.focuswidget.FocusButton;

import unnamed.StatReporter;
import unnamed.ContentView;
import unnamed.LinearContentView;

import xiao.framework.activity.BaseFragmentActivity;

/**
 * 网络自助检测结果界面
 */
public class NetDiagnosticsResultActivity extends BaseFragmentActivity {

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
    @BindView(R.id.img_mark1)
    ImageView mMark1Img;
    @BindView(R.id.img_mark2)
    ImageView mMark2Img;
    @BindView(R.id.img_mark3)
    ImageView mMark3Img;
    @BindView(R.id.img_mark4)
    ImageView mMark4Img;
    @BindView(R.id.img_mark5)
    ImageView mMark5Img;
    @BindView(R.id.img_dot_1)
    ImageView mDot1Img;
    @BindView(R.id.img_dot_2)
    ImageView mDot2Img;
    @BindView(R.id.img_dot_3)
    ImageView mDot3Img;
    @BindView(R.id.img_dot_4)
    ImageView mDot4Img;
    @BindView(R.id.img_dot_5)
    ImageView mDot5Img;
    @BindView(R.id.text_result_desc)
    TextView mResultDescText;
    @BindView(R.id.btn_remeasure)
    FocusButton mRemeasureBtn;
    @BindView(R.id.btn_ok)
    FocusButton mOkBtn;
    @BindView(R.id.text_check_item1)
    TextView mItem1Text;
    @BindView(R.id.text_check_item2)
    TextView mItem2Text;
    @BindView(R.id.text_check_item3)
    TextView mItem3Text;
    @BindView(R.id.text_check_item4)
    TextView mItem4Text;
    @BindView(R.id.text_check_item5)
    TextView mItem5Text;
    @BindView(R.id.layout_wifi_item)
    ViewGroup mWifiLayout;

    /**
     * Stays 0 unless the extra holds another value. It is read in initViews and used again by
     * onClick to pick each button's action.
     */
    private int diagnosticsResult = 0;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The Wi-Fi item layout is hidden whatever the result.
        mWifiLayout.setVisibility(View.GONE);
        diagnosticsResult = getIntent().getIntExtra("diagnosticsResult", 0);
        // Only a failure changes the description and button labels; for 0 they keep the texts set
        // in the layout.
        if (diagnosticsResult != 0) {
            mResultDescText.setText("网络连接错误");
            mOkBtn.setText("自助检修");
            mRemeasureBtn.setText("重新检测");
        }
        // The right-side failures (4, 6, 8, 10) redraw the router-to-internet segment red with its
        // mark, and code 2 does the same on the left. This repeats the failure state the
        // diagnostics screen showed; 0 or any other code changes neither segment.
        switch (diagnosticsResult) {
            case 8:
            case 4:
            case 6:
            case 10:
                mRightProgressImg.setVisibility(View.INVISIBLE);
                mRightPointLineView.setColor(Color.RED);
                mRightPointLineView.setVisibility(View.VISIBLE);
                mRightMarkImg.setVisibility(View.VISIBLE);
                break;
            case 2:
                mLeftProgressImg.setVisibility(View.INVISIBLE);
                mLeftPointLineView.setColor(Color.RED);
                mLeftPointLineView.setVisibility(View.VISIBLE);
                mLeftMarkImg.setVisibility(View.VISIBLE);
            // Code 2 falls through into default, which only breaks, so this adds nothing.
            default:
                break;
        }
        // 出错项及其之后的检测项都标记为错误
        switch (diagnosticsResult) {
            // The fall-through is deliberate: each case also marks every later item. Code 2 marks
            // items 1 to 5; 4 marks 2 to 5; 8 marks 4 and 5; any unknown code marks none.
            case 2:
                mDot1Img.setBackgroundResource(R.drawable.shape_orange_dot);
                mItem1Text.setTextColor(getResources().getColor(R.color.c_FF4C00));
                mMark1Img.setImageResource(R.mipmap.ic_error);
            case 4:
                mDot2Img.setBackgroundResource(R.drawable.shape_orange_dot);
                mItem2Text.setTextColor(getResources().getColor(R.color.c_FF4C00));
                mMark2Img.setImageResource(R.mipmap.ic_error);
            case 6:
                // Item n is first marked by code 2n: code 6 enters here at item 3 and falls
                // through to mark items 4 and 5 as well.
                mDot3Img.setBackgroundResource(R.drawable.shape_orange_dot);
                mItem3Text.setTextColor(getResources().getColor(R.color.c_FF4C00));
                mMark3Img.setImageResource(R.mipmap.ic_error);
            case 8:
                mDot4Img.setBackgroundResource(R.drawable.shape_orange_dot);
                mItem4Text.setTextColor(getResources().getColor(R.color.c_FF4C00));
                mMark4Img.setImageResource(R.mipmap.ic_error);
            case 10:
                mDot5Img.setBackgroundResource(R.drawable.shape_orange_dot);
                mItem5Text.setTextColor(getResources().getColor(R.color.c_FF4C00));
                mMark5Img.setImageResource(R.mipmap.ic_error);
            default:
                break;
        }
    }

    @Override
    protected ContentView createDelegate() {
        return new LinearContentView(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_net_diagnostics_result;
    }

    @OnClick({R.id.btn_ok, R.id.btn_remeasure})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:   //对应检修或退出按钮
                // On success the OK button only closes the screen. On failure it reports a stat,
                // opens the helper screen with the same code, then finishes.
                if (diagnosticsResult == 0)
                    finish();
                else {
                    StatReporter.report(810055);
                    Intent helperIntent = new Intent(activity, NetHelperActivity.class);
                    helperIntent.putExtra("diagnosticsResult", diagnosticsResult);
                    startActivity(helperIntent);
                    finish();
                }
                break;
            case R.id.btn_remeasure:    //对应测速或重新检测按钮
                // On success this button opens speed measurement without finishing, so going back
                // returns here. On failure it starts a fresh diagnostics screen and closes this
                // one.
                if (diagnosticsResult == 0) {
                    StatReporter.report(810053);
                    startActivity(new Intent(activity, NetSpeedMeasureActivity.class));
                }
                else {
                    startActivity(new Intent(activity, NetDiagnosticsActivity.class));
                    finish();
                }
                break;
        }
    }
}
