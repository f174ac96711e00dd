/*
 * Tests of McsSdkService's stub and proxy. Service is the receiving end and records each Bundle.
 * The tests reach it in three ways: directly in the same process, through a plain Binder whose
 * onTransact forwards to the stub as a cross-process call would, and through a Binder that handles
 * nothing, where calls reach the default implementation only after setDefaultImpl.
 */
package mcs.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mcs.aidl.McsSdkService.McsSdkStub;

@RunWith(RobolectricTestRunner.class)
public class McsSdkServiceTest {

    /** The push service's side: keeps each Bundle it receives. */
    static class Service extends McsSdkStub {
        /**
         * Kept in arrival order; the tests read entries by index.
         */
        final List<Bundle> received = new ArrayList<>();

        @Override
        public void sendBundle(Bundle bundle) {
            received.add(bundle);
        }

        @Override
        public IBinder asBinder() {
            // asBinder returns the stub itself, and sameProcessGetsTheStubItself expects
            // asInterface to give back this same object.
            return this;
        }
    }

    private static Bundle bundle(String message) {
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        return bundle;
    }

    @Test
    public void sameProcessGetsTheStubItself() throws RemoteException {
        Service service = new Service();
        // In the same process no Parcel is used, and the call lands directly on the service.
        McsSdkService client = McsSdkStub.asInterface(service);
        assertSame(service, client);
        client.sendBundle(bundle("hello"));
        assertEquals("hello", service.received.get(0).getString("message"));
    }

    @Test
    public void proxyDeliversTheBundleAcrossProcesses() throws RemoteException {
        Service service = new Service();
        // Forwards each transaction as the kernel's binder would, and holds no local interface.
        IBinder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // service.transact runs the stub's own unparceling, so the Bundle is written and
                // read back as across processes.
                return service.transact(code, data, reply, flags);
            }
        };
        // remote carries no local interface, so asInterface wraps it in a proxy that parcels each
        // call.
        McsSdkService client = McsSdkStub.asInterface(remote);
        client.sendBundle(bundle("hello"));
        // A null Bundle must cross as null; the test checks received.get(1).
        client.sendBundle(null);
        assertEquals("hello", service.received.get(0).getString("message"));
        assertNull(service.received.get(1));
    }

    @Test
    public void unhandledTransactionGoesToTheDefaultImplementationOnceSet() throws RemoteException {
        // A bare Binder handles no transaction code, so this first call finds no default
        // implementation and is dropped; the size of 1 below confirms that "lost" never arrives.
        McsSdkService client = McsSdkStub.asInterface(new Binder());
        client.sendBundle(bundle("lost"));
        Service fallback = new Service();
        // The default implementation is set through a static method, so it is set for the whole
        // class, not for this client alone.
        McsSdkStub.setDefaultImpl(fallback);
        client.sendBundle(bundle("hello"));
        assertEquals(1, fallback.received.size());
        assertEquals("hello", fallback.received.get(0).getString("message"));
    }
}
