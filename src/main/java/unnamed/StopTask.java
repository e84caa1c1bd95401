/*
 * Runnable that calls stop on what PlatformService.a returns for the host's service.
 */
package unnamed;

import com.tencent.halley.common.platform.service.PlatformService;

final class StopTask implements Runnable {
    private PlatformHost host;

    StopTask(PlatformHost host) {
        this.host = host;
    }

    public final void run() {
        PlatformService.a(this.host.service).stop();
    }
}
