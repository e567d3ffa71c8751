/*
 * Runs a Wi-Fi camera search for an Android activity. start() sets up system managers, a multicast
 * lock, location-permission handling and broadcast receivers. It then binds the process to a
 * non-VPN Wi-Fi network and sends a first probe, and stop() tears that state down again. Each
 * probe goes through connectIfAllowed, which checks the connected SSID against the mode taken from
 * the port before it resolves the host and asks the activity to connect. A continuation runs
 * whether the probe is skipped or finished, and scheduleSearch posts later searches only while
 * canSearch and shouldSearchSsid both hold.
 */
package app.wifi

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.ble.TaskRunnable
import app.camera.UiTask
import app.flags.PreferencesStore
import app.listeners.ConnectCallbacks
import app.listeners.ConnectDialogListener
import compat.PermissionChecker
import camera.rpc.ConnectHolder
import camera.wifi.protocol.ListenerAdapter
import com.google.android.gms.internal.wearable.k0_2
import com.ralrovik.cameraconnectcast.R
import timber.log.Timber
import java.net.InetAddress

class WifiSearcher
{
    // Registers stateReceiver for the case where location is not granted. It does nothing when
    // callbacks is null, so call it only after start() has stored them.
    fun onLocationDenied() {
        val t = callbacks
        if (t != null) {
            t.logConnect("locationPermissionDenied")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                // The flag is set before registering, so stop() will later try to unregister this
                // receiver.
                stateReceiverRegistered = true

                connectivityRegistered = true
                gpsRegistered = connectivityRegistered
                wifiStateRegistered = gpsRegistered

                // From API 27, NETWORK_STATE_CHANGED_ACTION replaces CONNECTIVITY_ACTION in this
                // branch. From API 29, provider changes are also watched so that turning location
                // on or off reaches the receiver.
                val intentFilter = IntentFilter()
                intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
                }

                intentFilter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED")
                intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
                PermissionChecker.registerReceiver(callbacks!!.activity, stateReceiver, intentFilter)
            } else {
                // Below API 27 the filter falls back to CONNECTIVITY_ACTION and does not watch
                // location provider changes.
                stateReceiverRegistered = true
                connectivityRegistered = true
                gpsRegistered = connectivityRegistered
                wifiStateRegistered = gpsRegistered

                val intentFilter = IntentFilter()
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
                intentFilter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED")
                intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
                PermissionChecker.registerReceiver(callbacks!!.activity, stateReceiver, intentFilter)
            }
        }
    }

    // Marks location as granted and registers stateReceiver with the full filter, which includes
    // provider changes on every API level.
    fun onLocationGranted() {
        // This is set even when callbacks is null, so a later start() that has already shown the
        // dialog takes the granted branch.
        locationGranted = true
        val t = callbacks
        if (t != null) {
            t.logConnect("locationPermissionGranted")
            stateReceiverRegistered = true

            val intentFilter = IntentFilter()
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            intentFilter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED")
            intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
            connectivityRegistered = true
            wifiStateRegistered = connectivityRegistered
            gpsRegistered = wifiStateRegistered
            PermissionChecker.registerReceiver(callbacks!!.activity, stateReceiver, intentFilter)
        }
    }

    // Sends one probe if a search is active and Wi-Fi or the hotspot is on. Otherwise it does
    // nothing, apart from honouring a pending stop request.
    fun searchCameras() {
        if (searching) {
            // stopRequested is volatile and may be set between scheduling and running, so the stop
            // is carried out here instead of probing.
            if (stopRequested) {
                stop()
                return
            }
            Log.d(tag, "searchForNikonAndCanon")
            // With the hotspot enabled, Wi-Fi counts as on even if the station radio is off.
            val apEnabled = wifiHelper!!.isWifiApEnabled()
            val wifiEnabled = wifiManager!!.isWifiEnabled || apEnabled

            if (wifiEnabled) {
                val host = android.preference.PreferenceManager.getDefaultSharedPreferences(callbacks!!.activity)
                    .getString("fuji_ip", "192.168.0.1")!! // the Fujifilm probe's address: a setting, the camera's own by default

                // Probes port 5 on the configured host. UiRunnable(this, 1) is the continuation
                // that connectIfAllowed runs when the probe is skipped or cannot resolve.
                connectIfAllowed(host, 5, UiRunnable(this, 1))
            }
        }
    }

    var stateReceiverRegistered: Boolean = false; // get notification for any state changes
    var searchReceiverRegistered: Boolean = false // get notification when searched
    // A new lock is created on each start(). It is reference counted, so stop() releases the one
    // acquire made in start().
    var multicastLock: WifiManager.MulticastLock? = null
    var connectThread: Thread? = null
    var searchThread: Thread? = null
    @Volatile
    var stopRequested: Boolean = false

    var searchConfig: ConnectHolder? = null

    var wifiManager: WifiManager? = null
    var wifiHelper: PreferencesStore? = null

    var locationManager: LocationManager? = null
    // While true, canSearch fails, and the value is passed as the first argument to setUpdating.
    var waitingForWifi: Boolean = false
    // While true, shouldSearchSsid returns false. dismissGpsDialog and start() clear it.
    var ignoreScan: Boolean = false

    var wifiCallback: ServiceResolveListener? = null

    var stateReceiver: WifiBroadcastReceiver? = null
    var searchResultReceiver: WifiScanReceiver? = null
    var mainHandler: Handler? = null
    // Guards start() and stop() against running twice in a row. Only stop() sets it back to false.
    var searching: Boolean = false
    var callbacks: ConnectCallbacks? = null
    var connectivityRegistered: Boolean = false; // get notification for any state changes
    var wifiStateRegistered: Boolean = false; // get notification for any state changes
    var gpsRegistered: Boolean = false; // get notification for any state changes
    var connectedSsid: String? = null;
    var permissionDialogShown = false
    var locationGranted: Boolean = false
    val tag = WifiSearcher::class.java.simpleName

    // Incremented on each start() that actually begins a search. A snapshot is handed to scheduled
    // tasks and connect listeners.
    @Volatile
    var startCount: Int = 0

    var pendingSsid: String? = null

    var initialized: Boolean = false

    var gpsDialog: Dialog? = null

    // A receiver separate from stateReceiver, created by startNetworkWatch and removed only by
    // unregisterNetworkReceiver, not by stop().
    var networkReceiver: WifiBroadcastReceiver? = null

    var resolvedAddress: InetAddress? = null

    // Begins a search for the given callbacks. Calling it again while searching only resets
    // stopRequested and ignoreScan and replaces callbacks.
    fun start(callbacks: ConnectCallbacks) {
        Log.d(tag, "start wifi search")

        this.callbacks = callbacks
        // One-time setup per instance. Receivers and the handler are created once and reused by
        // every later start().
        if (!initialized) {
            val debugTree: Timber.Tree = Timber.DebugTree()
            Timber.plant(debugTree)

            connectedSsid = null

            mainHandler = Handler(Looper.getMainLooper())
            searching = false
            stateReceiverRegistered = false
            searchReceiverRegistered = false
            permissionDialogShown = false
            locationGranted = false

            stateReceiver = WifiBroadcastReceiver(this, 0)
            searchResultReceiver = WifiScanReceiver(this)
            stopRequested = false
            wifiCallback = ServiceResolveListener(this)

            initialized = true
        }

        // These are reset on every call, even when a search is already running, so a restart
        // cancels a pending stop.
        stopRequested = false
        ignoreScan = false

        if (searching) {
            return
        }
        searching = true

        // For example, a start, a stop and a second start take startCount from 0 to 2. Work
        // snapshotted with 1 then carries an older value than the current one.
        startCount++
        Log.d(tag, "numStarts " + startCount)

        // Managers are looked up lazily from the application context and kept for the life of the
        // instance.
        if (locationManager == null) {
            locationManager =
                callbacks.activity.applicationContext
                    .getSystemService(Context.LOCATION_SERVICE) as LocationManager
        }
        if (wifiManager == null) {
            wifiManager =
                callbacks.activity.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            wifiHelper = PreferencesStore(this.wifiManager!!)
        }

        multicastLock = wifiManager!!.createMulticastLock("camerasearchlock")
        multicastLock!!.setReferenceCounted(true)

        // The lock is created just above, so this only guards against an already-held lock before
        // acquiring.
        if (multicastLock!!.isHeld) {
            multicastLock!!.release()
        }
        multicastLock!!.acquire()
        val asdf = multicastLock!!.isHeld

        var dialog: Dialog?
        if (!permissionDialogShown) {
            permissionDialogShown = true
            // When permission is missing, ConnectDialogListener handles the OK button, and no
            // receiver is registered here on that path.
            if (callbacks.hasNoLocationPermission()) {
                dialog = AlertDialog.Builder(callbacks.activity, R.style.AlertTheme)
                    .setTitle(callbacks.activity.getString(android.R.string.dialog_alert_title))
                    .setMessage(callbacks.activity.getString(R.string.grantGps))
                    .setPositiveButton(
                        callbacks.activity.getString(android.R.string.ok),
                        ConnectDialogListener(
                            2,
                            callbacks
                        )
                    )
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .create()
                dialog.setCanceledOnTouchOutside(false) // can not click outside of dialog
                dialog.show()
            } else {
                onLocationGranted()
            }
        } else {
            // Repeat starts register stateReceiver again according to the outcome remembered from
            // earlier.
            if (locationGranted) {
                onLocationGranted()
            } else {
                onLocationDenied()
            }
        }
        // Clears any earlier process binding first, so that if no Wi-Fi network qualifies below,
        // traffic falls back to the default network.
        unbindProcessNetwork()
        bindWifiNetworks()
        // Publishes the current SSID before probing. The update runs on the UI thread, so
        // connectIfAllowed may still see the previous connectedSsid.
        updateSsid(wifiManager!!.connectionInfo.ssid)
        searchCameras()
    }

    // Starts a network-change watch that needs no active search. It does nothing without callbacks
    // or while networkReceiver already exists, so repeated calls register only once.
    fun startNetworkWatch() {
        if (callbacks == null) {
            return
        }

        if (networkReceiver == null) {
            // Permission is read again here instead of trusting the cached flag, because this can
            // run before or without start().
            locationGranted = !callbacks!!.hasNoLocationPermission()

            networkReceiver = WifiBroadcastReceiver(this, 1)

            if (locationGranted) {
                val intentFilter = IntentFilter()
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
                intentFilter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED")
                intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
                intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
                connectivityRegistered = true
                wifiStateRegistered = connectivityRegistered
                gpsRegistered = wifiStateRegistered
                PermissionChecker.registerReceiver(callbacks!!.activity, networkReceiver, intentFilter)
            } else {
                // Without permission, the filter follows the same API-level rules as
                // onLocationDenied.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    connectivityRegistered = true
                    gpsRegistered = connectivityRegistered
                    wifiStateRegistered = gpsRegistered

                    val intentFilter = IntentFilter()
                    intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
                    }

                    intentFilter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED")
                    intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
                    PermissionChecker.registerReceiver(callbacks!!.activity, networkReceiver, intentFilter)
                } else {
                    connectivityRegistered = true
                    gpsRegistered = connectivityRegistered
                    wifiStateRegistered = gpsRegistered

                    val intentFilter = IntentFilter()
                    intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
                    intentFilter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED")
                    intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
                    PermissionChecker.registerReceiver(callbacks!!.activity, networkReceiver, intentFilter)
                }
            }
            // Refreshes the process binding just as start() does, after the receiver is in place.
            unbindProcessNetwork()
            bindWifiNetworks()
        }
    }

    // Schedules a delayed search of wait milliseconds on the main thread. When any precondition
    // fails, it reports through setUpdating that no search is running.
    fun scheduleSearch(wait: Int) {
        // The start count is captured before the checks and handed to UiTask together with the
        // value 15.
        val saveStartCount = startCount
        if (canSearch()) {
            if (shouldSearchSsid(connectedSsid)) {
                mainHandler!!.postDelayed(UiTask(saveStartCount, 15, this), wait.toLong())
            } else {
                callbacks!!.setUpdating(waitingForWifi, false)
            }
        } else {
            callbacks!!.setUpdating(waitingForWifi, false)
        }
    }

    // Ends an active search. Calling it when no search is running does nothing.
    fun stop() {
        if (!searching) {
            return
        }
        searching = false

        Log.d(tag, "stop wifi search")
        // Each receiver is unregistered only if its flag says it was registered. The flag is
        // cleared first, so a repeated call will not unregister it twice.
        if (stateReceiverRegistered) {
            stateReceiverRegistered = false
            callbacks!!.activity.unregisterReceiver(stateReceiver)
        }
        dismissGpsDialog()
        waitingForWifi = false
        callbacks!!.setUpdating(false, false)

        if (searchReceiverRegistered) {
            Log.d(tag, "unregister searchResultReceiver")
            searchReceiverRegistered = false
            callbacks!!.activity.unregisterReceiver(searchResultReceiver)
        }

        // Wakes one thread waiting on the shared searchLock, so that a blocked search can see the
        // stop.
        synchronized(searchLock) {
            (searchLock as java.lang.Object).notify()
        }

        // Interrupting lets threads that are sleeping or waiting leave early. Threads that are not
        // blocked have to check the interrupt status themselves.
        val t = connectThread
        t?.interrupt()

        val s = searchThread
        s?.interrupt()

        // The lock is released only if it is still held, because releasing a lock that is not held
        // throws.
        val m = multicastLock
        if (m != null && m.isHeld) {
            multicastLock!!.release()
        }
    }

    // Removes the receiver added by startNetworkWatch. A later startNetworkWatch can then register
    // a new one.
    fun unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            callbacks!!.activity.unregisterReceiver(networkReceiver)
            networkReceiver = null

            // An empty SSID is stored as null, so later checks treat both cases the same.
            if (connectedSsid == null || connectedSsid!!.isEmpty()) {
                connectedSsid = null
            }
        }
    }

    // Removes any process-wide network binding on API 26 and above. Any exception is swallowed, so
    // callers can always call it first.
    fun unbindProcessNetwork() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val connectivity =
                    callbacks!!.activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

                connectivity.bindProcessToNetwork(null)
            }
        } catch (ignored: Exception) {
        }
    }

    // Skipped below API 26 and while the hotspot is on, because then no client Wi-Fi network
    // should be bound.
    fun bindWifiNetworks() {
        // Each call to bindProcessToNetwork replaces the earlier binding, so when several networks
        // qualify, the last one in allNetworks stays bound.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || wifiHelper!!.isWifiApEnabled()) {
            return
        }

        val connectivity =
            callbacks!!.activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // bind to a wifi network that is neither a VPN transport nor lacks the NOT_VPN capability
        for (thisNetwork in connectivity.allNetworks) {
            try {
                val capabilities = connectivity.getNetworkCapabilities(thisNetwork)

                val connectedThisSsid =
                    capabilities!!.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                if (connectedThisSsid) {
                    val vpnConnected =
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                    if (vpnConnected) {
                        continue
                    }
                } else {

                    continue
                }

                val notVpn = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
                if (!notVpn) {
                    continue
                }

                // A network whose capabilities are null throws on the non-null assertion and is
                // simply skipped by the catch.
                bindToNetwork(thisNetwork)
            } catch (ignored: Exception) {
            }
        }
    }

    // Binds all process sockets to the given network and returns the platform's result. Passing
    // null clears the binding.
    fun bindToNetwork(network: Network?): Boolean {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val connectivity =
                    callbacks!!.activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

                return connectivity.bindProcessToNetwork(network)
            }
        } catch (ignored: Exception) {
        }

        // Returns false below API 24 and when the system service call throws.
        return false
    }

    // Either starts a connection to ipAddr:port or immediately runs postExector. Callers can
    // therefore count on the continuation being run directly or handed to ListenerAdapter on every
    // path.
    fun connectIfAllowed(ipAddr: String, port: Int, postExector: Runnable) {
        // in this mode, skip the connection attempt unless the SSID looks like a Nikon camera
        if (k0_2.i(port) == 1200 && locationGranted && isLocationEnabled) {
            // With the hotspot on, the SSID filter does not apply and the attempt is skipped.
            if (wifiHelper!!.isWifiApEnabled()) {
                postExector.run()
                return
            }
            val ssid = connectedSsid
            // In this mode "Z6_1234" passes every test and goes on to connect. "EOS-R5" or
            // "HomeNet" is skipped. A null or empty SSID is never skipped.
            if (ssid != null && ssid.length != 0 && (ssid.startsWith("DIRECT-") || ssid.contains("EOS")
                        || ssid.contains("Canon") || ssid.startsWith("Fuji") || ssid.startsWith("FUJI")
                        || !ssid.contains("Nikon") && !ssid.contains("NIKON") && !ssid.contains("nikon")
                        && !ssid.startsWith("Z_") && !ssid.startsWith("Z1") && !ssid.startsWith("Z2")
                        && !ssid.startsWith("Z3") && !ssid.startsWith("Z4") && !ssid.startsWith("Z5")
                        && !ssid.startsWith("Z6") && !ssid.startsWith("Z7") && !ssid.startsWith("Z8")
                        && !ssid.startsWith("Z9") && !ssid.startsWith("D0") && !ssid.startsWith("D1")
                        && !ssid.startsWith("D2") && !ssid.startsWith("D3") && !ssid.startsWith("D4")
                        && !ssid.startsWith("D5") && !ssid.startsWith("D6") && !ssid.startsWith("D7")
                        && !ssid.startsWith("D8") && !ssid.startsWith("D9"))
            ) {
                postExector.run()
                return
            }
        }
        // in this mode, skip the connection attempt unless the SSID looks like a Fuji camera
        if (k0_2.i(port) == 1227 && locationGranted && isLocationEnabled) {
            if (wifiHelper!!.isWifiApEnabled()) {
                postExector.run()
                return
            }
            val ssid = connectedSsid
            // In this mode "FUJIFILM-X" connects, while "D850_1234" or "DIRECT-xy" is skipped. The
            // SSID filters in both modes apply only when location is granted and enabled.
            if (ssid != null && ssid.length != 0 && (ssid.startsWith("DIRECT-") || ssid.contains("EOS")
                        || ssid.contains("Canon") || ssid.contains("Nikon") || ssid.contains("NIKON")
                        || ssid.contains("nikon") || ssid.startsWith("Z_") || ssid.startsWith("Z1")
                        || ssid.startsWith("Z2") || ssid.startsWith("Z3") || ssid.startsWith("Z4")
                        || ssid.startsWith("Z5") || ssid.startsWith("Z6") || ssid.startsWith("Z7")
                        || ssid.startsWith("Z8") || ssid.startsWith("Z9") || ssid.startsWith("D0")
                        || ssid.startsWith("D1") || ssid.startsWith("D2") || ssid.startsWith("D3")
                        || ssid.startsWith("D4") || ssid.startsWith("D5") || ssid.startsWith("D6")
                        || ssid.startsWith("D7") || ssid.startsWith("D8") || ssid.startsWith("D9")
                        || !ssid.startsWith("Fuji") && !ssid.startsWith("FUJI"))
            ) {
                postExector.run()
                return
            }
        }
        // The start count is captured before host resolution, so the listener carries the search
        // generation that made the request.
        val saveStartCount = startCount
        val addr = callbacks!!.activity.cameraApp.resolveHost(ipAddr)
        // The connection result is delivered through ListenerAdapter, which also receives the
        // continuation.
        if (addr != null) {
            callbacks!!.activity.connectToIp(
                addr,
                port,
                ListenerAdapter(this, port, saveStartCount, postExector),
                false
            )
        } else {
            // An unresolvable host is treated as a finished probe, so the search chain keeps
            // going.
            postExector.run()
        }
    }

    // Takes the raw SSID from WifiInfo, removes every double quote and hands it to the UI thread
    // as TaskRunnable with the value 6. A null SSID is ignored.
    fun updateSsid(ssid: String?) {
        if (ssid == null) {
            return
        }

        callbacks!!
            .activity
            .runOnUiThread(TaskRunnable(this, 6, ssid.replace("\"", "")))
    }

    // False until start() has obtained a LocationManager.
    val isLocationEnabled: Boolean
        get() {
            if (locationManager == null) {
                return false
            }
            val gps_enabled = locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)
            val network_enabled = locationManager!!.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            // Either provider is enough to count location as enabled.
            return gps_enabled || network_enabled
        }


    // True only during an active search that is not waiting for Wi-Fi, with Wi-Fi on, no VPN as
    // the active network, location granted and enabled, and the hotspot off.
    fun canSearch(): Boolean {
        return searching && !waitingForWifi && wifiManager!!.isWifiEnabled && !isVpnConnected(callbacks!!.activity) && locationGranted && isLocationEnabled && !wifiHelper!!.isWifiApEnabled()
    }

    // true while searching when the SSID is empty or does not belong to a known camera
    fun shouldSearchSsid(ssid: String?): Boolean {
        // For example, "HomeNet" and an empty SSID return true while searching, and "D850_1234"
        // and "FUJI-X" return false.
        return ((searching
                && !ignoreScan
                && (ssid == null || ssid.isEmpty() || !ssid.startsWith("Nikon") && !ssid.startsWith("EOS") && !ssid.contains(
            "Canon"
        ) && !ssid.startsWith("DIRECT-") && !ssid.startsWith("Z_") && !ssid.startsWith("Z1") && !ssid.startsWith(
            "Z2"
        ) && !ssid.startsWith("Z3") && !ssid.startsWith("Z4") && !ssid.startsWith("Z5") && !ssid.startsWith(
            "Z6"
        ) && !ssid.startsWith("Z7") && !ssid.startsWith("Z8") && !ssid.startsWith("Z9") && !ssid.startsWith(
            "D500"
        ) && !ssid.startsWith("D750") && !ssid.startsWith("D7500") && !ssid.startsWith("D5600") && !ssid.startsWith(
            "D850"
        ) && !ssid.startsWith("Fuji") && !ssid.startsWith("FUJI")))
                )
    }

    // Dismisses any shown GPS dialog, forgets it, and clears ignoreScan so that shouldSearchSsid
    // can pass again.
    fun dismissGpsDialog() {
        if (gpsDialog != null) {
            gpsDialog!!.dismiss()
        }
        gpsDialog = null

        ignoreScan = false
    }

    companion object {
        /**
         * Finds the SSID of the saved configuration whose networkId matches wifiInfo. It returns
         * null without fine location permission or when nothing matches.
         */
        fun findConfiguredSsid(
            wfs: WifiSearcher,
            wifiM: WifiManager,
            wifiInfo: WifiInfo
        ): String? {
            // get SSID from "preferred network" list.
            if (PermissionChecker.checkSelfPermission(
                    wfs.callbacks!!.activity,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                val configuredNetworks = wifiM.configuredNetworks
                for (i in configuredNetworks.indices) {
                    val wifiConfiguration = configuredNetworks[i]
                    if (wifiConfiguration.networkId == wifiInfo.networkId) {
                        // "<unknown ssid>" is the platform's placeholder when the real name cannot
                        // be read, so such entries are passed over and the scan continues.
                        if (!"<unknown ssid>".equals(wifiConfiguration.SSID)) {
                            return wifiConfiguration.SSID
                        }
                    }
                }
            }
            return null
        }

        /**
         * Reports whether the active network uses a VPN transport. A missing service, a missing
         * network or an exception all give false.
         */
        fun isVpnConnected(context: android.content.Context): Boolean {
            try {
                val connectivityManager = context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager?
                val activeNetwork = connectivityManager?.activeNetwork
                val networkCapabilities = connectivityManager?.getNetworkCapabilities(activeNetwork)
                return networkCapabilities?.hasTransport(android.net.NetworkCapabilities.TRANSPORT_VPN) == true
            } catch (ignored: Exception) {
            }
            return false
        }

        /**
         * Shared by every instance. stop() notifies on it, so a search waiting on this object can
         * be woken.
         */
        val searchLock = Any()
        /**
         * Posts UiRunnable with the value 0 to the activity's UI thread and needs the searcher's
         * callbacks to be set.
         */
        fun runOnUi(wfs: WifiSearcher) {
            wfs.callbacks!!.activity.runOnUiThread(UiRunnable(wfs, 0))
        }
    }
}
