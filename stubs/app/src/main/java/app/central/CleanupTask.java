package app.central;

import timber.log.Timber;

/**
 * Runnables merged by R8 over a {@link ConnectionHandler} (stands in for a lambda of blessed-android's
 * BluetoothCentralManager; blessed is not served by the registry here).
 * 0: ends the one-second discovery that BleManager starts so that Android shows the pairing dialog in the
 *    foreground (blessed's "pairing popup hack").
 */
public final class CleanupTask implements Runnable {
    public final ConnectionHandler target;
    public final int kind;

    public CleanupTask(ConnectionHandler connectionHandler, int kind) {
        this.target = connectionHandler;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default:
                Timber.d("popup hack completed");
                try {
                    this.target.adapter.cancelDiscovery();
                } catch (SecurityException e) {
                    Timber.e(e, "no permission to cancel discovery");
                }
                return;
        }
    }
}
