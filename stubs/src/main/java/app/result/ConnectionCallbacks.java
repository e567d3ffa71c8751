// Stand-in for play-services-base's LifecycleFragment interface in the R8-shrunk shape app.result's fragments
// implement (the public com.google.android.gms.common.api.internal.LifecycleFragment has other members): the
// fragment that keeps a ConnectionLifecycle callback and gives its activity.
package app.result;

import android.app.Activity;

public interface ConnectionCallbacks {
    void addCallback(ConnectionLifecycle callback);

    ConnectionLifecycle getCallback();

    /** The activity the fragment is attached to. */
    Activity h();
}
