/*
 * Deferred scan action on BleManager: type 0 sets state 10, any other type starts an LE scan with
 * the manager's per-profile filters and the ConnectionHandler's settings and callback.
 */
package app.ble;

import java.util.Objects;

import java.util.ArrayList;

import app.central.ConnectionHandler;

public final class ScanRunnable implements Runnable {
    public final int type;
    public final BleManager manager;

    public ScanRunnable(BleManager bleManager, int type) {
        this.type = type;
        this.manager = bleManager;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                this.manager.setState(10);
                return;
            default:
                ConnectionHandler connectionHandler = this.manager.central;
                // After disconnect central is null and the scan is skipped; the filter checks
                // cannot fail for a manager built normally, since it adds one filter per profile.
                if (connectionHandler != null) {
                    ArrayList list = this.manager.scanFilters;
                    Objects.requireNonNull(list, "no filters supplied");
                    if (list.isEmpty()) {
                        throw new IllegalArgumentException("at least one scan filter must be supplied");
                    }
                    connectionHandler.startScan(list, connectionHandler.scanSettings, connectionHandler.scanCallback);
                    return;
                }
        }
    }
}
