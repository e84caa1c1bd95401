package unnamed;

import android.content.Context;

import com.google.protobuf.MessageLite;

/**
 * Static builders for outgoing RpcMessage replies: each sets msgType and, for type 7, a
 * businessType, and attaches a protobuf body. MessageSendTask writes type 7 to a single channel
 * only for business 4 to 8, and when multicasting only for business 1 to 3. Output from
 * createRequestMessage and sendRequest therefore reaches clients only by multicast.
 */
public class MessageFactory {

    public static RpcMessage createBaseMessage() {
        RpcMessage message = new RpcMessage();
        // Has no body, so MessageEncoder writes only its 7-byte header with a length of zero;
        // SendStatHandler leaves type 2 out of its log.
        message.msgType = 2;
        return message;
    }

    public static RpcMessage createDeviceInfoMessage(boolean needUdid) {
        Context context = AppContext.getInstance().getContext();
        String udid = "";
        int channelId = 0;
        if (context != null) {
            udid = PackageUtils.getUdid(context);
            channelId = PackageUtils.getChannelId(context);
        }
        // Code 1005 asks for the udid and 200 does not; with no Context the udid stays empty and
        // the channel id stays 0.
        DeviceInfoProto.DeviceInfo baseInfo = DeviceInfoProto.DeviceInfo.newBuilder()
                .setHeader(ProtoHeader.create())
                .setCode(needUdid ? 1005 : 200)
                .setChannelId(channelId)
                .setUdid(udid)
                .setType(1)
                .build();
        RpcMessage message = new RpcMessage();
        message.msgType = 5;
        message.body = baseInfo;
        return message;
    }


    public static RpcMessage createRequestMessage(String requestAppList) {
        RpcMessage message = new RpcMessage();
        message.msgType = 7;
        message.businessType = 2;
        LoginProto.LoginRequest loginBaseRequest = LoginProto.LoginRequest.newBuilder()
                .setHeader(ProtoHeader.create())
                .setData(requestAppList)
                .build();
        message.body = loginBaseRequest;
        return message;
    }


    /**
     * Returns nothing: the message is completed asynchronously and handed to callback once
     * AppUtils.loadAppDetail reports a body.
     */
    public static void sendRequest(int type, String requestFlag, final Callback callback) {
        final RpcMessage message = new RpcMessage();
        message.msgType = 7;
        // Type 1 maps to business 1 and type 2 to business 3; any other type leaves businessType
        // as RpcMessage initialises it.
        switch (type) {
            case 1:
                message.businessType = 1;
                break;
            case 2:
                message.businessType = 3;
                break;
        }
        AppUtils.loadAppDetail(requestFlag, new AppUtils.AppInfoCallback() {
            @Override
            public void onResult(MessageLite messageLite) {
                message.body = messageLite;
                callback.onResult(message);
            }
        });

    }


    /**
     * requestAppList goes straight to AppUtils.getLauncherAppList; ServerTask passes the server's
     * local address here.
     */
    public static RpcMessage createDataMessage(String requestAppList) {
        RpcMessage message = new RpcMessage();
        message.msgType = 7;
        message.businessType = 4;
        message.body = AppUtils.getLauncherAppList(requestAppList);
        return message;
    }


    public static RpcMessage createStatusMessage() {
        RpcMessage message = new RpcMessage();
        message.msgType = 7;
        message.businessType = 6;
        message.body = AppUtils.getNetworkLevel();
        return message;
    }


    /**
     * Receives a message once its body is built.
     */
    public static interface Callback {
        public void onResult(RpcMessage message);
    }

    public static RpcMessage createVersionMessage() {
        RpcMessage message = new RpcMessage();
        message.msgType = 7;
        message.businessType = 7;
        message.body = AppUtils.buildDeviceInfo();
        return message;
    }
}
