/*
 * Binder interface for the control service, written in the shape of generated AIDL code. Stub is
 * the server side: it decodes incoming transactions and calls the implementing methods. Proxy is
 * the client side: it encodes each call into a Parcel and sends it through transact. Both sides
 * must agree on the descriptor, on the transaction code for each method, and on the order in which
 * arguments are written and read, so a change made on one side alone breaks calls.
 */
package mars.tvctrlserver;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IServiceCtrl extends IInterface {

	void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString)throws RemoteException;

	String doCmd(int action, int type, String param)throws RemoteException;

	void cmdCallback(int action,int type, String result)throws RemoteException;

	void registerMediaCtrl(IMediaCtrlCallback mediaActionCallback)throws RemoteException;
	
	boolean registerActCtrl(IActCtrl  mediaactCtrlCallback)throws RemoteException;
	
	abstract public class Stub extends Binder implements IServiceCtrl{
		
		/**
		 * This token is written by every Proxy call and checked by enforceInterface in onTransact.
		 * It is also the key under which attachInterface registers the local Stub for asInterface.
		 */
		private static final String DESCRIPTOR = "mars.tvctrlserver.IServiceCtrl";
		/**
		 * Codes count up from FIRST_CALL_TRANSACTION and need not follow declaration order;
		 * registerActCtrl is +2 although it is declared last. Renumbering requires changing Stub,
		 * Proxy and any separately built client together.
		 */
		static final int TRANSACTION_basicTypes = (IBinder.FIRST_CALL_TRANSACTION +0);
		static final int TRANSACTION_doCmd = (IBinder.FIRST_CALL_TRANSACTION +1);
		static final int TRANSACTION_registerActCtrl = (IBinder.FIRST_CALL_TRANSACTION +2);
		static final int TRANSACTION_registerMediaCtrl = (IBinder.FIRST_CALL_TRANSACTION +3);
		static final int TRANSACTION_cmdCallback = (IBinder.FIRST_CALL_TRANSACTION +4);

		
		public Stub() {
            attachInterface(this, DESCRIPTOR); // 将(this)stub对象放到"asInterface();"方法确定参数
        }
      
        /**
         * Returns null for a null binder. If the binder is a Stub in this process,
         * queryLocalInterface finds it and calls go directly without marshalling; otherwise a
         * Proxy wraps the binder.
         */
        public static IServiceCtrl asInterface(IBinder obj) {
        	IServiceCtrl in = null;
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && ((iin instanceof IServiceCtrl)))) {
                in = ((IServiceCtrl) iin);
            } else {
                in = new Proxy(obj);

            }
            return in;
        }
  
        @Override
        public IBinder asBinder() {
            return this;
        }
  
        /**
         * Arguments are read in the same order the matching Proxy method writes them. Results are
         * written after writeNoException so the caller's readException succeeds. Handled codes
         * return true, and unknown codes fall through to Binder.onTransact.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply,
                int flags) throws RemoteException {
        	boolean bR = true;
            switch (code) {
            // INTERFACE_TRANSACTION is the system's descriptor query and is answered without
            // checking an interface token.
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                break;
            }
            case TRANSACTION_basicTypes: {
                data.enforceInterface(DESCRIPTOR);
                basicTypes(data.readInt(),
                        data.readLong(),
                        data.readInt() !=0,
                        data.readFloat(),
                        data.readDouble(),
                        data.readString()
                        );
                reply.writeNoException();
                break;
            }
            case TRANSACTION_doCmd: {
            	data.enforceInterface(DESCRIPTOR);
            	String _result =  doCmd(data.readInt(), data.readInt(), data.readString());
            	reply.writeNoException();
            	reply.writeString(_result);
            	break;
            }
            
            case TRANSACTION_registerActCtrl:{
            	data.enforceInterface(DESCRIPTOR);
            	// The boolean result is written as 1 or 0, and Proxy.registerActCtrl reads it back
            	// with readInt() != 0.
            	boolean _result = registerActCtrl(IActCtrl.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(_result ? 1:0);
            	break;
            }
            case TRANSACTION_registerMediaCtrl: {
                data.enforceInterface(DESCRIPTOR);
                // Decoded inline: a null binder registers a null callback and a local
                // IMediaCtrlCallback is used directly. Any other binder is wrapped in
                // IMediaCtrlCallback.Stub.Proxy. A local callback is recognised only if this
                // literal matches the descriptor its stub attaches.
                IBinder binder = data.readStrongBinder();
                IMediaCtrlCallback mediaCallback;
                if (binder == null) {
                    mediaCallback = null;
                } else {
                    IInterface iin = binder.queryLocalInterface("mars.tvctrlserver.IMediaCtrlCallback");
                    if ((iin != null) && (iin instanceof IMediaCtrlCallback)) {
                        mediaCallback = (IMediaCtrlCallback) iin;
                    } else {
                        mediaCallback = new IMediaCtrlCallback.Stub.Proxy(binder);
                    }
                }
                registerMediaCtrl(mediaCallback);
                reply.writeNoException();
                break;
            }
            case TRANSACTION_cmdCallback: {
                data.enforceInterface(DESCRIPTOR);
                cmdCallback(data.readInt(), data.readInt(),data.readString());
                reply.writeNoException();
                break;
            }
            default:
            	bR = super.onTransact(code, data, reply, flags);
            }
            return bR;
        }

	/**
	 * Each method obtains two pooled Parcels, writes the interface token and the arguments, and
	 * makes a synchronous transact with flags 0. Both parcels are recycled in finally, so they
	 * return to the pool even when transact or readException throws.
	 */
	static final class Proxy implements IServiceCtrl {
            private IBinder mRemote;

            Proxy(IBinder obj) {
                mRemote = obj;
            }

            @Override
            public final IBinder asBinder() {
                return mRemote;
            }
            public final String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
			public final void basicTypes(int anInt, long aLong, boolean aBoolean,
					float aFloat, double aDouble, String aString)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(getInterfaceDescriptor());
					_data.writeInt(anInt);
					_data.writeLong(aLong);
					_data.writeInt((aBoolean ?1:0));
					_data.writeFloat(aFloat);
					_data.writeDouble(aDouble);
					_data.writeString(aString);
					mRemote.transact(TRANSACTION_basicTypes,
							_data, _reply, 0);
					// readException rethrows an exception reported by the remote side, so a
					// failing remote call surfaces here instead of returning silently.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				
			}

			@Override
			public final String doCmd(int action, int type, String param) throws RemoteException {
	               Parcel _data = Parcel.obtain();
	                Parcel _reply = Parcel.obtain();
	                String _result;
	                try {
	                    _data.writeInterfaceToken(getInterfaceDescriptor());
	                    _data.writeInt(action);
	                    _data.writeInt(type);
	                    _data.writeString(param);

	                    mRemote.transact(Stub.TRANSACTION_doCmd, _data, _reply, 0);
	                   
	                    _reply.readException();
	                    // The result is read only after readException, matching the Stub's order
	                    // of writeNoException and then writeString.
	                    _result = _reply.readString();

	                } finally {
	                    _reply.recycle();
	                    _data.recycle();
	                }
	                return _result;
			}
			
            @Override
            public final boolean registerActCtrl(IActCtrl mediaactCtrlCallback) throws RemoteException {
               Parcel _data = Parcel.obtain();
               Parcel _reply = Parcel.obtain();
               boolean _result = false;
               try {
                   _data.writeInterfaceToken(getInterfaceDescriptor());
                   // A null callback is sent as a null binder. Otherwise the callback's binder is
                   // passed so that the service can call back into this process.
                   _data.writeStrongBinder((((mediaactCtrlCallback != null)) ? (mediaactCtrlCallback.asBinder()) : (null)));
                   mRemote.transact(Stub.TRANSACTION_registerActCtrl, _data, _reply, 0);
                   _reply.readException();
                   _result = _reply.readInt()!=0;
               } finally {
                   _reply.recycle();
                   _data.recycle();
               }
               return _result;
            }
			
			@Override
            public final void registerMediaCtrl(IMediaCtrlCallback mediaActionCallback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(getInterfaceDescriptor());
                    _data.writeStrongBinder((((mediaActionCallback != null)) ? (mediaActionCallback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_registerMediaCtrl, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
			@Override
			public final void cmdCallback(int action, int type, String result)throws RemoteException {
	               Parcel _data = Parcel.obtain();
	                Parcel _reply = Parcel.obtain();
	                try {
	                    _data.writeInterfaceToken(getInterfaceDescriptor());
	                    _data.writeInt(action);
	                    _data.writeInt(type);
	                    _data.writeString(result);
	                    mRemote.transact(Stub.TRANSACTION_cmdCallback, _data, _reply, 0);
	                    _reply.readException();
	                } finally {
	                    _reply.recycle();
	                    _data.recycle();
	                }
			}
		}
	}

	

}
