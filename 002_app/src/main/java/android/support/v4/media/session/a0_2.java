package android.support.v4.media.session;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.ralrovik.cameraconnectcast.CCC;

import androidx.emoji2.text.w_2;

import java.util.ArrayList;
import java.util.List;

import app.vision.TypedWrapper;
import core.PurchaseRecord;

/**
 * Not the support library's: an app callback holder (R8 put it under this package), picked by kind;
 * q, r and s hold what the kind needs.
 * 18: the licence query of CCC.queryPurchases (q the billing manager, r the licence listener, s the CCC):
 *     it gets the one-time purchases ("inapp"), then the subscriptions ("subs"), sets the licence flags
 *     of CCC from the purchased (not pending) items, and hands the answer on the main thread to the licence
 *     callback (app.vision.TypedWrapper 18 over this holder: onPurchasesLoaded, or onQueryFailed when the
 *     store gave no answer). Flags are only set from a store answer.
 * 0 (library code R8 merged here, used by the measurement copy's app.flags.MeasurementStore): a stored EES
 *     config record, q its bytes and s the app id.
 * 3 (library code R8 merged here, Guava's MoreObjects.ToStringHelper, used by app.runnable.MultiTaskRunnable):
 *     q the class name, r the head of the formatting.ValueHolder list and s its tail, to which a caller
 *     appends; toString() gives "Name{value, name=value}".
 */
public final class a0_2 implements PurchasesResponseListener {
    public static final String TAG = "Billing";
    // TypedWrapper kind of the licence callback over this holder
    public static final int LICENSE_ANSWER = 18;

    public final int kind;
    public Object q;
    public Object r;
    public Object s;
    // purchases found by the one-time query, while the subscription query runs
    public ArrayList records;

    public a0_2(int kind, String className) {
        this.kind = kind;
        this.q = className;
        this.r = new formatting.ValueHolder(0, false);
        this.s = this.r;
    }

    @Override
    public String toString() {
        if (this.kind != 3) {
            return super.toString();
        }
        StringBuilder text = new StringBuilder(32).append((String) this.q).append('{');
        String separator = "";
        for (formatting.ValueHolder entry = ((formatting.ValueHolder) this.r).next; entry != null; entry = entry.next) {
            text.append(separator);
            separator = ", ";
            if (entry.name != null) {
                text.append(entry.name).append('=');
            }
            text.append(entry.value);
        }
        return text.append('}').toString();
    }

    public a0_2(Object owner, Object client, Object listener, int kind, boolean unused) {
        this.kind = kind;
        this.s = owner;
        this.q = client;
        this.r = listener;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult result, List purchases) {
        final TypedWrapper answer = new TypedWrapper(LICENSE_ANSWER, this);
        Handler main = new Handler(Looper.getMainLooper());
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            Log.w(TAG, "purchase query failed: " + result.getResponseCode() + " " + result.getDebugMessage());
            this.records = null;
            main.post(new Runnable() {
                @Override
                public void run() {
                    answer.onQueryFailed();
                }
            });
            return;
        }
        boolean subscriptions = this.records != null;
        ArrayList found = subscriptions ? this.records : new ArrayList();
        w_2 client = (w_2) this.q;
        for (Object item : purchases) {
            Purchase purchase = (Purchase) item;
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            client.a(purchase);
            for (String sku : purchase.getProducts()) {
                found.add(new PurchaseRecord(sku, purchase.getDeveloperPayload(), purchase.getPurchaseTime()));
            }
        }
        if (!subscriptions) {
            // the subscriptions next, with the same holder
            this.records = found;
            QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build();
            client.s.queryPurchasesAsync(params, this);
            return;
        }
        this.records = null;
        final ArrayList loaded = found;
        main.post(new Runnable() {
            @Override
            public void run() {
                applyLicense(loaded);
                answer.onPurchasesLoaded(loaded);
            }
        });
    }

    // The licence flags of CCC as the store's purchases give them.
    public final void applyLicense(ArrayList purchases) {
        CCC ccc = (CCC) this.s;
        ccc.hasSkuPro = false;
        ccc.hasSkuLite = false;
        ccc.hasSkuUpgrade = false;
        ccc.hasSkuSubscription = false;
        for (Object item : purchases) {
            String sku = ((PurchaseRecord) item).sku;
            if ("ccc_pro".equals(sku)) {
                ccc.hasSkuPro = true;
            } else if ("ccc_lite".equals(sku) || "ccc_lite2".equals(sku)) {
                ccc.hasSkuLite = true;
            } else if ("ccc_upgrade".equals(sku)) {
                ccc.hasSkuUpgrade = true;
            } else if ("ccc_1year".equals(sku) || "ccc_pro_sub8".equals(sku)
                    || "ccc_1month_sub".equals(sku) || "ccc_1month_2".equals(sku)) {
                ccc.hasSkuSubscription = true;
            }
        }
        ccc.aboValid = ccc.hasSkuPro || ccc.hasSkuLite || ccc.hasSkuUpgrade || ccc.hasSkuSubscription;
        ccc.purchasesQueried = true;
        CCC.cacheValidPurchase(ccc);
    }
}
