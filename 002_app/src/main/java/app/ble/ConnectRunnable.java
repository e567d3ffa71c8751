/*
 * Runs one connection operation on a BleConnection, picked by the action code passed at
 * construction, so one Runnable type can be posted to a handler for each step. Code 0 sends the
 * Wi-Fi connect command used by CanonProtocol. Codes 4 and 5 start a GATT connection, 2 and 3 tear
 * one down, 1 runs a stored task, and 6 requests connection priority. Any other code reports a
 * disconnect to the GATT callback. Every code but 0 reads or changes the connection's shared
 * fields, such as state, gatt, timeoutTask and pendingTask.
 */
package app.ble;

import android.content.IntentFilter;
import android.os.SystemClock;

import app.camera2.DispatchTask;
import app.central.BleConnection;
import app.central.ConnectionHandler;
import app.central.DisconnectTask;
import app.central.Priority;
import app.central.WriteType;
import compat.PermissionChecker;
import timber.log.Timber;
import app.central.TaskHolder;

public final class ConnectRunnable implements Runnable {
    public final BleConnection connection;
    public final int action;

    public ConnectRunnable(BleConnection connection, int action) {
        this.action = action;
        this.connection = connection;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                // Writes 0x01 with response. CanonProtocol.onWrite treats a charWifiConnect write
                // as the point to join the camera's network.
                connection.writeCharacteristic(CanonProtocol.serviceWifi, CanonProtocol.charWifiConnect, new byte[]{1}, WriteType.WITH_RESPONSE);
                break;
            case 1:
                // Runs the stored task once and then nulls the field. A task stored in pendingTask
                // while cln.run() executes is cleared too.
                final Runnable cln = connection.pendingTask;
                if (cln != null) {
                    cln.run();
                }
                connection.pendingTask = null;
                break;
            case 2:
                // Only a connection in state 3 that has a gatt is disconnected; in any other state
                // nothing happens.
                if (connection.state == 3 && connection.gatt != null) {
                    connection.gatt.disconnect();
                    Timber.Forest.i("force disconnect '%s' (%s)", connection.getName(), connection.device.getAddress());
                }
                break;
            case 3:
                if (connection.gatt == null) {
                    Timber.Forest.w("cannot cancel connection because no connection attempt is made yet", new Object[0]);
                } else {
                    // States 0 and 3 are left alone. For any other state the pending timeout is
                    // removed before the gatt is closed, so it cannot fire afterwards.
                    final int status = connection.state;
                    if (status != 0 && status != 3) {
                        final TaskRunnable cancel = connection.timeoutTask;
                        if (cancel != null) {
                            connection.handler.removeCallbacks(cancel);
                            connection.timeoutTask = null;
                        }
                        // In state 1 a DisconnectTask with action 0 is also posted 50 ms after
                        // closing.
                        if (status == 1) {
                            connection.closeGatt();
                            connection.handler.postDelayed(new DisconnectTask(connection, 0), 50L);
                        } else {
                            connection.closeGatt();
                        }
                    }
                }
                break;
            case 4:
                // Unlike case 5, this schedules no timeout and posts no DispatchTask.
                Timber.Forest.i("autoConnect to '%s' (%s) using %s", connection.getName(), connection.device.getAddress(), "TRANSPORT_LE");
                // The receivers for bond-state and pairing-request broadcasts are registered
                // before connectGatt is called.
                PermissionChecker.registerReceiver(connection.context, connection.bondReceiver, new IntentFilter("android.bluetooth.device.action.BOND_STATE_CHANGED"));
                PermissionChecker.registerReceiver(connection.context, connection.pairingReceiver, new IntentFilter("android.bluetooth.device.action.PAIRING_REQUEST"));
                connection.state = 1;
                connection.cancelled = false;
                connection.gatt = connection.connectGatt(connection.device, connection.gattCallback);
                connection.connectStartTime = SystemClock.elapsedRealtime();
                break;
            case 5:
                Timber.Forest.i("connect to '%s' (%s) using %s", connection.getName(), connection.device.getAddress(), "TRANSPORT_LE");
                PermissionChecker.registerReceiver(connection.context, connection.bondReceiver, new IntentFilter("android.bluetooth.device.action.BOND_STATE_CHANGED"));
                PermissionChecker.registerReceiver(connection.context, connection.pairingReceiver, new IntentFilter("android.bluetooth.device.action.PAIRING_REQUEST"));
                connection.state = 1;
                final TaskHolder holder = connection.taskHolder;
                ((ConnectionHandler) holder.target).handler.post(new DispatchTask(holder, connection));
                connection.cancelled = false;
                connection.gatt = connection.connectGatt(connection.device, connection.gattCallback);
                connection.connectStartTime = SystemClock.elapsedRealtime();
                // Removes any earlier timeout so only one is pending. The new TaskRunnable with
                // action 4 fires after 35 seconds unless case 3 removes it.
                final TaskRunnable cancel = connection.timeoutTask;
                if (cancel != null) {
                    connection.handler.removeCallbacks(cancel);
                    connection.timeoutTask = null;
                }
                connection.timeoutTask = new TaskRunnable(connection, connection, 4);
                connection.handler.postDelayed(connection.timeoutTask, 35000L);
                break;
            case 6:
                if (connection.isConnected()) {
                    // 2 is BluetoothGatt.CONNECTION_PRIORITY_LOW_POWER, which matches the logged
                    // Priority.LOW_POWER.
                    if (!connection.gatt.requestConnectionPriority(2)) {
                        Timber.Forest.e("could not request connection priority", new Object[0]);
                    } else {
                        Timber.Forest.d("requesting connection priority %s", Priority.LOW_POWER);
                    }
                }
                // Runs whether or not the link was connected or the priority request succeeded, so
                // this action always reports its command as completed.
                connection.completedCommand();
                break;
            default:
                // Reports status 62 with new state 0, BluetoothProfile.STATE_DISCONNECTED, through
                // the connection's own GATT callback.
                connection.gattCallback.onConnectionStateChange(connection.gatt, 62, 0);
                break;
        }
    }
}
