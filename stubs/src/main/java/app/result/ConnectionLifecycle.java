// Stand-in for play-services-base's ConnectionlessLifecycleHelper (a LifecycleCallback, R8-renamed, no public API
// in this shape), the callback that app.result.LifecycleFragment and SupportLifecycleFragment keep under the key
// "ConnectionlessLifecycleHelper" and tell about their host's lifecycle. Without the Play services back end it
// has no failed connection to resolve: it only tracks whether its host is started.
package app.result;

import android.content.Intent;
import android.os.Bundle;

public class ConnectionLifecycle {
    /** Whether the host fragment is started. */
    public boolean started;
    /** Whether the host is resumed (between resume() and stop()). */
    public boolean resumed;

    public void onCreate(Bundle savedInstanceState) {
    }

    /** The host started or resumed: a pending failed connection would be resolved now. */
    public void resume() {
        this.resumed = true;
    }

    public void stop() {
        this.started = false;
        this.resumed = false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
