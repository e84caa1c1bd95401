/*
 * Request message wrapping one list of ConnectWifi records under JCE tag 0. It is written only
 * when non-null and read back as an optional tag.
 */
package Protocol.MWIFI;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class CSReportConnectWifi extends JceStruct {

    static ArrayList<ConnectWifi> cache_vecConnectWifi = new ArrayList<>();

    public ArrayList<ConnectWifi> vecConnectWifi = null;

    static {
        // The single default ConnectWifi is a type sample that lets readFrom decode each list
        // element as a ConnectWifi.
        ConnectWifi wifi = new ConnectWifi();
        cache_vecConnectWifi.add(wifi);
    }

    public CSReportConnectWifi() {}

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.vecConnectWifi != null) {
            jceOutputStream.write(this.vecConnectWifi, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.vecConnectWifi = (ArrayList<ConnectWifi>) jceInputStream.read(cache_vecConnectWifi, 0, false);
    }
}
