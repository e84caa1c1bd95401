/*
 * Carries the three arguments of one onData event and replays them, in the same order, to each
 * callback a CallbackBroadcaster broadcast hands it. The broadcaster argument is not kept.
 */
package unnamed;

import android.os.RemoteException;

final class DataCallbackDispatch implements CallbackBroadcaster.CallbackDispatch {
    private String first;
    private byte[] data;
    private String second;

    DataCallbackDispatch(CallbackBroadcaster callbackBroadcaster, String str, byte[] bArr, String str2) {
        this.first = str;
        this.data = bArr;
        this.second = str2;
    }

    public final void dispatch(PlatformClientCallback platformClientCallback) throws RemoteException {
        platformClientCallback.onData(this.first, this.data, this.second);
    }
}
