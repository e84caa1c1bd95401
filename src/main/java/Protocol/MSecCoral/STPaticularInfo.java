/*
 * Nests a required STPaticularBase parent under tag 0 with an optional list of child
 * STPaticularBase entries under tag 1, so one record groups a parent and its children.
 */
package Protocol.MSecCoral;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class STPaticularInfo extends JceStruct {

    public STPaticularBase father;
    public ArrayList sonInfo;

    public STPaticularInfo() {
        father = null;
        sonInfo = null;
    }

    public JceStruct newInit() {
        return new STPaticularInfo();
    }

    public void writeTo(JceOutputStream jceoutputstream) {
        // father is null after construction but is written with no check and required on read, so
        // set it first.
        jceoutputstream.write(father, 0);
        if (sonInfo != null)
            jceoutputstream.write(sonInfo, 1);
    }

    /**
     * Prototypes for decoding tag 0 as a struct and tag 1 as a list of STPaticularBase.
     */
    static STPaticularBase cache_father;
    static ArrayList cache_sonInfo;

    public void readFrom(JceInputStream jceinputstream) {
        father = (STPaticularBase) jceinputstream.read(cache_father, 0, true);
        sonInfo = (ArrayList) jceinputstream.read(cache_sonInfo, 1, false);
    }

    static {
        cache_father = new STPaticularBase();
        cache_sonInfo = new ArrayList();
        STPaticularBase stpaticularbase = new STPaticularBase();
        cache_sonInfo.add(stpaticularbase);
    }
}
