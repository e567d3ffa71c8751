package app.listeners;

/** One owned purchase that BillingHandler hands to its ListUpdateCallback. */
public final class PurchaseInfo {
    public String productId;
    public long purchaseTime;
    public String purchaseToken;
    public boolean autoRenewing;

    @Override
    public String toString() {
        return productId + " " + purchaseTime;
    }
}
