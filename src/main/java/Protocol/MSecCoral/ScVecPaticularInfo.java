/*
 * Pairs a required timestamp under tag 0 with an optional list of STPaticularInfo records under
 * tag 1, encoded as JCE tagged fields.
 */
package Protocol.MSecCoral;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ScVecPaticularInfo extends JceStruct {

    public long timeNow;
    public ArrayList info;

    public ScVecPaticularInfo() {
        timeNow = 0L;
        info = null;
    }

    public JceStruct newInit() {
        return new ScVecPaticularInfo();
    }

    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(timeNow, 0);
        // A null list is left out of the encoding.
        if (info != null)
            jceoutputstream.write(info, 1);
    }

    /**
     * Holds one STPaticularInfo so that decoding tag 1 yields a list of that type. It is built
     * once in the static block.
     */
    static ArrayList cache_info;

    public void readFrom(JceInputStream jceinputstream) {
        timeNow = jceinputstream.read(timeNow, 0, true);
        info = (ArrayList) jceinputstream.read(cache_info, 1, false);
    }

    static {
        cache_info = new ArrayList();
        STPaticularInfo stpaticularinfo = new STPaticularInfo();
        cache_info.add(stpaticularinfo);
    }
}
