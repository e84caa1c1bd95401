/*
 * Singleton that sends clean and download results back to connected clients and holds the
 * ResponseListener list that EventDispatchTask notifies. Each send looks up the client's channel
 * in ChannelManager by id, builds a protobuf body and wraps it as a type 7 RpcMessage. It then
 * queues a MessageSendTask on the send pool, so the write happens off the caller's thread. An
 * unknown id is logged and nothing is sent.
 */
package unnamed;

import android.text.TextUtils;

import io.netty.channel.Channel;

import java.util.ArrayList;
import java.util.List;

public class ResponseSender {


    private List<ResponseListener> listeners = new ArrayList<>();

    public List<ResponseListener> getListeners() {
        return listeners;
    }

    private ResponseSender() {
    }

    private static volatile ResponseSender instance;

    public static ResponseSender getInstance() {
        if (instance == null) {
            synchronized (ResponseSender.class) {
                if (instance == null) {
                    instance = new ResponseSender();
                }
            }
        }
        return instance;
    }


    public void sendCleanResponse(String id, int pkgNum, int type, long junkSize, long memSize
            , long totalSize, long memTotalSize) {
        if(TextUtils.isEmpty(id)){
            TvLogger.printConsole("sendCleanResponse id == null");
            return;
        }
        // id must match ChannelManager's key form, the remote address after stripFirstChar.
        Channel channel = ChannelManager.getInstance().getChannelGroup().get(id);
        if (channel == null) {
            TvLogger.printConsole("mChannelGroup is not contains id = " + id);
            return;
        }

        CleanProto.CleanResult codeinfoMsg = CleanProto.CleanResult.newBuilder()
                .setHeader(ProtoHeader.create())
                .setPackageCount(pkgNum)
                .setType(type)
                .setJunkSize(junkSize)
                .setMemorySize(memSize)
                .setTotalSize(totalSize)
                .setMemoryTotalSize(memTotalSize)
                .build();

        RpcMessage msg = new RpcMessage();

        msg.msgType = 7;
        // Business 5 is one of the types MessageSendTask.sendBusiness forwards; a type outside 4
        // to 8 would be dropped there.
        msg.businessType = 5;
        msg.body = codeinfoMsg;
        TaskExecutor.executeSend(new MessageSendTask(channel,msg));
    }

    public void sendDownloadResponses(List<String> ids, int progress, String url,int status) {
        if(ids == null){
            TvLogger.printConsole("sendDownloadResponse ids == null");
            return;
        }
        // Each id is sent separately, so one missing client does not stop the others.
        for(String id:ids){
            sendDownloadResponse(id, progress, url,status);
        }
    }

    public void sendDownloadResponse(String id, int progress, String url,int status) {
        // Only null is rejected here; an empty id then finds no channel, since addChannel never
        // stores an empty key.
        if(id == null){
            TvLogger.printConsole("sendDownloadResponse id == null");
            return;
        }
        Channel channel = ChannelManager.getInstance().getChannelGroup().get(id);
        if (channel == null) {
            TvLogger.printConsole("mChannelGroup is not contains id = " + id);
            return;
        }

        DownloadProto.DownloadProgress completeInfo = DownloadProto.DownloadProgress.newBuilder()
                .setHeader(ProtoHeader.create())
                .setProgress(progress)
                .setStatus(status)
                .setUrl(url)
                .build();

        RpcMessage msg = new RpcMessage();
        msg.msgType = 7;
        msg.businessType = 8;
        msg.body = completeInfo;

        TaskExecutor.executeSend(new MessageSendTask(channel,msg));
    }
}
