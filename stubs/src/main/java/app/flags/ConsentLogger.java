// Stand-in for one level of play-services-measurement's internal logger (R8-renamed, no public API), as the app's
// copy of the measurement engine (app.flags, app.runnable) writes to it: to the Android log under the "FA" tag, at
// the level's priority, when that tag is loggable there.
package app.flags;

import android.util.Log;

public final class ConsentLogger {
    public final int priority;

    public ConsentLogger(int priority) {
        this.priority = priority;
    }

    public void log(String message) {
        if (Log.isLoggable(ServiceLogger.TAG, priority)) {
            Log.println(priority, ServiceLogger.TAG, message);
        }
    }

    public void log(String message, Object value) {
        if (Log.isLoggable(ServiceLogger.TAG, priority)) {
            Log.println(priority, ServiceLogger.TAG, message + ": " + value);
        }
    }

    /** The values first, then the message. */
    public void logValues(Object value, Object value2, String message) {
        if (Log.isLoggable(ServiceLogger.TAG, priority)) {
            Log.println(priority, ServiceLogger.TAG, message + ": " + value + ", " + value2);
        }
    }
}
