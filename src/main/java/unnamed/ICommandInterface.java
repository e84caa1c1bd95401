/*
 * Defines a four-call Binder interface, and its Stub turns incoming transactions into calls on the
 * abstract methods that a service implements. Each call checks the interface token, reads string
 * arguments in the order the caller wrote them, calls the method, then writes a no-exception
 * header before any result. The transaction codes, the argument order and the descriptor form the
 * contract, and a caller that differs in any of them fails or reads the wrong data.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICommandInterface extends IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements ICommandInterface {
        private static final String DESCRIPTOR = "com.tencent.tvmanager.modulenetdetection.nettool.command.ICommandInterface";
        
        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // Attaching the descriptor lets queryLocalInterface hand this object straight to
            // callers in the same process, without parceling.
            this.attachInterface(this, DESCRIPTOR);
        }
        
        @Override
        public IBinder asBinder() {
            return this;
        }
        
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case Stub.TRANSACTION_runCommand: {
                    // enforceInterface throws SecurityException if the token the caller wrote does
                    // not match DESCRIPTOR.
                    data.enforceInterface(ICommandInterface.Stub.DESCRIPTOR);
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    String _result = this.runCommand(arg0, arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case Stub.TRANSACTION_setCommandArg: {
                    data.enforceInterface(ICommandInterface.Stub.DESCRIPTOR);
                    String arg0 = data.readString();
                    this.setCommandArg(arg0);
                    reply.writeNoException();
                    return true;
                }
                case Stub.TRANSACTION_start: {
                    data.enforceInterface(ICommandInterface.Stub.DESCRIPTOR);
                    this.start();
                    reply.writeNoException();
                    return true;
                }
                case Stub.TRANSACTION_getStatus: {
                    data.enforceInterface(ICommandInterface.Stub.DESCRIPTOR);
                    int _result = this.getStatus();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Answers the system's interface-descriptor query without reading any data.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(ICommandInterface.Stub.DESCRIPTOR);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
        
        /**
         * Codes count up from FIRST_CALL_TRANSACTION in method order; renumbering them breaks
         * callers built against these values.
         */
        static final int TRANSACTION_runCommand = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_setCommandArg = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_start = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getStatus = IBinder.FIRST_CALL_TRANSACTION + 3;
    }
    
    String runCommand(String command, String arg) throws RemoteException;
    
    void setCommandArg(String arg) throws RemoteException;
    
    void start() throws RemoteException;
    
    int getStatus() throws RemoteException;
}
