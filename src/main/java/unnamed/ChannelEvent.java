package unnamed;

/**
 * An event of a client connection: 0 a message, 1 connected, 2 disconnected.
 */
public class ChannelEvent {
    public int type;
    /** The client id, "ip:port". */
    public String id;
    public RpcMessage message;

    public ChannelEvent() {
    }

    public ChannelEvent(int type) {
        this.type = type;
    }
}
