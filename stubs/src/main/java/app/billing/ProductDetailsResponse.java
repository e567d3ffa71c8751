// Stand-in for Play Billing's internal product-details answer (R8-renamed, no public class in Billing 7.1.1):
// the product list a query returned, as handed to app.listeners.BillingHandler (empty after a service timeout
// in app.runnable.MultiTaskRunnable).
package app.billing;

import java.util.List;

public final class ProductDetailsResponse {
    public final List productDetailsList;

    public ProductDetailsResponse(List productDetailsList) {
        this.productDetailsList = productDetailsList;
    }
}
