/*
 * Callbacks for a prize-info submit: the committed result, or an error.
 */
package unnamed;

public interface PrizeInfoView {
    void showPrizeInfo(LotteryCommitResponse.CommitResult info);

    void showError();
}
