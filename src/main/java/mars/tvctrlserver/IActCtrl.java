/*
 * Binder interface with three calls, basicTypes, doCmd and setCtrlView, built on Android's Binder
 * and Parcel. On the calling side asInterface wraps a remote IBinder in Proxy, which writes the
 * interface token and arguments into a Parcel, makes a blocking transact call and reads back any
 * exception and the result. On the receiving side Stub.onTransact checks the token, reads the
 * arguments in the same order and calls the subclass's implementation. Both sides must agree on
 * the transaction codes and the exact order of the values written and read.
 */
package mars.tvctrlserver;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the player side (ActPlayer's process): CtrlService forwards the phone's
 * media commands to it. Written by hand the way aidl generates it.
 */
public interface IActCtrl extends IInterface {

    void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException;

    /**
     * Sends a command with its type and parameter and returns the other side's string answer,
     * which may be null.
     */
    String doCmd(int cmd, int type, String param) throws RemoteException;

    void setCtrlView(int view) throws RemoteException;

    abstract class Stub extends Binder implements IActCtrl {

        private static final String DESCRIPTOR = "mars.tvctrlserver.IActCtrl";
        /**
         * The transaction codes are offsets from FIRST_CALL_TRANSACTION; both processes must use
         * the same numbering, so reordering them sends calls to the wrong method.
         */
        static final int TRANSACTION_basicTypes = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_doCmd = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_setCtrlView = (IBinder.FIRST_CALL_TRANSACTION + 2);

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in the same
            // process finds it.
            attachInterface(this, DESCRIPTOR);
        }

        public static IActCtrl asInterface(IBinder obj) {
            // A null binder, for example before a service is connected, gives a null interface.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // In the same process the local Stub is returned and called directly, with no
            // parceling; otherwise a Proxy forwards each call over the binder.
            if ((iin != null) && (iin instanceof IActCtrl)) {
                return (IActCtrl) iin;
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
                    // Answers the framework's interface query with this interface's descriptor.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_basicTypes: {
                    // Throws SecurityException if the caller's interface token differs from
                    // DESCRIPTOR, so a parcel meant for another interface is rejected.
                    data.enforceInterface(DESCRIPTOR);
                    // The boolean comes across as an int, and any non-zero value reads as true,
                    // matching the 1/0 the Proxy writes.
                    basicTypes(data.readInt(), data.readLong(), data.readInt() != 0, data.readFloat(),
                            data.readDouble(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_doCmd: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = doCmd(data.readInt(), data.readInt(), data.readString());
                    // writeNoException must come before the result, because the Proxy first calls
                    // readException and only then reads the string.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setCtrlView: {
                    data.enforceInterface(DESCRIPTOR);
                    setCtrlView(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Unknown codes go to Binder's default handling, which reports them as not
                    // handled.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IActCtrl {
            /**
             * The remote binder every call is sent through; it is also what asBinder hands out.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {
                Parcel _data = Parcel.obtain();
                // Both parcels come from Android's pool and are returned in the finally block even
                // if the call throws.
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(anInt);
                    _data.writeLong(aLong);
                    _data.writeInt(aBoolean ? 1 : 0);
                    _data.writeFloat(aFloat);
                    _data.writeDouble(aDouble);
                    _data.writeString(aString);
                    // Flag 0 makes this a two-way call, so the caller blocks until the other
                    // process has run the method.
                    mRemote.transact(TRANSACTION_basicTypes, _data, _reply, 0);
                    // Rethrows here any exception the other side wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String doCmd(int cmd, int type, String param) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(cmd);
                    _data.writeInt(type);
                    _data.writeString(param);
                    mRemote.transact(TRANSACTION_doCmd, _data, _reply, 0);
                    _reply.readException();
                    // Read only after readException has passed, matching the order onTransact
                    // writes.
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setCtrlView(int view) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(view);
                    // Blocks until the view value has been applied on the other side.
                    mRemote.transact(TRANSACTION_setCtrlView, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
