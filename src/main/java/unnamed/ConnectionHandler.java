package unnamed;

/**
 * Handles a server-side channel.
 */
@aks.a
public class ConnectionHandler extends akn {

    @Override
    public void a(aku ctx) throws Exception {
        super.a(ctx);
        ChannelManager.getInstance().addChannel(ctx.a());
        ChannelEvent mEvent = new ChannelEvent(1);
        String id = ctx.a().i().toString();
        mEvent.id = TextPrefixUtils.stripFirstChar(id);
        TaskExecutor.executeDispatch(new EventDispatchTask(mEvent));

        AppContext.getInstance().setRemoteHost(TextPrefixUtils.stripPrefixBeforeColon(ctx.a().h().toString()));

        StatReporter.report( 810074);
        TvLogger.logMessage("ConnectionManagerHandler_channelActive_"+id);
    }

    @Override
    public void b(aku ctx) throws Exception {
        super.b(ctx);
        ChannelManager.getInstance().removeChannel(ctx.a());
        ChannelEvent mEvent = new ChannelEvent(2);

        String id = ctx.a().i().toString();
        id = TextPrefixUtils.stripFirstChar(id);
        mEvent.id = id;
        TaskExecutor.executeDispatch(new EventDispatchTask(mEvent));

        AesKeyCache.getInstance().removeKey(id);

        TvLogger.logMessage("ConnectionManagerHandler_channelInactive_"+id);
    }
    @Override
    public void a(aku ctx, Throwable cause)
            throws Exception {
        cause.printStackTrace();
        if (cause != null) {
            TvLogger.logMessage(cause.toString());
        }
    }
}
