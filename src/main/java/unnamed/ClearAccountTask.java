/*
 * Runnable that, when run, passes the stored account string to clearAccount on what
 * PlatformService.a returns for the host's service.
 */
package unnamed;

import com.tencent.halley.common.platform.service.PlatformService;

final class ClearAccountTask implements Runnable {
    private PlatformHost host;
    private String account;

    ClearAccountTask(PlatformHost host, String par) {
        this.host = host;
        this.account = par;
    }

    public final void run() {
        PlatformService.a(this.host.service).clearAccount(this.account);
    }
}
