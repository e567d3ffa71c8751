package callbacks;

import android.view.View;
import android.widget.ListView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.ralrovik.cameraconnectcast.CCC;
import com.ralrovik.cameraconnectcast.PurchaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.billing.BillingHelper;
import app.listeners.CameraItem2;
import app.listeners.ItemListAdapter;
import app.listeners.PendingItem;

/**
 * Billing answers of several origins, picked by kind (R8 merged them); owner and target hold what the kind
 * needs.
 * 20: the subscriptions' details for the purchase screen (owner the screen's app.billing.BillingHelper,
 *     target the one-time products by id, CameraItem2): on the main thread it fills the screen's two lists,
 *     one row per product, a product that can't be bought with the licence held shown disabled. Without
 *     an answer for the subscriptions only the one-time products are shown.
 */
public final class CallbackHolder implements ProductDetailsResponseListener, Runnable {
    public final Object owner;
    public final Object target;
    public final int kind;
    public final boolean flag;
    // the subscriptions (CameraItem2) of the answer
    public ArrayList result;

    public CallbackHolder(Object owner, Object target, int kind, boolean flag) {
        this.owner = owner;
        this.target = target;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public final void onProductDetailsResponse(BillingResult billingResult, List productDetailsList) {
        // 20
        ArrayList subscriptions = new ArrayList();
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetailsList != null) {
            for (Object details : productDetailsList) {
                subscriptions.add(new CameraItem2((ProductDetails) details));
            }
        }
        this.result = subscriptions;
        PurchaseActivity activity = (PurchaseActivity) ((BillingHelper) this.owner).owner;
        activity.runOnUiThread(this);
    }

    @Override
    public final void run() {
        // 20
        BillingHelper lists = (BillingHelper) this.owner;
        PurchaseActivity activity = (PurchaseActivity) lists.owner;
        if (activity.isFinishing() || !activity.isActive) {
            return;
        }
        HashMap products = (HashMap) this.target;
        CCC ccc = activity.cccApplication;
        boolean liveViewCamera = lists.alternate;
        boolean pro = ccc.hasSkuPro || ccc.hasSkuSubscription || ccc.hasSkuLite && ccc.hasSkuUpgrade;

        // full_license is an old product that gives no licence now: it is not offered
        ArrayList oneTime = new ArrayList();
        CameraItem2 lite = (CameraItem2) products.get("ccc_lite2");
        if (lite == null) {
            lite = (CameraItem2) products.get("ccc_lite");
        }
        if (lite != null) {
            oneTime.add(new PendingItem(lite, !pro && !ccc.hasSkuLite));
        }
        CameraItem2 upgrade = (CameraItem2) products.get("ccc_upgrade");
        if (upgrade != null) {
            // the upgrade adds the Pro features (live view) to Lite
            oneTime.add(new PendingItem(upgrade, !pro && ccc.hasSkuLite && !ccc.hasSkuUpgrade && liveViewCamera));
        }
        CameraItem2 proItem = (CameraItem2) products.get("ccc_pro");
        if (proItem != null) {
            oneTime.add(new PendingItem(proItem, !pro && !ccc.hasSkuLite));
        }
        ArrayList subscriptions = new ArrayList();
        ArrayList answer = this.result;
        if (answer != null) {
            for (Object item : answer) {
                subscriptions.add(new PendingItem((CameraItem2) item, !pro));
            }
        }
        fill(activity, (ListView) lists.primary, (View) lists.values, oneTime);
        fill(activity, (ListView) lists.secondary, (View) lists.cache, subscriptions);
    }

    private static void fill(PurchaseActivity activity, ListView list, View parent, ArrayList rows) {
        if (rows.isEmpty()) {
            parent.setVisibility(View.GONE);
            return;
        }
        list.setAdapter(new ItemListAdapter(activity, activity, rows));
        parent.setVisibility(View.VISIBLE);
        PurchaseActivity.fitListViewHeight(list);
    }
}
