/*
 * Body for lotteryCommit. Besides the common device block, it sends the serial and phone number
 * given to the constructor and a fixed lot_id, under the "request" key.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class LotteryCommitRequest extends BaseRequest {

    @SerializedName("request")
    public CommitRequestData request = new CommitRequestData();

    public LotteryCommitRequest(String serialNum, String phoneNum) {
        request.lotSerialNum = serialNum;
        request.lotPhoneNum = phoneNum;
    }

    public class CommitRequestData {
        @SerializedName("lot_serial_num")
        public String lotSerialNum;
        @SerializedName("lot_phone_num")
        public String lotPhoneNum;
        /**
         * Same literal as LotteryRequest's lot_id, so both calls carry the same value.
         */
        @SerializedName("lot_id")
        public String lotId = "e39800b2dd345d44ff318a3248b50582";
    }
}
