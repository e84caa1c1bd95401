/*
 * Shows the outcome of one draw from three string extras (result, award level and serial number),
 * choosing a background image and whether the input row appears. On commit it hands the serial
 * number, the typed text and the level to the presenter. The presenter answers through
 * showPrizeInfo or showError, which either switch to the success background or show a toast. The
 * button clicks reach OnClick through the generated binding class.
 */
package com.tencent.tvmanager.moduleactivity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.tvmanager.R;

import unnamed.ContentView;
import unnamed.LinearContentView;
import unnamed.LotteryCommitResponse;
import unnamed.PrizeInfoPresenter;
import unnamed.PrizeInfoView;
import unnamed.ToastUtil;

import xiao.framework.activity.BaseFragmentActivity;

/**
 * Shows the outcome of one lottery draw, read from the launching intent, and submits the winner's
 * input through PrizeInfoPresenter.
 */
public class LotteryResultActivity extends BaseFragmentActivity implements PrizeInfoView {

    @BindView(R.id.layout_result)
    ViewGroup mResultLayout;
    @BindView(R.id.layout_input)
    ViewGroup mInputLayout;
    @BindView(R.id.edt_input)
    EditText mInputEdt;
    @BindView(R.id.btn_commit)
    Button mCommitBtn;

    /**
     * These start as empty strings, but getStringExtra returns null for a missing key. Every
     * comparison below is therefore written as a constant's equals(field), which is false for null
     * rather than throwing.
     */
    private String lotteryResult = "";
    private String awardLevel = "";
    private String serialNum = "";

    private PrizeInfoPresenter lotteryPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lottery_result;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The presenter gets this activity as its PrizeInfoView, so results come back through
        // showPrizeInfo and showError.
        lotteryPresenter = new PrizeInfoPresenter(LotteryResultActivity.this);
        Intent intent = getIntent();
        if (null != intent) {
            lotteryResult = intent.getStringExtra("lotteryResult");
            awardLevel = intent.getStringExtra("lotteryAwardLevel");
            serialNum = intent.getStringExtra("lotterySerialNum");
        }

        // Only result "1" shows the input row and picks a background by level. For example, result
        // "1" with level "3" shows the input and ic_lottery_result_3. Results "0", "2" and "3"
        // share the empty-result image, and any other value keeps the layout's own background.
        if ("0".equals(lotteryResult)) {
            mResultLayout.setBackgroundResource(R.mipmap.ic_lottery_result_null);
        } else if ("1".equals(lotteryResult)) {
            mInputLayout.setVisibility(View.VISIBLE);
            if ("1".equals(awardLevel)) {
                mResultLayout.setBackgroundResource(R.mipmap.ic_lottery_result_1);
            } else if ("2".equals(awardLevel)) {
                mResultLayout.setBackgroundResource(R.mipmap.ic_lottery_result_2);
            } else if ("3".equals(awardLevel)) {
                mResultLayout.setBackgroundResource(R.mipmap.ic_lottery_result_3);
            } else if ("4".equals(awardLevel)) {
                mResultLayout.setBackgroundResource(R.mipmap.ic_lottery_result_4);
            } else if ("5".equals(awardLevel)) {
                mResultLayout.setBackgroundResource(R.mipmap.ic_lottery_result_5);
            }
        } else if ("2".equals(lotteryResult)) {
            mResultLayout.setBackgroundResource(R.mipmap.ic_lottery_result_null);
        } else if ("3".equals(lotteryResult)) {
            mResultLayout.setBackgroundResource(R.mipmap.ic_lottery_result_null);
        }

        // This check does not look at lotteryResult, so level "5" sets the hint even when the
        // input row stays hidden.
        if ("5".equals(awardLevel)) {
            mInputEdt.setHint("请输入QQ号码");
        }
    }

    /**
     * Skip only closes the activity. Commit sends the text exactly as typed, which may be empty,
     * with the serial number and level read in initViews.
     */
    @OnClick({R.id.btn_commit, R.id.btn_skip})
    void OnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_skip:
                finish();
                break;
            case R.id.btn_commit:
                lotteryPresenter.submit(serialNum, mInputEdt.getText().toString(), awardLevel);
                break;
        }
    }

    @Override
    protected ContentView createDelegate() {
        return new LinearContentView(activity);
    }

    /**
     * Only "0" hides the input row. INVISIBLE keeps its space, so the layout does not shift. Codes
     * "1" to "3" each show a toast and leave the input visible. Any other code, including null,
     * goes to the generic failure toast.
     */
    @Override
    public void showPrizeInfo(LotteryCommitResponse.CommitResult responseData) {
        if ("0".equals(responseData.lotResult)) {
            mInputLayout.setVisibility(View.INVISIBLE);
            mResultLayout.setBackgroundResource(R.mipmap.ic_lottery_commit_succ);
        } else if ("1".equals(responseData.lotResult)) {
            ToastUtil.showToast(activity, "手机号已中过奖");
        } else if ("2".equals(responseData.lotResult)) {
            ToastUtil.showToast(activity, "已提交过");
        } else if ("3".equals(responseData.lotResult)) {
            ToastUtil.showToast(activity, "未中奖");
        } else {
            showError();
        }
    }

    @Override
    public void showError() {
        ToastUtil.showToast(activity, "信息提交失败");
    }
}
