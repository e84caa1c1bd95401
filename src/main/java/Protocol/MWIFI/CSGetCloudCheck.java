/*
 * Request message with a WifiInfo under JCE tag 0 and a list of strings under tag 1. writeTo skips
 * each field that is null. readFrom reads both tags as optional, using the static sample objects
 * to type the decode.
 */
package Protocol.MWIFI;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class CSGetCloudCheck extends JceStruct {

    static WifiInfo cache_wifiInfo = new WifiInfo();
    static ArrayList<String> cache_vecDns = new ArrayList<>();

    public WifiInfo wifiInfo = null;
    public ArrayList<String> vecDns = null;

    static {
        // The single empty string lets the reader decode the elements of the tag 1 list as
        // strings.
        cache_vecDns.add("");
    }

    public CSGetCloudCheck() {}

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.wifiInfo != null) {
            jceOutputStream.write(this.wifiInfo, 0);
        }
        if (this.vecDns != null) {
            jceOutputStream.write(this.vecDns, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.wifiInfo = (WifiInfo) jceInputStream.read(cache_wifiInfo, 0, false);

        this.vecDns = (ArrayList<String>) jceInputStream.read(cache_vecDns, 1, false);
    }
}
