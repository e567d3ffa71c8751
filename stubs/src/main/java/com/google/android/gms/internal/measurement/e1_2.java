// Stand-in for the measurement SDK's event-listener proxy (zzdf.zzb in play-services-measurement-sdk-api,
// renamed e1_2 by the app's R8): the binder-side wrapper under which an app's event listener is registered with
// the measurement service.
package com.google.android.gms.internal.measurement;

public class e1_2 {
    /** The listener it forwards events to. */
    public final Object listener;

    public e1_2(Object listener) {
        this.listener = listener;
    }
}
