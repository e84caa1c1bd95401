/*
 * Pairs a code string and a port string, both required under JCE tags 0 and 1, with an optional
 * status under tag 2.
 */
package Protocol.MSecCoral;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class QueryCode extends JceStruct {

    public String code;
    public String port;
    public int status;

    public QueryCode() {
        code = "";
        port = "";
        status = 0;
    }

    public JceStruct newInit() {
        return new QueryCode();
    }

    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(code, 0);
        jceoutputstream.write(port, 1);
        // Status 0 is the default and is not written. A missing tag 2 then leaves status
        // unchanged, so a new instance reads back 0.
        if (status != 0)
            jceoutputstream.write(status, 2);
    }

    public void readFrom(JceInputStream jceinputstream) {
        code = jceinputstream.readString(0, true);
        port = jceinputstream.readString(1, true);
        status = jceinputstream.read(status, 2, false);
    }
}
