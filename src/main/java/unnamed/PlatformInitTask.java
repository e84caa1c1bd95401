/*
 * Runnable that first calls PlatformService.a with the service and AppConfig's platform. It then
 * installs the shared CallbackBroadcaster as event sink, and only after that calls init.
 */
package unnamed;

import com.tencent.halley.common.platform.service.PlatformService;

public final class PlatformInitTask implements Runnable {
    private PlatformService service;

    public PlatformInitTask(PlatformService ips) {
        this.service = ips;
    }

    public final void run() {
        PlatformService.a(this.service, AppConfig.getPlatform());
        PlatformService.a(this.service).setEventSink(CallbackBroadcaster.getInstance());
        PlatformService.a(this.service).init();
    }
}
