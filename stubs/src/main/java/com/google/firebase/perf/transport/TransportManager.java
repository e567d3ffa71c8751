// Stand-in for Firebase Performance Monitoring's TransportManager (firebase-perf is not served
// here): the type of AppStartTrace's transport field. c(metric, processState) is R8's name for
// log(TraceMetric, ApplicationProcessState); Firebase's back end can't be reached from here, so
// the metric is dropped.
package com.google.firebase.perf.transport;

public class TransportManager {
    public void c(Object traceMetric, Object processState) {
    }
}
