package tracking;

import android.location.Location;

import androidx.annotation.NonNull;

import com.google.android.gms.location.LocationListener;
import com.ralrovik.cameraconnectcast.helper.LocationService;

/** The location tracker's updates from the fused location provider: each goes to the camera and the notification. */
public final class LocationCallback implements LocationListener {
    public final LocationService service;

    public LocationCallback(LocationService service) {
        this.service = service;
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        service.lastLocation = location;
        service.onLocationUpdate(location);
    }
}
