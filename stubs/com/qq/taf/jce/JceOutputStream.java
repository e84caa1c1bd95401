// Stand-in for the JCE runtime (com.qq.taf.jce): the writer of the Protocol/* structs.
// Own tag-length-value format: every field is one byte tag (0-255), one byte type, then the
// payload: INT 4 bytes, LONG 8, FLOAT 4 (IEEE bits), BOOL 1, STRING and BYTES a 4-byte length and
// the bytes (UTF-8 for strings), LIST a 4-byte length, a 4-byte count and the elements as fields
// with tag 0, STRUCT a 4-byte length and the struct's own fields. Integers are big-endian. A null
// value writes no field, so a required read of it fails.
package com.qq.taf.jce;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Collection;

public class JceOutputStream {

    static final int INT = 1;
    static final int LONG = 2;
    static final int FLOAT = 3;
    static final int BOOL = 4;
    static final int STRING = 5;
    static final int BYTES = 6;
    static final int LIST = 7;
    static final int STRUCT = 8;
    static final Charset UTF8 = Charset.forName("UTF-8");

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public byte[] toByteArray() {
        return out.toByteArray();
    }

    public void write(int value, int tag) {
        head(tag, INT);
        putInt(value);
    }

    public void write(long value, int tag) {
        head(tag, LONG);
        putInt((int) (value >>> 32));
        putInt((int) value);
    }

    public void write(float value, int tag) {
        head(tag, FLOAT);
        putInt(Float.floatToIntBits(value));
    }

    public void write(boolean value, int tag) {
        head(tag, BOOL);
        out.write(value ? 1 : 0);
    }

    public void write(String value, int tag) {
        if (value != null) {
            block(tag, STRING, value.getBytes(UTF8));
        }
    }

    public void write(byte[] value, int tag) {
        if (value != null) {
            block(tag, BYTES, value);
        }
    }

    public void write(Collection<?> value, int tag) {
        if (value == null) {
            return;
        }
        JceOutputStream elements = new JceOutputStream();
        elements.putInt(value.size());
        for (Object element : value) {
            elements.writeObject(element, 0);
        }
        block(tag, LIST, elements.toByteArray());
    }

    public void write(JceStruct value, int tag) {
        if (value != null) {
            JceOutputStream fields = new JceOutputStream();
            value.writeTo(fields);
            block(tag, STRUCT, fields.toByteArray());
        }
    }

    private void writeObject(Object value, int tag) {
        switch (typeOf(value)) {
            case INT: write(((Integer) value).intValue(), tag); break;
            case LONG: write(((Long) value).longValue(), tag); break;
            case FLOAT: write(((Float) value).floatValue(), tag); break;
            case BOOL: write(((Boolean) value).booleanValue(), tag); break;
            case STRING: write((String) value, tag); break;
            case BYTES: write((byte[]) value, tag); break;
            case LIST: write((Collection<?>) value, tag); break;
            default: write((JceStruct) value, tag); break;
        }
    }

    /** The wire type of a value or of a read template. */
    static int typeOf(Object value) {
        if (value instanceof Integer) return INT;
        if (value instanceof Long) return LONG;
        if (value instanceof Float) return FLOAT;
        if (value instanceof Boolean) return BOOL;
        if (value instanceof String) return STRING;
        if (value instanceof byte[]) return BYTES;
        if (value instanceof Collection) return LIST;
        if (value instanceof JceStruct) return STRUCT;
        throw new IllegalArgumentException("JCE: no wire type for " + value);
    }

    private void head(int tag, int type) {
        if (tag < 0 || tag > 255) {
            throw new IllegalArgumentException("JCE: tag out of range: " + tag);
        }
        out.write(tag);
        out.write(type);
    }

    private void block(int tag, int type, byte[] body) {
        head(tag, type);
        putInt(body.length);
        out.write(body, 0, body.length);
    }

    private void putInt(int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
