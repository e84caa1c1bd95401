package unnamed;

import java.util.Map;

import rx.Observable;

/**
 * Lottery and commit bodies extend BaseRequest, so each one also carries the shared "common"
 * device block.
 */
public interface TvmgrApi {


    @bew(a = "/srv/v2/lottery")
    Observable<LotteryModel> lottery(@bei LotteryRequest body);

    @bew(a = "/srv/v2/lot_commit")
    Observable<LotteryCommitResponse> lotteryCommit(@bei LotteryCommitRequest body);

    @bew(a = "/srv/tvmgr/v1/minipro/list")
    Observable<AppletListResponse> getApplets(@bei AppletListRequest body);

    @bet
    @bew(a = "https://api.example/srv/v1/err_report")
    Observable<ErrorReportResponse> reportError(@bez Map<String, axq> params);
}
