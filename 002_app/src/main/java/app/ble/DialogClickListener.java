/*
 * Click handler for the device-picker dialog: type 0 ends the whole BLE session, any other type
 * connects to the chosen scan entry.
 */
package app.ble;

import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.emoji2.text.w_2;

import java.util.ArrayList;

import app.central.BleConnection;
import app.central.ConnectionHandler;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final w_2 holder;
    public final int type;

    public DialogClickListener(w_2 viewHolder, int type) {
        this.type = type;
        this.holder = viewHolder;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int position) {
        switch (this.type) {
            case 0:
                w_2 viewHolder = this.holder;
                viewHolder.getClass();
                dialogInterface.dismiss();
                ((BleManager) viewHolder.t).setState(11);
                BleManager.disconnect();
                return;
            default:
                w_2 viewHolder2 = this.holder;
                ArrayList list = (ArrayList) viewHolder2.r;
                // Negative positions, such as the dialog's button constants, fall outside the list
                // and do nothing.
                if (position >= 0 && position < list.size()) {
                    ScanEntry listEntry = (ScanEntry) list.get(position);
                    BleConnection peripheral = listEntry.peripheral;
                    BleManager manager = (BleManager) viewHolder2.t;
                    // Saved so GattCallback can hand it to the profile chosen after the
                    // manufacturer read.
                    manager.scanResult = listEntry.scanResult;
                    ConnectionHandler connectionHandler = manager.central;
                    // After disconnect central is null, so the pick is ignored apart from the
                    // saved scanResult; scanning stops before connecting.
                    if (connectionHandler != null) {
                        connectionHandler.stopScan();
                        manager.activity = null;
                        manager.peripheral = peripheral;
                        manager.central.connect(peripheral, manager.gattCallback);
                        AlertDialog alertDialog = (AlertDialog) viewHolder2.q;
                        if (alertDialog != null && alertDialog.isShowing()) {
                            ((AlertDialog) viewHolder2.q).dismiss();
                        }
                    }
                }
                return;
        }
    }
}
