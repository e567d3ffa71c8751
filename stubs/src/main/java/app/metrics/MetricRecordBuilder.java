// Stand-in for Firebase Performance Monitoring's TraceMetric.Builder (firebase-perf is not served here):
// g() (build()) makes the MetricRecord.
package app.metrics;

import com.google.protobuf.n_2;

public class MetricRecordBuilder extends n_2 {
    private String name = "";

    public MetricRecordBuilder setName(String name) {
        this.name = name;
        return this;
    }

    @Override
    public MetricRecord g() {
        return new MetricRecord(name);
    }
}
