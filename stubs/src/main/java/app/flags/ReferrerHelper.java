// Stand-in for play-services-measurement's delayed-task base (R8-renamed, no public API): work (runTask) that
// runs once after a delay on the main thread, for an engine component such as the service client's inactivity
// timer (app.flags.InactivityTask); reset() cancels it. pendingTime is when it was scheduled (0: not pending),
// execute() runs it now.
package app.flags;

import android.os.Handler;
import android.os.Looper;

public abstract class ReferrerHelper {
    /** The measurement engine (an AppMeasurementImpl). */
    public final Object app;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable task = this::execute;
    public volatile long pendingTime;

    public ReferrerHelper(Object app) {
        this.app = app;
    }

    public abstract void runTask();

    public void schedule(long delayMillis) {
        reset();
        pendingTime = System.currentTimeMillis();
        handler.postDelayed(task, Math.max(0L, delayMillis));
    }

    public void reset() {
        pendingTime = 0L;
        handler.removeCallbacks(task);
    }

    /** Runs the task now. */
    public void execute() {
        pendingTime = 0L;
        runTask();
    }
}
