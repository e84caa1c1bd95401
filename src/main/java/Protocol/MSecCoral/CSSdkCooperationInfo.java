/*
 * Carries one required info string under JCE tag 0 and an optional card index under tag 1.
 */
package Protocol.MSecCoral;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CSSdkCooperationInfo extends JceStruct {

    public String info;
    public int iCardIndex;

    public CSSdkCooperationInfo() {
        info = "";
        iCardIndex = 0;
    }

    public JceStruct newInit() {
        return new CSSdkCooperationInfo();
    }

    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(info, 0);
        // Index 0 is the default and is omitted. readFrom then keeps the field's existing value.
        if (iCardIndex != 0)
            jceoutputstream.write(iCardIndex, 1);
    }

    public void readFrom(JceInputStream jceinputstream) {
        info = jceinputstream.readString(0, true);
        iCardIndex = jceinputstream.read(iCardIndex, 1, false);
    }
}
