/*
 * Turns Play Billing query results into app-level lists and delivers them to a ListUpdateCallback
 * on the UI thread of the activity read from owner.q. A product query becomes a list of
 * ProductInfo posted through ListUpdateRunnable mode 0. A purchase query becomes a list of
 * PurchaseInfo posted through mode 1, and each purchase is also handed to owner.a. A non-OK
 * response, or an OK purchase query with no purchases, posts an ActionRunnable code instead: 1 for
 * failed products, 0 for failed purchases and 4 for no purchases.
 */
package app.listeners;

import androidx.emoji2.text.w_2;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails.PricingPhase;
import com.android.billingclient.api.ProductDetails;
import app.billing.ProductDetailsResponse;
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails;
import app.billing.PurchaseJson;

import com.android.billingclient.api.Purchase;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BillingHandler {
    public final ListUpdateCallback listener;
    public final w_2 owner;

    public BillingHandler(w_2 purchaseTracker, ListUpdateCallback listUpdateCallback) {
        this.owner = purchaseTracker;
        this.listener = listUpdateCallback;
    }

    public void onProductDetailsResponse(BillingResult billingResult, ProductDetailsResponse productDetailsResponse) {
        AppCompatActivity baseActivity = (AppCompatActivity) this.owner.q;
        int i = billingResult.getResponseCode();
        ListUpdateCallback listUpdateCallback = this.listener;
        // Code 0 is BillingResponseCode.OK. Any other code skips parsing entirely, so the callback
        // gets code 1 and no list.
        if (i != 0) {
            baseActivity.runOnUiThread(new ActionRunnable(listUpdateCallback, 1));
            return;
        }
        ArrayList arrayList = new ArrayList();
        for (ProductDetails productDetails : (List<ProductDetails>) productDetailsResponse.productDetailsList) {
            // Product type "subs" marks a subscription. A subscription must carry at least one
            // offer with at least one pricing phase, because get(0) is read at both levels. Any
            // other product must have one-time offer details.
            boolean isSubscription = productDetails.getProductType().equals("subs");
            // subscriptions show the first pricing phase of their first offer
            String price = isSubscription
                    ? ((PricingPhase) ((SubscriptionOfferDetails) productDetails.getSubscriptionOfferDetails().get(0)).getPricingPhases().getPricingPhaseList().get(0)).getFormattedPrice()
                    : productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
            String str2 = productDetails.getTitle();
            String str3 = productDetails.getDescription();
            String str4 = productDetails.getProductId();
            ProductInfo productInfo = new ProductInfo();
            productInfo.title = str2;
            productInfo.description = str3;
            productInfo.productId = str4;
            productInfo.price = price;
            // The raw ProductDetails travels with the display fields, so whoever receives the list
            // still has the library object.
            productInfo.details = productDetails;
            productInfo.subscription = isSubscription;
            arrayList.add(productInfo);
        }
        // Results keep the order of productDetailsList, and every product is included.
        baseActivity.runOnUiThread(new ListUpdateRunnable(listUpdateCallback, arrayList, 0));
    }

    public void onPurchasesResponse(BillingResult billingResult, List list) {
        w_2 purchaseTracker = this.owner;
        AppCompatActivity baseActivity = (AppCompatActivity) purchaseTracker.q;
        int i = billingResult.getResponseCode();
        ListUpdateCallback listUpdateCallback = this.listener;
        if (i == 0) {
            if (list.isEmpty()) {
                baseActivity.runOnUiThread(new ActionRunnable(listUpdateCallback, 4));
                return;
            }
            ArrayList arrayList = new ArrayList();
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Purchase purchase = (Purchase) it.next();
                // owner.a receives every purchase before the state filter, so purchases skipped
                // below are still passed to it.
                purchaseTracker.a(purchase);
                JSONObject jSONObject = PurchaseJson.c(purchase);
                // Entries with purchaseState 4 are left out. A missing purchaseState defaults to 1
                // and is kept.
                if (jSONObject.optInt("purchaseState", 1) != 4) {
                    ArrayList arrayList2 = new ArrayList();
                    // A "productIds" array takes precedence over a single "productId" key.
                    if (jSONObject.has("productIds")) {
                        JSONArray optJSONArray = jSONObject.optJSONArray("productIds");
                        if (optJSONArray != null) {
                            for (int i2 = 0; i2 < optJSONArray.length(); i2++) {
                                arrayList2.add(optJSONArray.optString(i2));
                            }
                        }
                    } else if (jSONObject.has("productId")) {
                        arrayList2.add(jSONObject.optString("productId"));
                    }
                    // Only the first id is kept, so at least one id must be present. For example,
                    // productIds ["a","b"] gives productId "a".
                    String str = (String) arrayList2.get(0);
                    long optLong = jSONObject.optLong("purchaseTime");
                    // The "token" key is preferred, and "purchaseToken" is used only when "token"
                    // is absent.
                    String optString = jSONObject.optString("token", jSONObject.optString("purchaseToken"));
                    boolean optBoolean = jSONObject.optBoolean("autoRenewing");
                    PurchaseInfo purchaseInfo = new PurchaseInfo();
                    purchaseInfo.productId = str;
                    purchaseInfo.purchaseTime = optLong;
                    purchaseInfo.purchaseToken = optString;
                    purchaseInfo.autoRenewing = optBoolean;
                    arrayList.add(purchaseInfo);
                }
            }
            // If every purchase was filtered out, an empty list is still posted here rather than
            // ActionRunnable code 4.
            baseActivity.runOnUiThread(new ListUpdateRunnable(listUpdateCallback, arrayList, 1));
            return;
        }
        baseActivity.runOnUiThread(new ActionRunnable(listUpdateCallback, 0));
    }
}
