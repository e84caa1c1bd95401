/*
 * Reply to lotteryCommit. response stays null when the reply lacks a "response" key, so check it
 * before reading lotResult.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class LotteryCommitResponse extends BaseResponse {
    @SerializedName("response")
    public CommitResult response;

    public class CommitResult {
        @SerializedName("lot_result")
        public String lotResult;
    }
}
