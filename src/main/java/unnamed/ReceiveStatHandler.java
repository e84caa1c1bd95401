/*
 * Inbound pass-through step that logs each received RpcMessage except type 1 and reports a
 * statistic for type 6 business requests. It then forwards the same object to the next handler.
 * Business types outside 1 to 9, and request types outside 1 to 3 for business 6, report nothing.
 */
package unnamed;

import java.util.List;

import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageDecoder;

/**
 * Logs received messages and reports statistics for them.
 */
public class ReceiveStatHandler extends MessageToMessageDecoder<RpcMessage> {


    private StringBuilder logBuilder = new StringBuilder();

    @Override
    protected void decode(ChannelHandlerContext ctx, RpcMessage msg, List out) throws Exception {

        reportStat(msg);
        out.add(msg);

    }

    private void reportStat(RpcMessage msg) {
        if(msg.msgType != 0x1){

            // Bytes are appended as signed numbers, so msgType 6 with business 3 logs
            // recv::msgType=6businessType=3, and 0xc8 would appear as -56.
            logBuilder
                    .append("recv::")
                    .append("msgType=")
                    .append(msg.msgType)
                    .append("businessType=")
                    .append(msg.businessType);
            TvLogger.logMessage(logBuilder.toString());
            logBuilder.delete(0,logBuilder.length());
        }
        if (msg.msgType == 0x6) {
            switch (msg.businessType) {
                case 0x1:
                    StatReporter.report(810100);
                    break;
                case 0x2:
                    StatReporter.report(810086);
                    break;
                case 0x3:
                    StatReporter.report( 810082);
                    break;
                case 0x4:
                    StatReporter.report(810099);
                    break;
                case 0x5:
                    StatReporter.report( 810088);
                    break;
                case 0x6:
                    // Assumes the business 6 body is an AppRequest; its type selects one of three
                    // statistics.
                    AppRequestProto.AppRequest request = (AppRequestProto.AppRequest)msg.body;
                    switch(request.getType()){
                        case 1:
                            StatReporter.report( 810094);
                            break;
                        case 2:
                            StatReporter.report( 810096);
                            break;
                        case 3:
                            StatReporter.report( 810091);
                            break;
                    }
                    break;
                case 0x7:
                    StatReporter.report( 810080);
                    break;
                case 0x8:
                    StatReporter.report( 810077);
                    break;
                case 0x9:
                    StatReporter.report( 810075);
                    break;
            }
        }

    }
}
