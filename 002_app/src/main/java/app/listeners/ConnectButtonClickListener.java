/*
 * Handles the clicks of several ConnectActivity buttons with one class, and the mode passed at
 * construction picks the action. The default mode starts Bluetooth location tracking after two
 * checks: the app must have at least the lite tier, and the Bluetooth device profile must exist
 * and be enabled. If it starts, it restarts the location service, asks for notification permission
 * and shows a confirmation dialog. Mode 0 checks Wi-Fi before opening the GPS dialog, and modes 1
 * to 3 forward straight to one activity method each.
 */
package app.listeners;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.View;

import app.ble.BleManager;
import app.ble.DeviceProfile;

import com.ralrovik.cameraconnectcast.ConnectActivity;
import com.ralrovik.cameraconnectcast.GridActivity;
import com.ralrovik.cameraconnectcast.R;

import compat.PermissionChecker;

import toast.ToastMaker;

public final class ConnectButtonClickListener implements View.OnClickListener {

    public final int mode;
    public final ConnectActivity activity;

    @Override
    public final void onClick(final View view) {
        ConnectActivity activity = this.activity;
        switch(this.mode) {
            default: {
                ConnectActivity ref = activity;
                // Each failed check logs a tracking event and shows a long toast. Its break leaves
                // the switch, so nothing after it runs.
                if (!ref.cameraApp.hasLiteOrBetter()) {
                    ref.cameraApp.track("Bluetooth", "bt_not_available");
                    ToastMaker.makeText(ref, ref.getString(R.string.not_available), 1).show();
                    break;
                }
                DeviceProfile profile = BleManager.getInstance(ref.getApplicationContext()).profile;
                // A missing profile is treated the same as a disabled one.
                if (profile == null || !profile.isEnabled()) {
                    ref.cameraApp.track("Bluetooth", "bt_set_to_smartphone");
                    ToastMaker.makeText(ref, ref.getString(R.string.gps_source_error), 1).show();
                    break;
                }

                // The service is stopped before it is started, so an instance that is already
                // running is restarted with the intent instead of being left as it was.
                ref.stopService(ref.locationServiceIntent);
                ref.cameraApp.track("Bluetooth", "bt_track_location");
                PermissionChecker.startService(ref, ref.locationServiceIntent);

                GridActivity.requestNotificationPermission(ref);

                DialogInterface.OnClickListener reply = new DialogDismissListener(0);
                AlertDialog.Builder builder = new AlertDialog.Builder(ref, R.style.AlertTheme).setMessage(R.string.location_tracking_started).setPositiveButton(ref.getString(android.R.string.ok), reply).setIcon(android.R.drawable.ic_dialog_alert).setTitle(ref.getString(android.R.string.dialog_alert_title));
                Dialog dialog = builder.create();
                // With outside touches disabled, the dialog closes only through its OK button.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
            return;

            case 0: {
                ConnectActivity ref1 = activity;
                int sdkInt = Build.VERSION.SDK_INT;
                Context context = ref1.getApplicationContext();
                WifiManager mngr = (WifiManager) context.getSystemService("wifi");
                // From API 26 on the checkbox is ignored. On older versions the user must tick it
                // before Wi-Fi counts as allowed.
                boolean wifiAllowed = sdkInt >= 26 || ref1.wifiCheckBox.isChecked();
                boolean granted = ref1.permissionHelper.isGranted();

                // All four conditions must hold to reach the GPS dialog. A null WifiManager, Wi-Fi
                // turned off, a missing permission or an unticked box all lead to the Wi-Fi
                // settings instead.
                if (wifiAllowed && granted && mngr != null && mngr.isWifiEnabled()) {
                    ref1.showGpsDialog();
                } else {
                    ref1.openWifiSettings();
                }
            }

            return;

            case 1: {
                activity.showGpsDialog();
            }

            return;

            case 2: {
                activity.openWifiSettings();
            }

            return;

            case 3: {
                activity.connectViaBluetoothWifi();
            }

            return;

        }
    }

    public ConnectButtonClickListener(final ConnectActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
