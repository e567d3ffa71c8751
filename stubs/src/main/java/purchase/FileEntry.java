// Stand-in for Play Billing's Purchase as the app's merged acknowledge lambda reads it (R8 exposed the token as a
// field; the public Purchase only has getPurchaseToken()).
package purchase;

import com.android.billingclient.api.Purchase;

public final class FileEntry {
    public final String purchaseToken;

    public FileEntry(Purchase purchase) {
        this.purchaseToken = purchase.getPurchaseToken();
    }
}
