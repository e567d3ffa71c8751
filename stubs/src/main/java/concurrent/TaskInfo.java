package concurrent;

/** Stands in for OkHttp's internal TaskQueue identity used in task logs (okhttp3.internal.concurrent, R8 renamed). */
public final class TaskInfo {
    public final String name;

    public TaskInfo(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
