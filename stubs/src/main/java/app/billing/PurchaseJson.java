// Stand-in for Play Billing's private Purchase field (zzc, "c" after R8): the purchase's JSON as a JSONObject,
// rebuilt from the public getOriginalJson().
package app.billing;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

public final class PurchaseJson {
    private PurchaseJson() {
    }

    public static JSONObject c(Purchase purchase) {
        try {
            return new JSONObject(purchase.getOriginalJson());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
