/*
 * Reply to TvmgrApi.lottery: status plus a "response" object with the result, award level and
 * serial number. response is null when the reply omits that key.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class LotteryModel extends BaseResponse {
    @SerializedName("response")
    public LotteryResult response;

    public class LotteryResult {
        @SerializedName("lot_result")
        public String lotResult;
        @SerializedName("lot_award_level")
        public String awardLevel;
        @SerializedName("lot_serial_num")
        public String serialNum;
    }
}
