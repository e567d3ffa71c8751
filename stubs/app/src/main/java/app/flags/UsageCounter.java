package app.flags;

import android.os.SystemClock;

/**
 * Stand-in for play-services-measurement's engagement counter (R8-renamed, no public API): when the current
 * engagement started and was last counted, and the timer that counts it while the app is in front. It stays
 * beside the library copies in app.flags because it refers to them.
 */
public final class UsageCounter {
    /** How often engagement is counted while in front. */
    public static final long INTERVAL_MILLIS = 3600000L;

    public final ReceiverHelper owner;
    public final ReferrerHelper timer;
    public long startTime;
    public long lastTime;
    /** Engagement counted so far, in milliseconds. */
    public long engagedMillis;

    public UsageCounter(ReceiverHelper owner) {
        this.owner = owner;
        this.timer = new ReferrerHelper(owner.app) {
            @Override
            public void runTask() {
                count();
                schedule(INTERVAL_MILLIS);
            }
        };
        long now = SystemClock.elapsedRealtime();
        this.startTime = now;
        this.lastTime = now;
    }

    /** Adds the time since the last count. */
    public void count() {
        long now = SystemClock.elapsedRealtime();
        engagedMillis += now - lastTime;
        lastTime = now;
    }
}
