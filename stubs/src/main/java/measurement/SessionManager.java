// Stand-in for play-services-measurement's internal session component (renamed by R8): the checks its
// session code makes before running.
package measurement;

public final class SessionManager {
    /** The measurement service it belongs to. */
    public final Object service;

    public SessionManager(Object service) {
        this.service = service;
    }

    /** The library asserts it runs on its worker thread; here calls may come from any thread. */
    public void checkOnWorker() {
    }

    /** Throws when the measurement service is not set up. */
    public void checkReady() {
        if (service == null) {
            throw new IllegalStateException("Not initialized");
        }
    }
}
