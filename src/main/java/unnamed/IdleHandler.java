package unnamed;

@aks.a
public class IdleHandler extends akx {

    @Override
    public void a(aku ctx, Object evt) throws Exception {
        if (evt instanceof apu) {
            if (((apu) evt).a() == apt.READER_IDLE) {
                String id = ctx.a().i().toString();
                id = TextPrefixUtils.stripFirstChar(id);
                TvLogger.logMessage("client lose "+id);
                ctx.a().k();
            }
        } else {
            super.a(ctx, evt);
        }
    }
}
