/*
 * Runnable that, when run, passes the stored account string to setAccount on what
 * PlatformService.a returns for the host's service.
 */
package unnamed;

import com.tencent.halley.common.platform.service.PlatformService;

final class SetAccountTask implements Runnable {
    private PlatformHost host;
    private String account;

    SetAccountTask(PlatformHost host, String par) {
        this.host = host;
        this.account = par;
    }

    public final void run() {
        PlatformService.a(this.host.service).setAccount(this.account);
    }
}
