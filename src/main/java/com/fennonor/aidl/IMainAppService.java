/*
 * Defines a three-call Binder interface and the code that carries its calls between processes.
 * Callers get an instance through Stub.asInterface, which returns the local implementation when
 * the binder lives in this process and otherwise wraps it in a Proxy. Each Proxy method writes the
 * interface token and its arguments into a Parcel, sends them under a fixed transaction code and
 * waits for the reply. On the receiving side, Stub.onTransact checks the token, reads the
 * arguments in the same order, calls the concrete method and writes back the result, so codes and
 * argument order must match on both ends.
 */
package com.fennonor.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMainAppService extends IInterface {
    String onClickCallback(String str) throws RemoteException;

    void getNetData(String request, IResultListener iResultListener) throws RemoteException;

    void sendStartSuccess(String packageName) throws RemoteException;

    public static abstract class Stub extends Binder implements IMainAppService {
        /**
         * Sent first in every request and checked on receipt, and also the key that
         * queryLocalInterface looks up; both ends must use the same string.
         */
        private static final String DESCRIPTOR = "com.fennonor.aidl.IMainAppService";
        /**
         * Each code must be unique and equal on both ends; call codes start at 1, which is
         * IBinder.FIRST_CALL_TRANSACTION.
         */
        static final int TRANSACTION_getNetData = 2;
        static final int TRANSACTION_onClickCallback = 1;
        static final int TRANSACTION_sendStartSuccess = 3;

        /**
         * Registers this object under the descriptor, so asInterface in the same process hands
         * back this object itself and no Proxy is made.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMainAppService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // A binder from another process has no local interface, so its calls go through a
            // Proxy that marshals them; the instanceof test also sends an unrelated local object
            // down this path.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IMainAppService)) {
                return new Proxy(iBinder);
            }
            return (IMainAppService) queryLocalInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // IBinder.INTERFACE_TRANSACTION is answered with the descriptor only.
            if (code != INTERFACE_TRANSACTION) {
                switch (code) {
                    case TRANSACTION_onClickCallback:
                        // Throws SecurityException when the caller's token differs, before any
                        // argument is read.
                        data.enforceInterface(DESCRIPTOR);
                        String onClickCallback = onClickCallback(data.readString());
                        reply.writeNoException();
                        reply.writeString(onClickCallback);
                        return true;
                    case TRANSACTION_getNetData:
                        data.enforceInterface(DESCRIPTOR);
                        // Reads in the order Proxy wrote: the request string, then the listener
                        // binder, which IResultListener.Stub.asInterface turns back into a
                        // listener.
                        getNetData(data.readString(), IResultListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_sendStartSuccess:
                        data.enforceInterface(DESCRIPTOR);
                        sendStartSuccess(data.readString());
                        reply.writeNoException();
                        return true;
                    default:
                        // Unknown codes fall through to Binder's own handling.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        private static class Proxy implements IMainAppService {
            /**
             * The remote binder every call is sent through, fixed for the life of the proxy.
             */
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

            @Override
            public String onClickCallback(String str) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(str);
                    // Flags 0 make this a blocking two-way call: the calling thread waits until
                    // the remote onTransact returns.
                    this.mRemote.transact(Stub.TRANSACTION_onClickCallback, data, reply, 0);
                    // Rethrows an exception that the remote side wrote into the reply, so the
                    // result is read only on success.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Both parcels return to the pool on every path, including when transact
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void getNetData(String request, IResultListener iResultListener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(request);
                    // A null listener is sent as a null binder.
                    data.writeStrongBinder(iResultListener != null ? iResultListener.asBinder() : null);
                    this.mRemote.transact(Stub.TRANSACTION_getNetData, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendStartSuccess(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(packageName);
                    this.mRemote.transact(Stub.TRANSACTION_sendStartSuccess, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
