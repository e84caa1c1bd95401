package unnamed;

import com.google.protobuf.MessageLite;

/**
 * One remote-control message: the type bytes of its 7-byte frame header and its protobuf body
 * (null when the frame has none).
 */
public class RpcMessage {
    public byte msgType;
    public byte businessType;
    public byte flag;
    public MessageLite body;
}
