package Protocol.MSecCoral;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Element type of the vecTraffic lists of CSChangeTrafficInfo, CSSmsInfo and CSLocalReviseInfo. The app sets and reads none of its fields, so it carries none.
 */
public final class TrafficInLocal extends JceStruct {

    public void writeTo(JceOutputStream jceoutputstream) {
    }

    public void readFrom(JceInputStream jceinputstream) {
    }
}
