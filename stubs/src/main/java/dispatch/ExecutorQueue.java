// Stand-in for the kotlinx.coroutines dispatcher under a LimitedDispatcher (internal shape): whether a worker
// should give its thread back, and handing a worker to the executor.
package dispatch;

import coroutines.ExecutorTask;

import java.util.concurrent.Executor;

public final class ExecutorQueue {
    public final Executor executor;

    public ExecutorQueue(Executor executor) {
        this.executor = executor;
    }

    /** Always yields after a batch: the executor is shared. */
    public boolean isDispatchNeeded(ExecutorTask task) {
        return true;
    }

    public void dispatch(ExecutorTask task, Runnable worker) {
        executor.execute(worker);
    }
}
