/*
 * Pushes a list of OrderBack reports under tag 0 with an optional imsi and card index, encoded as
 * JCE tagged fields. The list is always written and is required on read.
 */
package Protocol.MSecCoral;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class CSPushTrafficOrder extends JceStruct {

    public ArrayList orderReport;
    public String imsi;
    public int iCardIndex;

    public CSPushTrafficOrder() {
        orderReport = null;
        imsi = "";
        iCardIndex = 0;
    }

    public JceStruct newInit() {
        return new CSPushTrafficOrder();
    }

    public void writeTo(JceOutputStream jceoutputstream) {
        // orderReport starts null but is written with no check and read as required, so assign it
        // before writeTo.
        jceoutputstream.write(orderReport, 0);
        if (imsi != null)
            jceoutputstream.write(imsi, 1);
        if (iCardIndex != 0)
            jceoutputstream.write(iCardIndex, 2);
    }

    /**
     * One OrderBack element gives the stream the list's element type when it decodes tag 0. It is
     * built once in the static block and shared by all instances.
     */
    static ArrayList cache_orderReport;

    public void readFrom(JceInputStream jceinputstream) {
        orderReport = (ArrayList) jceinputstream.read(cache_orderReport, 0, true);
        imsi = jceinputstream.readString(1, false);
        iCardIndex = jceinputstream.read(iCardIndex, 2, false);
    }

    static {
        cache_orderReport = new ArrayList();
        OrderBack orderback = new OrderBack();
        cache_orderReport.add(orderback);
    }
}
