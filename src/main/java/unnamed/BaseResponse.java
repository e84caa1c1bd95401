/*
 * Base of the parsed replies. Gson leaves status at 0 when a reply has no "status" key.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {
    @SerializedName("status")
    public int status;
}
