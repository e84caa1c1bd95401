package Protocol.MSecCoral;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TrafficParam extends JceStruct {

    public String fixTimes;
    public String fixMethod;
    public int timeOutNum;
    public QueryCode queryCode;
    public int frequence;
    public String fixTimeLocal;
    public int status;
    public String imsi;
    public int getParamType;
    public int iCardIndex;

    public TrafficParam() {
        fixTimes = "";
        fixMethod = "";
        timeOutNum = 0;
        queryCode = null;
        frequence = 0;
        fixTimeLocal = "";
        status = 0;
        imsi = "";
        getParamType = 0;
        iCardIndex = 0;
    }

    public JceStruct newInit() {
        return new TrafficParam();
    }

    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(fixTimes, 0);
        jceoutputstream.write(fixMethod, 1);
        jceoutputstream.write(timeOutNum, 2);
        // queryCode starts null but tag 3 is required on read, so assign it before encoding.
        jceoutputstream.write(queryCode, 3);
        jceoutputstream.write(frequence, 4);
        jceoutputstream.write(fixTimeLocal, 5);
        jceoutputstream.write(status, 6);
        if (imsi != null)
            jceoutputstream.write(imsi, 7);
        // Written even at 0, unlike iCardIndex, so a reader always receives tag 8 from this
        // writer.
        jceoutputstream.write(getParamType, 8);
        if (iCardIndex != 0)
            jceoutputstream.write(iCardIndex, 9);
    }

    /**
     * Prototype that makes the stream decode tag 3 as a QueryCode; it is shared by all instances.
     */
    static QueryCode cache_queryCode;

    public void readFrom(JceInputStream jceinputstream) {
        fixTimes = jceinputstream.readString(0, true);
        fixMethod = jceinputstream.readString(1, true);
        timeOutNum = jceinputstream.read(timeOutNum, 2, true);
        queryCode = (QueryCode) jceinputstream.read(cache_queryCode, 3, true);
        frequence = jceinputstream.read(frequence, 4, true);
        fixTimeLocal = jceinputstream.readString(5, true);
        status = jceinputstream.read(status, 6, false);
        imsi = jceinputstream.readString(7, false);
        getParamType = jceinputstream.read(getParamType, 8, false);
        iCardIndex = jceinputstream.read(iCardIndex, 9, false);
    }

    static {
        cache_queryCode = new QueryCode();
    }
}
