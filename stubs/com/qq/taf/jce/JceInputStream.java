// Stand-in for the JCE runtime (com.qq.taf.jce): the reader of the format JceOutputStream
// writes. Fields are found by tag in any order; an absent optional field gives the fallback (null
// for strings, bytes, lists and structs), an absent required one or a type mismatch throws.
package com.qq.taf.jce;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JceInputStream {

    private final byte[] data;
    /** Tag to the offset of the field's type byte. */
    private final Map<Integer, Integer> fields = new HashMap<>();

    public JceInputStream(byte[] data) {
        this.data = data;
        ByteBuffer buffer = ByteBuffer.wrap(data);
        while (buffer.hasRemaining()) {
            int tag = buffer.get() & 0xff;
            fields.put(tag, buffer.position());
            skip(buffer, buffer.get());
        }
    }

    public int read(int value, int tag, boolean required) {
        ByteBuffer b = field(tag, JceOutputStream.INT, required);
        return b == null ? value : b.getInt();
    }

    public long read(long value, int tag, boolean required) {
        ByteBuffer b = field(tag, JceOutputStream.LONG, required);
        return b == null ? value : b.getLong();
    }

    public float read(float value, int tag, boolean required) {
        ByteBuffer b = field(tag, JceOutputStream.FLOAT, required);
        return b == null ? value : b.getFloat();
    }

    public boolean read(boolean value, int tag, boolean required) {
        ByteBuffer b = field(tag, JceOutputStream.BOOL, required);
        return b == null ? value : b.get() != 0;
    }

    public String readString(int tag, boolean required) {
        ByteBuffer b = field(tag, JceOutputStream.STRING, required);
        return b == null ? null : (String) value(b, "");
    }

    /**
     * Reads a byte[], a list or a struct shaped like the template: a list template's element 0
     * gives the type of every element, a struct template gives the class to fill.
     */
    public Object read(Object template, int tag, boolean required) {
        ByteBuffer b = field(tag, JceOutputStream.typeOf(template), required);
        return b == null ? null : value(b, template);
    }

    private ByteBuffer field(int tag, int type, boolean required) {
        Integer offset = fields.get(tag);
        if (offset == null) {
            if (required) {
                // A missing required tag throws IllegalStateException in this stub, where the JCE
                // runtime throws its own JceDecodeException.
                throw new IllegalStateException("JCE: required tag " + tag + " is missing");
            }
            return null;
        }
        ByteBuffer b = ByteBuffer.wrap(data);
        b.position(offset);
        check(b.get(), type, tag);
        return b;
    }

    private static void check(int found, int type, int tag) {
        // The stored type must match exactly here, while the JCE runtime also accepts smaller
        // integer encodings for a wider read; on a real mismatch it throws JceDecodeException
        // rather than IllegalStateException.
        if (found != type) {
            throw new IllegalStateException("JCE: tag " + tag + " holds type " + found + ", not " + type);
        }
    }

    private static Object value(ByteBuffer b, Object template) {
        switch (JceOutputStream.typeOf(template)) {
            case JceOutputStream.INT: return b.getInt();
            case JceOutputStream.LONG: return b.getLong();
            case JceOutputStream.FLOAT: return b.getFloat();
            case JceOutputStream.BOOL: return b.get() != 0;
            case JceOutputStream.STRING: return new String(bytes(b), JceOutputStream.UTF8);
            case JceOutputStream.BYTES: return bytes(b);
            case JceOutputStream.LIST:
                b.getInt();
                int count = b.getInt();
                Object element = ((List<?>) template).get(0);
                ArrayList<Object> list = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    b.get();
                    check(b.get(), JceOutputStream.typeOf(element), 0);
                    list.add(value(b, element));
                }
                return list;
            default:
                JceStruct struct = ((JceStruct) template).newInit();
                struct.readFrom(new JceInputStream(bytes(b)));
                return struct;
        }
    }

    private static byte[] bytes(ByteBuffer b) {
        byte[] bytes = new byte[b.getInt()];
        b.get(bytes);
        return bytes;
    }

    private static void skip(ByteBuffer b, int type) {
        switch (type) {
            case JceOutputStream.INT:
            case JceOutputStream.FLOAT: b.position(b.position() + 4); break;
            case JceOutputStream.LONG: b.position(b.position() + 8); break;
            case JceOutputStream.BOOL: b.position(b.position() + 1); break;
            default: b.position(b.position() + 4 + b.getInt(b.position())); break;
        }
    }
}
