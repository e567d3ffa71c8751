// Stand-in for play-services-measurement's internal logger (R8-renamed, no public API) as the app's copy of the
// measurement engine (app.flags, app.runnable) uses it: one ConsentLogger per log level, writing to the Android log
// under the "FA" tag. (warn, warning and notice are separate levels of the library, all at WARN priority;
// criticalError is at ASSERT.)
package app.flags;

import android.util.Log;

public class ServiceLogger {
    public static final String TAG = "FA";

    public final ConsentLogger criticalError = new ConsentLogger(Log.ASSERT);
    public final ConsentLogger error = new ConsentLogger(Log.ERROR);
    public final ConsentLogger warn = new ConsentLogger(Log.WARN);
    public final ConsentLogger warning = new ConsentLogger(Log.WARN);
    public final ConsentLogger notice = new ConsentLogger(Log.WARN);
    public final ConsentLogger info = new ConsentLogger(Log.INFO);
    public final ConsentLogger debug = new ConsentLogger(Log.DEBUG);
    public final ConsentLogger verbose = new ConsentLogger(Log.VERBOSE);

    /** An app id as the log shows it: wrapped so that it is not taken for personal data. */
    public static Object formatAppId(String appId) {
        return appId == null ? null : "{" + appId + "}";
    }
}
