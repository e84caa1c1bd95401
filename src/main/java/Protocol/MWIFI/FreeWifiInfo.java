/*
 * Entry describing one network under JCE tags 0 to 10. It holds a byte-array bssid, integer type,
 * id, score and safeType fields, a list of Password records, a URL, two strings and a second byte
 * array. writeTo omits null references and zero integers. readFrom reads each tag as optional.
 * Static one-element samples, shared by all instances, tell the reader that tags 0 and 7 are byte
 * arrays and tag 2 is a list of Password.
 */
package Protocol.MWIFI;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class FreeWifiInfo extends JceStruct {

    static byte[] cache_bssid = new byte[1];
    static ArrayList<Password> cache_vecPassword;
    static byte[] cache_vecByte;

    public byte[] bssid = null;
    public int wifiCustomerType = 0;
    public ArrayList<Password> vecPassword = null;
    public int wifiTypes = 0;
    public String url = "";
    public int net_id = 0;
    public int score = 0;
    public byte[] vecByte = null;
    public String ssidDesc = "";
    public String ssid = "";
    public int safeType = 0;

    static {
        // Each sample array holds one zero byte and the sample list one default Password. That is
        // enough for the reader to know each element type.
        cache_bssid[0] = 0;

        cache_vecPassword = new ArrayList<>();
        Password password = new Password();
        cache_vecPassword.add(password);

        cache_vecByte = new byte[1];
        cache_vecByte[0] = 0;
    }

    public FreeWifiInfo() {}

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // Byte arrays are written whole when non-null, so an empty array still produces tag 0.
        if (this.bssid != null) {
            jceOutputStream.write(this.bssid, 0);
        }

        if (this.wifiCustomerType != 0) {
            jceOutputStream.write(this.wifiCustomerType, 1);
        }

        if (this.vecPassword != null) {
            jceOutputStream.write(this.vecPassword, 2);
        }

        if (this.wifiTypes != 0) {
            jceOutputStream.write(this.wifiTypes, 3);
        }

        if (this.url != null) {
            jceOutputStream.write(this.url, 4);
        }

        if (this.net_id != 0) {
            jceOutputStream.write(this.net_id, 5);
        }

        if (this.score != 0) {
            jceOutputStream.write(this.score, 6);
        }

        if (this.vecByte != null) {
            jceOutputStream.write(this.vecByte, 7);
        }

        if (this.ssidDesc != null) {
            jceOutputStream.write(this.ssidDesc, 8);
        }

        if (this.ssid != null) {
            jceOutputStream.write(this.ssid, 9);
        }

        if (this.safeType != 0) {
            jceOutputStream.write(this.safeType, 10);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // The cast is needed because the generic read returns Object; the byte array sample
        // selects byte-array decoding.
        this.bssid = (byte[]) jceInputStream.read(cache_bssid, 0, false);

        this.wifiCustomerType = jceInputStream.read(this.wifiCustomerType, 1, false);

        // Tag 2 decodes as a list of Password because cache_vecPassword holds one Password sample.
        this.vecPassword = (ArrayList<Password>) jceInputStream.read(cache_vecPassword, 2, false);

        this.wifiTypes = jceInputStream.read(this.wifiTypes, 3, false);

        this.url = jceInputStream.readString(4, false);

        this.net_id = jceInputStream.read(this.net_id, 5, false);

        this.score = jceInputStream.read(this.score, 6, false);

        this.vecByte = (byte[]) jceInputStream.read(cache_vecByte, 7, false);

        this.ssidDesc = jceInputStream.readString(8, false);

        this.ssid = jceInputStream.readString(9, false);

        this.safeType = jceInputStream.read(this.safeType, 10, false);
    }
}
