/*
 * Runs a lottery draw for LotteryActivity and routes the outcome to its LotteryView methods.
 */
package unnamed;

import com.tencent.tvmanager.moduleactivity.activity.LotteryActivity;

public class LotteryPresenter extends BaseComponent {

    private LotteryDrawRequester requester;
    private LotteryView view;

    public LotteryPresenter(LotteryActivity activity) {
        super(activity);
        requester = new LotteryDrawRequester(activity);
        // The activity itself serves as the view, so LotteryActivity must implement LotteryView.
        this.view = activity;
    }

    public void startDraw() {
        requester.startDraw(new LotteryRequest(), new BaseSubscriber<LotteryModel>() {
            @Override
            protected void onSuccess(LotteryModel model) {
                TvLogger.writeJson(model);
                // A reply shows a result only when status equals NetworkConstants.statusOk and a
                // response body is present. Any other status, a missing body, or a network failure
                // ends in showDrawError.
                if (model.status == NetworkConstants.statusOk && model.response != null) {
                    view.showDrawResult(model.response);
                } else {
                    TvLogger.logMessage("抽奖错误::" + model.status);
                    view.showDrawError();
                }
            }

            @Override
            protected void onFailure(int code, String msg) {
                TvLogger.logMessage("抽奖网络错误::" + code);
                view.showDrawError();
            }
        });
    }

}
