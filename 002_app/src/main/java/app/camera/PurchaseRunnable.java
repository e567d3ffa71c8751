package app.camera;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.ralrovik.cameraconnectcast.ImageViewerActivity;

import androidx.emoji2.text.w_2;

import java.util.ArrayList;
import java.util.List;

import app.camera2.CommandListener;
import app.listeners.CameraItem2;
import app.listeners.ToggleTask;

/**
 * Tasks and camera answers of several origins, picked by kind (R8 merged them).
 * 0: answer to setting the image format (first ExposureSimController, second the format list, third the
 *    image-size list): both lists show the camera's values again.
 * 1: answer to enabling a camera feature (first ExposureSimController, second the session, third the
 *    callback waiting for it): the answer goes on to that callback.
 * 4: a bitmap being shared (first ImageViewerActivity, second the Bitmap, third the ImageInfo); once the
 *    bitmap is written, ImageViewerActivity.onFileReady gets the file; run alone, it ends the share
 *    without a file.
 * 5: queries the purchases of one product type (first the billing manager, second the listener, third the
 *    type, "inapp" or "subs").
 * 6: starts the purchase flow of a product (first the billing manager, second the purchase callback,
 *    third the CameraItem2); the flow's answer, a failure to start included, comes to the billing
 *    manager's onPurchasesUpdated, which tells the callback (ToggleTask).
 * 0 and 1 run alone take it as a general error answer (0x2002).
 */
public final class PurchaseRunnable implements Runnable, CommandListener {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public PurchaseRunnable(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public final void onCommand(short code) {
        switch (this.kind) {
            case 0: {
                ExposureSimController controller = (ExposureSimController) this.first;
                controller.bindModels((ButtonAdapter) this.second, (ButtonAdapter) this.third);
                return;
            }
            default: {
                // 1
                CommandListener next = (CommandListener) this.third;
                if (next != null) {
                    next.onCommand(code);
                }
                return;
            }
        }
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 4:
                ImageViewerActivity.onFileReady(this, null);
                return;
            case 5: {
                w_2 billing = (w_2) this.first;
                QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType((String) this.third).build();
                billing.s.queryPurchasesAsync(params, (PurchasesResponseListener) this.second);
                return;
            }
            case 6: {
                w_2 billing = (w_2) this.first;
                CameraItem2 item = (CameraItem2) this.third;
                Activity activity = (Activity) billing.q;
                ProductDetails details = item.details;
                if (details == null) {
                    activity.runOnUiThread(new ToggleTask(billing, 1));
                    return;
                }
                BillingFlowParams.ProductDetailsParams.Builder product =
                        BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details);
                List offers = details.getSubscriptionOfferDetails();
                if (item.subscription && offers != null && !offers.isEmpty()) {
                    product.setOfferToken(((ProductDetails.SubscriptionOfferDetails) offers.get(0)).getOfferToken());
                }
                ArrayList products = new ArrayList(1);
                products.add(product.build());
                BillingFlowParams params = BillingFlowParams.newBuilder().setProductDetailsParamsList(products).build();
                // a flow that can't start is answered to the billing manager's onPurchasesUpdated as well
                BillingResult result = billing.s.launchBillingFlow(activity, params);
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    Log.i(w_2.TAG, "purchase flow not started: " + result.getResponseCode());
                }
                return;
            }
            default:
                // 0 and 1 are answers (onCommand)
                onCommand((short) 0x2002);
                return;
        }
    }
}
