package concurrent;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.logging.Logger;

/**
 * Stands in for OkHttp's internal TaskRunner (okhttp3.internal.concurrent, R8 renamed): tasks run one
 * after the other on the backend's executor.
 */
public class TaskQueue {
    public static final Logger logger = Logger.getLogger(TaskQueue.class.getName());

    /** Where the queue's runnable is executed. */
    public static final class Backend {
        public final Executor executor;

        public Backend(Executor executor) {
            this.executor = executor;
        }
    }

    public final Backend backend;
    private final ArrayDeque<Task> tasks = new ArrayDeque<>();

    public TaskQueue(Backend backend) {
        this.backend = backend;
    }

    public synchronized void schedule(Task task) {
        tasks.add(task);
    }

    /** The next task to run, or null when the queue is empty. */
    public synchronized Task nextTask() {
        return tasks.poll();
    }

    public static void runTask(TaskQueue queue, Task task) {
        String previous = Thread.currentThread().getName();
        Thread.currentThread().setName(task.name);
        try {
            task.runOnce();
        } finally {
            Thread.currentThread().setName(previous);
        }
    }
}
