/*
 * Task-pool worker that carries out a client request. A 0xc8 message is forwarded to the dispatch
 * pool as a type 0 ChannelEvent for ResponseSender's listeners. A type 6 message runs the action
 * chosen by its business type. Replies are not written here but queued as MessageSendTasks on the
 * send pool; other message types, and a null channel, do nothing.
 */
package unnamed;

import io.netty.channel.Channel;

public class ServerTask implements Runnable {

    private Channel channel;
    private RpcMessage message;

    public ServerTask(Channel channel, RpcMessage message) {
        this.channel = channel;
        this.message = message;
    }

    @Override
    public void run() {
        if (channel != null) {
            switch (message.msgType) {
                case (byte) 0xc8:
                    String id = channel.remoteAddress().toString();
                    ChannelEvent mEvent = new ChannelEvent();
                    mEvent.type = 0;
                    // The id uses the same stripFirstChar form that ChannelManager keys by.
                    mEvent.id = TextPrefixUtils.stripFirstChar(id);
                    mEvent.message = message;
                    TaskExecutor.executeDispatch(new EventDispatchTask(mEvent));
                    break;
                case 0x6:
                    dispatchBusiness(channel, message);
                    break;
            }
        }
    }

    private void dispatchBusiness(Channel channel, RpcMessage msg) {
        switch (msg.businessType) {
            case 0x1:
                // Downloads the update package from the configured update_server address, or a
                // fallback base address, with the current version name, type 4 and the client id.
                AppUtils.startDownload(TextPrefixUtils.stripFirstChar(channel.remoteAddress().toString()), ServerConfig.address("update_server", "http://updates.example/") + "app/update.apk", PackageUtils.getVersionName(AppContext.getInstance().getContext()), 4);
                break;
            case 0x2:
                String baseStr = channel.localAddress().toString();
                // Uses the server's local address, not the client's, as the argument for the data
                // message.
                baseStr = TextPrefixUtils.stripPrefixBeforeColon(baseStr);
                TaskExecutor.executeSend(new MessageSendTask(channel, MessageFactory.createDataMessage(baseStr)));
                break;
            case 0x3:
                String cleanBase = channel.remoteAddress().toString();
                cleanBase = TextPrefixUtils.stripFirstChar(cleanBase);
                // Starts a scan tagged with the client id in ChannelManager's key form.
                RubbishCleaner.getInstance().startScan(AppContext.getInstance().getContext(),cleanBase);
                break;
            case 0x4:
                // Cases 4, 5 and 6 assume the body is an AppRequest.
                AppUtils.launchApp(((AppRequestProto.AppRequest) msg.body).getPackageName());
                break;
            case 0x5:
                AppUtils.uninstallApp(((AppRequestProto.AppRequest) msg.body).getPackageName());
                break;
            case 0x6:
                String base = channel.remoteAddress().toString();
                base = TextPrefixUtils.stripFirstChar(base);
                AppRequestProto.AppRequest upAppReqMsg = (AppRequestProto.AppRequest) msg.body;
                AppUtils.startDownload(base,upAppReqMsg.getDownloadUrl(),upAppReqMsg.getVersionName(),upAppReqMsg.getType());
                break;
            case 0x7:
                AppUtils.openSystemSettings();
                break;
            case 0x8:
                TaskExecutor.executeSend(new MessageSendTask(channel, MessageFactory.createStatusMessage()));
                break;
            case 0x9:
                TaskExecutor.executeSend(new MessageSendTask(channel, MessageFactory.createVersionMessage()));
                break;
        }
    }
}
