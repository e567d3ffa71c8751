// Stand-in for kotlinx.coroutines' LimitedDispatcher (internal): the queue of tasks a limited-parallelism
// dispatcher runs in turn on the dispatcher under it (app.runnable.MultiTaskRunnable's kind 10 is its worker).
package coroutines;

import dispatch.ExecutorQueue;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class ExecutorTask {
    public final ExecutorQueue dispatcher;
    private final ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<>();

    public ExecutorTask(ExecutorQueue dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void add(Runnable task) {
        queue.add(task);
    }

    /** The next queued task, or null. */
    public Runnable pollTask() {
        return queue.poll();
    }
}
