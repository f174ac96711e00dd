/*
 * Defines a binder interface with one call, sendBundle, which carries an optional Bundle between
 * processes. asInterface hands back the local object for a same-process binder and otherwise wraps
 * the binder in a proxy. The proxy writes the interface token, a presence flag and the bundle in
 * that order, and onTransact reads them back the same way before calling the implementation.
 */
package mcs.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface McsSdkService extends IInterface {
    void sendBundle(Bundle bundle) throws RemoteException;

    public static abstract class McsSdkStub extends Binder implements McsSdkService {
        public McsSdkStub() {
            // Lets queryLocalInterface on this binder return this, which asInterface uses to
            // detect a same-process object.
            attachInterface(this, "com.mcs.aidl.IMcsSdkService");
        }

        public static void setDefaultImpl(McsSdkService impl) {
            McsSdkProxy.defaultImpl = impl;
        }

        public static McsSdkService getDefaultImpl() {
            return McsSdkProxy.defaultImpl;
        }

        public static McsSdkService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface localInterface = iBinder.queryLocalInterface("com.mcs.aidl.IMcsSdkService");
            if (localInterface == null || !(localInterface instanceof McsSdkService)) {
                return new McsSdkProxy(iBinder);
            }
            return (McsSdkService) localInterface;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Other codes, such as the interface and dump transactions, fall to Binder's own
            // handling.
            if (code != IBinder.FIRST_CALL_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface("com.mcs.aidl.IMcsSdkService");
            // 0 means null; any other value means a Bundle follows, matching the 1 or 0 the proxy
            // writes.
            sendBundle(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
            reply.writeNoException();
            return true;
        }

        private static class McsSdkProxy implements McsSdkService {
            public static McsSdkService defaultImpl;
            private IBinder remote;

            McsSdkProxy(IBinder iBinder) {
                remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void sendBundle(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.mcs.aidl.IMcsSdkService");
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The call goes to the default implementation only when the remote reports the
                    // code as unhandled and a default is set, and readException is then skipped.
                    if (!remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0) && McsSdkStub.getDefaultImpl() != null) {
                        McsSdkStub.getDefaultImpl().sendBundle(bundle);
                        return;
                    }
                    reply.readException();
                } finally {
                    // Pooled parcels are returned in finally, also when transact or readException
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

}
