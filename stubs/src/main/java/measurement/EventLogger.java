// Stand-in for play-services-measurement's internal event logger (renamed by R8). Analytics can't be sent
// from here, so events and user properties go to the Android log under the "FA" tag.
package measurement;

import android.os.Bundle;
import android.util.Log;

public final class EventLogger {
    /** The measurement service it belongs to. */
    public final Object service;

    public EventLogger(Object service) {
        this.service = service;
    }

    public void logEvent(String origin, String name, Bundle params, boolean fromApp, boolean checkName, long timeMillis) {
        Log.v("FA", "event " + origin + "/" + name + " " + params + " at " + timeMillis);
    }

    public void logEventAt(long timeMillis, Bundle params, String origin, String name) {
        logEvent(origin, name, params, false, false, timeMillis);
    }

    public void setUserProperty(long timeMillis, Object value, String origin, String name) {
        Log.v("FA", "user property " + origin + "/" + name + " = " + value + " at " + timeMillis);
    }
}
