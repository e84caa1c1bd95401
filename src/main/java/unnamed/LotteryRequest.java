/*
 * Body for lottery: the common device block plus a "request" object that carries only the fixed
 * lot_id.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class LotteryRequest extends BaseRequest {

    @SerializedName("request")
    public LotteryRequestData request = new LotteryRequestData();

    public class LotteryRequestData {
        @SerializedName("lot_id")
        public String lotId = "e39800b2dd345d44ff318a3248b50582";
    }
}
