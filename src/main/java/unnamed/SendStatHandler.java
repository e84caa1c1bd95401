/*
 * Outbound pass-through step that logs each RpcMessage being written except type 2 and reports a
 * statistic for type 7 business replies. It then forwards the same object, so a later encoder
 * still receives an RpcMessage.
 */
package unnamed;

import java.util.List;

import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageEncoder;

/**
 * Logs sent messages and reports statistics for them.
 */
public class SendStatHandler extends MessageToMessageEncoder<RpcMessage> {

    /**
     * Reused per instance in the same way as in ReceiveStatHandler, and cleared after each line.
     */
    private StringBuilder logBuilder = new StringBuilder();

    @Override
    protected void encode(ChannelHandlerContext ctx, RpcMessage msg, List<Object> out)
            throws Exception {

        reportStat(msg);
        out.add(msg);

    }

    private void reportStat(RpcMessage msg) {
        // Type 2 is the bodyless base reply from MessageFactory.createBaseMessage, which is left
        // out of the log.
        if(msg.msgType != 0x2){

            logBuilder
                    .append("send::")
                    .append("msgType=")
                    .append(msg.msgType)
                    .append("businessType=")
                    .append(msg.businessType);
            TvLogger.logMessage(logBuilder.toString());
            logBuilder.delete(0,logBuilder.length());
        }
        if (msg.msgType == 0x7) {
            // Business types 1 to 7 map to statistics; 8, the download progress reply, and any
            // other type report nothing.
            switch (msg.businessType) {
                case 0x1:
                    StatReporter.report(810098);
                    break;
                case 0x2:
                    StatReporter.report(810090);
                    break;
                case 0x3:
                    StatReporter.report(810098);
                    break;
                case 0x4:
                    StatReporter.report(810087);
                    break;
                case 0x5:
                    StatReporter.report(810083);
                    break;
                case 0x6:
                    StatReporter.report(810079);
                    break;
                case 0x7:
                    StatReporter.report(810076);
                    break;
            }
        }
    }

}
