package app.listeners;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

/**
 * A product of the purchase screen (one row of its lists): the Play product id (name), the texts the
 * store gives for it and the store's details, which the billing flow needs to buy it.
 * The billing manager (androidx.emoji2.text.w_2) makes one from each product the store answers with.
 */
public final class CameraItem2 {
    // Play product id ("ccc_pro", "ccc_1year", ...)
    public String name;
    public String title;
    public String description;
    // Formatted price: the one-time offer's, or a subscription's first pricing phase
    public String price;
    public ProductDetails details;
    public boolean subscription;

    public CameraItem2() {
    }

    public CameraItem2(ProductDetails productDetails) {
        this.name = productDetails.getProductId();
        this.title = productDetails.getTitle();
        this.description = productDetails.getDescription();
        this.details = productDetails;
        this.subscription = "subs".equals(productDetails.getProductType());
        if (this.subscription) {
            List offers = productDetails.getSubscriptionOfferDetails();
            if (offers != null && !offers.isEmpty()) {
                List phases = ((ProductDetails.SubscriptionOfferDetails) offers.get(0)).getPricingPhases().getPricingPhaseList();
                if (phases != null && !phases.isEmpty()) {
                    this.price = ((ProductDetails.PricingPhase) phases.get(0)).getFormattedPrice();
                }
            }
        } else {
            ProductDetails.OneTimePurchaseOfferDetails offer = productDetails.getOneTimePurchaseOfferDetails();
            if (offer != null) {
                this.price = offer.getFormattedPrice();
            }
        }
        if (this.title == null) {
            this.title = this.name;
        }
        if (this.description == null) {
            this.description = "";
        }
        if (this.price == null) {
            this.price = "";
        }
    }
}
