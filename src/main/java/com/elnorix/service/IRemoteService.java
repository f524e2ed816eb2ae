/*
 * Binder interface with a single call, initService, which takes eight strings. Stub is the service
 * side: it unpacks a transaction and calls initService. asInterface gives callers either the local
 * Stub or a Proxy that packs the eight strings into a Parcel and sends them. Proxy and onTransact
 * must write and read the strings in the same order.
 */
package com.elnorix.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 远程服务接口，按AIDL接口 IRemoteService { void initService(String x8); } 生成的形式手写
 */
public interface IRemoteService extends IInterface {

    void initService(String arg1, String arg2, String arg3, String arg4, String arg5, String arg6, String arg7, String arg8) throws RemoteException;

    abstract class Stub extends Binder implements IRemoteService {

        /**
         * Both sides must use the same descriptor. enforceInterface rejects a token that was
         * written with a different one.
         */
        private static final String DESCRIPTOR = "com.elnorix.service.IRemoteService";
        /**
         * The only transaction code this interface handles. Other codes go to Binder's default
         * handling.
         */
        static final int TRANSACTION_initService = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IRemoteService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process this returns the Stub itself, so calls are direct. Otherwise
            // they go through a Proxy.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IRemoteService) {
                return (IRemoteService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answers the standard query for the interface descriptor.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_initService) {
                data.enforceInterface(DESCRIPTOR);
                // Reads the strings back in the order Proxy wrote them, arg1 through arg8. A null
                // string comes back as null.
                String[] args = new String[8];
                for (int i = 0; i < args.length; i++) {
                    args[i] = data.readString();
                }
                initService(args[0], args[1], args[2], args[3], args[4], args[5], args[6], args[7]);
                // Tells the caller that the call finished without a remote exception.
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IRemoteService {

            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void initService(String arg1, String arg2, String arg3, String arg4, String arg5, String arg6, String arg7, String arg8) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    for (String arg : new String[]{arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8}) {
                        data.writeString(arg);
                    }
                    // Flags 0 make this a blocking call that waits for the reply.
                    remote.transact(TRANSACTION_initService, data, reply, 0);
                    // Rethrows on the caller's side any exception the service side wrote into the
                    // reply.
                    reply.readException();
                } finally {
                    // Both parcels are taken from a pool, so they are recycled in finally.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
