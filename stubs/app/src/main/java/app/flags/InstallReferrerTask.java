package app.flags;

/**
 * Stand-in for play-services-measurement's Install Referrer request (R8-renamed, no public API): the package whose
 * install referrer the Play Store's Install Referrer service is asked for, and the connection (with its engine)
 * it is asked over. It stays beside the library copies in app.flags because it refers to them.
 */
public final class InstallReferrerTask {
    /** The service connection the request is made over. */
    public static final class Connection {
        public final AppMeasurementImpl measurement;

        public Connection(AppMeasurementImpl measurement) {
            this.measurement = measurement;
        }
    }

    public final Connection connection;
    public final String packageName;

    public InstallReferrerTask(AppMeasurementImpl measurement, String packageName) {
        this.connection = new Connection(measurement);
        this.packageName = packageName;
    }
}
