/*
 * Binder interface for driving the platform service across processes. The stub decodes each
 * incoming transaction by its code, checks the interface token, reads the arguments and calls the
 * matching method. The proxy writes the token and arguments into a parcel, sends them under the
 * same code and blocks for the reply. Codes 1 to 10 map, in order, to registerCallback,
 * setAccount, setDebugMode, removeAccount, clearAccount, setNetworkOnly, start, stop, flush and
 * setMaxTasks. Stub and proxy must keep both the codes and the order of arguments in step.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PlatformServiceAidl extends IInterface {
    void clearAccount(String str) throws RemoteException;

    void flush() throws RemoteException;

    void registerCallback(String str, PlatformClientCallback pcb) throws RemoteException;

    void removeAccount(String str) throws RemoteException;

    void setAccount(String str) throws RemoteException;

    void setDebugMode(boolean z) throws RemoteException;

    void setMaxTasks(int i) throws RemoteException;

    void setNetworkOnly(boolean z) throws RemoteException;

    void start() throws RemoteException;

    void stop() throws RemoteException;

    /**
     * Base class for a service-side implementation: subclasses supply the ten methods, and Binder
     * delivers each incoming call to onTransact.
     */
    public static abstract class PlatformServiceStub extends Binder implements PlatformServiceAidl {
        public PlatformServiceStub() {
            // Registering the descriptor lets queryLocalInterface with the same string return this
            // object to callers in the same process.
            attachInterface(this, "com.tencent.halley.common.platform.service.PlatformServiceAidl");
        }

        /**
         * Turns a binder from bindService into the interface. A null binder gives null. A binder
         * living in this process comes back as the object itself, so calls go direct. Anything
         * else is wrapped in a PlatformServiceProxy that marshals each call.
         */
        public static PlatformServiceAidl asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface("com.tencent.halley.common.platform.service.PlatformServiceAidl");
            // The instanceof check means an object registered under this descriptor that does not
            // implement the interface is proxied like a remote binder.
            if (iInterface == null || !(iInterface instanceof PlatformServiceAidl)) {
                return new PlatformServiceProxy(obj);
            }
            return (PlatformServiceAidl) iInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Runs on a Binder thread for each incoming call: the code picks the method, the second
         * parcel holds the arguments and the third receives the reply. Returning true marks the
         * code as handled.
         */
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            switch (i) {
                case 1:
                    // enforceInterface reads the token the proxy wrote first and throws
                    // SecurityException if it names another interface, so arguments are read only
                    // after the token matches.
                    parcel.enforceInterface("com.tencent.halley.common.platform.service.PlatformServiceAidl");
                    String str = parcel.readString();
                    // The callback arrives as a raw binder and is resolved the same way
                    // asInterface does, using the callback's own descriptor. Null stays null, a
                    // local object is used directly, and otherwise a proxy wraps it.
                    IBinder readStrongBinder = parcel.readStrongBinder();
                    PlatformClientCallback callback;
                    if (readStrongBinder == null) {
                        callback = null;
                    } else {
                        IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.tencent.halley.common.platform.service.PlatformClientCallback");
                        if (queryLocalInterface == null || !(queryLocalInterface instanceof PlatformClientCallback)) {
                            callback = new PlatformClientCallback.PlatformClientCallbackStub.PlatformClientCallbackProxy(readStrongBinder);
                        } else {
                            callback = (PlatformClientCallback) queryLocalInterface;
                        }
                    }
                    registerCallback(str, callback);
                    // writeNoException writes the success header that the proxy's readException
                    // consumes before returning.
                    parcel2.writeNoException();
                    return true;
                case 2:
                    parcel.enforceInterface("com.tencent.halley.common.platform.service.PlatformServiceAidl");
                    setAccount(parcel.readString());
                    parcel2.writeNoException();
                    return true;
                case 3:
                    parcel.enforceInterface("com.tencent.halley.common.platform.service.PlatformServiceAidl");
                    // Booleans travel as ints and any nonzero value becomes true, so the proxy's 1
                    // and 0 map back exactly.
                    setDebugMode(parcel.readInt() != 0);
                    parcel2.writeNoException();
                    return true;
                case 4:
                    parcel.enforceInterface("com.tencent.halley.common.platform.service.PlatformServiceAidl");
                    removeAccount(parcel.readString());
                    parcel2.writeNoException();
                    return true;
                case 5:
                    parcel.enforceInterface("com.tencent.halley.common.platform.service.PlatformServiceAidl");
                    clearAccount(parcel.readString());
                    parcel2.writeNoException();
                    return true;
                case 6:
                    parcel.enforceInterface("com.tencent.halley.common.platform.service.PlatformServiceAidl");
                    setNetworkOnly(parcel.readInt() != 0);
                    parcel2.writeNoException();
                    return true;
                case 7:
                    parcel.enforceInterface("com.tencent.halley.common.platform.service.PlatformServiceAidl");
                    start();
                    parcel2.writeNoException();
                    return true;
                case 8:
                    parcel.enforceInterface("com.tencent.halley.common.platform.service.PlatformServiceAidl");
                    stop();
                    parcel2.writeNoException();
                    return true;
                case 9:
                    parcel.enforceInterface("com.tencent.halley.common.platform.service.PlatformServiceAidl");
                    flush();
                    parcel2.writeNoException();
                    return true;
                case 10:
                    parcel.enforceInterface("com.tencent.halley.common.platform.service.PlatformServiceAidl");
                    // The limit is passed on as read, with no range check here, so zero or
                    // negative values reach setMaxTasks unchanged.
                    setMaxTasks(parcel.readInt());
                    parcel2.writeNoException();
                    return true;
                // Value of IBinder.INTERFACE_TRANSACTION, a query for the descriptor. It is
                // answered with the descriptor string and no token check.
                case 1598968902:
                    parcel2.writeString("com.tencent.halley.common.platform.service.PlatformServiceAidl");
                    return true;
                default:
                    // Codes not listed here fall through to Binder.onTransact.
                    return super.onTransact(i, parcel, parcel2, i2);
            }
        }

        /**
         * Client-side view of a service in another process: each method writes its arguments in
         * the order the stub reads them and makes a blocking transact on the remote binder.
         */
        static final class PlatformServiceProxy implements PlatformServiceAidl {
            private IBinder remote;

            PlatformServiceProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public final void start() throws RemoteException {
                // Each call takes a request and a reply parcel from the pool and returns both in
                // finally, so they are recycled even when transact or readException throws.
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.tencent.halley.common.platform.service.PlatformServiceAidl");
                    // Flags 0 makes this a two-way call: the thread blocks until the service's
                    // onTransact has filled the reply.
                    this.remote.transact(7, obtain, obtain2, 0);
                    // readException consumes the stub's reply header and rethrows any exception
                    // the remote side reported. A broken connection surfaces earlier, as
                    // RemoteException from transact.
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public final void stop() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.tencent.halley.common.platform.service.PlatformServiceAidl");
                    this.remote.transact(8, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public final void flush() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.tencent.halley.common.platform.service.PlatformServiceAidl");
                    this.remote.transact(9, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public final void setMaxTasks(int i) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.tencent.halley.common.platform.service.PlatformServiceAidl");
                    // For setMaxTasks(3) the request holds the token and then the int 3, sent
                    // under code 10.
                    obtain.writeInt(i);
                    this.remote.transact(10, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public final void setAccount(String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.tencent.halley.common.platform.service.PlatformServiceAidl");
                    obtain.writeString(str);
                    this.remote.transact(2, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public final void removeAccount(String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.tencent.halley.common.platform.service.PlatformServiceAidl");
                    obtain.writeString(str);
                    this.remote.transact(4, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public final void clearAccount(String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.tencent.halley.common.platform.service.PlatformServiceAidl");
                    obtain.writeString(str);
                    this.remote.transact(5, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public final void setDebugMode(boolean z) throws RemoteException {
                int i = 0;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.tencent.halley.common.platform.service.PlatformServiceAidl");
                    // true is written as 1 and false as 0. For setDebugMode(true) the token and 1
                    // go out under code 3, and the stub's readInt() != 0 turns the 1 back into
                    // true.
                    if (z) {
                        i = 1;
                    }
                    obtain.writeInt(i);
                    this.remote.transact(3, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public final void setNetworkOnly(boolean z) throws RemoteException {
                int i = 0;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.tencent.halley.common.platform.service.PlatformServiceAidl");
                    if (z) {
                        i = 1;
                    }
                    obtain.writeInt(i);
                    this.remote.transact(6, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public final void registerCallback(String str, PlatformClientCallback pcb) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.tencent.halley.common.platform.service.PlatformServiceAidl");
                    obtain.writeString(str);
                    // A null callback is written as a null binder, which the stub reads back and
                    // passes to registerCallback as null.
                    IBinder iBinder = null;
                    if (pcb != null) {
                        iBinder = pcb.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    this.remote.transact(1, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Returns the remote binder rather than the proxy, so sending this interface through
             * another parcel passes the original binder.
             */
            public final IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
