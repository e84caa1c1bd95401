/*
 * Runnable for the send pool that writes a reply either to one channel or, in multicast mode, to
 * every channel in ChannelManager. For one channel it first checks that the channel is active and
 * writable, then chooses what to write from the incoming msgType. 0xc8 messages and allowed type 7
 * messages go out as given. Types 1 and 4 are treated as requests and answered with a freshly
 * built base or device info message.
 */
package unnamed;

import io.netty.channel.Channel;

public class MessageSendTask implements Runnable {

    /**
     * When true, channel is left null and run never reads it.
     */
    private boolean multicast = false;
    private Channel channel;
    private RpcMessage message;

    public MessageSendTask(Channel channel, RpcMessage message) {
        this.channel = channel;
        this.message = message;
    }

    public MessageSendTask(boolean multicast,RpcMessage message) {
        this.multicast = multicast;
        this.message = message;
    }

    @Override
    public void run() {
        if(multicast){
            sendMulticast();
            return;
        }
        if (channel == null) {
            TvLogger.printConsole("MessageSendTask mChannel = null");
            return;
        }
        if (channel.isActive()) {
            if (channel.isWritable()) {
                switch (message.msgType) {
                    case (byte) 0xc8:
                        channel.writeAndFlush(message);
                        break;
                    case 0x1://base msg
                        channel.writeAndFlush(MessageFactory.createBaseMessage());
                        break;
                    case 0x4://device info
                        boolean hasParams = message.body != null;
                        // A device info request with no body asks for the udid, so needUdid is
                        // true only in that case.
                        channel.writeAndFlush(MessageFactory.createDeviceInfoMessage(!hasParams));
                        break;
                    case 0x7:
                        sendBusiness(channel, message);
                        break;
                    default:
                        break;
                }
            } else {
                TvLogger.printConsole("MessageSendTask channel is not Writable");
            }
        } else {
            TvLogger.printConsole("MessageSendTask channel != Active");
        }
    }

    /**
     * Only business types 4 to 8 are written; any other type 7 message is dropped for a single
     * channel.
     */
    private void sendBusiness(Channel channel, RpcMessage msg) {
        switch (msg.businessType) {
            case 0x4:
            case 0x5:
            case 0x6:
            case 0x7:
            case 0x8:
                channel.writeAndFlush(message);
                break;
        }
    }

    // Skips missing, inactive or unwritable channels.
    private void sendMulticast() {
        for (Channel channel : ChannelManager.getInstance().getChannelGroup().values()) {
            if (channel == null) {
                TvLogger.printConsole("multicast MessageSendTask mChannel = null");
                continue;
            }
            if (channel.isActive()) {
                if (channel.isWritable()) {
                    // Only type 7 with business 1, 2 or 3 is sent to each client; any other
                    // message is skipped for all channels.
                    if(message.msgType == 0x7 ){
                        switch (message.businessType){

                            case 0x1:
                            case 0x2:
                            case 0x3:
                                channel.writeAndFlush(message);
                                break;
                        }
                    }
                } else {
                    TvLogger.printConsole("multicast MessageSendTask channel is not Writable");
                    continue;
                }
            } else {
                TvLogger.printConsole("multicast MessageSendTask channel != Active");
                continue;
            }
        }
    }
}
