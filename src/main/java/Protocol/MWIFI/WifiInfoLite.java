/*
 * Compact network entry with a string ssid, a byte-array bssid, a boolean and an integer under JCE
 * tags 0 to 3. CSGetFreeWifi uses it as list elements. The static one-byte array tells readFrom
 * that tag 1 holds bytes, while ssid is read as a string.
 */
package Protocol.MWIFI;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class WifiInfoLite extends JceStruct {

    static byte[] cache_bssid = new byte[1];

    public String ssid = "";
    public byte[] bssid = null;
    public boolean isCooperate = false;
    public int safeType = 0;

    static {
        cache_bssid[0] = 0;
    }

    public WifiInfoLite() {}

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.ssid != null) {
            jceOutputStream.write(this.ssid, 0);
        }

        if (this.bssid != null) {
            jceOutputStream.write(this.bssid, 1);
        }

        // The boolean under tag 2 is always written, even when false. Only safeType is dropped at
        // its default of 0.
        jceOutputStream.write(this.isCooperate, 2);
        if (this.safeType != 0) {
            jceOutputStream.write(this.safeType, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.ssid = jceInputStream.readString(0, false);
        this.bssid = (byte[]) jceInputStream.read(cache_bssid, 1, false);
        this.isCooperate = jceInputStream.read(this.isCooperate, 2, false);
        this.safeType = jceInputStream.read(this.safeType, 3, false);
    }
}
