/*
 * Holds the single string of a one-argument onMessage event and passes it to each callback during
 * a CallbackBroadcaster broadcast.
 */
package unnamed;

import android.os.RemoteException;

final class TextCallbackDispatch implements CallbackBroadcaster.CallbackDispatch {
    private String text;

    TextCallbackDispatch(CallbackBroadcaster callbackBroadcaster, String str) {
        this.text = str;
    }

    public final void dispatch(PlatformClientCallback platformClientCallback) throws RemoteException {
        platformClientCallback.onMessage(this.text);
    }
}
