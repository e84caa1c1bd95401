/*
 * Runnable that, when run, passes the stored flag to setDebugMode on what PlatformService.a
 * returns for the host's service.
 */
package unnamed;

import com.tencent.halley.common.platform.service.PlatformService;

final class SetDebugModeTask implements Runnable {
    private PlatformHost host;
    private boolean enabled;

    SetDebugModeTask(PlatformHost host, boolean par) {
        this.host = host;
        this.enabled = par;
    }

    public final void run() {
        PlatformService.a(this.host.service).setDebugMode(this.enabled);
    }
}
