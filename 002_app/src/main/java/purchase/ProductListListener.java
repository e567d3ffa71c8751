package purchase;

import java.util.ArrayList;

/**
 * Hears the answer of the billing manager's product query (androidx.emoji2.text.w_2.B(skus, listener)).
 */
public interface ProductListListener {
    // The products found for the queried ids; null when the query failed.
    void onProductsLoaded(ArrayList products);

    // The billing connection was reset: what the listener showed from an earlier answer is out of date.
    void reset();
}
