// Stand-in for play-services-measurement's component base (R8-renamed, no public API) that the measurement copy's
// app.flags.ServiceChildTask extends: the engine it belongs to (host) and the worker-thread check (runChild).
package app.events;

public abstract class EventSource {
    /** The measurement engine (an AppMeasurementImpl). */
    public final Object host;

    public EventSource(Object host) {
        this.host = host;
    }

    /** Checks that the call is on the engine's worker thread. */
    public abstract void runChild();
}
