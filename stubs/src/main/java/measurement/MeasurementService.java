// Stand-in for play-services-measurement's internal measurement core (renamed by R8; not the app's
// app.flags.MeasurementService, which is the service's AIDL interface): its clock, preferences, logger and
// event logger, and the checks that a component is there before use.
package measurement;

import com.google.android.gms.common.util.Clock;
import com.google.android.gms.common.util.DefaultClock;

public final class MeasurementService {
    /** Resets the per-session state when a new session starts. */
    public static final class SessionHelper {
        public long sessionStartMillis;

        public void reset() {
            sessionStartMillis = System.currentTimeMillis();
        }
    }

    public final Clock clock = DefaultClock.getInstance();
    public final MeasurementPrefs prefs = new MeasurementPrefs();
    public final MeasurementLog log = new MeasurementLog();
    public final EventLogger eventLogger = new EventLogger(this);
    private final SessionHelper sessionHelper = new SessionHelper();
    public boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public SessionHelper getSessionHelper() {
        return sessionHelper;
    }

    public static void ensurePrefs(MeasurementPrefs prefs) {
        if (prefs == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public static void ensureLog(MeasurementLog log) {
        if (log == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public static void ensureEventLogger(EventLogger eventLogger) {
        if (eventLogger == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
