/*
 * Binder interface with a single sendMessage call that carries a DataEntity in each direction.
 * SdkClientStub is the receiving side: it unpacks a transaction, calls sendMessage and writes the
 * reply.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import tmsdk.common.DataEntity;

public interface SdkClient extends IInterface {

    DataEntity sendMessage(DataEntity what) throws RemoteException;

    abstract class SdkClientStub extends Binder implements SdkClient {

        public SdkClientStub() {
            // Attaching the descriptor lets queryLocalInterface return this object to callers in
            // the same process.
            this.attachInterface(this, "com.tencent.tmsecure.common.ISDKClient");
        }

        public IBinder asBinder() {
            return this;
        }

        public String getInterfaceDescriptor() {
            return "com.tencent.tmsecure.common.ISDKClient";
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int what) throws RemoteException {
            boolean result;
            if (code == 20100405) {
                // enforceInterface rejects a transaction whose caller did not write this same
                // descriptor.
                data.enforceInterface("com.tencent.tmsecure.common.ISDKClient");
                DataEntity entity = this.sendMessage((DataEntity) data.readParcelable(DataEntity.class.getClassLoader()));
                reply.writeNoException();
                reply.writeParcelable(entity, 0);
                result = true;
            } else {
                // Any other code, including the framework's standard ones, goes to Binder's own
                // handling, with the fourth argument passed on unchanged.
                result = super.onTransact(code, data, reply, what);
            }
            return result;
        }

        public boolean equals(Object obj) {
            return obj instanceof SdkClientStub ? super.equals((SdkClientStub) obj) : false;
        }
    }
}
