package app.billing;

import com.android.billingclient.api.QueryProductDetailsParams;

/**
 * Stand-in for Play Billing's QueryProductDetailsParams.Product.Builder, whose fields app.billing.BillingHelper
 * sets directly (R8 inlined the setters); build() makes the real product entry through the public builder.
 */
public class ProductEntryBuilder {
    public String productId;
    public String productType;

    public QueryProductDetailsParams.Product build() {
        return QueryProductDetailsParams.Product.newBuilder()
                .setProductId(this.productId)
                .setProductType(this.productType)
                .build();
    }
}
