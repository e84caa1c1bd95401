package unnamed;

/**
 * Encodes a message into a packet.
 */
public class MessageEncoder extends anv<RpcMessage> {

    private byte[] header = new byte[7];

    /**
     * Encode a message into a packet.
     *
     * @param ctx the context
     * @param msg the message
     * @param out the packet
     */
    @Override
    protected void a(aku ctx, RpcMessage msg, ais out) throws Exception {
        int size = 0;
        byte[] data = null;
        if (msg.body != null) {
            data = encryptBody(ctx, msg.body.toByteArray());
            size = data.length;
        }
        byte[] head = buildHeader(msg, (short) size);
        out.a(head);
        if (data != null && size > 0) {
            out.a(data);
        }
    }


    /**
     * @param msg  the message.
     * @param size message body length.
     * @return the 7-byte header.
     */
    private byte[] buildHeader(RpcMessage msg, short size) {
        header[0] = (byte) (size & 0xff);
        header[1] = (byte) ((size >> 8) & 0xff);
        header[2] = (byte) 1;
        header[3] = msg.msgType;
        header[4] = msg.businessType;
        header[5] = msg.flag;
        header[6] = (byte) 0;
        return header;
    }


    private byte[] encryptBody(aku ctx, byte[] body) {
        String baseStr = ctx.a().i().toString();
        baseStr = TextPrefixUtils.stripFirstChar(baseStr);
        byte[] key = AesKeyCache.getInstance().getKey(baseStr);
        body = AesKeyCache.getInstance().encrypt(body, key);
        return body;
    }
}
