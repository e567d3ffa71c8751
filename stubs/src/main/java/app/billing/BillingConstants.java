// Stand-in for Play Billing's internal result constants (R8-renamed, no public API) that the billing internals in
// app.runnable.MultiTaskRunnable and camera.rpc.BillingTask hand out: the BillingResults for a service timeout
// and for an internal failure.
package app.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;

public final class BillingConstants {
    public static final BillingResult SERVICE_TIMEOUT = BillingResult.newBuilder()
            .setResponseCode(BillingClient.BillingResponseCode.SERVICE_TIMEOUT)
            .setDebugMessage("Timeout communicating with service.")
            .build();
    public static final BillingResult FAILURE_RESULT = BillingResult.newBuilder()
            .setResponseCode(BillingClient.BillingResponseCode.ERROR)
            .setDebugMessage("An internal error occurred.")
            .build();

    private BillingConstants() {
    }
}
