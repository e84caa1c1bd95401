/*
 * Runnable that adds the stored callback to the shared CallbackBroadcaster. The name is stored but
 * unused by run, and the host is not kept.
 */
package unnamed;

final class RegisterCallbackTask implements Runnable {
    private String name;
    private PlatformClientCallback callback;

    RegisterCallbackTask(PlatformHost host, String par, PlatformClientCallback pcb) {
        this.name = par;
        this.callback = pcb;
    }

    public final void run() {
        CallbackBroadcaster.getInstance().register(this.callback);
    }
}
