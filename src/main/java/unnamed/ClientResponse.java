package unnamed;

/**
 * Something a phone sent to the TV, by client id.
 */
public class ClientResponse {
    public final String id;

    public ClientResponse(String id) {
        this.id = id;
    }
}
