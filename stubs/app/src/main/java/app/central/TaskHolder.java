package app.central;

import app.ble.TaskRunnable;
import timber.log.Timber;

/**
 * The central's side of its peripherals' connections: a {@link BleConnection} reports here when it connected
 * (services known), failed to connect, or disconnected, and the central keeps its peripheral maps and tells
 * the app's callback on its handler (stands in for the InternalCallback that blessed-android's
 * BluetoothCentralManager gives each BluetoothPeripheral; blessed is not served by the registry here).
 * target is the {@link ConnectionHandler}. A connected peripheral is reported by TaskRunnable 2, a connect
 * attempt by DispatchTask 8 (ConnectRunnable 5 posts it).
 */
public final class TaskHolder {
    private static final int MAX_CONNECTION_RETRIES = 1;

    public final Object target;

    public TaskHolder(ConnectionHandler connectionHandler) {
        this.target = connectionHandler;
    }

    public void connected(BleConnection connection) {
        ConnectionHandler central = (ConnectionHandler) this.target;
        String address = connection.getAddress();
        central.removeFromCaches(address);
        central.connectionRetries.remove(address);
        central.connectedPeripherals.put(address, connection);
        central.handler.post(new TaskRunnable(this, 2, connection));
    }

    public void connectFailed(BleConnection connection, ConnectResult status) {
        ConnectionHandler central = (ConnectionHandler) this.target;
        String address = connection.getAddress();
        Integer retries = central.connectionRetries.get(address);
        int nrRetries = retries != null ? retries : 0;
        central.removeFromCaches(address);
        if (nrRetries < MAX_CONNECTION_RETRIES && status != ConnectResult.CONNECTION_FAILED_ESTABLISHMENT && !connection.cancelled) {
            Timber.i("retrying connection to '%s' (%s)", connection.getName(), address);
            central.connectionRetries.put(address, nrRetries + 1);
            central.unconnectedPeripherals.put(address, connection);
            connection.connect();
            return;
        }
        Timber.i("connection to '%s' (%s) failed", connection.getName(), address);
        central.connectionRetries.remove(address);
        central.handler.post(() -> central.callback.onConnectionFailed(connection, status));
    }

    public void disconnected(BleConnection connection, ConnectResult status) {
        ConnectionHandler central = (ConnectionHandler) this.target;
        central.onPeripheralDisconnected();
        central.removeFromCaches(connection.getAddress());
        central.connectionRetries.remove(connection.getAddress());
        central.handler.post(() -> central.callback.onDisconnectedPeripheral(connection, status));
    }
}
