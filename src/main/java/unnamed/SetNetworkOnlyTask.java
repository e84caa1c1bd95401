/*
 * Runnable that, when run, passes the stored flag to setNetworkOnly on what PlatformService.a
 * returns for the host's service.
 */
package unnamed;

import com.tencent.halley.common.platform.service.PlatformService;

final class SetNetworkOnlyTask implements Runnable {
    private PlatformHost host;
    private boolean enabled;

    SetNetworkOnlyTask(PlatformHost host, boolean par) {
        this.host = host;
        this.enabled = par;
    }

    public final void run() {
        PlatformService.a(this.host.service).setNetworkOnly(this.enabled);
    }
}
