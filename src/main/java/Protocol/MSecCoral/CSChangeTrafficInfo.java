/*
 * Sends a list of TrafficInLocal entries under tag 0, plus an optional imsi and card index, as JCE
 * tagged fields.
 */
package Protocol.MSecCoral;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class CSChangeTrafficInfo extends JceStruct {

    public ArrayList vecTraffic;
    public String imsi;
    public int iCardIndex;

    public CSChangeTrafficInfo() {
        vecTraffic = null;
        imsi = "";
        iCardIndex = 0;
    }

    public JceStruct newInit() {
        return new CSChangeTrafficInfo();
    }

    public void writeTo(JceOutputStream jceoutputstream) {
        // Tag 0 is written with no null check and is required in readFrom, so assign vecTraffic
        // before encoding.
        jceoutputstream.write(vecTraffic, 0);
        if (imsi != null)
            jceoutputstream.write(imsi, 1);
        if (iCardIndex != 0)
            jceoutputstream.write(iCardIndex, 2);
    }

    /**
     * Holds one TrafficInLocal so the stream knows the list's element type when it decodes tag 0.
     * It is built once in the static block.
     */
    static ArrayList cache_vecTraffic;

    public void readFrom(JceInputStream jceinputstream) {
        vecTraffic = (ArrayList) jceinputstream.read(cache_vecTraffic, 0, true);
        imsi = jceinputstream.readString(1, false);
        iCardIndex = jceinputstream.read(iCardIndex, 2, false);
    }

    static {
        cache_vecTraffic = new ArrayList();
        TrafficInLocal trafficinlocal = new TrafficInLocal();
        cache_vecTraffic.add(trafficinlocal);
    }
}
