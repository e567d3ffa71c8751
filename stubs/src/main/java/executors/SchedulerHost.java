// Stand-in for Firebase's package-private DelegatingScheduledExecutorService (com.google.firebase.concurrent):
// a scheduler thread that only times tasks, and the executor they then run on.
package executors;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

public final class SchedulerHost {
    public final ExecutorService delegate;
    public final ScheduledExecutorService executor;

    public SchedulerHost(ExecutorService delegate, ScheduledExecutorService scheduler) {
        this.delegate = delegate;
        this.executor = scheduler;
    }
}
