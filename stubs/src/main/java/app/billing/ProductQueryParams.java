package app.billing;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play Billing's QueryProductDetailsParams and its Builder (R8 inlined them into
 * app.billing.BillingHelper): the product entries of a product-details query. The copy constructor is the
 * builder's build(): it keeps its own copy of the list.
 */
public class ProductQueryParams {
    public List products;

    public ProductQueryParams() {
    }

    public ProductQueryParams(ProductQueryParams builder) {
        this.products = builder.products == null ? null : new ArrayList(builder.products);
    }

    public void setProducts(List products) {
        this.products = products;
    }
}
