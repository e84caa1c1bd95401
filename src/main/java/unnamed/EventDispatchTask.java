package unnamed;

/**
 * Runs on the dispatch pool and turns a ChannelEvent into listener callbacks. Types 1 and 2 go to
 * every non-null ChannelListener in ChannelManager as connect or disconnect. Type 0 carries a
 * received message, which is turned into a response for ResponseSender's listeners.
 */
public class EventDispatchTask implements Runnable {

    private ChannelEvent event;

    public EventDispatchTask(ChannelEvent event) {
        this.event = event;
    }

    @Override
    public void run() {
        if (event.type == 1) {
            for (ChannelListener listener : ChannelManager.getInstance().getListeners()) {
                if (listener != null) {
                    // Each listener gets its own ClientInfo built from the event id.
                    listener.onChannelActive(new ClientInfo(event.id));
                }
            }
        } else if (event.type == 2) {
            for (ChannelListener listener : ChannelManager.getInstance().getListeners()) {
                if (listener != null) {
                    listener.onChannelInactive(new ClientInfo(event.id));
                }
            }
        } else if (event.type == 0) {
            switch (event.message.msgType) {

                case (byte) 0xc8://code info

                    // Assumes a 0xc8 message carries a CodeInfo body; other message types under
                    // event type 0 are ignored.
                    CodeInfoProto.CodeInfo codeinfo = (CodeInfoProto.CodeInfo) event.message.body;
                    ClientResponse result = new CodeInfoResponse(event.id, codeinfo.getInfo());
                    notifyListeners(result);
                    break;
            }
        }
    }

    private void notifyListeners(ClientResponse result) {
        for (ResponseListener listener : ResponseSender.getInstance().getListeners()) {
            if (listener != null) {
                listener.onResult(result);
            }
        }
    }
}
