// Stand-in for Play Billing's R8-renamed AcknowledgePurchaseParams (a7.b_2, an R8 kind class; kind 4): q is the purchase token.
package a7;

import com.android.billingclient.api.AcknowledgePurchaseParams;

public final class b_2 {
    public final int kind;
    public String q;

    public b_2(int kind) {
        this.kind = kind;
    }

    public AcknowledgePurchaseParams build() {
        return AcknowledgePurchaseParams.newBuilder().setPurchaseToken(q).build();
    }
}
