/*
 * Response holding one list of FreeWifiInfo entries under JCE tag 0. It is written only when
 * non-null and read back as an optional tag.
 */
package Protocol.MWIFI;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class SCGetFreeWifi extends JceStruct {

    static ArrayList<FreeWifiInfo> cache_vecFreeWifiInfo = new ArrayList<>();

    public ArrayList<FreeWifiInfo> vecFreeWifiInfo = null;

    static {
        // The single default FreeWifiInfo is the type sample that makes readFrom decode list
        // elements as FreeWifiInfo.
        FreeWifiInfo info = new FreeWifiInfo();
        cache_vecFreeWifiInfo.add(info);
    }

    public SCGetFreeWifi() {}

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.vecFreeWifiInfo != null) {
            jceOutputStream.write(this.vecFreeWifiInfo, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.vecFreeWifiInfo = (ArrayList<FreeWifiInfo>) jceInputStream.read(cache_vecFreeWifiInfo, 0, false);
    }
}
