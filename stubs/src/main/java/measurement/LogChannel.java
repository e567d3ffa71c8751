// Stand-in for one level of play-services-measurement's internal logger (renamed by R8): writes to the
// Android log under the "FA" tag at its priority.
package measurement;

import android.util.Log;

public final class LogChannel {
    public final int priority;

    public LogChannel(int priority) {
        this.priority = priority;
    }

    public void log(String message) {
        Log.println(priority, "FA", message);
    }

    public void logWithArg(String message, Object arg) {
        Log.println(priority, "FA", message + ", " + arg);
    }

    public void logWithTwoArgs(Object arg1, Object arg2, String message) {
        Log.println(priority, "FA", message + ", " + arg1 + ", " + arg2);
    }

    public void logWithThreeArgs(String message, Object arg1, Object arg2, Object arg3) {
        Log.println(priority, "FA", message + ", " + arg1 + ", " + arg2 + ", " + arg3);
    }
}
