/*
 * Encodes an authentication record as JCE tagged fields. skey and authenResult under tags 0 and 1
 * are always written and required on read, while imsi (tag 2) and iCardIndex (tag 3) are optional.
 */
package Protocol.MSecCoral;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CSAuthenticationInfo extends JceStruct {

    public String skey;
    public int authenResult;
    public String imsi;
    public int iCardIndex;

    public CSAuthenticationInfo() {
        skey = "";
        authenResult = 0;
        imsi = "";
        iCardIndex = 0;
    }

    public JceStruct newInit() {
        return new CSAuthenticationInfo();
    }

    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(skey, 0);
        jceoutputstream.write(authenResult, 1);
        if (imsi != null)
            jceoutputstream.write(imsi, 2);
        // A card index of 0 is the default and is left out of the encoding. readFrom then keeps
        // the 0 already in the field, so writer and reader agree.
        if (iCardIndex != 0)
            jceoutputstream.write(iCardIndex, 3);
    }

    public void readFrom(JceInputStream jceinputstream) {
        skey = jceinputstream.readString(0, true);
        authenResult = jceinputstream.read(authenResult, 1, true);
        imsi = jceinputstream.readString(2, false);
        iCardIndex = jceinputstream.read(iCardIndex, 3, false);
    }
}
