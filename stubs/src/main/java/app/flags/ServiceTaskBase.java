// Stand-in for play-services-measurement's service-side task owner (R8-renamed, no public API) that
// app.runnable.MultiTaskRunnable's delayed referrer kind (26) runs under: it checks it is set up, and its
// worker handler takes the task off the main thread.
package app.flags;

import android.os.Handler;
import android.os.HandlerThread;

public class ServiceTaskBase {
    private Handler worker;
    public boolean ready = true;

    public void checkState() {
        if (!ready) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public synchronized Handler getWorker() {
        if (worker == null) {
            HandlerThread thread = new HandlerThread("Measurement Worker");
            thread.start();
            worker = new Handler(thread.getLooper());
        }
        return worker;
    }
}
