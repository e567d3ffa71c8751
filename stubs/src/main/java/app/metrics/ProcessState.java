// Stand-in for Firebase Performance Monitoring's ApplicationProcessState (firebase-perf is not served here).
package app.metrics;

public enum ProcessState {
    APPLICATION_PROCESS_STATE_UNKNOWN,
    FOREGROUND,
    BACKGROUND,
    FOREGROUND_BACKGROUND
}
