package com.fennonor.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract between two processes. Both sides must share the same descriptor, method order
 * and transaction codes, or calls reach the wrong method.
 */
public interface IMainAppService extends IInterface {
    String onClickCallback(String str) throws RemoteException;

    void getNetData(String str, IResultListener iResultListener) throws RemoteException;

    void sendStartSuccess(String str) throws RemoteException;

    public static abstract class Stub extends Binder implements IMainAppService {
        private static final String DESCRIPTOR = "com.fennonor.aidl.IMainAppService";
        /**
         * These codes are used directly as 1, 2 and 3 in onTransact and Proxy, so they must stay in
         * step with those literals.
         */
        static final int TRANSACTION_getNetData = 2;
        static final int TRANSACTION_onClickCallback = 1;
        static final int TRANSACTION_sendStartSuccess = 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Gives back the local object when the binder lives in this process, so calls skip
         * parceling; otherwise it wraps the binder in a Proxy. Returns null for a null binder.
         */
        public static IMainAppService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IMainAppService)) {
                return new Proxy(iBinder);
            }
            return (IMainAppService) queryLocalInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // This value is IBinder.INTERFACE_TRANSACTION; it is answered with the descriptor
            // only.
            if (i != 1598968902) {
                switch (i) {
                    case 1:
                        // Rejects a parcel whose interface token was not written for this
                        // descriptor.
                        parcel.enforceInterface(DESCRIPTOR);
                        String onClickCallback = onClickCallback(parcel.readString());
                        parcel2.writeNoException();
                        parcel2.writeString(onClickCallback);
                        return true;
                    case 2:
                        parcel.enforceInterface(DESCRIPTOR);
                        // A null listener binder becomes a null listener, so getNetData must
                        // accept null.
                        getNetData(parcel.readString(), IResultListener.Stub.asInterface(parcel.readStrongBinder()));
                        parcel2.writeNoException();
                        return true;
                    case 3:
                        parcel.enforceInterface(DESCRIPTOR);
                        sendStartSuccess(parcel.readString());
                        parcel2.writeNoException();
                        return true;
                    default:
                        return super.onTransact(i, parcel, parcel2, i2);
                }
            } else {
                parcel2.writeString(DESCRIPTOR);
                return true;
            }
        }

        private static class Proxy implements IMainAppService {
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override // com.fennonor.aidl.IMainAppService
            public String onClickCallback(String str) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(str);
                    // Flags 0 make the call synchronous; this thread blocks until the remote side
                    // returns.
                    this.mRemote.transact(1, data, reply, 0);
                    // Rethrows here any exception the remote side wrote into the reply.
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.fennonor.aidl.IMainAppService
            public void getNetData(String str, IResultListener iResultListener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(str);
                    // A null listener is sent as a null binder rather than skipped, so the
                    // reader's field order holds.
                    data.writeStrongBinder(iResultListener != null ? iResultListener.asBinder() : null);
                    this.mRemote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.fennonor.aidl.IMainAppService
            public void sendStartSuccess(String str) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(str);
                    this.mRemote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
