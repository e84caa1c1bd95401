package Protocol.MSecCoral;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Type of CSLocalReviseInfo.tplate. The app sets and reads none of its fields, so it carries none.
 */
public final class STTrafficTemplate extends JceStruct {

    public void writeTo(JceOutputStream jceoutputstream) {
    }

    public void readFrom(JceInputStream jceinputstream) {
    }
}
