package connection;

/**
 * Hears the trial manager's answer (androidx.appcompat.widget.l0_2), on the main thread.
 * status: 1 the trial has just been started, 2 it is running, 3 it has just ended, 4 it was already over,
 * 5 it has not been started yet; any other value: no answer (the trial server could not be asked or
 * refused). secondsLeft is the time left of a started or running trial, else 0.
 */
public interface ConnectStateHandler {
    void onTrialStatus(int status, long secondsLeft);
}
