// Stand-in for play-services-base's LifecycleFragment (R8-renamed shape, no public API for this member) as
// app.runnable.MultiTaskRunnable uses it: the fragment that starts the resolution activity for a failed
// connection.
package apiclient;

import android.content.Intent;

public interface LifecycleHost {
    void startActivityForResult(int requestCode, Intent intent);
}
