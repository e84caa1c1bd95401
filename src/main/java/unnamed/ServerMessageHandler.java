/*
 * Sharable inbound handler that routes each decoded RpcMessage by msgType onto TaskExecutor's
 * pools, so no request work runs on the I/O thread. 0xc8 and type 6 requests become ServerTasks.
 * Types 1 and 4 become MessageSendTasks that answer directly, and any other type is dropped.
 */
package unnamed;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

/**
 * Routes incoming messages to the task executors.
 */
@ChannelHandler.Sharable
public class ServerMessageHandler extends SimpleChannelInboundHandler<Object> {

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, Object msg) throws Exception {
        // A message that is not an RpcMessage throws ClassCastException here, which Netty routes
        // to exceptionCaught.
        dispatchMessage(ctx,(RpcMessage) msg);
    }


    protected void dispatchMessage(ChannelHandlerContext ctx, RpcMessage msg) throws Exception {
        switch (msg.msgType) {
            case (byte) 0xc8:
                TaskExecutor.executeTask(new ServerTask(ctx.channel(), msg));
                break;
            case 0x1://req base info
                TaskExecutor.executeSend(new MessageSendTask(ctx.channel(), msg));
                break;
            case 0x4:
                TaskExecutor.executeSend(new MessageSendTask(ctx.channel(), msg));
                break;
            case 0x6:
                dispatchBusinessMessage(ctx, msg);
                break;
        }
    }

    private void dispatchBusinessMessage(ChannelHandlerContext ctx, RpcMessage msg) {
        // Business types outside 1 to 9 are ignored.
        switch (msg.businessType) {
            case 0x1:
            case 0x2:
            case 0x3:
            case 0x4:
            case 0x5:
            case 0x6:
            case 0x7:
            case 0x8:
            case 0x9:

                TaskExecutor.executeTask(new ServerTask(ctx.channel(), msg));
                break;
        }
    }

}
