package unnamed;

/**
 * The code info (msgType 0xC8) a phone sent.
 */
public class CodeInfoResponse extends ClientResponse {
    public final String info;

    public CodeInfoResponse(String id, String info) {
        super(id);
        this.info = info;
    }
}
