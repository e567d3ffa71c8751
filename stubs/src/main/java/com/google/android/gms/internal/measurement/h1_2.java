// Stand-in for the measurement SDK client of play-services-measurement-sdk-api (zzdf/zzef in the published
// artifacts, renamed h1_2 by the app's R8; the name differs per version), the object behind AppMeasurementSdk
// and FirebaseAnalytics: the registered event listeners, the dynamite measurement service once loaded, and the
// worker that runs its calls in order.
package com.google.android.gms.internal.measurement;

import android.os.RemoteException;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class h1_2 {
    /** The measurement service loaded from Google Play services (dynamite); what listeners register with. */
    public interface DynamiteService {
        void registerOnMeasurementEventListener(e1_2 proxy) throws RemoteException;
    }

    /** Registered listeners: pairs of the listener and its {@link e1_2} proxy. */
    public final ArrayList c = new ArrayList();
    /** The loaded measurement service, null until (unless) Google Play services provides one. */
    public DynamiteService f;

    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    /** Runs a call on the worker, after the calls queued before it. */
    public void c(Runnable call) {
        worker.execute(call);
    }
}
