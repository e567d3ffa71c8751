/*
 * Starts a purchase when an item row is tapped. It logs the click and shows the row's progress
 * view. It then builds a tag-0 RetryPurchaseTask holding the click time, registers it on the
 * activity's billing object, and passes a PurchaseRunnable carrying the task and the item to that
 * object. An ActionRunnable tied to this listener is posted three seconds later.
 */
package app.listeners;

import android.view.View;

import androidx.emoji2.text.w_2;
import app.tasks.ActionRunnable;
import app.camera.PurchaseRunnable;
import com.ralrovik.cameraconnectcast.CCC;
import com.ralrovik.cameraconnectcast.PurchaseActivity;

public final class SkuClickListener implements View.OnClickListener {
    public final ItemListAdapter activityHolder;
    public final View progressView;
    /**
     * Goes false on each accepted tap, so further taps are ignored until something sets it true
     * again.
     */
    public boolean clickable;
    public final boolean skuEnabled;
    public final CameraItem2 sku;

    public SkuClickListener(ItemListAdapter activityHolder, boolean skuEnabled, CameraItem2 sku, View progressView) {
        this.activityHolder = activityHolder;
        this.skuEnabled = skuEnabled;
        this.sku = sku;
        this.progressView = progressView;
        this.clickable = true;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {

        if (!this.skuEnabled || !this.clickable) {
            return;
        }

        ItemListAdapter listAdapter = this.activityHolder;
        PurchaseActivity purchaseActivity = (PurchaseActivity) listAdapter.source;
        CCC appInstance = purchaseActivity.cccApplication;
        CameraItem2 item = this.sku;
        String name = item.name;
        String displayName = "" + name;
        appInstance.trackInfo("Click Sku", displayName);

        this.clickable = false;
        View progressView = this.progressView;
        progressView.setVisibility(View.VISIBLE);
        // Passed as delayMillis so that onResult can time the progress view action from the moment
        // of the tap.
        long startTime = System.currentTimeMillis();
        PurchaseActivity activity = (PurchaseActivity) listAdapter.source;
        w_2 tracker = activity.billing;
        RetryPurchaseTask callback = new RetryPurchaseTask(this, progressView, startTime, item, 0);
        tracker.t = callback;
        PurchaseRunnable purchaseRunnable = new PurchaseRunnable(tracker, callback, item, 6);
        tracker.I(purchaseRunnable);

        activity.handler.postDelayed(new ActionRunnable(29, this), 3000L);
    }
}
