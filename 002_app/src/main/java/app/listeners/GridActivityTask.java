/*
 * Runs one of several GridActivity jobs, picked by a mode given at construction, reading and
 * writing the activity's fields directly. Mode 0 reposts the service notification, 1 refreshes the
 * navigation menu, 2 shares shareFiles through a chooser, 3 calls initResult, 4 refreshes the
 * bottom toolbar, 5 queues pending auto-downloads, and any other mode does nothing.
 */
package app.listeners;

import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.camera2.CameraDownloadController;

import com.google.android.material.navigation.NavigationView;
import com.ralrovik.cameraconnectcast.GridActivity;
import com.ralrovik.cameraconnectcast.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public final class GridActivityTask implements Runnable {
    public final int mode;
    public final GridActivity activity;

    public GridActivityTask(GridActivity gridActivity, int i) {
        this.mode = i;
        this.activity = gridActivity;
    }

    @Override
    public final void run() {
        int i = this.mode;
        GridActivity gridActivity = this.activity;
        switch (i) {
            case 0:
                // The notification id is the fixed value 7777, so each post replaces the previous
                // notification with that id instead of adding another.
                gridActivity.notificationManager.notify(7777, gridActivity.serviceNotification.build());
                return;
            case 1:
                NavigationView navigationView = gridActivity.navigationView;
                // The menu is only refreshed once the navigation view exists; otherwise the task
                // does nothing.
                if (navigationView != null) {
                    gridActivity.updateMenuItems(navigationView.getMenu(), true);
                    return;
                }
                return;
            case 2:
                Logger logger = GridActivity.emptyListener;
                Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
                intent.setType("image/*");
                // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, so the receiving app may read the
                // content URIs it is sent.
                intent.addFlags(1);
                ArrayList arrayList = new ArrayList();
                ArrayList arrayList2 = gridActivity.shareFiles;
                int size = arrayList2.size();
                int i2 = 0;
                while (i2 < size) {
                    Object obj = arrayList2.get(i2);
                    i2++;
                    File file = (File) obj;
                    // The FileProvider authority is the package name, so each shared file must lie
                    // under a path that provider is configured for.
                    arrayList.add(FileProvider.getUriForFile(gridActivity, gridActivity.getPackageName(), file));
                }
                // ClipData needs its first item at construction, so the first URI creates it and
                // the rest are appended. With no files, no ClipData is set.
                if (!arrayList.isEmpty()) {
                    ClipData clipData = new ClipData("Shared Images", new String[]{"image/*"}, new ClipData.Item((Uri) arrayList.get(0)));
                    for (int i3 = 1; i3 < arrayList.size(); i3++) {
                        clipData.addItem(new ClipData.Item((Uri) arrayList.get(i3)));
                    }
                    intent.setClipData(clipData);
                }
                // 65536 is MATCH_DEFAULT_ONLY. Every app that can take the send is granted read
                // access to every URI, so whichever target the user picks from the chooser can
                // open the files.
                for (ResolveInfo resolveInfo : gridActivity.getPackageManager().queryIntentActivities(intent, 65536)) {
                    String str = resolveInfo.activityInfo.packageName;
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        gridActivity.grantUriPermission(str, (Uri) it.next(), 1);
                    }
                }
                intent.putExtra("android.intent.extra.STREAM", arrayList);
                gridActivity.startActivityForResult(Intent.createChooser(intent, gridActivity.getResources().getText(R.string.share_chooser_title)), 1010);
                // The dialog is only cancelled while the activity is alive and not finishing, so
                // no dialog of a closing window is touched.
                if (gridActivity.unusedDialog != null && gridActivity.alive && !gridActivity.isFinishing()) {
                    gridActivity.unusedDialog.cancel();
                }
                return;
            case 3:
                GridActivity.initResult(gridActivity);
                return;
            case 4:
                Logger logger2 = GridActivity.emptyListener;
                gridActivity.refreshBottomToolbar();
                return;
            case 5:
                CameraDownloadController cameraDownloadController = gridActivity.camera;
                // Queues only when the camera is connected, auto-download is on, a destination URI
                // exists and at least one handle is pending.
                if (cameraDownloadController != null && cameraDownloadController.connected && gridActivity.autoDownload && gridActivity.autoDownloadUri != null && gridActivity.autoDownloadHandles.size() > 0) {
                    ArrayList arrayList3 = new ArrayList();
                    ArrayList arrayList4 = new ArrayList();
                    ArrayList arrayList5 = gridActivity.autoDownloadHandles;
                    int size2 = arrayList5.size();
                    int i4 = 0;
                    while (i4 < size2) {
                        Object obj2 = arrayList5.get(i4);
                        i4++;
                        Integer num = (Integer) obj2;
                        int intValue = num.intValue();
                        // Handles the camera does not list yet (index below 0) stay in
                        // autoDownloadHandles for a later run. For example, pending [5, 9] with
                        // only 5 known queues 5, removes it, and keeps 9.
                        if (gridActivity.camera.indexOfHandle(intValue, true) >= 0) {
                            arrayList3.add(num);
                            arrayList4.add(num);
                        }
                    }
                    // The number of queued handles is tracked as a string.
                    gridActivity.app.trackInfo("autoDownload", "" + arrayList3.size());
                    gridActivity.camera.queueDownloads(arrayList3, gridActivity.autoDownloadUri);
                    gridActivity.autoDownloadHandles.removeAll(arrayList4);
                    return;
                }
                return;
            default:
                Logger logger3 = GridActivity.emptyListener;
                gridActivity.getClass();
                return;
        }
    }
}
