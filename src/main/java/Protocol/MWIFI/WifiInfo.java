/*
 * Pair of strings, ssid under JCE tag 0 and bssid under tag 1, nested as a struct in other records
 * here. writeTo skips a string only when null, so empty strings still go out, and readFrom reads
 * both tags as optional.
 */
package Protocol.MWIFI;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class WifiInfo extends JceStruct {

    public String ssid = "";
    public String bssid = "";

    public WifiInfo() {}

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.ssid != null) {
            jceOutputStream.write(this.ssid, 0);
        }

        if (this.bssid != null) {
            jceOutputStream.write(this.bssid, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.ssid = jceInputStream.readString(0, false);

        this.bssid = jceInputStream.readString(1, false);
    }
}
