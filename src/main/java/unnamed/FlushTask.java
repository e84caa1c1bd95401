/*
 * Runnable that calls flush on what PlatformService.a returns for the host's service.
 */
package unnamed;

import com.tencent.halley.common.platform.service.PlatformService;

final class FlushTask implements Runnable {
    private PlatformHost host;

    FlushTask(PlatformHost host) {
        this.host = host;
    }

    public final void run() {
        PlatformService.a(this.host.service).flush();
    }
}
