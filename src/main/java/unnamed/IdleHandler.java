/*
 * Closes a client channel when a READER_IDLE event arrives; closing makes Netty fire
 * channelInactive down the pipeline.
 */
package unnamed;

import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

@ChannelHandler.Sharable
public class IdleHandler extends ChannelDuplexHandler {

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        if (evt instanceof IdleStateEvent) {
            // Writer-idle and all-idle events are swallowed here, while non-idle user events
            // continue down the pipeline.
            if (((IdleStateEvent) evt).state() == IdleState.READER_IDLE) {
                String id = ctx.channel().remoteAddress().toString();
                id = TextPrefixUtils.stripFirstChar(id);
                TvLogger.logMessage("client lose "+id);
                ctx.channel().close();
            }
        } else {
            super.userEventTriggered(ctx, evt);
        }
    }
}
