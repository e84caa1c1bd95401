/*
 * Carries one session identifier string under JCE tag 0. It is written when non-null and read back
 * as optional.
 */
package Protocol.MRSA;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SCRSA extends JceStruct {

    public String sessionId;

    public SCRSA() {
        // Starts as an empty string, so a new instance still writes tag 0.
        sessionId = "";
    }

    public JceStruct newInit() {
        return new SCRSA();
    }

    public void writeTo(JceOutputStream jceoutputstream) {
        if (sessionId != null)
            jceoutputstream.write(sessionId, 0);
    }

    public void readFrom(JceInputStream jceinputstream) {
        sessionId = jceinputstream.readString(0, false);
    }
}
