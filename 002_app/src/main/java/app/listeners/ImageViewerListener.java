/*
 * Receives the GoogleMap once the map is prepared and stores it on the image viewer. Until
 * onMapReady runs, mapHelper is not set by this listener.
 */
package app.listeners;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.ralrovik.cameraconnectcast.ImageViewerActivity;

public final class ImageViewerListener implements OnMapReadyCallback {
    public final ImageViewerActivity activity;

    public ImageViewerListener(ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMapReady(GoogleMap mapHelper) {
        activity.mapHelper = mapHelper;
    }
}
