/*
 * Gson target for the applet list reply: "response" holds an mp_list array, and each element maps
 * to an AppletItem with a name, icon URL, code URL, categories, summary and screenshots.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppletListResponse extends BaseResponse {

    @SerializedName("response")
    public AppletListData response;

    public class AppletListData {
        @SerializedName("mp_list")
        public List<AppletItem> list;
    }

    public class AppletItem {
        @SerializedName("mp_name")
        public String name;
        @SerializedName("mp_icon_url")
        public String iconUrl;
        @SerializedName("mp_code_url")
        public String codeUrl;
        /**
         * Gson matches the JSON key literally, including its spelling.
         */
        @SerializedName("mp_categroy")
        public List<String> categories;
        @SerializedName("mp_summary")
        public String summary;
        @SerializedName("mp_screenshots")
        public List<String> screenshots;
    }

}
