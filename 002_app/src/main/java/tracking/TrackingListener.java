package tracking;

import app.ble.StateListener;
import com.ralrovik.cameraconnectcast.helper.LocationService;

/**
 * The location tracker's view of the Bluetooth camera link: once the camera is connected and ready
 * (state 10) locations are asked for (the last known one is sent at once); when the link is gone
 * (state 1) the tracker stops.
 */
public final class TrackingListener implements StateListener {
    private static final int STATE_DISCONNECTED = 1;
    private static final int STATE_READY = 10;
    private static final int INTERVAL_MS = 10000;

    public final LocationService service;

    public TrackingListener(LocationService service) {
        this.service = service;
    }

    @Override
    public void onStateChanged(int state) {
        if (state == STATE_READY) {
            if (service.serviceRunning) {
                service.startLocationUpdates(INTERVAL_MS);
            }
            if (service.lastLocation != null) {
                service.onLocationUpdate(service.lastLocation);
            }
        } else if (state == STATE_DISCONNECTED) {
            service.stopLocationUpdates();
            service.stopSelf();
        }
    }
}
