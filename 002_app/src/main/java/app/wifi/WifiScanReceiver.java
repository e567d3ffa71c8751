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

import permissions.PermissionChecker;

import app.flags.PreferencesStore;

import app.camera2.DispatchTask;

import text.Strings;

import ui.ToastMaker;

public final class WifiScanReceiver extends BroadcastReceiver {
    public final WifiSearcher controller;

    public WifiScanReceiver(WifiSearcher wifiSearcher) {
        this.controller = wifiSearcher;
    }

    public final void connectWifi(String pwd, String ssid, String capabilities) {
        WifiSearcher self = this.controller;
        self.callbacks.logTrial("try connect to wifi", ssid);
        if (!self.wifiManager.isWifiEnabled()) {
            self.wifiManager.setWifiEnabled(true);
        }
        WifiConfiguration wifiConfig = new WifiConfiguration();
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
            wifiConfig.preSharedKey = "\"" + pwd + "\"";
        } else {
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
        try {
            netId = self.wifiManager.addNetwork(wifiConfig);
        } catch (Exception unused) {
            return;
        }
        // Android 10 and later connect through a network request
        if (Build.VERSION.SDK_INT >= 29) {
            WifiNetworkSpecifier.Builder builder = new WifiNetworkSpecifier.Builder();
            builder.setSsid(ssid);
            builder.setWpa2Passphrase(pwd);
            WifiNetworkSpecifier specifier = builder.build();
            NetworkRequest.Builder requestBuilder = new NetworkRequest.Builder();
            NetworkRequest.Builder capabilityBuilder = requestBuilder.addTransportType(1).removeCapability(12).addCapability(14).addCapability(13).removeCapability(11);
            capabilityBuilder.removeCapability(15);
            capabilityBuilder.removeCapability(19);
            capabilityBuilder.removeCapability(20);
            NetworkRequest request = capabilityBuilder.removeCapability(21).removeCapability(18).setNetworkSpecifier(specifier).build();
            self.callbacks.logConnect("send_networkrequest");
            ConnectivityManager connectivityManager = (ConnectivityManager) self.callbacks.activity.getSystemService("connectivity");
            if (connectivityManager != null) {
                connectivityManager.requestNetwork(request, new WifiNetworkCallback(this, ssid, connectivityManager));
                return;
            }
            return;
        }
        boolean permissionDenied = false;
        if (PermissionChecker.checkPermission(self.callbacks.activity, "android.permission.ACCESS_FINE_LOCATION") != 0) {
            permissionDenied = true;
        }
        if (!permissionDenied) {
            if (netId != -1) {
                self.wifiManager.disconnect();
                self.wifiManager.enableNetwork(netId, true);
                self.wifiManager.reconnect();
                self.ignoreScan = false;
                self.scheduleSearch(5000);
                ToastMaker.makeText(self.callbacks.activity, self.callbacks.activity.getString(R.string.connect_to, ssid), 1).show();
                return;
            }
            List<WifiConfiguration> configuredNetworks = self.wifiManager.getConfiguredNetworks();
            if (configuredNetworks != null) {
                for (WifiConfiguration wifiConfiguration : configuredNetworks) {
                    String configuredSsid = wifiConfiguration.SSID;
                    if (configuredSsid != null && configuredSsid.equals("\"" + ssid + "\"")) {
                        int networkId = wifiConfiguration.networkId;
                        self.wifiManager.disconnect();
                        self.wifiManager.enableNetwork(networkId, true);
                        self.wifiManager.reconnect();
                        self.ignoreScan = false;
                        self.scheduleSearch(5000);
                        ToastMaker.makeText(self.callbacks.activity, self.callbacks.activity.getString(R.string.connect_to, wifiConfiguration.SSID), 1).show();
                        return;
                    }
                }
            }
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        WifiSearcher self = this.controller;
        self.callbacks.setUpdating(false, true);
        List<ScanResult> wifiList = self.wifiManager.getScanResults();
        if (wifiList != null) {
            if (!(self.gpsDialog != null && self.gpsDialog.isShowing())) {
                for (ScanResult result : wifiList) {
                    if (result != null) {
                        String ssid = result.SSID;
                        if (ssid != null && !ssid.equals(self.connectedSsid)) {
                            // only camera access points are handled
                            if (!(!(ssid.startsWith("Nikon") || ssid.startsWith("NIKON") || ssid.startsWith("Fuji") || ssid.startsWith("FUJI") || ssid.startsWith("EOS") || ssid.contains("Canon") || ssid.startsWith("Z_") || ssid.startsWith("Z1") || ssid.startsWith("Z2") || ssid.startsWith("Z3") || ssid.startsWith("Z4") || ssid.startsWith("Z5") || ssid.startsWith("Z6") || ssid.startsWith("Z7") || ssid.startsWith("Z8") || ssid.startsWith("Z9") || ssid.startsWith("D500") || ssid.startsWith("D750") || ssid.startsWith("D7500") || ssid.startsWith("D5600") || ssid.startsWith("D850")) && (!ssid.startsWith("DIRECT-") || !ssid.contains(":")))) {
                                self.waitingForWifi = false;
                                if (self.searchReceiverRegistered) {
                                    self.callbacks.setUpdating(false, false);
                                    self.searchReceiverRegistered = false;
                                    self.callbacks.activity.unregisterReceiver(self.searchResultReceiver);
                                }
                                String ssid2 = result.SSID;
                                String capabilities = result.capabilities;
                                if (self.callbacks.activity.isFinishing() || capabilities == null) {
                                    return;
                                }
                                self.ignoreScan = true;
                                if (capabilities.toUpperCase(Locale.ENGLISH).contains("WEP") || capabilities.toUpperCase(Locale.ENGLISH).contains("WPA")) {
                                    if (!(self.gpsDialog != null && self.gpsDialog.isShowing())) {
                                        self.gpsDialog = new Dialog(self.callbacks.activity, R.style.DialogTheme);
                                        self.gpsDialog.setContentView(R.layout.dialog_connect_wifi);
                                        self.gpsDialog.setCanceledOnTouchOutside(false);
                                        String title = "";
                                        try {
                                            title = self.callbacks.activity.getResources().getString(R.string.connect_to, title);
                                        } catch (Exception e) {
                                            self.callbacks.logTrial("Exception", e.getMessage());
                                        }
                                        self.gpsDialog.setTitle(title);
                                        ((TextView) self.gpsDialog.findViewById(R.id.textSSID1)).setText(self.callbacks.activity.getResources().getString(R.string.connect_to, ssid2));
                                        final Dialog dialog = self.gpsDialog;
                                        final PreferencesStore preferencesStore = new PreferencesStore(self.callbacks.activity, 27);
                                        final EditText editText = (EditText) self.gpsDialog.findViewById(R.id.textPassword);
                                        editText.setText(preferencesStore.getString("pwd_" + ssid2, ""));
                                        final String editorSsid = ssid2;
                                        final String editorCapabilities = capabilities;
                                        final Dialog editorDialog = dialog;
                                        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                                            @Override // android.widget.TextView.OnEditorActionListener
                                            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                                if (actionId != 6) {
                                                    return false;
                                                }
                                                InputMethodManager imm = (InputMethodManager) WifiScanReceiver.this.controller.callbacks.activity.getSystemService("input_method");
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
                                                if (keyCode != 66) {
                                                    return false;
                                                }
                                                InputMethodManager imm = (InputMethodManager) WifiScanReceiver.this.controller.callbacks.activity.getSystemService("input_method");
                                                if (imm != null) {
                                                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                                                }
                                                preferencesStore.putString("pwd_" + keySsid, editText.getText().toString());
                                                WifiScanReceiver.this.connectWifi(editText.getText().toString(), keySsid, keyCapabilities);
                                                keyDialog.dismiss();
                                                return true;
                                            }
                                        });
                                        editText.setImeOptions(6);
                                        editText.setSingleLine(true);
                                        editText.setCustomSelectionActionModeCallback(new CameraConnection2());
                                        final String okSsid = ssid2;
                                        final String okCapabilities = capabilities;
                                        final Dialog okDialog = dialog;
                                        ((Button) self.gpsDialog.findViewById(R.id.okButton)).setOnClickListener(new View.OnClickListener() {

                                            @Override // android.view.View.OnClickListener
                                            public void onClick(View v) {
                                                InputMethodManager inputMethodManager = (InputMethodManager) WifiScanReceiver.this.controller.callbacks.activity.getSystemService("input_method");
                                                if (inputMethodManager != null) {
                                                    inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                                                }
                                                preferencesStore.putString("pwd_" + okSsid, editText.getText().toString());
                                                WifiScanReceiver.this.connectWifi(editText.getText().toString(), okSsid, okCapabilities);
                                                okDialog.dismiss();
                                            }
                                        });
                                        ((Button) self.gpsDialog.findViewById(R.id.cancelButton)).setOnClickListener(new androidx.mediarouter.app.c_2(5, this));
                                        self.gpsDialog.show();
                                        self.callbacks.logTrial("show wifi dialog", ssid2);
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
        self.mainHandler.postDelayed(new DispatchTask(10, this), 100);
    }
}
