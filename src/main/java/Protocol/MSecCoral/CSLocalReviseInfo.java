/*
 * Encodes a locally revised traffic report as JCE tagged fields. Tags 0 to 3 (sms, time, code,
 * type) are always written and required on read, and tags 4 to 9 are optional. Each optional field
 * is skipped when it equals its constructor default, and readFrom keeps the current value when a
 * tag is absent. The constructor defaults and the writeTo checks must therefore stay in step.
 */
package Protocol.MSecCoral;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class CSLocalReviseInfo extends JceStruct {

    public String sms;
    public int time;
    public QueryCode code;
    public int type;
    public ArrayList vecTraffic;
    public int method;
    public STTrafficTemplate tplate;
    public int startType;
    public String imsi;
    public int iCardIndex;

    public CSLocalReviseInfo() {
        sms = "";
        time = 0;
        code = null;
        type = 0;
        vecTraffic = null;
        // Example: a method of 3 is not written, and decoding into a new instance then leaves it
        // at 3.
        method = 3;
        tplate = null;
        // Default 1 pairs with the startType test in writeTo, the same way method's default of 3
        // does.
        startType = 1;
        imsi = "";
        iCardIndex = 0;
    }

    public JceStruct newInit() {
        return new CSLocalReviseInfo();
    }

    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(sms, 0);
        jceoutputstream.write(time, 1);
        // code is always written and required on read, so it must be set before encoding.
        jceoutputstream.write(code, 2);
        jceoutputstream.write(type, 3);
        if (vecTraffic != null)
            jceoutputstream.write(vecTraffic, 4);
        if (3 != method)
            jceoutputstream.write(method, 5);
        if (tplate != null)
            jceoutputstream.write(tplate, 6);
        if (1 != startType)
            jceoutputstream.write(startType, 7);
        if (imsi != null)
            jceoutputstream.write(imsi, 8);
        if (iCardIndex != 0)
            jceoutputstream.write(iCardIndex, 9);
    }

    /**
     * Shared prototypes that tell the stream what to decode for tags 2, 4 and 6.
     */
    static QueryCode cache_code;
    static ArrayList cache_vecTraffic;
    static STTrafficTemplate cache_tplate;

    public void readFrom(JceInputStream jceinputstream) {
        sms = jceinputstream.readString(0, true);
        time = jceinputstream.read(time, 1, true);
        code = (QueryCode) jceinputstream.read(cache_code, 2, true);
        type = jceinputstream.read(type, 3, true);
        vecTraffic = (ArrayList) jceinputstream.read(cache_vecTraffic, 4, false);
        method = jceinputstream.read(method, 5, false);
        tplate = (STTrafficTemplate) jceinputstream.read(cache_tplate, 6, false);
        startType = jceinputstream.read(startType, 7, false);
        imsi = jceinputstream.readString(8, false);
        iCardIndex = jceinputstream.read(iCardIndex, 9, false);
    }

    static {
        cache_code = new QueryCode();
        cache_vecTraffic = new ArrayList();
        TrafficInLocal trafficinlocal = new TrafficInLocal();
        cache_vecTraffic.add(trafficinlocal);
        cache_tplate = new STTrafficTemplate();
    }
}
