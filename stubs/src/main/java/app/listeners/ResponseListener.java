// Stand-in for the Play Billing listener types R8 merged into one (no public merged type): the answer a
// billing call hands back on its own (onResult, e.g. a service timeout in app.runnable.MultiTaskRunnable)
// and the purchase updates of the client's BroadcastManager (PurchasesUpdatedListener).
package app.listeners;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;

public interface ResponseListener extends PurchasesUpdatedListener {
    void onResult(BillingResult billingResult);
}
