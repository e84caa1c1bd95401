/*
 * Binder callback with a single method, onCmdResult, carrying a command, its type and a result
 * string. Proxy packs the three values into a Parcel after the interface token and makes a
 * blocking transact call; Stub.onTransact checks the token, reads them back in the same order and
 * calls the subclass's onCmdResult. asInterface chooses between the local object and a Proxy by
 * asking the binder for a local interface under DESCRIPTOR.
 */
package mars.tvctrlserver;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback of the UDP side (MediaCtrl): CtrlService hands it the player's results, which
 * go back to the phone. Written by hand the way aidl generates it; IServiceCtrl builds the Proxy
 * itself, so Proxy and its constructor are public.
 */
public interface IMediaCtrlCallback extends IInterface {

    void onCmdResult(int cmd, int type, String result) throws RemoteException;

    abstract class Stub extends Binder implements IMediaCtrlCallback {

        private static final String DESCRIPTOR = "mars.tvctrlserver.IMediaCtrlCallback";
        /**
         * The only transaction code, FIRST_CALL_TRANSACTION itself; caller and receiver must agree
         * on it.
         */
        static final int TRANSACTION_onCmdResult = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMediaCtrlCallback asInterface(IBinder obj) {
            // A null binder gives a null callback.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // In the same process the registered Stub is used directly; a binder from another
            // process is wrapped in a Proxy.
            if ((iin != null) && (iin instanceof IMediaCtrlCallback)) {
                return (IMediaCtrlCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onCmdResult: {
                    // Rejects, with SecurityException, a parcel whose interface token is not this
                    // interface's descriptor.
                    data.enforceInterface(DESCRIPTOR);
                    // The values are read as int, int, string, the order in which the Proxy writes
                    // them.
                    onCmdResult(data.readInt(), data.readInt(), data.readString());
                    // Sends back an empty success status so that the Proxy's readException finds
                    // no error.
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IMediaCtrlCallback {
            /**
             * Binder of the receiving process, used by every call.
             */
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onCmdResult(int cmd, int type, String result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(cmd);
                    _data.writeInt(type);
                    _data.writeString(result);
                    // Two-way call: it returns only after the receiver's onCmdResult has finished
                    // or thrown.
                    mRemote.transact(TRANSACTION_onCmdResult, _data, _reply, 0);
                    // Rethrows an exception reported by the receiver.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
