/*
 * Request message that bundles a list of WifiInfoLite entries with a number, strings, a boolean
 * and a version integer under JCE tags 0 to 6. writeTo emits each field with its fixed tag and
 * leaves out most fields still at their default. readFrom reads the same tags back as optional, so
 * both sides must agree on tag numbers and defaults.
 */
package Protocol.MWIFI;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class CSGetFreeWifi extends JceStruct {

    static ArrayList<WifiInfoLite> cache_vecWifiInfoLite = new ArrayList<>();

    public ArrayList<WifiInfoLite> vecWifiInfoLite = null;
    public long qq = 0L;
    public String skey = "";
    public String imei = "";
    public boolean isAuto = false;
    public String appuid = "";
    public int clientVersion = 0;

    static {
        // The one sample entry tells the reader to decode the tag 0 list as WifiInfoLite elements.
        // Every instance shares this list.
        WifiInfoLite lite = new WifiInfoLite();
        cache_vecWifiInfoLite.add(lite);
    }

    public CSGetFreeWifi() {}

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.vecWifiInfoLite != null) {
            jceOutputStream.write(this.vecWifiInfoLite, 0);
        }

        // Numbers are omitted when 0 and strings only when null, so an empty skey or imei is still
        // written.
        if (this.qq != 0L) {
            jceOutputStream.write(this.qq, 1);
        }

        if (this.skey != null) {
            jceOutputStream.write(this.skey, 2);
        }

        if (this.imei != null) {
            jceOutputStream.write(this.imei, 3);
        }

        // Unlike the other fields, the boolean under tag 4 is always written, even when false.
        jceOutputStream.write(this.isAuto, 4);
        if (this.appuid != null) {
            jceOutputStream.write(this.appuid, 5);
        }

        if (this.clientVersion != 0) {
            jceOutputStream.write(this.clientVersion, 6);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.vecWifiInfoLite = (ArrayList<WifiInfoLite>) jceInputStream.read(cache_vecWifiInfoLite, 0, false);
        // Primitive reads pass the current field value as the fallback used when the tag is
        // absent.
        this.qq = jceInputStream.read(this.qq, 1, false);
        this.skey = jceInputStream.readString(2, false);
        this.imei = jceInputStream.readString(3, false);
        this.isAuto = jceInputStream.read(this.isAuto, 4, false);
        this.appuid = jceInputStream.readString(5, false);
        this.clientVersion = jceInputStream.read(this.clientVersion, 6, false);
    }
}
