// Stand-in for play-services-measurement's internal preference store (renamed by R8): the session values the
// session manager reads and writes, kept in memory here.
package measurement;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class MeasurementPrefs {
    /** A session ends after this long without activity (the library's default, 30 minutes). */
    public static final long SESSION_TIMEOUT_MILLIS = 30 * 60 * 1000L;

    public final AtomicBoolean startNewSession = new AtomicBoolean(false);
    public final AtomicLong lastActiveTime = new AtomicLong(0L);
    public final AtomicLong sessionId = new AtomicLong(0L);
    public final AtomicReference<String> featureRollouts = new AtomicReference<>(null);

    /** Whether the session has timed out at the given time (milliseconds since the epoch). */
    public boolean isSessionTimedOut(long timeMillis) {
        return timeMillis - lastActiveTime.get() > SESSION_TIMEOUT_MILLIS;
    }
}
