/*
 * One Runnable class serving many unrelated jobs, selected by type: connecting a peripheral,
 * post-connect setup, guarded command execution and timeout handling, plus a flag reset, lazy
 * preference loading, Wi-Fi status messages, job completion, metric logging and a high-priority
 * upload. target and param carry the objects for each job and are cast according to type, so a
 * type paired with the wrong objects fails with ClassCastException. The second constructor takes
 * the BleConnection first and stores it as param.
 */
package app.ble;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;

import androidx.emoji2.text.w_2;

import app.central.BleConnection;
import app.central.ConnectionHandler;
import app.flags.FlagStore;
import timber.log.Timber.Tree;
import timber.log.Timber;
import app.metrics.MetricRecord;
import app.metrics.MetricRecordBuilder;
import app.metrics.ProcessState;
import app.perf.PrefsCache;
import app.reports.ReportSender;
import app.central.TaskHolder;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.TransportRuntime;
import com.google.android.datatransport.Priority;
import app.wifi.WifiSearcher;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.protobuf.n_2;
import com.ralrovik.cameraconnectcast.R;

import java.util.Objects;

import java.util.concurrent.CountDownLatch;

public final class TaskRunnable implements Runnable {
    public final Object target;
    public final Object param;
    public final int type;

    public TaskRunnable(Object obj, int i, Object obj2) {
        this.type = i;
        this.target = obj;
        this.param = obj2;
    }

    @Override
    public final void run() {
        switch (this.type) {
            // Connect request from the central callback holder. Under connectLock it only logs
            // when the address is already connected or has a pending autoconnect, so repeated
            // requests are harmless.
            case 0:
                w_2 viewHolder = (w_2) this.target;
                BleConnection peripheral = (BleConnection) this.param;
                BleManager manager = (BleManager) viewHolder.t;
                ConnectionHandler connectionHandler = manager.central;
                if (connectionHandler != null) {
                    // Without an explicit connect, only a NikonProtocol profile may reconnect
                    if (!manager.connecting) {
                        DeviceProfile deviceProfile = manager.profile;
                        if (deviceProfile == null || !(deviceProfile instanceof NikonProtocol)) {
                            return;
                        }
                    }
                    GattCallback gattCallback = manager.gattCallback;
                    synchronized (connectionHandler.connectLock) {
                        Objects.requireNonNull(gattCallback, "no valid peripheral callback specified");
                        if (connectionHandler.connectedPeripherals.containsKey(peripheral.device.getAddress())) {
                            Timber.Forest.w("already connected to %s'", peripheral.device.getAddress());
                        } else if (connectionHandler.unconnectedPeripherals.get(peripheral.device.getAddress()) != null) {
                            Timber.Forest.w("already issued autoconnect for '%s' ", peripheral.device.getAddress());
                        } else if (peripheral.getType() == 1) {
                            Tree tree = Timber.Forest;
                            tree.d("peripheral with address '%s' not in Bluetooth cache, autoconnecting by scanning", peripheral.device.getAddress());
                            connectionHandler.scannedPeripherals.remove(peripheral.device.getAddress());
                            connectionHandler.unconnectedPeripherals.put(peripheral.device.getAddress(), peripheral);
                            String address = peripheral.device.getAddress();
                            if (connectionHandler.reconnectAddresses.contains(address)) {
                                tree.w("peripheral already on list for reconnection");
                            } else {
                                connectionHandler.reconnectAddresses.add(address);
                                connectionHandler.reconnectCallbacks.put(address, gattCallback);
                                connectionHandler.scanForAutoConnect();
                            }
                        } else if (peripheral.getType() == 2) {
                            Timber.Forest.e("peripheral does not support Bluetooth LE", new Object[0]);
                        } else {
                            // Otherwise the callback is attached before connect, and the address
                            // is dropped from the scanned set.
                            peripheral.peripheralCallback = gattCallback;
                            connectionHandler.scannedPeripherals.remove(peripheral.device.getAddress());
                            peripheral.connect();
                        }
                    }
                    return;
                }
                return;
            case 1:
                ((FlagStore) this.target).put((String) this.param, Boolean.FALSE);
                return;
            case 2:
                // Runs after a connection: the manager's peripheral is replaced with it, and a
                // ConnectRunnable type 6 is queued and the queue started only if the link is still
                // up.
                TaskHolder taskHolder = (TaskHolder) this.target;
                BleConnection connection = (BleConnection) this.param;
                w_2 callbackHolder = ((ConnectionHandler) taskHolder.target).callback;
                callbackHolder.getClass();
                Tree logTree = Timber.Forest;
                logTree.i("connected to '%s'", connection.getName());
                BleManager bleManager = (BleManager) callbackHolder.t;
                bleManager.peripheral = connection;
                if (connection.isDisconnected()) {
                    logTree.e("peripheral not connected");
                } else if (!connection.commandQueue.add(new ConnectRunnable(connection, 6))) {
                    logTree.e("could not enqueue request connection priority command");
                } else {
                    connection.nextCommand(0);
                }
                // State 6 is set even when the peripheral dropped or the command could not be
                // queued.
                bleManager.setState(6);
                return;
            case 3:
                Runnable command = (Runnable) this.target;
                BleConnection peripheral2 = (BleConnection) this.param;
                try {
                    // On an exception the peripheral's name is logged and completedCommand is
                    // still called, so the command is reported as finished either way.
                    command.run();
                    return;
                } catch (Exception e) {
                    Timber.Forest.e(e, peripheral2.getName());
                    peripheral2.completedCommand();
                    return;
                }
            case 4:
                // Connection timeout: the logged name comes from target, while param's GATT is
                // closed, a ConnectRunnable type 7 follows 50 ms later and the stored timeout task
                // is cleared.
                BleConnection peripheral3 = (BleConnection) this.param;
                Timber.Forest.e("connection timout, disconnecting '%s'", ((BleConnection) this.target).getName());
                peripheral3.closeGatt();
                peripheral3.handler.postDelayed(new ConnectRunnable(peripheral3, 7), 50L);
                peripheral3.timeoutTask = null;
                return;
            case 5:
                PrefsCache prefsCache = (PrefsCache) this.target;
                Context context = (Context) this.param;
                // Loads the preferences at most once; a null context leaves them unset for a later
                // attempt.
                if (prefsCache.sharedPreferences == null && context != null) {
                    prefsCache.sharedPreferences = context.getSharedPreferences("FirebasePerfSharedPrefs", 0);
                }
                return;
            case 6:
                WifiSearcher monitor = (WifiSearcher) this.target;
                String ssid = (String) this.param;
                // Hotspot is checked first, so an active hotspot wins even if Wi-Fi is also on;
                // then permission, VPN and SSID validity are checked in that order, each failure
                // clearing connectedSsid.
                if (monitor.getWifiHelper().isWifiApEnabled()) {
                    monitor.setConnectedSsid(monitor.getCallbacks().activity.getString(R.string.mobile_hotspot));
                    monitor.getCallbacks().showToast(R.string.searching, monitor.getConnectedSsid());
                } else if (monitor.getWifiManager().isWifiEnabled()) {
                    monitor.setConnectedSsid(ssid);
                    monitor.getCallbacks().logTrial("Network", ssid);
                    if (monitor.getCallbacks().hasNoLocationPermission()) {
                        monitor.setConnectedSsid("");
                        monitor.getCallbacks().showToast(R.string.searching, monitor.getCallbacks().activity.getString(R.string.permission_required));
                    } else if (WifiSearcher.Companion.isVpnConnected(monitor.getCallbacks().activity)) {
                        monitor.setConnectedSsid("");
                        monitor.getCallbacks().showToast(0, monitor.getCallbacks().activity.getString(R.string.isVpn));
                    } else {
                        // "<unknown ssid>" is the placeholder WifiManager reports when no SSID is
                        // available; null, empty or 0x-prefixed values are treated the same.
                        // Example: "<unknown ssid>" while searching gives
                        // showToast(R.string.searching, no_wifi text); when not searching the
                        // first argument is 0.
                        if (monitor.getConnectedSsid() == null || monitor.getConnectedSsid().length() == 0 || monitor.getConnectedSsid().equals("<unknown ssid>") || monitor.getConnectedSsid().startsWith("0x")) {
                            monitor.setConnectedSsid("");
                            if (!monitor.getSearching()) {
                                monitor.getCallbacks().showToast(0, monitor.getCallbacks().activity.getString(R.string.no_wifi));
                            } else {
                                monitor.getCallbacks().showToast(R.string.searching, monitor.getCallbacks().activity.getString(R.string.no_wifi));
                            }
                        } else {
                            monitor.getCallbacks().showToast(R.string.searching, monitor.getConnectedSsid());
                        }
                    }
                } else {
                    monitor.setConnectedSsid("");
                    monitor.getCallbacks().showToast(0, monitor.getCallbacks().activity.getString(R.string.wifi_off));
                }
                return;
            case 7:
                JobService jobService = (JobInfoSchedulerService) this.target;
                JobParameters jobParameters = (JobParameters) this.param;
                int i = JobInfoSchedulerService.START_NOT_STICKY;
                // needsReschedule is false, so the scheduler does not retry this job.
                jobService.jobFinished(jobParameters, false);
                return;
            case 8:
                AppStartTrace appStartTrace = (AppStartTrace) this.target;
                n_2 builder = (MetricRecordBuilder) this.param;
                // Builds the record and passes it to appStartTrace.q with the
                // FOREGROUND_BACKGROUND process state.
                appStartTrace.q.c((MetricRecord) builder.g(), ProcessState.FOREGROUND_BACKGROUND);
                return;
            default:
                ReportSender sender = (ReportSender) this.target;
                CountDownLatch latch = (CountDownLatch) this.param;
                try {
                    // The upload is attempted at the highest priority; any exception is ignored,
                    // so the latch below is still counted down and a waiting thread is released.
                    TransportContext callback = ((TransportContext) sender.transport.context).withPriority(Priority.HIGHEST);
                    TransportRuntime.getInstance().getUploader().logAndUpdateState(callback, 1);
                } catch (Exception unused) {
                }
                latch.countDown();
                return;
        }
    }

    /**
     * Same fields as the other constructor, but the connection comes first and becomes param,
     * while obj becomes target.
     */
    public TaskRunnable(BleConnection connection, Object obj, int type) {
        this.type = type;
        this.param = connection;
        this.target = obj;
    }
}
