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
            attachInterface(this, "com.mcs.aidl.IMcsSdkService");
        }

        public static void setDefaultImpl(McsSdkService impl) {
            McsSdkProxy.defaultImpl = impl;
        }

        public static McsSdkService getDefaultImpl() {
            return McsSdkProxy.defaultImpl;
        }

        public static mcs.aidl.McsSdkService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // A stub in the same process is returned directly. Any other binder is wrapped in a
            // proxy, which marshals each call across processes.
            android.os.IInterface queryLocalInterface = iBinder.queryLocalInterface("com.mcs.aidl.IMcsSdkService");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof mcs.aidl.McsSdkService)) {
                return new mcs.aidl.McsSdkService.McsSdkStub.McsSdkProxy(iBinder);
            }
            return (mcs.aidl.McsSdkService) queryLocalInterface;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface("com.mcs.aidl.IMcsSdkService");
            sendBundle(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
            reply.writeNoException();
            return true;
        }

        private static class McsSdkProxy implements mcs.aidl.McsSdkService {
            public static mcs.aidl.McsSdkService defaultImpl;
            private android.os.IBinder remote;

            McsSdkProxy(android.os.IBinder iBinder) {
                remote = iBinder;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            @Override
            public void sendBundle(android.os.Bundle bundle) throws android.os.RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    // The token must come first. The receiving stub checks it against the same
                    // descriptor string.
                    obtain.writeInterfaceToken("com.mcs.aidl.IMcsSdkService");
                    if (bundle != null) {
                        // A 1/0 flag tells the receiver whether a Bundle follows, so a null bundle
                        // is sent as 0 with no body.
                        obtain.writeInt(1);
                        bundle.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    // The default implementation is used only when transact returns false and one
                    // has been set. Otherwise readException rethrows any exception reported by the
                    // remote side.
                    if (!remote.transact(1, obtain, obtain2, 0) && McsSdkStub.getDefaultImpl() != null) {
                        McsSdkStub.getDefaultImpl().sendBundle(bundle);
                        return;
                    }
                    obtain2.readException();
                } finally {
                    // Both parcels are recycled here, even when the transaction throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }

}
