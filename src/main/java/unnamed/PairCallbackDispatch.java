/*
 * Holds the two strings of a two-argument onMessage event and forwards them unchanged to each
 * callback during a CallbackBroadcaster broadcast.
 */
package unnamed;

import android.os.RemoteException;

final class PairCallbackDispatch implements CallbackBroadcaster.CallbackDispatch {
    private String first;
    private String second;

    PairCallbackDispatch(CallbackBroadcaster callbackBroadcaster, String str, String str2) {
        this.first = str;
        this.second = str2;
    }

    public final void dispatch(PlatformClientCallback platformClientCallback) throws RemoteException {
        platformClientCallback.onMessage(this.first, this.second);
    }
}
