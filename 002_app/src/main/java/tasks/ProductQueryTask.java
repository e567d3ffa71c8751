package tasks;

import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import androidx.emoji2.text.w_2;

import app.billing.ProductQueryParams;

/**
 * Billing tasks run by the billing manager once it is connected (androidx.emoji2.text.w_2.I), picked by kind.
 * 7: queries the store's details of the products in params (app.billing.ProductQueryParams, built by
 *    app.billing.BillingHelper) for the listener.
 */
public final class ProductQueryTask implements Runnable {
    public final w_2 client;
    public final Object listener;
    public final Object params;
    public final int kind;

    public ProductQueryTask(w_2 client, Object listener, Object params, int kind) {
        this.client = client;
        this.listener = listener;
        this.params = params;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // 7
        ProductQueryParams query = (ProductQueryParams) this.params;
        QueryProductDetailsParams details = QueryProductDetailsParams.newBuilder().setProductList(query.products).build();
        this.client.s.queryProductDetailsAsync(details, (ProductDetailsResponseListener) this.listener);
    }
}
