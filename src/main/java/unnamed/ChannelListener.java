package unnamed;

/**
 * Told when a phone connects to or disconnects from the remote-control server.
 */
public interface ChannelListener {
    void onChannelActive(ClientInfo client);

    void onChannelInactive(ClientInfo client);
}
