package unnamed;

/**
 * A connected phone.
 */
public class ClientInfo {
    /** "ip:port" of the phone. */
    public final String id;

    public ClientInfo(String id) {
        this.id = id;
    }
}
