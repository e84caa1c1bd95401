/*
 * Sharable Netty handler that reacts to a client connecting or disconnecting. It updates
 * ChannelManager and queues a ChannelEvent on the dispatch pool, so listeners hear about it off
 * the I/O thread. On disconnect it also drops the client's AES key, the key MessageEncoder uses to
 * encrypt replies.
 */
package unnamed;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

/**
 * Handles a server-side channel.
 */
@ChannelHandler.Sharable
public class ConnectionHandler extends ChannelInboundHandlerAdapter {

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        super.channelActive(ctx);
        // The channel is registered before the event is queued, so listeners reacting to the event
        // can already find the channel by id.
        ChannelManager.getInstance().addChannel(ctx.channel());
        ChannelEvent mEvent = new ChannelEvent(1);
        String id = ctx.channel().remoteAddress().toString();
        mEvent.id = TextPrefixUtils.stripFirstChar(id);
        TaskExecutor.executeDispatch(new EventDispatchTask(mEvent));

        // Stores the server's own local address, cut by stripPrefixBeforeColon, as the app's
        // remote host.
        AppContext.getInstance().setRemoteHost(TextPrefixUtils.stripPrefixBeforeColon(ctx.channel().localAddress().toString()));

        StatReporter.report( 810074);
        TvLogger.logMessage("ConnectionManagerHandler_channelActive_"+id);
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);
        ChannelManager.getInstance().removeChannel(ctx.channel());
        ChannelEvent mEvent = new ChannelEvent(2);

        String id = ctx.channel().remoteAddress().toString();
        id = TextPrefixUtils.stripFirstChar(id);
        mEvent.id = id;
        TaskExecutor.executeDispatch(new EventDispatchTask(mEvent));

        AesKeyCache.getInstance().removeKey(id);

        TvLogger.logMessage("ConnectionManagerHandler_channelInactive_"+id);
    }
    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause)
            throws Exception {
        // Only logs; the channel is not closed and the exception is not passed further down the
        // pipeline.
        cause.printStackTrace();
        if (cause != null) {
            TvLogger.logMessage(cause.toString());
        }
    }
}
