/*
 * Wraps one optional byte array under JCE tag 0: writeTo emits it only when it is non-null, and
 * readFrom reads it back as optional.
 */
package Protocol.MRSA;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CSRSA extends JceStruct {

    public byte enc[];

    public CSRSA() {
        enc = null;
    }

    public JceStruct newInit() {
        return new CSRSA();
    }

    public void writeTo(JceOutputStream jceoutputstream) {
        if (enc != null)
            jceoutputstream.write(enc, 0);
    }

    /**
     * One-element prototype that tells the stream to decode tag 0 as a byte array. It is built
     * once and shared by all instances.
     */
    static byte cache_enc[];

    public void readFrom(JceInputStream jceinputstream) {
        enc = (byte[]) jceinputstream.read(cache_enc, 0, false);
    }

    static {
        cache_enc = (new byte[] {
            0
        });
    }
}
