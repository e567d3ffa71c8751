// Stand-in for Play Billing's BillingClientImpl internals (package-private, R8-renamed) that the billing
// timeout tasks of app.runnable.MultiTaskRunnable use: the billing event log and the BroadcastManager that
// holds the PurchasesUpdatedListener. The Play Store's billing service is never bound here, so nothing is
// ever bought through it.
package app.billing;

import android.util.Log;

import com.android.billingclient.api.BillingResult;

public final class BillingConnection {

    /** Holds the listener that purchase updates go to. */
    public static final class BroadcastManager {
        public Object listener;

        public BroadcastManager(Object listener) {
            this.listener = listener;
        }
    }

    public final BroadcastManager broadcastManager;

    public BillingConnection(Object purchasesUpdatedListener) {
        this.broadcastManager = new BroadcastManager(purchasesUpdatedListener);
    }

    /** Logs a billing event: its reason code, the operation, and the result it ended with. */
    public void logBillingEvent(int reason, int operation, BillingResult result) {
        Log.w("BillingClient", "billing event " + reason + " for operation " + operation + ": "
                + result.getResponseCode() + " " + result.getDebugMessage());
    }
}
