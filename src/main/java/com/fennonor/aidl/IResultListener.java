/*
 * Defines a Binder callback interface through which one process hands results to another: a pair
 * of strings, a list of cloud file entities, or a list of archive share beans with an int. Stub
 * turns incoming transactions back into calls on a local implementation. Proxy, which asInterface
 * returns when the binder belongs to another process, writes each call's arguments into a Parcel
 * and sends it under the matching transaction code. Both sides must agree on the descriptor and on
 * the transaction codes, and must read and write each method's arguments in the same order.
 */
package com.fennonor.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.gf.p.bean.CloudArchiveShareVosBean;
import com.gf.p.bean.MyCloudFileEntity;

import java.util.List;

public interface IResultListener extends IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements IResultListener {
        /**
         * The proxy writes this token at the start of every call, the stub checks it with
         * enforceInterface, and it is returned for INTERFACE_TRANSACTION.
         */
        private static final String DESCRIPTOR = "com.fennonor.aidl.IResultListener";

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Registering this object lets queryLocalInterface return it within the same process,
            // so asInterface hands back the object itself instead of a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.fennonor.aidl.IResultListener interface,
         * generating a proxy if needed.
         */
        public static IResultListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A local hit means the caller shares this process, so calls skip Parcels entirely;
            // otherwise the remote binder is wrapped in a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IResultListener))) {
                return ((IResultListener) iin);
            }
            return new Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers a descriptor query so a caller can confirm which interface this binder
                // implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case Stub.TRANSACTION_netDataCallBack: {
                    // Reads the token written by writeInterfaceToken and rejects the call if it
                    // differs from DESCRIPTOR, before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    this.netDataCallBack(_arg0, _arg1);
                    // The no-exception marker must come before any reply data, because the proxy
                    // calls readException before reading the reply.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onMyCloudFile: {
                    data.enforceInterface(DESCRIPTOR);
                    java.util.List<MyCloudFileEntity> _arg0;
                    _arg0 = data.createTypedArrayList(MyCloudFileEntity.CREATOR);
                    this.onMyCloudFile(_arg0);
                    reply.writeNoException();
                    // Writing the list back after the call gives it in-out behaviour: changes the
                    // implementation makes reach the caller, whose proxy reads them into its own
                    // list.
                    reply.writeTypedList(_arg0);
                    return true;
                }
                case TRANSACTION_onPlayerCloudFile: {
                    data.enforceInterface(DESCRIPTOR);
                    java.util.List<com.gf.p.bean.CloudArchiveShareVosBean> _arg0;
                    _arg0 = data.createTypedArrayList(CloudArchiveShareVosBean.CREATOR);
                    int _arg1;
                    // The int follows the list here because the proxy writes them in that order.
                    _arg1 = data.readInt();
                    this.onPlayerCloudFile(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeTypedList(_arg0);
                    return true;
                }
            }
            // Codes not handled above fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IResultListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * 返回结果
             */
            @Override
            public void netDataCallBack(String type, String json) throws RemoteException {
                // Parcels come from a shared pool and are recycled in the finally block even when
                // transact throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(type);
                    _data.writeString(json);
                    // Flags of 0 make this a blocking call that waits for the stub's reply.
                    mRemote.transact(Stub.TRANSACTION_netDataCallBack, _data, _reply, 0);
                    // Rethrows here any exception that the stub side wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onMyCloudFile(List<MyCloudFileEntity> arrayList) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedList(arrayList);
                    mRemote.transact(Stub.TRANSACTION_onMyCloudFile, _data, _reply, 0);
                    _reply.readException();
                    // Overwrites the caller's list with the version the stub wrote back after
                    // running the implementation.
                    _reply.readTypedList(arrayList, MyCloudFileEntity.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onPlayerCloudFile(List<CloudArchiveShareVosBean> arrayList, int count) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedList(arrayList);
                    _data.writeInt(count);
                    mRemote.transact(Stub.TRANSACTION_onPlayerCloudFile, _data, _reply, 0);
                    _reply.readException();
                    _reply.readTypedList(arrayList, CloudArchiveShareVosBean.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Each method's code is its offset from FIRST_CALL_TRANSACTION, so reordering or inserting
         * methods breaks calls between peers that were built from different orderings.
         */
        static final int TRANSACTION_netDataCallBack = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onMyCloudFile = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onPlayerCloudFile = IBinder.FIRST_CALL_TRANSACTION + 2;
    }

    /**
     * 返回结果
     */
    public void netDataCallBack(String type, String json) throws RemoteException;

    /**
     * The list is sent to the listener and then replaced with whatever the listener leaves in it.
     */
    public void onMyCloudFile(List<MyCloudFileEntity> arrayList) throws RemoteException;

    public void onPlayerCloudFile(List<CloudArchiveShareVosBean> arrayList, int count) throws RemoteException;
}
