package app.flags;

/**
 * Stand-in for play-services-measurement's session and engagement component (R8-renamed, no public API) that
 * app.flags.SessionTask resets: the local store it works on and the engagement counter. It stays beside the
 * library copies in app.flags because it refers to them.
 */
public final class ReceiverHelper {
    /** The measurement engine (an AppMeasurementImpl). */
    public final Object app;
    public final MeasurementStore database;
    public final UsageCounter usageCounter;
    /** The session of the app in front; reset() starts a new one. */
    public final Session session = new Session();

    /** The current session: when it started. */
    public final class Session {
        public long startMillis;

        public void reset() {
            startMillis = ((AppMeasurementImpl) app).clock.currentTimeMillis();
            usageCounter.count();
        }
    }

    public ReceiverHelper(AppMeasurementImpl app, MeasurementStore database) {
        this.app = app;
        this.database = database;
        this.usageCounter = new UsageCounter(this);
    }

    /** Stops the engagement timer of the session that ends. */
    public void reset() {
        usageCounter.timer.reset();
    }
}
