// Stand-in for the JCE runtime (com.qq.taf.jce): writes a struct's fields as text, one
// "name: value" line per field indented by level, or "value|" in the simple form.
package com.qq.taf.jce;

public class JceDisplayer {

    private final StringBuilder sb;
    private final int level;

    public JceDisplayer(StringBuilder sb, int level) {
        this.sb = sb;
        this.level = level;
    }

    public JceDisplayer display(int value, String name) {
        for (int i = 0; i < level; i++) {
            sb.append('\t');
        }
        sb.append(name).append(": ").append(value).append('\n');
        return this;
    }

    public JceDisplayer displaySimple(int value, boolean last) {
        sb.append(value);
        if (!last) {
            sb.append('|');
        }
        return this;
    }
}
