package unnamed;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

/**
 * Encodes a message into a packet.
 */
public class MessageEncoder extends MessageToByteEncoder<RpcMessage> {

    private byte[] header = new byte[7];

    /**
     * Encode a message into a packet.
     *
     * @param ctx the context
     * @param msg the message
     * @param out the packet
     */
    @Override
    protected void encode(ChannelHandlerContext ctx, RpcMessage msg, ByteBuf out) throws Exception {
        int size = 0;
        byte[] data = null;
        if (msg.body != null) {
            data = encryptBody(ctx, msg.body.toByteArray());
            size = data.length;
        }
        byte[] head = buildHeader(msg, (short) size);
        out.writeBytes(head);
        if (data != null && size > 0) {
            out.writeBytes(data);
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


    private byte[] encryptBody(ChannelHandlerContext ctx, byte[] body) {
        String baseStr = ctx.channel().remoteAddress().toString();
        baseStr = TextPrefixUtils.stripFirstChar(baseStr);
        byte[] key = AesKeyCache.getInstance().getKey(baseStr);
        body = AesKeyCache.getInstance().encrypt(body, key);
        return body;
    }
}
