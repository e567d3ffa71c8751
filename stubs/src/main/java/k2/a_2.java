// Stand-in for Play Billing's R8-renamed BillingClientImpl (k2.a_2): b(params, listener) acknowledges a purchase.
package k2;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;

public abstract class a_2 extends BillingClient {
    public final void b(a7.b_2 params, AcknowledgePurchaseResponseListener listener) {
        acknowledgePurchase(params.build(), listener);
    }
}
