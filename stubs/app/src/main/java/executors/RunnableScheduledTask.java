// Stand-in for a lambda of Firebase's package-private DelegatingScheduledExecutorService: when the scheduler
// thread fires, the runnable is handed to the delegate executor (kind 1: schedule; other kinds: the fixed-rate
// and fixed-delay forms, which run it the same way each time).
package executors;

import android.util.Log;

import app.vision.TypedWrapper;

public final class RunnableScheduledTask implements Runnable {
    public final SchedulerHost host;
    public final Runnable task;
    public final TypedWrapper completer;
    public final int kind;

    public RunnableScheduledTask(SchedulerHost host, Runnable task, TypedWrapper completer, int kind) {
        this.host = host;
        this.task = task;
        this.completer = completer;
        this.kind = kind;
    }

    @Override
    public void run() {
        host.delegate.execute(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                Log.w("DelegatingScheduled", "scheduled task (kind " + kind + ") failed", e);
                throw e;
            }
        });
    }
}
