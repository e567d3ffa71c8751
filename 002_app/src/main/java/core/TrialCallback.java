package core;

import java.util.ArrayList;

/**
 * Results of the licence checks: the trial manager's answer about the free trial, and the billing query
 * for the purchases the user owns.
 */
public interface TrialCallback extends connection.ConnectStateHandler {
    /**
     * The trial state: 1 the trial has just been started, 2 it is running, 3 or 4 it is over, anything
     * else it could not be started. secondsLeft is the time left of a running trial (negative when unknown).
     */
    void onTrialStatus(int status, long secondsLeft);

    /** The purchase query could not be made (no billing connection). */
    void onQueryFailed();

    /** The non-expired purchases ({@link PurchaseRecord}) the query found, or null when it failed. */
    void onPurchasesLoaded(ArrayList purchases);
}
