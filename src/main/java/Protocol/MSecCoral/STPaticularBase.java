/*
 * Holds two optional byte arrays and a usage percentage under JCE tags 0 to 2. Every field is
 * optional, so writeTo emits no fields for a new instance.
 */
package Protocol.MSecCoral;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class STPaticularBase extends JceStruct {

    public byte parDesc[];
    public byte useNum[];
    public float usePer;

    public STPaticularBase() {
        parDesc = null;
        useNum = null;
        // -1 marks an unset percentage. writeTo omits tag 2 when usePer is exactly -1, and a
        // missing tag keeps the current value, which is -1 on a new instance.
        usePer = -1F;
    }

    public JceStruct newInit() {
        return new STPaticularBase();
    }

    public void writeTo(JceOutputStream jceoutputstream) {
        if (parDesc != null)
            jceoutputstream.write(parDesc, 0);
        if (useNum != null)
            jceoutputstream.write(useNum, 1);
        if (usePer != -1F)
            jceoutputstream.write(usePer, 2);
    }

    /**
     * One-element byte arrays that make the stream decode tags 0 and 1 as byte arrays.
     */
    static byte cache_parDesc[];
    static byte cache_useNum[];

    public void readFrom(JceInputStream jceinputstream) {
        parDesc = (byte[]) jceinputstream.read(cache_parDesc, 0, false);
        useNum = (byte[]) jceinputstream.read(cache_useNum, 1, false);
        usePer = jceinputstream.read(usePer, 2, false);
    }

    static {
        cache_parDesc = (new byte[] {
            0
        });
        cache_useNum = (new byte[] {
            0
        });
    }
}
