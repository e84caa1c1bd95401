// Stand-in for the JCE runtime (com.qq.taf.jce), which no public registry serves: the base of the
// Protocol/* structs. The wire format is this stand-in's own, see JceOutputStream.
package com.qq.taf.jce;

import java.io.Serializable;

public abstract class JceStruct implements Serializable {

    public abstract void writeTo(JceOutputStream out);

    public abstract void readFrom(JceInputStream in);

    /**
     * A fresh struct of the same class; the reader fills it when this struct is a read template.
     * Structs without an override are made through their no-argument constructor.
     */
    public JceStruct newInit() {
        try {
            return getClass().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("JCE: cannot create " + getClass().getName(), e);
        }
    }
}
