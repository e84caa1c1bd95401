package unnamed;

/**
 * Routes incoming messages to the task executors.
 */
@aks.a
public class ServerMessageHandler extends ami {

    @Override
    protected void a_(aku ctx, Object msg) throws Exception {
        dispatchMessage(ctx,(RpcMessage) msg);
    }


    protected void dispatchMessage(aku ctx, RpcMessage msg) throws Exception {
        switch (msg.msgType) {
            case (byte) 0xc8:
                TaskExecutor.executeTask(new ServerTask(ctx.a(), msg));
                break;
            case 0x1://req base info
                TaskExecutor.executeSend(new MessageSendTask(ctx.a(), msg));
                break;
            case 0x4:
                TaskExecutor.executeSend(new MessageSendTask(ctx.a(), msg));
                break;
            case 0x6:
                dispatchBusinessMessage(ctx, msg);
                break;
        }
    }

    private void dispatchBusinessMessage(aku ctx, RpcMessage msg) {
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

                TaskExecutor.executeTask(new ServerTask(ctx.a(), msg));
                break;
        }
    }

}
