/*
 * Builds a LotteryCommitRequest from the name and telephone and sends it through the API service,
 * with the subscription bound to the LotteryResultActivity.
 */
package unnamed;

import com.tencent.tvmanager.moduleactivity.activity.LotteryResultActivity;

public class PrizeInfoSubmitter extends WeakActivityHolder {

    private LotteryResultActivity activity;

    public PrizeInfoSubmitter(LotteryResultActivity activity) {
        super(activity);
        this.activity = activity;
    }

    public void submit(String name, String telephone, final BaseSubscriber<LotteryCommitResponse> requestCallback) {
        LotteryCommitRequest request = new LotteryCommitRequest(name, telephone);
        // Passes true as the first RxHelper flag, where the draw request passes false.
        RxHelper.observeWithActivity(activity, ApiProvider.getInstance().getService().lotteryCommit(request), requestCallback, true, false);
    }

}
