/*
 * Runs one of about seventeen small UI-thread actions, chosen by kind, on a target object that is
 * cast to a different type in each branch, with one int value as the argument. The actions include
 * resending a camera property value, showing the Bluetooth connection state, moving or refreshing
 * the image viewer pager, selecting entries in the live view setting lists, cancelling a download
 * job, and starting a Wi-Fi scan. The target must have the exact type each branch casts to, or run
 * throws ClassCastException. Instances carry no mutable state, so the same task can be posted more
 * than once.
 */
package app.camera;

import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import app.sidesheet.SideSheetBehavior;
import com.ralrovik.cameraconnectcast.ConnectActivity;
import com.ralrovik.cameraconnectcast.ImageViewerActivity;
import com.ralrovik.cameraconnectcast.LiveViewActivity;
import com.ralrovik.cameraconnectcast.R;

import java.util.LinkedList;
import java.util.Set;

import app.ble.BleManager;
import app.camera2.CameraActionTask;
import camera.CameraController;
import app.camera2.CameraDownloadController;
import app.camera2.FileWriterTask;
import app.camera2.QueueEntry;
import app.listeners.CameraDriver;
import app.listeners.LiveViewStatusCallback;
import app.listeners.PageChangeListener;
import app.wifi.WifiSearcher;

public final class UiTask implements Runnable {

    public final int kind;

    public final Object target;

    public final int value;

    /**
     * The parameters come in the order value, kind, target, which differs from the field order.
     * ViewCallback builds its tasks in this order.
     */
    public UiTask(int value, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        Object obj;
        switch (this.kind) {
            case 0: {
                obj = this.target;
                int v = this.value;
                // Resends value v under the controller's own shutter property key. Nothing is sent
                // when no camera is attached.
                RemoteCameraController controller = (RemoteCameraController) obj;
                CameraDownloadController cameraController = (CameraDownloadController) controller.camera;
                if (cameraController != null) {
                    ControllerCallback callback = new ControllerCallback(controller, 3);

                    cameraController.requestPropertyValue(controller.getShutterKey(), v, callback);
                }
                return;
            }
            case 1: {
                obj = this.target;
                int v = this.value;
                ShootingSettingsPanel cScreen = (ShootingSettingsPanel) obj;
                CameraDownloadController dev = (CameraDownloadController) cScreen.camera;
                if (dev != null) {
                    SessionListener listener = new SessionListener(cScreen, 0);
                    // Same pattern as kind 0, but with the fixed property code 7 and a kind-0
                    // SessionListener for the reply.
                    dev.requestPropertyValue((short) 7, v, listener);
                }
                return;
            }
            case 2:
                ((ResourcesCompat.FontCallback) this.target).onFontRetrievalFailed(this.value);
                return;
            case 3: {
                obj = this.target;
                int v = this.value;
                ConnectActivity connectActivity = (ConnectActivity) obj;
                TextView textView = (TextView) connectActivity.findViewById(R.id.bluetooth_state);

                // The raw value is first mapped to a state index, and each index sets its own
                // status text and tracking event. Indexes 0, 7 and 8 also hide both Bluetooth
                // action views. Index 0 leaves the text unchanged, and unknown indexes do nothing.
                switch (s.e_2.c(v)) {
                    case 0:
                        connectActivity.bluetoothConnectWifiView.setVisibility(View.GONE);
                        connectActivity.bluetoothSendLocationView.setVisibility(View.GONE);
                        return;
                    case 1:
                        connectActivity.cameraApp.track("Bluetooth", "bt_scanning");
                        textView.setText(R.string.bt_state_scanning);
                        return;
                    case 2:
                        connectActivity.cameraApp.track("Bluetooth", "bt_connecting");
                        textView.setText(R.string.bt_state_connecting);
                        return;
                    case 3:
                        connectActivity.cameraApp.track("Bluetooth", "bt_bonding");
                        textView.setText(R.string.bt_state_bonding);
                        return;
                    case 4:
                        connectActivity.cameraApp.track("Bluetooth", "bt_bonded");
                        textView.setText(R.string.bt_state_bonded);
                        return;
                    case 5:
                        connectActivity.cameraApp.track("Bluetooth", "bt_connected");
                        textView.setText(R.string.bt_state_connected);
                        return;
                    case 6:
                        connectActivity.cameraApp.track("Bluetooth", "bt_failed");
                        textView.setText(R.string.bt_state_notconnected);
                        return;
                    case 7:
                        connectActivity.cameraApp.track("Bluetooth", "bt_disconnect");
                        textView.setText(R.string.bt_state_disconnected);
                        connectActivity.bluetoothConnectWifiView.setVisibility(View.GONE);
                        connectActivity.bluetoothSendLocationView.setVisibility(View.GONE);
                        return;
                    case 8:
                        connectActivity.cameraApp.track("Bluetooth", "bt_startwifi");
                        textView.setText(R.string.bt_state_startwifi);
                        connectActivity.bluetoothConnectWifiView.setVisibility(View.GONE);
                        connectActivity.bluetoothSendLocationView.setVisibility(View.GONE);
                        return;
                    case 9:
                        connectActivity.cameraApp.track("Bluetooth", "bt_ready");
                        BleManager manager = BleManager.instance;
                        boolean ready;
                        // Without a manager or a profile the link counts as not ready.
                        if (manager != null && manager.profile != null) {
                            ready = manager.profile.ready;
                        } else {
                            ready = false;
                        }
                        if (ready) {
                            textView.setText(R.string.bt_state_ready);
                        } else {
                            // When the profile is not ready, the Wi-Fi connection is started
                            // instead, and the status text and action views are left unchanged.
                            connectActivity.connectViaBluetoothWifi();
                            return;
                        }
                        connectActivity.bluetoothConnectWifiView.setVisibility(View.VISIBLE);
                        connectActivity.bluetoothSendLocationView.setVisibility(View.VISIBLE);
                        return;
                    case 10:
                        textView.setText("");
                        return;
                    default:
                        return;
                }
            }
            case 4: {
                g8.o_2 holder = (g8.o_2) this.target;
                int v = this.value;
                ImageViewerActivity imageViewerActivity = (ImageViewerActivity) holder.r;
                // Jumps without animation only when the activity has started and the pager is not
                // already on page v. Paging is enabled first so the jump is not blocked.
                if (imageViewerActivity.started && imageViewerActivity.viewPager.getCurrentItem() != v) {
                    imageViewerActivity.viewPager.setPagingEnabled(true);
                    imageViewerActivity.viewPager.setCurrentItem(v, false);
                }
                return;
            }
            case 5: {
                obj = this.target;
                int v = this.value;
                ImageViewerActivity activity = ((PageChangeListener) obj).activity;
                activity.invalidateOptionsMenu();
                activity.getSupportActionBar().setTitle(activity.buildPositionText());
                // Value v is an object handle. A known handle with no thumbnail loads one from the
                // database. A known handle with a thumbnail but no image data schedules a hide,
                // unless a JPEG request or a hide is already pending. An unknown handle asks the
                // camera for its object info.
                if (activity.camera.itemsByHandle.containsKey(v)) {
                    if (activity.camera.getThumbnail(v) == null) {
                        activity.app.track("Ptp", "requestThumb");
                        activity.camera.loadFromDatabase(v, activity.thumbCallback, true);
                    } else if (!activity.camera.hasImageData(v)) {
                        if (!activity.jpgRequested && !activity.hideScheduled) {
                            activity.scheduleHide(10);
                        }
                    }
                } else {
                    activity.camera.requestObjectInfo(v, activity.refreshCallback, true);
                    activity.app.track("Ptp", "requestObjectInfo");
                }
                return;
            }
            case 6: {
                obj = this.target;
                int v = this.value;
                LiveViewActivity ctx = ((LiveViewStatusCallback) obj).activity;
                // indexOf gives -1 when the value is not in the list, and that -1 is passed to
                // selectIndex unchanged.
                int index = ctx.colorTempList.indexOf(v);
                ctx.firstSettingAdapter.selectIndex(index);
                return;
            }
            case 7: {
                obj = this.target;
                int v = this.value;
                LiveViewActivity activity = (LiveViewActivity) ((CameraDriver) obj).owner;
                // Boxing with Integer.valueOf makes remove drop the element equal to v rather than
                // the element at index v.
                activity.pendingItems.remove(Integer.valueOf(v));
                activity.pendingAdapter.notifyDataSetChanged();
                // The pending panel is hidden once the adapter has no items left.
                if (activity.pendingAdapter.items.size() == 0) {
                    activity.pendingPanel.setVisibility(View.GONE);
                }
                return;
            }
            case 8: {
                obj = this.target;
                int v = this.value;
                LiveViewActivity navBar = ((LiveViewStatusCallback) obj).activity;
                int index = navBar.isoList.indexOf(v);
                navBar.secondSettingAdapter.selectIndex(index);
                return;
            }
            case 9: {
                obj = this.target;
                int v = this.value;
                LiveViewActivity viewer = ((LiveViewStatusCallback) obj).activity;
                if (viewer.cameraController != null) {
                    int c4 = viewer.shutterList.indexOf(v);
                    // An inverted shutter order mirrors the position. In a 10-entry list, index 2
                    // becomes 10 - 1 - 2 = 7.
                    if (viewer.cameraController.isShutterInverted()) {
                        viewer.thirdSettingAdapter.selectIndex(viewer.shutterList.size() - 1 - c4);
                        return;
                    }
                    viewer.thirdSettingAdapter.selectIndex(c4);
                }
                return;
            }

            case 10: {
                obj = this.target;
                int v = this.value;
                androidx.mediarouter.app.f_2 callback = (androidx.mediarouter.app.f_2) obj;
                CameraDownloadController adb = (CameraDownloadController) callback.b;
                Handler handler = adb.mainHandler;
                Set set = adb.activeHandles;
                Context context2 = adb.context;
                NotificationManager notificationManager2 = adb.notificationManager;
                LinkedList<QueueEntry> queueList = adb.bulkJobs;
                // Value v is a job id. When it is not the active job, the bulk queue is searched
                // for it; otherwise the active job is torn down.
                if (adb.activeEntry == null || v != adb.activeEntry.id) {
                    for (int i = 0; i < queueList.size(); i++) {
                        QueueEntry entry = queueList.get(i);
                        // Only the first matching entry is removed. The method returns at once, so
                        // the loop never continues over indexes shifted by the removal.
                        if (entry != null && v == entry.id) {
                            notificationManager2.cancel(v);
                            androidx.mediarouter.app.f_2 receiver = entry.listener;
                            if (receiver != null) {
                                // unregisterReceiver throws IllegalArgumentException for a
                                // receiver that is not registered, so the listener is cleared
                                // after unregistering to avoid a second unregister.
                                context2.unregisterReceiver(receiver);
                                entry.listener = null;
                            }
                            queueList.remove(i);
                            // The job's files are removed from the active handles so they are no
                            // longer treated as in progress.
                            set.removeAll(entry.files);
                            handler.post(new CameraActionTask(adb, 14));
                            return;
                        }
                    }
                    return;
                } else {
                    notificationManager2.cancel(v);
                    androidx.mediarouter.app.f_2 r = adb.activeEntry.listener;
                    if (r != null) {
                        context2.unregisterReceiver(r);
                        adb.activeEntry.listener = null;
                    }
                    // Resetting the index marks that no file of the active job is being
                    // transferred.
                    adb.currentIndex = -1;
                    set.removeAll(adb.activeEntry.files);
                    handler.post(new CameraActionTask(adb, 13));
                    androidx.documentfile.provider.DocumentFile hsv = adb.output;
                    if (hsv != null) {

                        // The partly written output document of the cancelled job is deleted and
                        // the reference is cleared.
                        hsv.delete();
                    }
                    adb.output = null;
                    // With nothing left in the queue, the controller is told that the queue is
                    // empty.
                    if (queueList.isEmpty()) {
                        adb.onQueueEmpty();
                    }

                    return;
                }
            }

            case 11: {
                obj = this.target;
                int v = this.value;
                FileWriterTask fileWriterTask = (FileWriterTask) obj;
                // Kinds 11 and 12 do the same thing: they report value v to the writer's owner as
                // finished.
                fileWriterTask.owner.notifyActivityDone(v);
                return;
            }
            case 12: {
                obj = this.target;
                int v = this.value;
                FileWriterTask fileWriterTask = (FileWriterTask) obj;
                fileWriterTask.owner.notifyActivityDone(v);

                return;
            }
            case 13: {
                obj = this.target;
                int v = this.value;
                CameraController cameraController = (CameraController) obj;
                // Makes sure value v is present in the host's list.
                cameraController.host.ensureInList(v);
                return;
            }
            case 14: {
                obj = this.target;
                int v = this.value;
                SideSheetBehavior behavior = (SideSheetBehavior) obj;
                View view = (View) behavior.E.get();
                // The state change is applied only when get returns a non-null view.
                if (view != null) {
                    behavior.y(v, view, false);
                }
                return;
            }
            case 15: {
                obj = this.target;
                int v = this.value;
                WifiSearcher receiver = (WifiSearcher) obj;
                // Value v is the start count captured when this task was scheduled. If a newer
                // search has started since then, the counts differ and this run does nothing.
                if (v == receiver.getStartCount()) {
                    if (receiver.getWifiManager().isWifiEnabled() && receiver.getLocationGranted()) {
                        // The flag keeps the scan-results receiver from being registered twice
                        // across repeated runs.
                        if (!receiver.getSearchReceiverRegistered()) {
                            Log.d(receiver.getTag(), "regist searchresultreceiver " + v);
                            receiver.setSearchReceiverRegistered(true);
                            compat.PermissionChecker.registerReceiver(receiver.getCallbacks().activity, receiver.getSearchResultReceiver(), new IntentFilter("android.net.wifi.SCAN_RESULTS"));
                        }
                        try {
                            long l = System.currentTimeMillis();
                            receiver.getWifiManager().startScan();
                            receiver.setWaitingForWifi(true);
                            receiver.getCallbacks().setUpdating(true, false);
                        } catch (Exception ex) {
                            // a failed scan request is ignored
                        }
                        return;
                    }

                    // When Wi-Fi is off or location access is not granted, no scan starts, and the
                    // updating state keeps the current waiting flag.
                    receiver.getCallbacks().setUpdating(receiver.getWaitingForWifi(), false);
                }

                return;
            }
            default: {
                app.task.DispatchRunnable holder = (app.task.DispatchRunnable) this.target;
                // Uses the same start-count check as kind 15. A stale task never restarts the
                // camera search, and a current one restarts it only while searching is still on.
                if (this.value == ((WifiSearcher) holder.target).getStartCount()) {
                    WifiSearcher listener = (WifiSearcher) holder.target;
                    if (listener.getSearching()) {
                        listener.searchCameras();
                    }
                }
                return;
            }
        }

    }

}
