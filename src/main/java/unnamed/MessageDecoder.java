package unnamed;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.util.List;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

/**
 * Cuts the stream into frames and turns each into an RpcMessage: the inverse of MessageEncoder.
 * A frame is the 7-byte header [len lo, len hi, version, msgType, businessType, flag, 0] and len
 * bytes of body, encrypted with the client's AES key. Bodies are parsed by type: 0xC8 CodeInfo,
 * 4 DeviceInfo, 6/4 to 6/6 AppRequest; any other body is skipped and the message keeps a null
 * body. A frame whose body fails to decrypt or parse is dropped.
 */
public class MessageDecoder extends ByteToMessageDecoder {

    private static final int HEADER_LENGTH = 7;

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) {
        if (in.readableBytes() < HEADER_LENGTH) {
            return;
        }
        int size = in.getUnsignedShortLE(in.readerIndex());
        if (in.readableBytes() < HEADER_LENGTH + size) {
            return;
        }
        in.skipBytes(3);
        RpcMessage msg = new RpcMessage();
        msg.msgType = in.readByte();
        msg.businessType = in.readByte();
        msg.flag = in.readByte();
        in.skipBytes(1);
        byte[] data = new byte[size];
        in.readBytes(data);
        Parser<? extends MessageLite> parser = bodyParser(msg);
        if (size > 0 && parser != null) {
            String id = TextPrefixUtils.stripFirstChar(ctx.channel().remoteAddress().toString());
            byte[] key = AesKeyCache.getInstance().getKey(id);
            try {
                msg.body = parser.parseFrom(AesKeyCache.getInstance().decrypt(data, key));
            } catch (IllegalArgumentException | InvalidProtocolBufferException e) {
                TvLogger.logMessage("MessageDecoder dropped " + msg.msgType + "/" + msg.businessType + ": " + e);
                return;
            }
        }
        out.add(msg);
    }

    private static Parser<? extends MessageLite> bodyParser(RpcMessage msg) {
        switch (msg.msgType) {
            case (byte) 0xc8:
                return CodeInfoProto.CodeInfo.parser();
            case 0x4:
                return DeviceInfoProto.DeviceInfo.parser();
            case 0x6:
                if (msg.businessType >= 0x4 && msg.businessType <= 0x6) {
                    return AppRequestProto.AppRequest.parser();
                }
                break;
        }
        return null;
    }
}
