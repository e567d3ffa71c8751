// Stand-in for Firebase Performance Monitoring's Timer (firebase-perf is not served here): a
// point in time as wall-clock and monotonic microseconds; only the constructors the app calls.
package com.google.firebase.perf.util;

public class Timer {
    private final long wallClockMicros;
    private final long elapsedRealtimeMicros;

    public Timer() {
        this(System.currentTimeMillis() * 1000L, System.nanoTime() / 1000L);
    }

    public Timer(long wallClockMicros, long elapsedRealtimeMicros) {
        this.wallClockMicros = wallClockMicros;
        this.elapsedRealtimeMicros = elapsedRealtimeMicros;
    }
}
