package trace;

import concurrent.Task;
import concurrent.TaskInfo;
import concurrent.TaskQueue;

import java.util.Locale;
import java.util.logging.Level;

/** Stands in for OkHttp's internal task logging helpers (okhttp3.internal.concurrent TaskLogger, R8 renamed). */
public final class Trace {
    private Trace() {
    }

    public static void log(Task task, TaskInfo queue, String message) {
        TaskQueue.logger.log(Level.FINE, queue + " " + String.format(Locale.US, "%-22s", message) + ": " + task.name);
    }

    public static String formatDuration(long ns) {
        if (ns <= -999_500_000) {
            return (ns - 500_000_000) / 1_000_000_000 + " s ";
        } else if (ns <= -999_500) {
            return (ns - 500_000) / 1_000_000 + " ms";
        } else if (ns <= 0) {
            return (ns - 500) / 1_000 + " µs";
        } else if (ns < 999_500) {
            return (ns + 500) / 1_000 + " µs";
        } else if (ns < 999_500_000) {
            return (ns + 500_000) / 1_000_000 + " ms";
        } else {
            return (ns + 500_000_000) / 1_000_000_000 + " s ";
        }
    }
}
