/*
 * Wraps a single required reqType integer under JCE tag 0. The class adds accessors, equality by
 * reqType, cloning and two text renderings through JceDisplayer.
 */
package Protocol.MSecCoral;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceUtil;

public final class StErrorInfo extends JceStruct implements Cloneable {

    static int cache_reqType = 0;

    public int reqType;

    public StErrorInfo() {
        reqType = 0;
    }

    public StErrorInfo(int i) {
        reqType = 0;
        reqType = i;
    }

    /**
     * Short name without the package prefix; fullClassName returns the qualified form.
     */
    public String className() {
        return "MSecCoral.StErrorInfo";
    }

    public String fullClassName() {
        return "Protocol.MSecCoral.StErrorInfo";
    }

    public int getReqType() {
        return reqType;
    }

    public void setReqType(int i) {
        reqType = i;
    }

    /**
     * Two instances count as equal when their reqType values match. No other state is compared.
     */
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        StErrorInfo sterrorinfo = (StErrorInfo) obj;
        return JceUtil.equals(reqType, sterrorinfo.reqType);
    }

    // No key fields are defined, so hashing reports an error and falls back to 0.
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    /**
     * Relies on the Cloneable marker so that super.clone copies the single int field.
     */
    public Object clone() {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return obj;
    }

    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(reqType, 0);
    }

    public void readFrom(JceInputStream jceinputstream) {
        reqType = jceinputstream.read(reqType, 0, true);
    }

    /**
     * Writes reqType labelled with its field name at indent level i. displaySimple writes only the
     * value, with the boolean argument set to false.
     */
    public void display(StringBuilder stringbuilder, int i) {
        JceDisplayer formatter = new JceDisplayer(stringbuilder, i);
        formatter.display(reqType, "reqType");
    }

    public void displaySimple(StringBuilder stringbuilder, int i) {
        JceDisplayer formatter = new JceDisplayer(stringbuilder, i);
        formatter.displaySimple(reqType, false);
    }

}
