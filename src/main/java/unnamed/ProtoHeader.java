package unnamed;

/**
 * The header that every message of the TV carries.
 */
public class ProtoHeader {

    public static HeaderProto.Header create() {
        return HeaderProto.Header.newBuilder()
                .setTimestamp(System.currentTimeMillis())
                .build();
    }
}
