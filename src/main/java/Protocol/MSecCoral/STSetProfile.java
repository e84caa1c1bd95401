/*
 * Encodes a profile setting as JCE tagged fields. province, city and eoperator (tags 0 to 2) are
 * always written and required on read, and the other five fields are optional. Each optional field
 * is skipped while it equals its constructor default, and readFrom keeps the current value when
 * its tag is absent.
 */
package Protocol.MSecCoral;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class STSetProfile extends JceStruct {

    public int province;
    public int city;
    public int eoperator;
    public int sim;
    public long maxTaoCan;
    public int payDay;
    public boolean flowSwitch;
    public int setForce;

    public STSetProfile() {
        province = 0;
        city = 0;
        eoperator = 0;
        sim = 0;
        // -1 means unset for both maxTaoCan and payDay, so each is written only after it is
        // changed.
        maxTaoCan = -1L;
        payDay = -1;
        // flowSwitch defaults to true, so tag 6 appears only when it is false.
        flowSwitch = true;
        // Example: a setForce of 255 is omitted, while a setForce of 0 is written as tag 7.
        setForce = 255;
    }

    public JceStruct newInit() {
        return new STSetProfile();
    }

    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(province, 0);
        jceoutputstream.write(city, 1);
        jceoutputstream.write(eoperator, 2);
        if (sim != 0)
            jceoutputstream.write(sim, 3);
        if (maxTaoCan != -1L)
            jceoutputstream.write(maxTaoCan, 4);
        if (payDay != -1)
            jceoutputstream.write(payDay, 5);
        if (!flowSwitch)
            jceoutputstream.write(flowSwitch, 6);
        if (setForce != 255)
            jceoutputstream.write(setForce, 7);
    }

    public void readFrom(JceInputStream jceinputstream) {
        province = jceinputstream.read(province, 0, true);
        city = jceinputstream.read(city, 1, true);
        eoperator = jceinputstream.read(eoperator, 2, true);
        sim = jceinputstream.read(sim, 3, false);
        maxTaoCan = jceinputstream.read(maxTaoCan, 4, false);
        payDay = jceinputstream.read(payDay, 5, false);
        flowSwitch = jceinputstream.read(flowSwitch, 6, false);
        setForce = jceinputstream.read(setForce, 7, false);
    }
}
