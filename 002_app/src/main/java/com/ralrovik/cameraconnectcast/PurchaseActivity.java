/*
 * Runs the purchase and trial screen. onCreate checks for a CCC application, its camera controller
 * and a billing object, and closes the activity if any is missing. It then builds the toolbar,
 * window insets, the hidden trial views and a connectivity receiver. The reload item and the
 * request codes 5171, 3032 and 3033 share one path: optionally rebind the process to a validated
 * internet network, probe connectivity, and only if the probe succeeds run a trial check that
 * posts a SuccessDialogRunnable. The isActive flag is set once onCreate passes its checks and
 * cleared in onDestroy, and it gates the no-connection dialog.
 */
package com.ralrovik.cameraconnectcast;

import androidx.core.view.SoftwareKeyboardControllerCompat;

import actions.RemoveTask;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.l0_2;
import androidx.emoji2.text.w_2;
import androidx.mediarouter.app.c_2;

import androidx.appcompat.app.AppCompatActivity;

import app.camera2.CameraDownloadController;

import compat.PermissionChecker;

import app.camera.TaskDispatcher;

import helpers.FutureCallbackHolder;

import o0.u1_2;
import o0.v1_2;
import o0.x1_2;
import o0.t1_2;
import androidx.core.view.ViewCompat;
import insets.ViewSupport;

import java.util.Arrays;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import listeners.ConnectivityReceiver;
import app.listeners.Logger;
import app.listeners.SuccessDialogRunnable;

import com.android.billingclient.api.BillingClient;
import app.billing.BillingHelper;

import app.flags.PreferencesStore;

import app.vision.TypedWrapper;

public class PurchaseActivity extends AppCompatActivity {

    /**
     * Durations in milliseconds computed once from day counts; for example, 7 days is 7 ×
     * 86,400,000 = 604,800,000 ms.
     */
    public static final long sevenDaysMillis = TimeUnit.DAYS.toMillis(7);
    public static final long thirtyDaysMillis = TimeUnit.DAYS.toMillis(30);
    public static final long ninetyTwoDaysMillis = TimeUnit.DAYS.toMillis(92);
    public static final long halfYearMillis = TimeUnit.DAYS.toMillis(183);
    public static final long tenThousandDaysMillis = TimeUnit.DAYS.toMillis(10000);
    public static final int DEFAULT_FLAGS = 0;
    /**
     * Created during construction with no Looper argument, so it binds to the main thread's
     * looper; delayed connectivity retries are posted here.
     */
    public final Handler handler = new Handler();
    public CCC cccApplication;
    public SharedPreferences prefs;
    public w_2 billing;
    public boolean isActive;
    public AlertDialog noConnectionDialog;
    public CameraDownloadController iabHelper;
    public final Logger purchaseListener = new Logger(1);
    public boolean retryPending = false;
    public l0_2 trialManager;
    public TextView trialStatusText;
    public Button startTrialButton;
    public TextView trialDescText;
    /**
     * Volatile so reads from another thread see the latest probe result. Callers read it right
     * after calling checkInternetWithRetry.
     */
    public volatile boolean internetAvailable;
    /**
     * Set to true in both registration branches of onCreate, so onDestroy unregisters the receiver
     * exactly once. It stays false if onCreate finished early.
     */
    public boolean receiverRegistered;
    public WifiManager wifiManager;
    public ConnectivityReceiver connectivityReceiver;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;

    }
    /**
     * Probes connectivity with cccApplication.checkConnectivity(1000) and stores the result in
     * internetAvailable. If a retry is already pending, the method returns without probing, so
     * callers see the previous value.
     */
    public final void checkInternetWithRetry(int period) {
        if (retryPending) {
            return;
        }
        retryPending = true;

        internetAvailable = cccApplication.checkConnectivity(1000);

        // On failure, retryPending stays true, so later calls return at once while it remains set.
        // The period (4000, 2000 or 3000 from the callers) is passed only to the RemoveTask, which
        // is posted 3000 ms later together with the dialog.
        if (!internetAvailable) {
            ProgressDialog progressDialog = new ProgressDialog(this, R.style.DialogTheme);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(getString(R.string.waiting_for_internet));
            progressDialog.show();

            handler.postDelayed(new RemoveTask(this, period, progressDialog, 7), 3000L);
        } else {
            // The flag is cleared only on success, so the next call probes again.
            retryPending = false;
        }
    }
    /**
     * Hands the task to the trial manager wrapped in a FutureCallbackHolder. The task runs through
     * that holder, not directly.
     */
    public final void runAfterTrialCheck(Runnable task) {
        trialManager.d(new FutureCallbackHolder(this, task, 19, false));
    }
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // billing is non-null only when onCreate got past all of its early-finish checks, so
        // results that arrive after a failed setup are ignored.
        if (billing != null) {
            // check if trial is available

            if (requestCode == 5171) {
                // The follow-up trial check runs only if this probe succeeded. A failed probe
                // leaves the progress dialog and the delayed retry to continue.
                checkInternetWithRetry(4000);
                if (internetAvailable) {
                    runAfterTrialCheck(new SuccessDialogRunnable(this, 4));
                }
            }
            if (requestCode == 3033 || requestCode == 3032) {
                // A cancelled result skips everything. Otherwise the process binding is reset
                // first, so the probe runs over the newly chosen network.
                if (resultCode != Activity.RESULT_CANCELED) {
                    unbindNetwork();
                    bindToInternetNetwork();
                    checkInternetWithRetry(2000);
                    if (internetAvailable) {
                        runAfterTrialCheck(new SuccessDialogRunnable(this, 5));
                    }
                }
            }
        }
    }
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        // Edge-to-edge is enabled before super.onCreate so the window is configured before any
        // content is attached.
        androidx.activity.EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        boolean isDarkMode = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The stored preference wins. The system night mode is only its default, so a user with
        // "prefDarkmode" false gets the light theme even at night. The theme must be set before
        // setContentView to take effect.
        setTheme(prefs.getBoolean("prefDarkmode", isDarkMode) ? R.style.PurchaseThemeDark : R.style.PurchaseTheme);

        // lock portrait on small devices
        if (getResources().getConfiguration().smallestScreenWidthDp < 600) {
            // For example, a phone with smallestScreenWidthDp 411 is locked to portrait, while a
            // tablet at 800 may rotate freely.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        setContentView(R.layout.activity_purchase);
        final View root = findViewById(R.id.root);
        final Toolbar toolbar = findViewById(R.id.purchase_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);

        final View scrollView = findViewById(R.id.scrollview);
        TaskDispatcher insetsListener = new TaskDispatcher(toolbar, 17, scrollView);
        WeakHashMap viewMap = ViewSupport.viewMap;
        // The TaskDispatcher insets listener gets the toolbar and the scroll view.
        // requestApplyInsets below makes it run for the initial layout.
        ViewCompat.setOnApplyWindowInsetsListener(root, insetsListener);
        root.requestApplyInsets();
        Window window = getWindow();
        View decorView = window.getDecorView();
        SoftwareKeyboardControllerCompat keyboardController = new SoftwareKeyboardControllerCompat(decorView);
        int sdk = Build.VERSION.SDK_INT;
        // pick the insets controller matching the platform version
        (sdk >= 35 ? new x1_2(window, keyboardController)
                : sdk >= 30 ? new v1_2(window, keyboardController)
                : sdk >= 26 ? new u1_2(window, keyboardController)
                : new t1_2(window, keyboardController)).setAppearanceLightStatusBars(false);
        Application app = getApplication();
        // Any other application type is logged and the activity closes. None of the fields set
        // below are assigned on that path.
        if (app instanceof CCC) {
            cccApplication = (CCC) app;
            iabHelper = cccApplication.cameraController;
        } else {
            Log.e("Crashtag", "System returned wrong application type: " + app.getClass().getName());
            finish();
            return;
        }
        if (iabHelper == null) {
            finish();
            return;
        }
        billing = w_2.f(this);
        if (billing == null) {
            finish();
            return;
        }
        // isActive is set only after every check passes. The listener added here is the same
        // instance that onDestroy removes.
        isActive = true;
        iabHelper.addListener(purchaseListener);
        trialManager = new l0_2(this, cccApplication.executor);

        startTrialButton = findViewById(R.id.btnStartTrial);
        trialDescText = findViewById(R.id.txtTrialDesc);
        // The trial button, description and status start hidden. Only the click listener is
        // attached here.
        startTrialButton.setVisibility(View.GONE);
        trialDescText.setVisibility(View.GONE);
        startTrialButton.setOnClickListener(new c_2(4, this));

        trialStatusText = findViewById(R.id.txtTrialStatus);
        trialStatusText.setVisibility(View.GONE);

        wifiManager = (WifiManager) this.getApplicationContext().getSystemService(WIFI_SERVICE);
        connectivityReceiver = new ConnectivityReceiver(this);

        // Without coarse location on API 27 and up, the receiver listens for
        // NETWORK_STATE_CHANGED_ACTION. Otherwise it listens for CONNECTIVITY_ACTION. Both filters
        // include WIFI_STATE_CHANGED_ACTION.
        if (PermissionChecker.check(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            receiverRegistered = true;
            final IntentFilter wifiFilter = new IntentFilter();
            wifiFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            wifiFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            PermissionChecker.register(this, connectivityReceiver, wifiFilter);
        } else {
            receiverRegistered = true;
            final IntentFilter wifiFilter = new IntentFilter();
            wifiFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            wifiFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            PermissionChecker.register(this, connectivityReceiver, wifiFilter);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_purchase, menu);
        return true;
    }
    @Override
    public final void onDestroy() {
        // Each release step is null- or flag-checked, because onCreate may have finished before
        // creating the billing object, the helper or the receiver.
        super.onDestroy();
        isActive = false;
        if (billing != null) {
            // The billing object's field is cast to BillingClient and its connection is ended so
            // the client does not outlive the screen.
            BillingClient connection = (BillingClient) billing.s;
            if (connection != null) {
                connection.endConnection();
            }
        }
        if (iabHelper != null) {
            iabHelper.removeListener(purchaseListener);
        }
        if (receiverRegistered) {
            unregisterReceiver(connectivityReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        int itemId = item.getItemId();
        // Handle item selection
        if (itemId == R.id.action_reload) {
            // Reload rebinds to a validated network and probes connectivity. The true return marks
            // the item as handled even when the probe fails and nothing else happens.
            unbindNetwork();
            bindToInternetNetwork();
            checkInternetWithRetry(3000);
            if (internetAvailable) {
                l0_2 manager = trialManager;
                ((SharedPreferences) manager.d).edit().remove("trialIsOver").remove("trialNotYetStarted").apply();
                PreferencesStore store = (PreferencesStore) manager.c;
                store.remove("endtrialtime");
                store.remove("lastCheckTrial");
                store.remove("lastTrialResponse");
                runAfterTrialCheck(new SuccessDialogRunnable(this, 0));
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    public final void bindToInternetNetwork() {
        // Runs only on API 26 and up, and only when cccApplication.wifiState.isEnabled() is false.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !cccApplication.wifiState.isEnabled()) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            // Every network with both the INTERNET and VALIDATED capabilities gets bound in turn,
            // so if several match, the last one in getAllNetworks() stays bound. An exception for
            // one network, such as null capabilities, skips only that network.
            for (Network network : connectivityManager.getAllNetworks()) {
                try {
                    NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                    if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).bindProcessToNetwork(network);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }
    /**
     * Passing null to bindProcessToNetwork clears the process binding, so traffic follows the
     * system default network again. Exceptions are ignored.
     */
    public final void unbindNetwork() {
        try {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).bindProcessToNetwork(null);
        } catch (Exception ignored) {
        }
    }
    public final void loadPurchaseLists() {
        final ListView lvSubs = findViewById(R.id.purchaselist_subs);
        final ListView lvOneTime = findViewById(R.id.purchaselist_onetime);

        final View parentSubs = findViewById(R.id.parent_subs);
        final View parentOnetime = findViewById(R.id.parent_onetime);

        // INVISIBLE rather than GONE keeps the layout space for both sections while the query
        // runs. BillingHelper receives both lists and both parent views.
        parentSubs.setVisibility(View.INVISIBLE);
        parentOnetime.setVisibility(View.INVISIBLE);

        try {
            boolean lvSupported = prefs.getBoolean("lvsupported", false);
            prefs.getBoolean("showStartupDialog", false);
            // Queries the five product ids. Any exception thrown while starting the query is
            // reported through trackInfo and turns into the no-connection dialog.
            billing.B(Arrays.asList(new String[]{"full_license", "ccc_lite", "ccc_lite2", "ccc_upgrade", "ccc_pro"}),
                    new BillingHelper(this, lvSupported, lvOneTime, lvSubs, parentOnetime, parentSubs));
        } catch (Exception e) {
            cccApplication.trackInfo("Exception", e.getMessage());
            showNoConnectionDialog();
        }
    }
    public final void showNoConnectionDialog() {
        // Skipped once the activity is finishing or destroyed, or while the dialog is already
        // showing. runOnUiThread allows calls from billing callbacks on other threads.
        if (!isFinishing() && isActive) {
            if (noConnectionDialog == null || !noConnectionDialog.isShowing()) {
                cccApplication.track("Iab", "showNoConnectionDialog");
                runOnUiThread(new SuccessDialogRunnable(this, 6));
            }
        }
    }
    /**
     * Sizes the list to its full content height so it does not scroll inside the scroll view. For
     * example, 3 rows of 48 px with a 2 px divider give 144 + 2 × 2 = 148 px. A null adapter
     * leaves the list unchanged.
     */
    public static void fitListViewHeight(ListView listView) {
        Adapter adapter = listView.getAdapter();
        if (adapter == null) return;

        int totalHeight = 0;
        // Each row is measured with at most the list's current width and an unspecified height, so
        // it reports its natural height.
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(i, null, listView);
            view.measure(width, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }
}
