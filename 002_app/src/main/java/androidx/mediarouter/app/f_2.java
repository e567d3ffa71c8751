package androidx.mediarouter.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.camera.UiTask;
import app.flags.AppMeasurementImpl;
import app.flags.ServiceLogger;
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
 * 1 (library code R8 merged here, made from the engine alone): play-services-measurement's app receiver of
 *    the copy in app.flags: new trigger URIs are fetched again soon; new upload batches are only logged (there
 *    is no measurement service to upload to).
 */
public final class f_2 extends BroadcastReceiver {
    public final int a;
    public final Object b;

    public f_2(int kind, Object owner) {
        this.a = kind;
        this.b = owner;
    }

    public f_2(AppMeasurementImpl measurement) {
        this.a = 1;
        this.b = measurement;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent != null ? intent.getAction() : null;
        switch (this.a) {
            case 1: {
                AppMeasurementImpl measurement = (AppMeasurementImpl) this.b;
                ServiceLogger logger = measurement.logger;
                AppMeasurementImpl.checkInitialized(logger);
                if ("com.google.android.gms.measurement.TRIGGERS_AVAILABLE".equals(action)) {
                    logger.debug.log("[sgtm] App Receiver notified triggers are available");
                    if (measurement.consentManager.triggerFetchTask != null) {
                        measurement.consentManager.triggerFetchTask.schedule(0L);
                    }
                } else if ("com.google.android.gms.measurement.BATCHES_AVAILABLE".equals(action)) {
                    logger.debug.log("[sgtm] App Receiver notified batches are available");
                }
                return;
            }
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
