/*
 * Describes a match rule as JCE fields. unit, type and prefix under tags 0 to 2 are written
 * unconditionally and required on read, while postfix under tag 3 is optional.
 */
package Protocol.MSecCoral;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class STMatchRule extends JceStruct {

    public int unit;
    public int type;
    public String prefix;
    public String postfix;

    public STMatchRule() {
        unit = 0;
        type = 0;
        prefix = "";
        postfix = "";
    }

    public JceStruct newInit() {
        return new STMatchRule();
    }

    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(unit, 0);
        jceoutputstream.write(type, 1);
        jceoutputstream.write(prefix, 2);
        // Only postfix is null-checked here. The constructor gives both strings an empty default,
        // so a new instance writes all four tags.
        if (postfix != null)
            jceoutputstream.write(postfix, 3);
    }

    public void readFrom(JceInputStream jceinputstream) {
        unit = jceinputstream.read(unit, 0, true);
        type = jceinputstream.read(type, 1, true);
        prefix = jceinputstream.readString(2, true);
        postfix = jceinputstream.readString(3, false);
    }
}
