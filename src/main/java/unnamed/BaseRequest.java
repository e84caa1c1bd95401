/*
 * Base for the JSON request bodies. Every subclass instance carries a "common" object with the
 * device GUID and the device fields from TvApp.info, named by the SerializedName annotations.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.tencent.tvmanager.TvApp;

public abstract class BaseRequest {
    /**
     * Inner class created with each request, so its fields are read from DeviceId and TvApp.info
     * at construction. Changes made later do not reach a request already built.
     */
    public class CommonInfo {
        @SerializedName("guid")
        public String guid = DeviceId.getInstance().getGuid();
        @SerializedName("imei")
        public String imei = TvApp.info.imei;
        @SerializedName("mac")
        public String mac = TvApp.info.mac;
        @SerializedName("producer")
        public String producer = TvApp.info.producer;
        @SerializedName("product")
        public String product = TvApp.info.product;
        @SerializedName("host")
        public String host = TvApp.info.host;
        @SerializedName("baseos")
        public String baseos = TvApp.info.baseos;
        @SerializedName("sdk")
        public String sdk = TvApp.info.sdk;
        @SerializedName("vname")
        public String vname = TvApp.info.vname;
        @SerializedName("vcode")
        public String vcode = TvApp.info.vcode;
        @SerializedName("channel")
        public String channel = TvApp.info.channel;
    }

    @SerializedName("common")
    public CommonInfo common = new CommonInfo();
}
