// Stand-in for a lambda of Firebase's package-private DelegatingScheduledExecutorService: when the scheduler
// thread fires, the callable is handed to the delegate executor and its future is the result.
package executors;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import app.vision.TypedWrapper;

public final class CallableScheduledTask implements Callable<Future> {
    public final SchedulerHost host;
    public final Callable task;
    public final TypedWrapper completer;

    public CallableScheduledTask(SchedulerHost host, Callable task, TypedWrapper completer) {
        this.host = host;
        this.task = task;
        this.completer = completer;
    }

    @Override
    public Future call() {
        return host.delegate.submit(task);
    }
}
