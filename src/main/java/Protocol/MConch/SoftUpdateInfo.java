package Protocol.MConch;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * The newest version of the app offered for update: its version code, what is new in it and
 * where its APK is. It travels in Bundles (JceStruct is Serializable).
 */
public final class SoftUpdateInfo extends JceStruct {

    public int newVersionCode = 0;
    public String newFeature = "";
    public String url = "";

    public SoftUpdateInfo() {}

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.newVersionCode, 0);
        if (this.newFeature != null) {
            jceOutputStream.write(this.newFeature, 1);
        }
        if (this.url != null) {
            jceOutputStream.write(this.url, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.newVersionCode = jceInputStream.read(this.newVersionCode, 0, true);
        this.newFeature = jceInputStream.readString(1, false);
        this.url = jceInputStream.readString(2, false);
    }
}
