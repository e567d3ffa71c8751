/*
 * Keeps process-wide state for the app: purchase flags and their six-hour cache, analytics consent
 * and event helpers, local address discovery, Cast loading of camera items through an embedded
 * HTTP server, and Wear state sync. onCreate must run before most methods, because it creates
 * preferences and wifiState, which the purchase cache and findLocalIp use. Blocking network
 * lookups run on one shared single-thread executor and are awaited with short timeouts, so a slow
 * task delays the ones queued after it. The analytics helpers depend on firebaseAnalytics, which
 * applyTrackingConsent sets or clears; while it is null, track only writes to the log and
 * trackInfo does nothing.
 */
package com.ralrovik.cameraconnectcast;

import tasks.ConnectRunnable;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.support.v4.media.session.a0_2;
import android.system.ErrnoException;
import android.system.Os;
import android.system.StructStatVfs;
import android.util.Log;
import android.view.View;

import androidx.documentfile.provider.DocumentFile;
import androidx.emoji2.text.w_2;
import androidx.multidex.MultiDex;
import androidx.recyclerview.widget.RecyclerView;

import app.camera.PurchaseRunnable;

import callbacks.MediaLoadCallback;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.internal.measurement.w3_2;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.perf.FirebasePerformance;

import packet.ByteReader;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import listeners.CameraListener;
import core.LicenseListener;
import app.listeners.ConnectivityProbe;
import listeners.TimeoutTask;

import app.flags.PreferencesStore;

import app.camera2.ImageInfo;
import app.camera2.CameraDownloadController;

import app.results.StorageResult;

import streaming.CleanupTask;

/**
 * As an Application subclass, one instance lives for the whole process, and other components reach
 * the shared public fields through it.
 */
public class CCC extends Application {

    public static final int DEFAULT_VALUE = 0;

    public boolean hasSkuPro;
    public boolean hasSkuLite;
    public boolean hasSkuUpgrade; //upgrade lite to pro
    public boolean paidTrialEnded;
    public boolean hasSkuSubscription;
    public boolean showedScan; //showed scan in arcoreactivity
    public boolean purchasesQueried;
    public boolean aboValid;
    public boolean trialActive; //final decision if now is trial
    public boolean hasBonus; //the free trial can still be started
    public String purchasePayload; //developer payload of the last purchase found


    public FirebaseAnalytics firebaseAnalytics;
    public CameraDownloadController cameraController;
    public long lastTime = -1L;
    public boolean active;
    /**
     * Position last sent to Cast; -1 means none, so the next showOnCast call loads whatever
     * position it is given.
     */
    public int castPosition = 0;
    public int counter = 0;
    public PreferencesStore preferences;
    /**
     * One worker thread serves resolveHost, checkConnectivity and findLocalIp; a Future.get
     * timeout does not cancel the task, so a lookup that overruns keeps the worker busy for the
     * calls behind it.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public WifiManager wifiManager;
    public PreferencesStore wifiState;
    /**
     * Embedded media server; showOnCast replaces it whenever its socket is closed or its thread
     * has ended.
     */
    public CleanupTask httpServer;
    /**
     * Host put into cast URLs; it changes only when showOnCast starts a new server, otherwise the
     * earlier value is reused.
     */
    public String serverIp;
    public final CameraListener cameraListener = new CameraListener(this);

    /**
     * Restores the four purchase flags only while the cache is younger than six hours, and
     * otherwise deletes the cached entries.
     */
    public static void checkCachedPurchases(CCC ccc) {
        long lastCreate = ccc.preferences.getLong("lastCreateTime", 0L);
        long current = System.currentTimeMillis();
        long diff = current - lastCreate;

        // Example: a save 2 h ago gives diff 7,200,000 ms, below 21,600,000, so the flags are
        // read. A missing time reads as 0, making diff the whole current epoch time, so the cache
        // is cleared. A saved time in the future gives diff <= 0 and is cleared too.
        if (diff >= TimeUnit.HOURS.toMillis(6) || diff <= 0) {
            ccc.clearCachedPurchases();
        } else {
            String tmp_hasSkuPro = ccc.preferences.getString("hasSkuPro", null);
            // A missing key yields false; otherwise the stored text must parse as "true" (case
            // ignored) to set the flag.
            ccc.hasSkuPro = tmp_hasSkuPro != null && Boolean.parseBoolean(tmp_hasSkuPro);

            String tmp_hasSkuLite = ccc.preferences.getString("hasSkuLite", null);
            ccc.hasSkuLite = tmp_hasSkuLite != null && Boolean.parseBoolean(tmp_hasSkuLite);

            String tmp_hasSkuUpgrade = ccc.preferences.getString("hasSkuUpgrade", null);
            ccc.hasSkuUpgrade = tmp_hasSkuUpgrade != null && Boolean.parseBoolean(tmp_hasSkuUpgrade);

            String tmp_hasSkuSubscription = ccc.preferences.getString("hasSkuSubscription", null);
            ccc.hasSkuSubscription = tmp_hasSkuSubscription != null && Boolean.parseBoolean(tmp_hasSkuSubscription);


            // Derived only from the restored flags; when the cache is cleared instead, aboValid
            // keeps whatever it held before.
            ccc.aboValid = ccc.hasSkuPro || ccc.hasSkuLite || ccc.hasSkuUpgrade || ccc.hasSkuSubscription;

            if (ccc.aboValid) ccc.track("Iab", "foundNonExpired_from_cache");
        }
    }

    /**
     * Writes only when at least one flag is set, so a state with no purchase never refreshes
     * lastCreateTime, and an older cache still expires on its own schedule.
     */
    public static void cacheValidPurchase(CCC ccc) {
        if (ccc.hasSkuPro || ccc.hasSkuLite || ccc.hasSkuUpgrade || ccc.hasSkuSubscription) {
            ccc.preferences.putLong("lastCreateTime", System.currentTimeMillis());
            ccc.preferences.putBoolean("hasSkuPro", ccc.hasSkuPro);
            ccc.preferences.putBoolean("hasSkuLite", ccc.hasSkuLite);
            ccc.preferences.putBoolean("hasSkuUpgrade", ccc.hasSkuUpgrade);
            ccc.preferences.putBoolean("hasSkuSubscription", ccc.hasSkuSubscription);
        }
    }

    /**
     * Only the first RecyclerView child is reset, since the loop returns right after it; a view
     * without one is left unchanged.
     */
    public static void resetNavigationAccessibility(NavigationView view) {
        for (int i = 0; i < view.getChildCount(); i++) {
            View childAt = view.getChildAt(i);
            if (childAt instanceof RecyclerView) {
                childAt.setAccessibilityDelegate(null);
                // toggling the importance makes the accessibility state refresh
                childAt.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                childAt.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                return;
            }
        }
    }

    /**
     * Lite, Pro, trial or subscription qualify here, but hasSkuUpgrade alone does not; hasPro
     * below accepts Upgrade but not Lite.
     */
    public final boolean hasLiteOrBetter() {
        return hasSkuLite || hasSkuPro || trialActive || hasSkuSubscription;
    }

    public final boolean hasPro() {
        return trialActive || hasSkuPro || hasSkuSubscription || hasSkuUpgrade;
    }

    /**
     * Checks run from the strongest plan down and the first match wins. Lite plus Upgrade gives
     * "CCC Pro". Lite with an active trial gives "CCC Lite+Trial" only when isConnected is true,
     * and "CCC Lite" when it is false. Upgrade without Lite and without a trial gives "CCC
     * Upgrade".
     */
    public final String getPlanTitle(boolean isConnected) {
        if (hasSkuPro || hasSkuSubscription || hasSkuLite && hasSkuUpgrade) {
            return "CCC Pro";
        } else if (hasSkuLite && !isConnected || hasSkuLite && !trialActive) {
            return "CCC Lite";
        } else if (trialActive) {
            return hasSkuLite ? "CCC Lite+Trial" : "CCC Trial";
        } else if (hasSkuUpgrade) {
            return "CCC Upgrade";
        } else {
            return "CCC Free";
        }
    }

    public static boolean isValidIp(String ipAddress) {
        if (ipAddress == null || ipAddress.isEmpty()) return false;

        ipAddress = ipAddress.trim();

        // Check string length
        if (ipAddress.length() < 6 || ipAddress.length() > 15) {
            return false;
        }

        return ipAddress.matches("^\\d{1,3}(\\.(\\d{1,3}(\\.(\\d{1,3}(\\.(\\d{1,3})?)?)?)?)?)?");
    }

    /**
     * Reads "accept_policy" from the default shared preferences, defaulting to true, and switches
     * Analytics, Performance and Crashlytics collection on or off together.
     */
    public final void applyTrackingConsent() {
        Context appContext = getApplicationContext();
        if (appContext == null) {
            return;
        }

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(appContext);
        boolean accept = sp.getBoolean("accept_policy", true);

        if (!accept) {
            // Logged before collection is switched off, so this event can still reach Analytics if
            // it was enabled.
            track("Connect", "firebase_disabled");
            if (firebaseAnalytics != null) {
                firebaseAnalytics.setAnalyticsCollectionEnabled(false);
            } else {
                FirebaseAnalytics.getInstance(appContext).setAnalyticsCollectionEnabled(false);
            }
            // From here on, track falls back to Log.i and trackInfo returns early.
            firebaseAnalytics = null;
            FirebasePerformance.getInstance().setPerformanceCollectionEnabled(false);
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false);


            return;
        }

        firebaseAnalytics = FirebaseAnalytics.getInstance(appContext);
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);

        FirebasePerformance.getInstance().setPerformanceCollectionEnabled(true);
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        try {
            track("Connect", "firebase_enabled");
            // The version name is sent as an event labelled "Version". A missing package only
            // prints the stack trace, and collection stays on.
            trackInfo("Version", appContext.getPackageManager().getPackageInfo("com.ralrovik.cameraconnectcast", 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Waits at most 500 ms for the lookup and casts the Future's result to InetAddress; a timeout,
     * failure or interrupt all give null.
     */
    public final InetAddress resolveHost(String ip) {
        Future f1 = executor.submit(new ConnectRunnable(4, ip));

        try {
            return (InetAddress) f1.get(500, TimeUnit.MILLISECONDS);
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * The probe is capped at 4,500 ms, while the wait allows timeoutMs plus 500 ms. For example,
     * timeoutMs 10,000 gives a 4,500 ms probe and a 10,500 ms wait, and timeoutMs 1,000 gives
     * 1,000 and 1,500. Any exception, including a timeout, reports false.
     */
    public final boolean checkConnectivity(int timeoutMs) {
        int probeTimeout = Math.min(timeoutMs, 4500);
        // the DNS server the probe reaches: a setting may point it elsewhere (host:port)
        String probeAddress = PreferenceManager.getDefaultSharedPreferences(this).getString("internet_probe", "8.8.8.8:53");
        Future<Boolean> f1 = executor.submit(new ConnectivityProbe(probeTimeout, probeAddress));

        try {
            return f1.get(timeoutMs + 500L, TimeUnit.MILLISECONDS);
        } catch (Exception ignored) {
        }

        return false;
    }

    /**
     * Removes the timestamp along with the flags, so checkCachedPurchases treats the next read as
     * expired; the in-memory flags are left as they are.
     */
    public final void clearCachedPurchases() {
        preferences.remove("lastCreateTime");
        preferences.remove("hasSkuPro");
        preferences.remove("hasSkuLite");
        preferences.remove("hasSkuUpgrade");
        preferences.remove("hasSkuSubscription");
    }

    public final String findLocalIp(String wifiInterfaceName) {
        if (wifiState.isEnabled()) {
            int ip = 0;
            if (wifiInterfaceName != null) {
                try {
                    // NetworkInterface.getByName returns null for an unknown name; the exception
                    // that follows is caught, and the method ends at the default address.
                    for (InetAddress adressData : Collections.list(NetworkInterface.getByName(wifiInterfaceName).getInetAddresses())) {
                        String ad2 = adressData.getHostAddress();
                        if (isValidIp(ad2) && !"127.0.0.1".equals(ad2)) {
                            return ad2;
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                try {
                    Future<Integer> f1 = executor.submit(new ConnectRunnable(3, this));

                    try {
                        ip = f1.get(500, TimeUnit.MILLISECONDS);
                    } catch (Exception ignored) {
                    }

                    String ownIp = String.format(Locale.ENGLISH, "%d.%d.%d.", ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff) + ((ip >> 24) & 0xff);

                    ArrayList<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());

                    // Holds the first usable IPv4 address on an interface that is not
                    // hotspot-like; it is returned only when no hotspot-like interface yields one.
                    String fallbackIp = null;

                    // Prioritize Wi-Fi hotspot interfaces (name typically starts with "wlan" or contains "ap")
                    for (NetworkInterface netInterface : interfaces) {
                        // Skip virtual, offline, loopback or point-to-point interfaces
                        if (netInterface.isVirtual()) continue;
                        if (!netInterface.isUp() || netInterface.isLoopback() || netInterface.isPointToPoint()) {
                            continue;
                        }
                        // Get interface name in lowercase for case-insensitive matching
                        String interfaceName = netInterface.getName().toLowerCase(Locale.US);
                        if (interfaceName.startsWith("rmnet") // rmnet often used on mobile data interfaces
                                || interfaceName.startsWith("ccmni")
                                || interfaceName.startsWith("pdp")
                                || interfaceName.startsWith("tun")
                                || interfaceName.startsWith("clat")) {
                            continue;
                        }

                        // The first address found on a matching interface is returned at once, so
                        // when several interfaces match, the enumeration order decides.
                        boolean isWlanHotspot = interfaceName.startsWith("wlan") ||
                                interfaceName.contains("ap") ||
                                interfaceName.contains("softap") ||
                                interfaceName.contains("swlan");

                        ArrayList<InetAddress> inetAddresses = Collections.list(netInterface.getInetAddresses());
                        for (InetAddress inetAddress : inetAddresses) {
                            // We only want IPv4 addresses
                            if (!(inetAddress instanceof Inet4Address) || inetAddress.isLoopbackAddress()) {
                                continue;
                            }
                            String hostAddress = inetAddress.getHostAddress();

                            if (isValidIp(hostAddress)) {
                                // The ConnectRunnable address is skipped on every interface,
                                // hotspot-like or not.
                                if (hostAddress.equals(ownIp)) continue; //skip own ip

                                if (isWlanHotspot) {
                                    // Found hotspot IP on a typical AP interface name
                                    return hostAddress;
                                }

                                if (fallbackIp == null) {
                                    fallbackIp = hostAddress;
                                }
                            }
                        }
                    }
                    if (fallbackIp != null) {
                        return fallbackIp;
                    }
                } catch (Exception ignored) {
                }
            }
            // Reached when nothing was returned above, including after a caught exception.
            return "192.168.43.1";
        } else {
            Future<Integer> f1 = executor.submit(new ConnectRunnable(3, this));

            int ip = 0;
            try {
                ip = f1.get(500, TimeUnit.MILLISECONDS);
            } catch (Exception ignored) {
            }

            return String.format(Locale.ENGLISH, "%d.%d.%d.", ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff) + ((ip >> 24) & 0xff);
        }
    }

    /**
     * Values up to 100 characters go into "info"; longer ones are split, so 250 characters give
     * 100 in "info" and 150 in "info2". In the event name, spaces become underscores and
     * parentheses become spaces, so "Not UiThread" becomes "Not_UiThread".
     */
    public final void trackInfo(String label, String value) {
        if (firebaseAnalytics == null) return;

        Bundle bundle = new Bundle();

        String bundleValue = value.length() > 100 ? value.substring(0, 100) : value;

        bundle.putString("info", bundleValue);

        if (value.length() > 100) {
            bundle.putString("info2", value.substring(100));
        }

        firebaseAnalytics.logEvent(label.replace(' ', '_').replace('(', ' ').replace(')', ' '), bundle);
    }

    /**
     * Does nothing while analytics collection is off.
     */
    public final void trackUserProperty(String key, String type) {
        if (firebaseAnalytics != null) {
            firebaseAnalytics.setUserProperty(key, type);
        }
    }

    /**
     * With analytics present, only sub becomes the event name, cleaned as in trackInfo, with an
     * empty bundle; main appears only in the log tag, such as "Track-Iab".
     */
    public final void track(String main, String sub) {
        if (firebaseAnalytics == null) {
            Log.i("Track-".concat(main), sub);
            return;
        }

        Bundle bundle = new Bundle();
        firebaseAnalytics.logEvent(sub.replace(' ', '_').replace('(', ' ').replace(')', ' '), bundle);
    }

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Runs after super.attachBaseContext and before onCreate, so classes in secondary dex
        // files can be loaded by the time onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        // library manifests are not merged: set Firebase up from the app's own resource values
        FirebaseOptions firebaseOptions = FirebaseOptions.fromResource(this);
        // initializeApp throws if the default app already exists, so it is called only when no
        // FirebaseApp is registered; null options skip setup entirely.
        if (firebaseOptions != null && FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this, firebaseOptions);
        }

        registerActivityLifecycleCallbacks(new TimeoutTask(0, this));

        // preferences must exist before any purchase-cache method runs, and wifiState before
        // findLocalIp.
        preferences = new PreferencesStore(this, 27);
        wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
        wifiState = new PreferencesStore(wifiManager);
    }

    @Override
    public final void onTerminate() {
        super.onTerminate();

        // Interrupts a running lookup and drops queued ones; any later submit to this executor
        // throws RejectedExecutionException.
        executor.shutdownNow();
    }

    /**
     * Does nothing when w_2.t returns false. Otherwise it sets castPosition to -1, so the next
     * showOnCast call is not taken as a repeat, and loads a placeholder item whose content id is
     * the text "null" into a connected session.
     */
    public final void clearCastMedia() {
        Context context = getApplicationContext();

        if (!w_2.t(context)) {
            return;
        }
        this.castPosition = -1;
        CastSession castSession;

        try {
            castSession = CastContext.getSharedInstance(context).getSessionManager().getCurrentCastSession();
        } catch (Exception ex) {
            return;
        }
        if (castSession == null || !castSession.isConnected()) {
            return;
        }

        MediaInfo mInfo = new MediaInfo.Builder(/*contentId*/"null").setStreamType(0).setContentType(/*contentType*/"image/*").build();
        castSession.getRemoteMediaClient().load(mInfo);
    }

    /**
     * Returns early when Play services are unavailable, when the position equals castPosition, or
     * when there is no camera controller. castPosition is updated before the session is checked,
     * so a missing session still marks the position as sent.
     */
    public final void showOnCast(int position) {
        final Context applicationContext = getApplicationContext();
        Context checkContext = getApplicationContext();

        boolean gmsAvailable = checkContext != null
                && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(checkContext) == 0;

        Log.i("Main", "isGmsAvailable: " + gmsAvailable);

        if (!gmsAvailable || position == castPosition || cameraController == null) {
            return;
        }

        castPosition = position;

        Log.d("GridActivity", "show on cc " + ByteReader.toHex(position));

        CastSession castSession;

        try {
            castSession = CastContext.getSharedInstance(applicationContext).getSessionManager().getCurrentCastSession();
        } catch (Exception ex) {
            return;
        }
        if (castSession == null) {
            return;
        }
        if (castSession.isConnected()) {

            ImageInfo info = cameraController.getItem(position);
            if (info == null) {
                return;
            }

            String mime = "image/jpeg";
            // Videos reset castPosition to -1, so choosing the same video again reloads it instead
            // of being skipped.
            if (cameraController.isVideoItem(position)) {
                mime = "video/*";
                castPosition = -1;
            }
            MediaMetadata mMetadata = new MediaMetadata(4);
            mMetadata.putString(MediaMetadata.KEY_TITLE, info.getFileName());

            // A new server is started when none exists, or its socket is closed, or its thread has
            // ended; serverIp is refreshed only on this path.
            if (httpServer == null || httpServer.serverSocket == null || httpServer.serverThread == null
                    || httpServer.serverSocket.isClosed() || !httpServer.serverThread.isAlive()) {
                serverIp = this.findLocalIp(null);
                if (!"0.0.0.0.".equals(serverIp)) {
                    try {
                        int jpegQuality = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("prefJpegQualityInt", 85);
                        CleanupTask server = new CleanupTask(serverIp);
                        server.controller = cameraController;
                        server.jpegQuality = jpegQuality;
                        httpServer = server;
                        httpServer.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The item is read again after the server start, and a null result switches to the
            // shorter URL form below.
            info = cameraController.getItem(position); //recheck


            String mediaToCastName = info == null ? "http://" + serverIp + ":8764/" + position : "http://" + serverIp + ":8764/" + info.getFileName() + "?handle=" + position;

            MediaInfo mInfo = new MediaInfo.Builder(mediaToCastName).setStreamType(1).setContentType(/*contentType*/mime).setMetadata(mMetadata).build();
            try {
                // Exceptions from the remote media client are logged and swallowed, and
                // castPosition stays set to this position.
                castSession.getRemoteMediaClient().load(mInfo).setResultCallback(new MediaLoadCallback(2, this));
            } catch (IllegalStateException e) {
                Log.e("GridActivity", "Problem occurred with media during loading", e);
            } catch (Exception e) {
                Log.e("GridActivity", "Problem opening media during loading", e);
            }
        }
    }

    /**
     * Reports only when called off the main thread. With the stack checkUiThread, a, b, c, d it
     * sends "d_c_b_a_": at most four callers, each followed by an underscore.
     */
    public final void checkUiThread() {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
            StringBuilder sb = new StringBuilder();
            int i = 0;

            // Frame 0 is this method; callers are prepended so the outermost comes first
            while (i < stackTraceElements.length && i < 5) {
                if (i != 0) {
                    sb.insert(0, stackTraceElements[i].getMethodName() + "_");
                }
                i++;
            }

            trackInfo("Not UiThread", sb.toString());
        }
    }

    /**
     * Removes the listener first so no more callbacks arrive here. With open handles it only sets
     * stopRequested and leaves the dispatch thread running; otherwise it quits that thread with
     * quitSafely. Either way the reference is dropped, so showOnCast and sendWearState then find
     * no controller.
     */
    public final void stopPtpThread() {
        if (cameraController != null) {
            cameraController.removeListener(cameraListener);

            if (!cameraController.activeHandles.isEmpty()) {
                cameraController.stopRequested = true;
            } else {
                cameraController.dispatchThread.quitSafely();
            }
            track("Ptp", "stopPtpThread");

            cameraController = null;
        }
    }

    /**
     * The timestamp changes the data map on every call, so the Wearable data layer sees a changed
     * item even when the other values repeat. Camera model and connection state are added only
     * with Pro access and a present controller.
     */
    public final void sendWearState(boolean isLiveviewOn) {
        PutDataMapRequest putDataMapReq = PutDataMapRequest.create("/app_state");
        putDataMapReq.getDataMap().putLong("timestamp", System.currentTimeMillis());
        putDataMapReq.getDataMap().putBoolean("has_pro", hasPro());
        putDataMapReq.getDataMap().putBoolean("isLiveviewOn", isLiveviewOn);
        if (hasPro()) {
            if (cameraController != null) if (cameraController.deviceInfo != null)
                putDataMapReq.getDataMap().putString("cameramodel", cameraController.deviceInfo.getModel());
            if (cameraController != null) putDataMapReq.getDataMap().putBoolean("connected", cameraController.connected);
        }


        PutDataRequest putDataRequest = putDataMapReq.asPutDataRequest();
        Wearable.getDataClient(this).putDataItem(putDataRequest);
    }

    /**
     * Failures are reported through trackInfo instead of thrown, so checkDestination carries on
     * and relies on canWrite.
     */
    public final void takeUriPermission(Uri uri, int flags) {
        try {
            getContentResolver().takePersistableUriPermission(uri, flags);
        } catch (Exception ex) {
            trackInfo("Exception in takePersistableUriPermission", ex.getMessage());
        }
    }

    /**
     * Free space is f_bsize times f_bavail for the file system holding the tree. With 4,096-byte
     * blocks and 250,000 available, that gives 1,024,000,000 bytes, and a request of 1,100,000,000
     * fails with the 76,000,000-byte gap formatted into the message. Throws when opening the
     * descriptor or fstatvfs fails.
     */
    public final StorageResult checkDestination(Uri uri, long sizeBytes) throws ErrnoException, IOException {
        takeUriPermission(uri, 3);
        DocumentFile documentFile = DocumentFile.fromTreeUri(getApplicationContext(), uri);

        if (documentFile.canWrite()) {
            final String documentId = DocumentsContract.getTreeDocumentId(uri);
            Uri directoryAccess = DocumentsContract.buildDocumentUriUsingTree(uri, documentId);
            if (directoryAccess == null) {
                return StorageResult.error("Invalid document tree.");
            }

            // try-with-resources closes the descriptor on every path, including the early returns
            // inside the block.
            try (ParcelFileDescriptor f = (getContentResolver().openFileDescriptor(directoryAccess, "r"))) {
                if (f == null) return StorageResult.error("Unable to open destination.");
                StructStatVfs v = Os.fstatvfs(f.getFileDescriptor());
                long blockSize = v.f_bsize;
                long availableBlocks = v.f_bavail;

                long enoughFreeBytes = (blockSize * availableBlocks);

                if (sizeBytes > enoughFreeBytes) {
                    String humanReadableFreeSpaceBytes = ImageViewerActivity.formatMegabytes(enoughFreeBytes);
                    String humanReadableEneededSpaceBytes = ImageViewerActivity.formatMegabytes(sizeBytes);
                    String humanReadableMissingSpaceBytes = ImageViewerActivity.formatMegabytes(sizeBytes - enoughFreeBytes);

                    trackInfo("Diskspace!", "Usable: " + humanReadableFreeSpaceBytes + " Needed: " + humanReadableEneededSpaceBytes);
                    return StorageResult.error("Not enough Diskspace. Need " + humanReadableMissingSpaceBytes + " more.");
                }
                return new StorageResult(true, null);
            }
        }

        String path = w3_2.f(uri, this);
        trackInfo("cannot write to dir", path);
        return StorageResult.error("Cannot write to " + path);
    }

    /**
     * Clears purchasesQueried, aboValid and trialActive before handing the query to the client, so
     * until something sets them again, readers see no valid licence; a null client leaves every
     * flag unchanged.
     */
    public final void queryPurchases(w_2 client, LicenseListener purchase_callback) {
        if (client == null) return;
        purchasesQueried = false;
        aboValid = false;
        trialActive = false;
        client.I(new PurchaseRunnable(client, new a0_2(this, client, purchase_callback, 18, false), "inapp", 5));
    }
}
