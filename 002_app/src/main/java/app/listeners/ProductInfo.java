package app.listeners;

import com.android.billingclient.api.ProductDetails;

/** One product of the store list that BillingHandler hands to its ListUpdateCallback. */
public final class ProductInfo {
    public String title;
    public String description;
    public String productId;
    public String price;
    public ProductDetails details;
    public boolean subscription;

    @Override
    public String toString() {
        return productId + " " + price;
    }
}
