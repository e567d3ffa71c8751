/*
 * Handles Wi-Fi scan-result broadcasts for WifiSearcher and joins the first camera access point it
 * finds. onReceive walks the scan results and picks the first SSID that differs from the connected
 * one and passes the camera-name filter. It then unregisters the search receiver and either
 * connects at once to an open network or shows a password dialog for WEP or WPA networks; if
 * nothing matches, it posts a UiRunnable 100 ms later. connectWifi builds a WifiConfiguration. On
 * Android 10 and later it then asks ConnectivityManager for a matching network; on older versions
 * it enables the added or stored network and schedules a search after 5000 ms.
 */
package app.wifi;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrovik.cameraconnectcast.R;

import java.util.List;
import java.util.Locale;

import compat.PermissionChecker;

import app.flags.PreferencesStore;


import text.Strings;

import toast.ToastMaker;

public final class WifiScanReceiver extends BroadcastReceiver {
    public final WifiSearcher controller;

    public WifiScanReceiver(WifiSearcher wifiSearcher) {
        this.controller = wifiSearcher;
    }

    /**
     * Receives an empty password for open networks and the dialog's text for secured ones. The
     * capabilities string is the scan result's and is matched case-insensitively; WEP is checked
     * first, so a string naming both WEP and WPA is set up as WEP.
     */
    public final void connectWifi(String pwd, String ssid, String capabilities) {
        WifiSearcher self = this.controller;
        self.getCallbacks().logTrial("try connect to wifi", ssid);
        if (!self.getWifiManager().isWifiEnabled()) {
            self.getWifiManager().setWifiEnabled(true);
        }
        WifiConfiguration wifiConfig = new WifiConfiguration();
        // WifiConfiguration takes the SSID in double quotes, so MyCam becomes "MyCam"; the
        // stored-network lookup below compares against this quoted form. Status 2 is
        // WifiConfiguration.Status.ENABLED.
        wifiConfig.SSID = Strings.concat("\"", ssid, "\"");
        wifiConfig.status = 2;
        if (capabilities.toUpperCase(Locale.ENGLISH).contains("WEP")) {
            Log.v("rht", "Configuring WEP");
            wifiConfig.allowedKeyManagement.set(0);
            wifiConfig.allowedProtocols.set(1);
            wifiConfig.allowedProtocols.set(0);
            wifiConfig.allowedAuthAlgorithms.set(0);
            wifiConfig.allowedAuthAlgorithms.set(1);
            wifiConfig.allowedPairwiseCiphers.set(2);
            wifiConfig.allowedPairwiseCiphers.set(1);
            wifiConfig.allowedGroupCiphers.set(0);
            wifiConfig.allowedGroupCiphers.set(1);
            // A WEP key made only of hex digits is stored raw, and any other key is quoted as an
            // ASCII key: 0A1B2C3D4E stays as it is, while secret becomes "secret".
            if (pwd.matches("^[0-9a-fA-F]+$")) {
                wifiConfig.wepKeys[0] = pwd;
            } else {
                wifiConfig.wepKeys[0] = "\"".concat(pwd).concat("\"");
            }
            wifiConfig.wepTxKeyIndex = 0;
        } else if (capabilities.toUpperCase(Locale.ENGLISH).contains("WPA")) {
            Log.v("rht", "Configuring WPA");
            wifiConfig.allowedKeyManagement.set(1);
            wifiConfig.allowedProtocols.set(1);
            wifiConfig.allowedProtocols.set(0);
            wifiConfig.allowedPairwiseCiphers.set(2);
            wifiConfig.allowedPairwiseCiphers.set(1);
            wifiConfig.allowedGroupCiphers.set(0);
            wifiConfig.allowedGroupCiphers.set(1);
            wifiConfig.allowedGroupCiphers.set(3);
            wifiConfig.allowedGroupCiphers.set(2);
            // The WPA pre-shared key is always quoted, so it is read as a passphrase rather than a
            // raw hex key.
            wifiConfig.preSharedKey = "\"" + pwd + "\"";
        } else {
            // Anything without WEP or WPA, including an empty capabilities string, is configured
            // as open with no key.
            Log.v("rht", "Configuring OPEN network");
            wifiConfig.allowedKeyManagement.set(0);
            wifiConfig.allowedProtocols.set(1);
            wifiConfig.allowedProtocols.set(0);
            wifiConfig.allowedAuthAlgorithms.set(0);
            wifiConfig.allowedPairwiseCiphers.set(2);
            wifiConfig.allowedPairwiseCiphers.set(1);
            wifiConfig.allowedGroupCiphers.set(0);
            wifiConfig.allowedGroupCiphers.set(1);
            wifiConfig.allowedGroupCiphers.set(3);
            wifiConfig.allowedGroupCiphers.set(2);
        }
        int netId;
        // If addNetwork throws, the method returns with nothing connected and no message. A -1
        // result instead falls through to the stored-network search on older versions.
        try {
            netId = self.getWifiManager().addNetwork(wifiConfig);
        } catch (Exception unused) {
            return;
        }
        // Android 10 and later connect through a network request
        if (Build.VERSION.SDK_INT >= 29) {
            // On this path the id from addNetwork is not used, and only a WPA network gets a
            // passphrase; any other network gets a specifier holding just the SSID.
            WifiNetworkSpecifier.Builder builder = new WifiNetworkSpecifier.Builder();
            builder.setSsid(ssid);
            if (capabilities.toUpperCase(Locale.ENGLISH).contains("WPA")) {
                builder.setWpa2Passphrase(pwd);
            }
            WifiNetworkSpecifier specifier = builder.build();
            NetworkRequest.Builder requestBuilder = new NetworkRequest.Builder();
            // Transport type 1 is Wi-Fi, and removing capability 12, internet, lets a network
            // without internet access match the request.
            NetworkRequest.Builder capabilityBuilder = requestBuilder.addTransportType(1).removeCapability(12).addCapability(14).addCapability(13).removeCapability(11);
            capabilityBuilder.removeCapability(15);
            capabilityBuilder.removeCapability(19);
            capabilityBuilder.removeCapability(20);
            NetworkRequest request = capabilityBuilder.removeCapability(21).removeCapability(18).setNetworkSpecifier(specifier).build();
            self.getCallbacks().logConnect("send_networkrequest");
            ConnectivityManager connectivityManager = (ConnectivityManager) self.getCallbacks().activity.getSystemService("connectivity");
            if (connectivityManager != null) {
                // The callback gets this receiver, the SSID and the manager. When the connectivity
                // service is missing, the method returns without requesting anything.
                connectivityManager.requestNetwork(request, new WifiNetworkCallback(this, ssid, connectivityManager));
                return;
            }
            return;
        }
        boolean permissionDenied = false;
        // Any result other than 0 from the permission check skips both enable paths below. The
        // added network is then left unused and no message is shown.
        if (PermissionChecker.checkPermission(self.getCallbacks().activity, "android.permission.ACCESS_FINE_LOCATION") != 0) {
            permissionDenied = true;
        }
        if (!permissionDenied) {
            // A valid id is enabled directly: disconnect, enable the network with attemptConnect
            // true, reconnect, clear ignoreScan, and schedule the next search after 5000 ms.
            if (netId != -1) {
                self.getWifiManager().disconnect();
                self.getWifiManager().enableNetwork(netId, true);
                self.getWifiManager().reconnect();
                self.setIgnoreScan(false);
                self.scheduleSearch(5000);
                ToastMaker.makeText(self.getCallbacks().activity, self.getCallbacks().activity.getString(R.string.connect_to, ssid), 1).show();
                return;
            }
            // When addNetwork returned -1, the stored networks are searched for the quoted SSID
            // and the first match is enabled the same way. With no match, the method ends without
            // connecting.
            List<WifiConfiguration> configuredNetworks = self.getWifiManager().getConfiguredNetworks();
            if (configuredNetworks != null) {
                for (WifiConfiguration wifiConfiguration : configuredNetworks) {
                    String configuredSsid = wifiConfiguration.SSID;
                    if (configuredSsid != null && configuredSsid.equals("\"" + ssid + "\"")) {
                        int networkId = wifiConfiguration.networkId;
                        self.getWifiManager().disconnect();
                        self.getWifiManager().enableNetwork(networkId, true);
                        self.getWifiManager().reconnect();
                        self.setIgnoreScan(false);
                        self.scheduleSearch(5000);
                        ToastMaker.makeText(self.getCallbacks().activity, self.getCallbacks().activity.getString(R.string.connect_to, wifiConfiguration.SSID), 1).show();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Calls setUpdating(false, true) before reading results, then acts on at most one result,
     * because every branch taken for a matching result returns.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        WifiSearcher self = this.controller;
        self.getCallbacks().setUpdating(false, true);
        List<ScanResult> wifiList = self.getWifiManager().getScanResults();
        if (wifiList != null) {
            // No result is examined while a dialog is already showing, so a later scan cannot open
            // a second password prompt; the run ends with the delayed UiRunnable instead.
            if (!(self.getGpsDialog() != null && self.getGpsDialog().isShowing())) {
                for (ScanResult result : wifiList) {
                    if (result != null) {
                        String ssid = result.SSID;
                        // The SSID already connected is skipped, so the current network is never
                        // chosen again.
                        if (ssid != null && !ssid.equals(self.getConnectedSsid())) {
                            // only camera access points are handled
                            if (!(!(ssid.startsWith("Nikon") || ssid.startsWith("NIKON") || ssid.startsWith("Fuji") || ssid.startsWith("FUJI") || ssid.startsWith("EOS") || ssid.contains("Canon") || ssid.startsWith("Z_") || ssid.startsWith("Z1") || ssid.startsWith("Z2") || ssid.startsWith("Z3") || ssid.startsWith("Z4") || ssid.startsWith("Z5") || ssid.startsWith("Z6") || ssid.startsWith("Z7") || ssid.startsWith("Z8") || ssid.startsWith("Z9") || ssid.startsWith("D500") || ssid.startsWith("D750") || ssid.startsWith("D7500") || ssid.startsWith("D5600") || ssid.startsWith("D850")) && (!ssid.startsWith("DIRECT-") || !ssid.contains(":")))) {
                                // The filter accepts one of the listed prefixes or substrings, or
                                // an SSID starting with DIRECT- that also contains a colon:
                                // DIRECT-ab:Cam passes, DIRECT-ab Cam does not.
                                self.setWaitingForWifi(false);
                                // The flag is cleared before unregistering, so the receiver is
                                // unregistered only when it is marked as registered.
                                if (self.getSearchReceiverRegistered()) {
                                    self.getCallbacks().setUpdating(false, false);
                                    self.setSearchReceiverRegistered(false);
                                    self.getCallbacks().activity.unregisterReceiver(self.getSearchResultReceiver());
                                }
                                String ssid2 = result.SSID;
                                String capabilities = result.capabilities;
                                // This early return comes before ignoreScan is set and also skips
                                // the delayed UiRunnable, so nothing follows for this broadcast.
                                if (self.getCallbacks().activity.isFinishing() || capabilities == null) {
                                    return;
                                }
                                // ignoreScan is set before the dialog or connection starts;
                                // connectWifi clears it again on its pre-Android 10 enable paths.
                                self.setIgnoreScan(true);
                                // Secured networks go to the password dialog, and open ones
                                // connect straight away with an empty password.
                                if (capabilities.toUpperCase(Locale.ENGLISH).contains("WEP") || capabilities.toUpperCase(Locale.ENGLISH).contains("WPA")) {
                                    // If a dialog is already showing, the result is dropped and
                                    // the method returns without posting the UiRunnable.
                                    if (!(self.getGpsDialog() != null && self.getGpsDialog().isShowing())) {
                                        self.setGpsDialog(new Dialog(self.getCallbacks().activity, R.style.DialogTheme));
                                        self.getGpsDialog().setContentView(R.layout.dialog_connect_wifi);
                                        self.getGpsDialog().setCanceledOnTouchOutside(false);
                                        // The title formats connect_to with an empty argument. If
                                        // that lookup throws, the exception message is logged and
                                        // the empty title is kept.
                                        String title = "";
                                        try {
                                            title = self.getCallbacks().activity.getResources().getString(R.string.connect_to, title);
                                        } catch (Exception e) {
                                            self.getCallbacks().logTrial("Exception", e.getMessage());
                                        }
                                        self.getGpsDialog().setTitle(title);
                                        ((TextView) self.getGpsDialog().findViewById(R.id.textSSID1)).setText(self.getCallbacks().activity.getResources().getString(R.string.connect_to, ssid2));
                                        final Dialog dialog = self.getGpsDialog();
                                        // Passwords are stored per SSID under the key pwd_ plus
                                        // the SSID. For example, pwd_MyCam is read here to prefill
                                        // the field and written again by each submit handler.
                                        final PreferencesStore preferencesStore = new PreferencesStore(self.getCallbacks().activity, 27);
                                        final EditText editText = (EditText) self.getGpsDialog().findViewById(R.id.textPassword);
                                        editText.setText(preferencesStore.getString("pwd_" + ssid2, ""));
                                        // Each handler captures its own final copies of the SSID,
                                        // capabilities and dialog, while all of them share one
                                        // EditText and one store.
                                        final String editorSsid = ssid2;
                                        final String editorCapabilities = capabilities;
                                        final Dialog editorDialog = dialog;
                                        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                                            @Override // android.widget.TextView.OnEditorActionListener
                                            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                                // Only action id 6, the Done action set by
                                                // setImeOptions below, submits; other actions return
                                                // false and keep their default handling.
                                                if (actionId != 6) {
                                                    return false;
                                                }
                                                // Submitting hides the keyboard, saves the typed
                                                // password, calls connectWifi with it, and then
                                                // dismisses the dialog. The Enter and OK handlers
                                                // follow the same order.
                                                InputMethodManager imm = (InputMethodManager) WifiScanReceiver.this.controller.getCallbacks().activity.getSystemService("input_method");
                                                if (imm != null) {
                                                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                                                }
                                                preferencesStore.putString("pwd_" + editorSsid, editText.getText().toString());
                                                WifiScanReceiver.this.connectWifi(editText.getText().toString(), editorSsid, editorCapabilities);
                                                editorDialog.dismiss();
                                                return true;
                                            }
                                        });
                                        final String keySsid = ssid2;
                                        final String keyCapabilities = capabilities;
                                        final Dialog keyDialog = dialog;
                                        editText.setOnKeyListener(new View.OnKeyListener() {

                                            @Override
                                            // android.view.View.OnKeyListener
                                            public boolean onKey(View view, int keyCode, KeyEvent event) {
                                                // Key code 66 is Enter; other keys return false and
                                                // are handled normally.
                                                if (keyCode != 66) {
                                                    return false;
                                                }
                                                InputMethodManager imm = (InputMethodManager) WifiScanReceiver.this.controller.getCallbacks().activity.getSystemService("input_method");
                                                if (imm != null) {
                                                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                                                }
                                                preferencesStore.putString("pwd_" + keySsid, editText.getText().toString());
                                                WifiScanReceiver.this.connectWifi(editText.getText().toString(), keySsid, keyCapabilities);
                                                keyDialog.dismiss();
                                                return true;
                                            }
                                        });
                                        // The Done action and single-line mode stop Enter from
                                        // adding a newline and make the keyboard offer the action
                                        // handled above.
                                        editText.setImeOptions(6);
                                        editText.setSingleLine(true);
                                        editText.setCustomSelectionActionModeCallback(new CameraConnection2());
                                        final String okSsid = ssid2;
                                        final String okCapabilities = capabilities;
                                        final Dialog okDialog = dialog;
                                        ((Button) self.getGpsDialog().findViewById(R.id.okButton)).setOnClickListener(new View.OnClickListener() {

                                            @Override // android.view.View.OnClickListener
                                            public void onClick(View v) {
                                                InputMethodManager inputMethodManager = (InputMethodManager) WifiScanReceiver.this.controller.getCallbacks().activity.getSystemService("input_method");
                                                if (inputMethodManager != null) {
                                                    inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                                                }
                                                preferencesStore.putString("pwd_" + okSsid, editText.getText().toString());
                                                WifiScanReceiver.this.connectWifi(editText.getText().toString(), okSsid, okCapabilities);
                                                okDialog.dismiss();
                                            }
                                        });
                                        ((Button) self.getGpsDialog().findViewById(R.id.cancelButton)).setOnClickListener(new androidx.mediarouter.app.c_2(5, this));
                                        // The dialog stays stored on the searcher, so later
                                        // broadcasts see it showing and skip their results.
                                        self.getGpsDialog().show();
                                        self.getCallbacks().logTrial("show wifi dialog", ssid2);
                                        return;
                                    }
                                    return;
                                }
                                connectWifi("", ssid2, capabilities);
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Reached when the list is null, a dialog is showing, or no result passes the filter.
        self.getMainHandler().postDelayed(new UiRunnable(self, 2), 100);
    }
}
