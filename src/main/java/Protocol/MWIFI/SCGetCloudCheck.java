/*
 * Response carrying one integer under JCE tag 0 whose default is 1. writeTo omits the field when
 * it equals 1, and readFrom keeps the current value when the tag is absent.
 */
package Protocol.MWIFI;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SCGetCloudCheck extends JceStruct {

    public int safeType = 1;

    public SCGetCloudCheck() {}

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        if (1 != this.safeType) {
            jceOutputStream.write(this.safeType, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.safeType = jceInputStream.read(this.safeType, 0, false);
    }
}
