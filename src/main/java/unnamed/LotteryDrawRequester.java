/*
 * Sends the lottery draw request through the shared API service and delivers the LotteryModel to
 * the given subscriber, with the subscription bound to the LotteryActivity through RxHelper.
 */
package unnamed;

import com.tencent.tvmanager.moduleactivity.activity.LotteryActivity;

public class LotteryDrawRequester extends WeakActivityHolder {

    private LotteryActivity activity;

    public LotteryDrawRequester(LotteryActivity activity) {
        super(activity);
        this.activity = activity;
    }

    public void startDraw(LotteryRequest request, final BaseSubscriber<LotteryModel> requestCallback) {
        RxHelper.observeWithActivity(activity, ApiProvider.getInstance().getService().lottery(request), requestCallback, false, false);
    }

}
