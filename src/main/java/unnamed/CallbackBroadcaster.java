/*
 * Sends platform events to every registered client callback through one shared instance. Each
 * onData or onMessage call wraps its arguments in a small dispatch object. broadcast then walks
 * the RemoteCallbackList under a lock and hands each callback to that object. onIdle does nothing.
 */
package unnamed;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

public final class CallbackBroadcaster implements EventSink {
    private static CallbackBroadcaster instance = new CallbackBroadcaster();
    /**
     * RemoteCallbackList tracks callbacks by their binder and drops one once its hosting process
     * dies.
     */
    private RemoteCallbackList<PlatformClientCallback> callbacks = new RemoteCallbackList();

    private CallbackBroadcaster() {
    }

    public static CallbackBroadcaster getInstance() {
        return instance;
    }

    private void broadcast(CallbackDispatch callbackDispatch) {
        // The lock keeps broadcasts from overlapping, because RemoteCallbackList allows one
        // beginBroadcast at a time until finishBroadcast runs.
        synchronized (this.callbacks) {
            int i;
            int beginBroadcast = this.callbacks.beginBroadcast();
            // A RemoteException from one client is printed and the loop goes on. Any other
            // Throwable ends the loop early, skipping callbacks at lower indexes, though
            // finishBroadcast still runs on both exits.
            for (i = beginBroadcast - 1; i >= 0; i--) {
                try {
                    callbackDispatch.dispatch(this.callbacks.getBroadcastItem(i));
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (Throwable th) {
                    this.callbacks.finishBroadcast();
                    return;
                }
            }
            this.callbacks.finishBroadcast();
            return;
        }
    }

    public final void onData(String str, byte[] bArr, String str2) {
        broadcast(new DataCallbackDispatch(this, str, bArr, str2));
    }

    public final void onMessage(String str, String str2) {
        broadcast(new PairCallbackDispatch(this, str, str2));
    }

    public final void onIdle() {
    }

    public final void register(PlatformClientCallback pcb) {
        this.callbacks.register(pcb);
    }

    public final void onMessage(String str) {
        broadcast(new TextCallbackDispatch(this, str));
    }

    interface CallbackDispatch {
        void dispatch(PlatformClientCallback platformClientCallback) throws RemoteException;
    }
}
