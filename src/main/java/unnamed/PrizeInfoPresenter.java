/*
 * Validates prize-claim contact details and checks the network. It then submits the name and
 * telephone through PrizeInfoSubmitter while a loading dialog is shown, and reports the reply to
 * PrizeInfoView.
 */
package unnamed;

import android.text.TextUtils;

import com.tencent.tvmanager.base.view.dialog.LoadingDialog;
import com.tencent.tvmanager.moduleactivity.activity.LotteryResultActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PrizeInfoPresenter extends BaseComponent {

    private PrizeInfoSubmitter submitter;
    private PrizeInfoView view;

    public PrizeInfoPresenter(LotteryResultActivity activity) {
        super(activity);
        submitter = new PrizeInfoSubmitter(activity);
        this.view = activity;
    }

    /**
     * cardId only decides whether the phone format is checked; it is not sent. Telephone "abc"
     * passes with cardId "5" and is rejected with any other cardId. An empty telephone is always
     * rejected.
     */
    public void submit(String name, String telephone, String cardId) {
        // 类型为 "5" 时不校验手机号格式
        if (TextUtils.isEmpty(telephone) || (!"5".equals(cardId) && !isValidPhone(telephone))) {
            ToastUtil.showToast(context, "请输入正确的联系方式");
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.showToast(context, "主人，您的网络未连接，请检查您的网络");
            return;
        }

        // The dialog opens in onBegin and is dismissed on both success and failure.
        final LoadingDialog dialog = new LoadingDialog(context);
        dialog.setHintText("正在提交...");
        submitter.submit(name, telephone, new BaseSubscriber<LotteryCommitResponse>() {
            @Override
            public void onBegin() {
                dialog.show();
            }

            @Override
            protected void onSuccess(LotteryCommitResponse response) {
                dialog.dismiss();
                // Same rule as the draw: statusOk with a non-null body shows the prize info, and
                // anything else shows the error.
                if (response.status == NetworkConstants.statusOk && response.response != null) {
                    view.showPrizeInfo(response.response);
                } else {
                    TvLogger.logMessage("提交信息错误::" + response.status);
                    view.showError();
                }
            }

            @Override
            protected void onFailure(int code, String msg) {
                TvLogger.logMessage("提交信息网络错误::" + code);
                dialog.dismiss();
                view.showError();
            }
        });
    }

    private boolean isValidPhone(String phone) {
        // Optional prefix 0, 86 or 17951, then 13x, 14x, 15x, 17x or 18x, then eight digits.
        // "13812345678" and "8613812345678" match, but "16612345678" does not. matches() requires
        // the whole string to fit.
        String rule = "^(0|86|17951)?(13[0-9]|15[0-9]|17[0-9]|18[0-9]|14[0-9])[0-9]{8}$";
        Pattern pattern = Pattern.compile(rule);
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }

}
