// Stand-in for Firebase Performance Monitoring's AppStartTrace (firebase-perf is not served
// here): only the R8-named fields that app code merged from it reads and writes (x and y are
// start-up timestamps, q the transport the finished trace is logged to).
package com.google.firebase.perf.metrics;

import com.google.firebase.perf.transport.TransportManager;
import com.google.firebase.perf.util.Timer;

public class AppStartTrace {
    public Timer x;
    public Timer y;
    public final TransportManager q = new TransportManager();
}
