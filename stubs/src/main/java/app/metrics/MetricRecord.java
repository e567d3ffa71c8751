// Stand-in for Firebase Performance Monitoring's TraceMetric proto (firebase-perf is not served here):
// the finished app-start trace TaskRunnable 8 hands to AppStartTrace's transport.
package app.metrics;

public class MetricRecord {
    public final String name;

    public MetricRecord(String name) {
        this.name = name;
    }
}
