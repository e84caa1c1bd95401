/*
 * Builds the applet list request, which Gson serializes as a "request" object holding the page
 * start and page size under mp_start and mp_num.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * 小程序列表接口请求
 */
public class AppletListRequest extends BaseRequest {

    @SerializedName("request")
    public PageParams request;

    public AppletListRequest(String start, String count) {
        super();
        // Both values are kept as strings, exactly as given.
        request = new PageParams(start, count);
    }

    public class PageParams {
        @SerializedName("mp_start")
        public String start;
        @SerializedName("mp_num")
        public String count;

        public PageParams(String start, String count) {
            this.start = start;
            this.count = count;
        }
    }
}
