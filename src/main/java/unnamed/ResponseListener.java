package unnamed;

/**
 * Told of what the phones send (see ResponseSender.getListeners()).
 */
public interface ResponseListener {
    void onResult(ClientResponse response);
}
