package androidx.emoji2.text;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.ralrovik.cameraconnectcast.PurchaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.listeners.CameraItem2;
import app.listeners.RetryPurchaseTask;
import app.listeners.ToggleTask;
import purchase.ProductListListener;

/**
 * Not AndroidX's: the app's billing manager (R8 put it under this package), one per screen that needs
 * Play Billing (grid, purchase screen).
 * q is the host activity, s the Play Billing client, t the callback of the purchase under way
 * (app.listeners.RetryPurchaseTask, told by ToggleTask 0 on success, 1 otherwise), r the tasks waiting
 * for the client's connection.
 * I(task) runs a billing task once the client is connected. When the connection can't be made (no Play
 * Store), the waiting tasks still run: the client then answers each call with an error, so every caller
 * takes its "not available" path and nothing is granted.
 */
public final class w_2 implements PurchasesUpdatedListener, BillingClientStateListener,
        ProductDetailsResponseListener, AcknowledgePurchaseResponseListener {
    public static final String TAG = "Billing";

    public Object q;
    public Object r;
    public BillingClient s;
    public Object t;
    public Handler mainHandler;
    public boolean connecting;
    // the listener of the one-time product query under way (B)
    public ProductListListener productListener;

    public w_2(Activity activity) {
        this.q = activity;
        this.r = new ArrayList();
        this.mainHandler = new Handler(Looper.getMainLooper());
        PendingPurchasesParams pending = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();
        this.s = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases(pending).build();
    }

    // ---- BLE central callback: R8 merged the app's BluetoothCentralManagerCallback into this class too.
    // Here t is the BleManager, r the scan entries the pick dialog lists (DialogClickListener 1), q that
    // dialog (an AlertDialog, shown on the scanning screen, BleManager.activity, when the first camera is found).
    public w_2(app.ble.BleManager manager) {
        this.t = manager;
        this.r = new ArrayList();
    }

    // A scan found a peripheral: list it once for the pick dialog and refresh the dialog's list if shown.
    public final void onDiscoveredPeripheral(app.central.BleConnection peripheral, android.bluetooth.le.ScanResult scanResult) {
        app.ble.ScanEntry entry = new app.ble.ScanEntry();
        entry.peripheral = peripheral;
        entry.scanResult = scanResult;
        ArrayList list = (ArrayList) this.r;
        int index = list.indexOf(entry);
        if (index >= 0) {
            list.set(index, entry);
        } else {
            list.add(entry);
        }
        app.ble.BleManager manager = (app.ble.BleManager) this.t;
        if (this.q == null && manager.activity != null) {
            // the first camera found: the pick dialog over this list (a pick connects, DialogClickListener 1; cancel
            // ends the search, 0) on the screen that started the scan
            android.app.Activity activity = manager.activity;
            this.q = new android.app.AlertDialog.Builder(activity, com.ralrovik.cameraconnectcast.R.style.AlertTheme)
                    .setTitle(com.ralrovik.cameraconnectcast.R.string.bt_select_camera)
                    .setAdapter(new android.widget.ArrayAdapter(activity, com.ralrovik.cameraconnectcast.R.layout.listitem_bt_camera, list),
                            new app.ble.DialogClickListener(this, 1))
                    .setNegativeButton(android.R.string.cancel, new app.ble.DialogClickListener(this, 0))
                    .setCancelable(false)
                    .show();
        } else if (this.q instanceof android.app.AlertDialog) {
            android.widget.ListView listView = ((android.app.AlertDialog) this.q).getListView();
            if (listView != null && listView.getAdapter() instanceof android.widget.BaseAdapter) {
                ((android.widget.BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
            }
        }
    }

    // Connecting failed (after the central's retries): state 7, "not connected".
    public final void onConnectionFailed(app.central.BleConnection peripheral, app.central.ConnectResult status) {
        timber.log.Timber.e("connection to '%s' failed: %s", peripheral.getName(), status);
        ((app.ble.BleManager) this.t).setState(7);
    }

    // Disconnected: state 8 "disconnected" (DispatchTask 3), then try to reconnect (TaskRunnable 0 decides
    // whether the profile may).
    public final void onDisconnectedPeripheral(app.central.BleConnection peripheral, app.central.ConnectResult status) {
        timber.log.Timber.i("disconnected '%s': %s", peripheral.getName(), status);
        app.ble.BleManager manager = (app.ble.BleManager) this.t;
        manager.handler.post(new app.camera2.DispatchTask(3, this));
        manager.handler.post(new app.ble.TaskRunnable(this, 0, peripheral));
    }

    // The billing manager of an activity; null when the billing client can't be made.
    public static w_2 f(Activity activity) {
        if (activity == null) {
            return null;
        }
        try {
            return new w_2(activity);
        } catch (RuntimeException e) {
            Log.e(TAG, "no billing client: " + e.getMessage());
            return null;
        }
    }

    // Whether Google Play services (needed for Cast) are available on this device.
    public static boolean t(Context context) {
        try {
            return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
        } catch (RuntimeException e) {
            return false;
        }
    }

    // Runs the task now when the client is connected, else after the connection attempt it starts.
    public final void I(Runnable task) {
        if (this.s.isReady()) {
            task.run();
            return;
        }
        synchronized (this.r) {
            ((ArrayList) this.r).add(task);
        }
        if (!this.connecting) {
            this.connecting = true;
            this.s.startConnection(this);
        }
    }

    @Override
    public final void onBillingSetupFinished(BillingResult result) {
        this.connecting = false;
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.w(TAG, "billing unavailable: " + result.getResponseCode() + " " + result.getDebugMessage());
            if (this.q instanceof PurchaseActivity) {
                ((PurchaseActivity) this.q).showNoConnectionDialog();
            }
        }
        runWaitingTasks();
    }

    // The connection was lost (or never made): waiting tasks get the client's error answers.
    @Override
    public final void onBillingServiceDisconnected() {
        this.connecting = false;
        ProductListListener listener = this.productListener;
        if (listener != null) {
            listener.reset();
        }
        runWaitingTasks();
    }

    private void runWaitingTasks() {
        ArrayList tasks;
        synchronized (this.r) {
            tasks = new ArrayList((ArrayList) this.r);
            ((ArrayList) this.r).clear();
        }
        for (Object task : tasks) {
            ((Runnable) task).run();
        }
    }

    // Queries the store's details of one-time products; the listener gets them as CameraItem2 (null on failure).
    public final void B(List productIds, ProductListListener listener) {
        this.productListener = listener;
        ArrayList products = new ArrayList(productIds.size());
        for (Object productId : productIds) {
            products.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId((String) productId)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build());
        }
        final QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(products).build();
        I(new Runnable() {
            @Override
            public void run() {
                w_2.this.s.queryProductDetailsAsync(params, w_2.this);
            }
        });
    }

    @Override
    public final void onProductDetailsResponse(BillingResult result, List productDetailsList) {
        final ProductListListener listener = this.productListener;
        if (listener == null) {
            return;
        }
        final ArrayList items;
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetailsList != null) {
            items = new ArrayList(productDetailsList.size());
            for (Object details : productDetailsList) {
                items.add(new CameraItem2((ProductDetails) details));
            }
        } else {
            Log.w(TAG, "product query failed: " + result.getResponseCode() + " " + result.getDebugMessage());
            items = null;
        }
        // without a connection the screen was told already (onBillingSetupFinished)
        final boolean connected = this.s.isReady();
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProductsLoaded(items);
                if (items == null && connected && w_2.this.q instanceof PurchaseActivity) {
                    ((PurchaseActivity) w_2.this.q).showNoConnectionDialog();
                }
            }
        });
    }

    // The answer of a purchase flow: only a purchased (not pending) item that is the one asked for counts.
    @Override
    public final void onPurchasesUpdated(BillingResult result, List purchases) {
        Object callback = this.t;
        String wanted = null;
        if (callback instanceof RetryPurchaseTask && ((RetryPurchaseTask) callback).config instanceof CameraItem2) {
            wanted = ((CameraItem2) ((RetryPurchaseTask) callback).config).name;
        }
        boolean bought = false;
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Object item : purchases) {
                Purchase purchase = (Purchase) item;
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    continue;
                }
                a(purchase);
                if (wanted != null && purchase.getProducts().contains(wanted)) {
                    bought = true;
                }
            }
        } else {
            Log.i(TAG, "purchase not made: " + result.getResponseCode() + " " + result.getDebugMessage());
        }
        if (callback != null) {
            ((Activity) this.q).runOnUiThread(new ToggleTask(this, bought ? 0 : 1));
        }
    }

    // Acknowledges a purchased item once (Play refunds purchases not acknowledged within three days).
    public final void a(Purchase purchase) {
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED || purchase.isAcknowledged()) {
            return;
        }
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        this.s.acknowledgePurchase(params, this);
    }

    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult result) {
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.w(TAG, "acknowledge failed: " + result.getResponseCode() + " " + result.getDebugMessage());
        }
    }

    // Opens the app's page in the Play Store (the browser when there is no store app).
    public final void rateApp() {
        Activity activity = (Activity) this.q;
        String packageName = activity.getPackageName();
        openStore(activity, "market://details?id=" + packageName,
                "https://play.google.com/store/apps/details?id=" + packageName);
    }

    // Opens the Play Store's page to manage the app's subscription.
    public final void y() {
        Activity activity = (Activity) this.q;
        String page = "https://play.google.com/store/account/subscriptions?sku=ccc_1year&package=" + activity.getPackageName();
        openStore(activity, page, page);
    }

    private static void openStore(Activity activity, String uri, String webUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUri)));
            } catch (ActivityNotFoundException ignored) {
                Log.w(TAG, "no activity for " + webUri);
            }
        }
    }
}
