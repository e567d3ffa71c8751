// Stand-in for play-services-measurement's worker scheduler (R8-renamed, no public API) as the app's copy of the
// engine uses it: the worker and network threads (app.flags.TaskWorker) and what they share — the lock they wait
// on, the semaphore that lets two threads run, and the sequence that orders queued app.flags.PriorityTasks.
// checkOnWorkerThread() is the library's "on the worker thread" assertion.
package app.flags;

import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicLong;

public class TaskDispatcher {
    /** Gives each queued task its place in line. */
    public static final AtomicLong sequenceCounter = new AtomicLong(Long.MIN_VALUE);

    /** The measurement engine (an AppMeasurementImpl). */
    public final Object app;
    public final Object mutex = new Object();
    public final Semaphore semaphore = new Semaphore(2);
    public Thread worker;
    public Thread network;

    public TaskDispatcher(Object app) {
        this.app = app;
    }

    /** Throws unless called on the worker thread (while one runs). */
    public void checkOnWorkerThread() {
        Thread current = worker;
        if (current != null && Thread.currentThread() != current) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }
}
