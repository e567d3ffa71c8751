// Stand-in for Play Billing's internal billing logger (R8-renamed, no public API) that camera.rpc.BillingTask's
// billing-override kind reports to: a failed call (reason, API, result) goes to the log under "BillingLogger".
package app.billing;

import android.util.Log;

import com.android.billingclient.api.BillingResult;

public class BillingReporter {
    public void logFailure(int reason, int apiCode, BillingResult result) {
        Log.w("BillingLogger", "failure reason=" + reason + " api=" + apiCode + " response="
                + result.getResponseCode() + " " + result.getDebugMessage());
    }
}
