/*
 * Callbacks for a draw: one carrying the result, one for any error.
 */
package unnamed;

public interface LotteryView {
    void showDrawResult(LotteryModel.LotteryResult result);

    void showDrawError();
}
