/*
 * Password entry of a JCE-encoded record: an integer safeType under tag 0, the password string
 * under tag 1 and two integer source codes under tags 2 and 3. All four are read back as optional
 * tags.
 */
package Protocol.MWIFI;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class Password extends JceStruct {

    public int safeType = 0;
    public String passWord = "";
    public int source = 0;
    public int getPwSource = 0;

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.safeType != 0) {
            jceOutputStream.write(this.safeType, 0);
        }

        if (this.passWord != null) {
            jceOutputStream.write(this.passWord, 1);
        }

        // source is written even when 0, while safeType and getPwSource are omitted at 0.
        jceOutputStream.write(this.source, 2);
        if (this.getPwSource != 0) {
            jceOutputStream.write(this.getPwSource, 3);
        }

    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.safeType = jceInputStream.read(this.safeType, 0, false);
        this.passWord = jceInputStream.readString(1, false);
        this.source = jceInputStream.read(this.source, 2, false);
        this.getPwSource = jceInputStream.read(this.getPwSource, 3, false);
    }
}
