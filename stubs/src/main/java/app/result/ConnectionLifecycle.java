// Stand-in for play-services-base's ConnectionlessLifecycleHelper (a LifecycleCallback, R8-renamed, no public API
// in this shape), the callback that app.result.LifecycleFragment and SupportLifecycleFragment keep under the key
// "ConnectionlessLifecycleHelper" and tell about their host's lifecycle, and that app.runnable.MultiTaskRunnable
// resolves failed connections for: its host fragment, the failure waiting to be resolved, the API manager that
// is told the outcome and the error helper that shows dialogs. Without the Play services back end no failure
// reaches it.
package app.result;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import apiclient.ApiManager;

import availability.ErrorHelper;

import java.util.concurrent.atomic.AtomicReference;

public class ConnectionLifecycle {
    /** The host fragment (a ConnectionCallbacks, and an apiclient.LifecycleHost for resolutions). */
    public final Object host;
    public final ApiManager apiManager;
    public final ErrorHelper errorHelper;
    /** The failure waiting to be resolved (an app.result.ResolveRequest), or null. */
    public final AtomicReference failingResult = new AtomicReference();
    /** Whether the host fragment is started. */
    public boolean started;
    /** Whether the host is resumed (between resume() and stop()). */
    public boolean resumed;

    public ConnectionLifecycle(Object host, ApiManager apiManager, ErrorHelper errorHelper) {
        this.host = host;
        this.apiManager = apiManager;
        this.errorHelper = errorHelper;
    }

    /** The host's activity. */
    public Activity getActivity() {
        return ((ConnectionCallbacks) host).h();
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.getBoolean("resolving_error", false)) {
            failingResult.set(null);
        }
    }

    /** The host started or resumed: a pending failed connection would be resolved now. */
    public void resume() {
        this.resumed = true;
    }

    public void stop() {
        this.started = false;
        this.resumed = false;
    }

    /** The resolution activity returned: the failure is resolved (or given up) either way. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 || requestCode == 2) {
            failingResult.set(null);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("resolving_error", failingResult.get() != null);
    }
}
