/*
 * Receives a list the service sends back over binder and hands it to a waiting thread. Transaction
 * code 2 is decoded into a list of zzoh entries, which is stored in the shared AtomicReference,
 * and every thread waiting on that reference is woken. Other codes return false and are not
 * handled here.
 */
package app.flags;

import android.os.Parcel;

import com.google.android.gms.internal.measurement.x_2;
import com.google.android.gms.internal.measurement.y_2;
import measurement.internal.zzoh;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class TriggerUrisCallbackStub extends x_2 implements ListCallback {
    public final AtomicReference result;

    public TriggerUrisCallbackStub(ServiceRegistrar clientRegistrar, AtomicReference atomicReference) {
        super("com.google.android.gms.measurement.internal.ITriggerUrisCallback");
        this.result = atomicReference;
    }

    @Override
    public final boolean d(int code, Parcel parcel, Parcel reply) {
        if (code != 2) {
            return false;
        }
        // The list is read before y_2.d is called on the parcel, keeping the order in which the
        // service wrote the data.
        ArrayList list = parcel.createTypedArrayList(zzoh.CREATOR);
        y_2.d(parcel);
        this.onListReceived(list);
        return true;
    }

    @Override
    public final void onListReceived(List list) {
        AtomicReference result = this.result;
        // notifyAll must run while holding the reference's monitor, or Java throws
        // IllegalMonitorStateException; waiters on the same object wake only after the list is
        // set.
        synchronized (result) {
            result.set(list);
            result.notifyAll();
        }
    }
}
