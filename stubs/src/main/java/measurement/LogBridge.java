// Stand-in for a play-services-measurement internal (renamed by R8) that forwards log calls of other
// components to the measurement service's logger.
package measurement;

public final class LogBridge {
    /** The measurement service whose logger it writes to. */
    public final Object service;

    public LogBridge(Object service) {
        this.service = service;
    }
}
