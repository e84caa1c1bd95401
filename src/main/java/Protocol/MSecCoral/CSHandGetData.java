/*
 * Requests data of a given getType (tag 0, required) with an optional imsi and card index,
 * serialized as JCE tagged fields.
 */
package Protocol.MSecCoral;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CSHandGetData extends JceStruct {

    public int getType;
    public String imsi;
    public int iCardIndex;

    public CSHandGetData() {
        getType = 0;
        imsi = "";
        iCardIndex = 0;
    }

    public JceStruct newInit() {
        return new CSHandGetData();
    }

    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(getType, 0);
        if (imsi != null)
            jceoutputstream.write(imsi, 1);
        // Zero is the default card index and is skipped. An absent tag 2 leaves iCardIndex at
        // whatever it held, which is 0 for a new object.
        if (iCardIndex != 0)
            jceoutputstream.write(iCardIndex, 2);
    }

    public void readFrom(JceInputStream jceinputstream) {
        getType = jceinputstream.read(getType, 0, true);
        imsi = jceinputstream.readString(1, false);
        iCardIndex = jceinputstream.read(iCardIndex, 2, false);
    }
}
