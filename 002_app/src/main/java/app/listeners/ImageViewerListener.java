package app.listeners;

import app.map.MapReadyCallback;
import app.mapdata.MapHelper;
import com.ralrovik.cameraconnectcast.ImageViewerActivity;

public final class ImageViewerListener implements MapReadyCallback {
    public final ImageViewerActivity activity;

    public ImageViewerListener(ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMapReady(MapHelper mapHelper) {
        activity.mapHelper = mapHelper;
    }
}
