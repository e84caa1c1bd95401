/*
 * Sends an sms string with its time, query code and start type under required JCE tags 0 to 3. An
 * optional TrafficInLocal list, imsi and card index follow under tags 4 to 6.
 */
package Protocol.MSecCoral;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class CSSmsInfo extends JceStruct {

    public String sms;
    public int time;
    public QueryCode code;
    public int startType;
    public ArrayList vecTraffic;
    public String imsi;
    public int iCardIndex;

    public CSSmsInfo() {
        sms = "";
        time = 0;
        code = null;
        // Unlike CSLocalReviseInfo, startType defaults to 0 here and is always written, because
        // tag 3 is required on read.
        startType = 0;
        vecTraffic = null;
        imsi = "";
        iCardIndex = 0;
    }

    public JceStruct newInit() {
        return new CSSmsInfo();
    }

    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(sms, 0);
        jceoutputstream.write(time, 1);
        // code starts null but tag 2 is required on read, so assign it before writeTo.
        jceoutputstream.write(code, 2);
        jceoutputstream.write(startType, 3);
        if (vecTraffic != null)
            jceoutputstream.write(vecTraffic, 4);
        if (imsi != null)
            jceoutputstream.write(imsi, 5);
        if (iCardIndex != 0)
            jceoutputstream.write(iCardIndex, 6);
    }

    /**
     * Prototypes that tell the stream to decode tag 2 as a QueryCode and tag 4 as a list of
     * TrafficInLocal.
     */
    static QueryCode cache_code;
    static ArrayList cache_vecTraffic;

    public void readFrom(JceInputStream jceinputstream) {
        sms = jceinputstream.readString(0, true);
        time = jceinputstream.read(time, 1, true);
        code = (QueryCode) jceinputstream.read(cache_code, 2, true);
        startType = jceinputstream.read(startType, 3, true);
        vecTraffic = (ArrayList) jceinputstream.read(cache_vecTraffic, 4, false);
        imsi = jceinputstream.readString(5, false);
        iCardIndex = jceinputstream.read(iCardIndex, 6, false);
    }

    static {
        cache_code = new QueryCode();
        cache_vecTraffic = new ArrayList();
        TrafficInLocal trafficinlocal = new TrafficInLocal();
        cache_vecTraffic.add(trafficinlocal);
    }
}
