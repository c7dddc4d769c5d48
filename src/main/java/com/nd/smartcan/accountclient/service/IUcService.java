package com.nd.smartcan.accountclient.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * What the main process's UcService offers the app's other processes: the current user (JSON)
 * and the token operations (binder interface, written as aidl would generate it).
 */
public interface IUcService extends IInterface {
    String getCurrentUser() throws RemoteException;

    void refreshToken(IUcCallback callback) throws RemoteException;

    void updateServerTime(IUcCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IUcService {
        private static final String DESCRIPTOR = "com.nd.smartcan.accountclient.service.IUcService";
        static final int TRANSACTION_getCurrentUser = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_refreshToken = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_updateServerTime = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IUcService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IUcService) {
                return (IUcService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_getCurrentUser:
                    data.enforceInterface(DESCRIPTOR);
                    String user = getCurrentUser();
                    reply.writeNoException();
                    reply.writeString(user);
                    return true;
                case TRANSACTION_refreshToken:
                case TRANSACTION_updateServerTime:
                    data.enforceInterface(DESCRIPTOR);
                    IUcCallback callback = IUcCallback.Stub.asInterface(data.readStrongBinder());
                    if (code == TRANSACTION_refreshToken) {
                        refreshToken(callback);
                    } else {
                        updateServerTime(callback);
                    }
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IUcService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getCurrentUser() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getCurrentUser, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void refreshToken(IUcCallback callback) throws RemoteException {
                call(TRANSACTION_refreshToken, callback);
            }

            @Override
            public void updateServerTime(IUcCallback callback) throws RemoteException {
                call(TRANSACTION_updateServerTime, callback);
            }

            private void call(int code, IUcCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
