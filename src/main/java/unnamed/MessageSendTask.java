package unnamed;

public class MessageSendTask implements Runnable {

    private boolean multicast = false;
    private akl channel;
    private RpcMessage message;

    public MessageSendTask(akl channel, RpcMessage message) {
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
        if (channel.G()) {
            if (channel.d()) {
                switch (message.msgType) {
                    case (byte) 0xc8:
                        channel.b(message);
                        break;
                    case 0x1://base msg
                        channel.b(MessageFactory.createBaseMessage());
                        break;
                    case 0x4://device info
                        boolean hasParams = message.body != null;
                        channel.b(MessageFactory.createDeviceInfoMessage(!hasParams));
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

    private void sendBusiness(akl channel, RpcMessage msg) {
        switch (msg.businessType) {
            case 0x4:
            case 0x5:
            case 0x6:
            case 0x7:
            case 0x8:
                channel.b(message);
                break;
        }
    }

    // Stops at the first missing, inactive or unwritable channel.
    private void sendMulticast() {
        for (akl channel : ChannelManager.getInstance().getChannelGroup().values()) {
            if (channel == null) {
                TvLogger.printConsole("multicast MessageSendTask mChannel = null");
                break;
            }
            if (channel.G()) {
                if (channel.d()) {
                    if(message.msgType == 0x7 ){
                        switch (message.businessType){

                            case 0x1:
                            case 0x2:
                            case 0x3:
                                channel.b(message);
                                break;
                        }
                    }
                } else {
                    TvLogger.printConsole("multicast MessageSendTask channel is not Writable");
                    break;
                }
            } else {
                TvLogger.printConsole("multicast MessageSendTask channel != Active");
                break;
            }
        }
    }
}
