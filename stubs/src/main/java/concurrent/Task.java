package concurrent;

/** Stands in for OkHttp's internal Task (okhttp3.internal.concurrent, R8 renamed): a named job of a queue. */
public class Task {
    public final String name;
    public TaskInfo info;
    private final Runnable body;

    public Task(String name, Runnable body) {
        this.name = name;
        this.body = body;
    }

    public void runOnce() {
        body.run();
    }
}
