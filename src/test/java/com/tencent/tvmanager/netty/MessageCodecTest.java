/*
 * Runs MessageEncoder and MessageDecoder in separate Netty EmbeddedChannels, with an app-request
 * message naming a package as the sample. One test feeds an encoded frame in slices of 5 and 10
 * bytes and then the rest, and expects a message only after the last slice. The other feeds an
 * unreadable frame and then a frame of unknown type, and checks that a valid frame after both
 * still decodes.
 */
package com.tencent.tvmanager.netty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppRequestProto;
import unnamed.MessageDecoder;
import unnamed.MessageEncoder;
import unnamed.RpcMessage;

/**
 * The frame codec: what MessageEncoder writes, MessageDecoder reads back, whole or in pieces; a
 * frame it can't read is dropped and the next one still decodes.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCodecTest {

    /**
     * Sets types 6 and 4 and a protobuf body with the package name, the three fields the decoding
     * test reads back.
     */
    private static RpcMessage launch(String pkg) {
        RpcMessage msg = new RpcMessage();
        msg.msgType = 6;
        msg.businessType = 4;
        msg.body = AppRequestProto.AppRequest.newBuilder().setPackageName(pkg).build();
        return msg;
    }

    /**
     * Returns the single buffer that the encoder wrote outbound for the message.
     */
    private static ByteBuf encode(RpcMessage msg) {
        EmbeddedChannel channel = new EmbeddedChannel(new MessageEncoder());
        channel.writeOutbound(msg);
        return channel.readOutbound();
    }

    @Test
    public void decodesWhatTheEncoderWritesEvenInPieces() {
        ByteBuf frame = encode(launch("com.example.game"));
        EmbeddedChannel decoder = new EmbeddedChannel(new MessageDecoder());

        // readRetainedSlice advances the frame's reader index and retains the shared bytes. The
        // three writes therefore pass the whole frame in order, and the frame stays valid while
        // the decoder holds the slices.
        decoder.writeInbound(frame.readRetainedSlice(5));
        // Five bytes, and then fifteen, are not yet a frame, so the decoder holds them and emits
        // nothing.
        assertNull(decoder.readInbound());
        decoder.writeInbound(frame.readRetainedSlice(10));
        assertNull(decoder.readInbound());
        decoder.writeInbound(frame);

        RpcMessage msg = decoder.readInbound();
        assertEquals(6, msg.msgType);
        assertEquals(4, msg.businessType);
        assertEquals("com.example.game", ((AppRequestProto.AppRequest) msg.body).getPackageName());
    }

    @Test
    public void dropsAnUnreadableFrameAndSkipsUnknownBodies() {
        EmbeddedChannel decoder = new EmbeddedChannel(new MessageDecoder());
        // 6/4 with 16 bytes that are no AES block of the key
        decoder.writeInbound(Unpooled.buffer().writeBytes(new byte[]{16, 0, 1, 6, 4, 0, 0}).writeBytes(new byte[16]));
        // Nothing is emitted for that frame, and the last frame below shows the decoder is not
        // stuck on its bytes.
        assertNull(decoder.readInbound());
        // an unknown type keeps its header, without body
        decoder.writeInbound(Unpooled.buffer().writeBytes(new byte[]{3, 0, 1, 0x33, 0, 0, 0, 9, 9, 9}));
        RpcMessage unknown = decoder.readInbound();
        assertEquals(0x33, unknown.msgType);
        assertNull(unknown.body);

        // A well-formed frame after both odd frames still decodes in full.
        decoder.writeInbound(encode(launch("com.example.next")));
        RpcMessage next = decoder.readInbound();
        assertEquals("com.example.next", ((AppRequestProto.AppRequest) next.body).getPackageName());
    }
}
