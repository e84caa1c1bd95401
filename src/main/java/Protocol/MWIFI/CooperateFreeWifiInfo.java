/*
 * Record with two integer settings and four strings under JCE tags 0 to 5, with no nested types or
 * static samples. writeTo drops integers equal to 0 and strings that are null. readFrom reads each
 * tag back as optional in the same order.
 */
package Protocol.MWIFI;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CooperateFreeWifiInfo extends JceStruct {

    public int authType = 0;
    public int redirectTimes = 0;
    public String authUrl = "";
    public String authKey = "";
    public String protalUrl = "";
    public String protalBottom = "";

    public CooperateFreeWifiInfo() {}

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // With authType at 0, tag 0 is absent and the reader keeps its own default of 0.
        if (this.authType != 0) {
            jceOutputStream.write(this.authType, 0);
        }

        if (this.redirectTimes != 0) {
            jceOutputStream.write(this.redirectTimes, 1);
        }

        // Empty strings are still written, since only null is skipped.
        if (this.authUrl != null) {
            jceOutputStream.write(this.authUrl, 2);
        }

        if (this.authKey != null) {
            jceOutputStream.write(this.authKey, 3);
        }

        if (this.protalUrl != null) {
            jceOutputStream.write(this.protalUrl, 4);
        }

        if (this.protalBottom != null) {
            jceOutputStream.write(this.protalBottom, 5);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.authType = jceInputStream.read(this.authType, 0, false);

        this.redirectTimes = jceInputStream.read(this.redirectTimes, 1, false);

        this.authUrl = jceInputStream.readString(2, false);

        this.authKey = jceInputStream.readString(3, false);

        this.protalUrl = jceInputStream.readString(4, false);

        this.protalBottom = jceInputStream.readString(5, false);
    }
}
