package androidx.mediarouter.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.camera.UiTask;
import app.camera2.CameraDownloadController;
import com.ralrovik.cameraconnectcast.GridActivity;
import com.ralrovik.cameraconnectcast.helper.LocationService;

/**
 * Not AndroidX's: the app's notification-action receivers (R8 put them under this package), picked by
 * kind; b is the owner.
 * 4: "autodownload" (cancel of the auto-download notification): the grid screen turns auto download off.
 * 6: the location-tracking notification: "Cancel" stops tracking and the service; "Action" shows the
 *    last known location in the notification again.
 * 8: cancel of a bulk download notification (the action is the notification id): the session drops
 *    that download job, on its main thread.
 */
public final class f_2 extends BroadcastReceiver {
    public final int a;
    public final Object b;

    public f_2(int kind, Object owner) {
        this.a = kind;
        this.b = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent != null ? intent.getAction() : null;
        switch (this.a) {
            case 4: {
                GridActivity activity = (GridActivity) this.b;
                if (activity.autoDownload && !activity.isFinishing()) {
                    activity.toggleAutoDownload();
                }
                return;
            }
            case 6: {
                LocationService service = (LocationService) this.b;
                if ("Cancel".equals(action)) {
                    service.stopLocationUpdates();
                    service.stopSelf();
                } else if (service.lastLocation != null) {
                    service.onLocationUpdate(service.lastLocation);
                }
                return;
            }
            default: {
                // 8
                if (action == null) {
                    return;
                }
                int notificationId;
                try {
                    notificationId = Integer.parseInt(action.trim());
                } catch (NumberFormatException e) {
                    return;
                }
                CameraDownloadController session = (CameraDownloadController) this.b;
                session.postToMain(new UiTask(notificationId, 10, this));
                return;
            }
        }
    }
}
