package listeners;

import com.ralrovik.cameraconnectcast.CCC;

import java.util.ArrayList;
import java.util.List;

/**
 * The application's own listener on the camera session ({@link CCC#cameraListener}): keeps the watch's
 * "/app_state" (connected, camera model) in step with the session and takes the picture off the
 * Chromecast when the session ends.
 */
public final class CameraListener implements app.camera2.CameraListener {
    public final CCC app;

    public CameraListener(CCC app) {
        this.app = app;
    }

    @Override
    public final void onConnected() {
        app.sendWearState(false);
    }

    @Override
    public final void onRefresh() {
        // the device info (model) is known now
        app.sendWearState(false);
    }

    @Override
    public final void onDisconnected() {
        app.sendWearState(false);
    }

    @Override
    public final void onSessionClosed() {
        app.sendWearState(false);
        app.clearCastMedia();
    }

    @Override
    public final void onObjectRemoved(int handle) {
        // the picture on the Chromecast is gone from the card
        if (handle == app.castPosition) {
            app.clearCastMedia();
        }
    }

    @Override
    public final void onCacheCleared() {
    }

    @Override
    public final void onObjectAdded(int handle) {
    }

    @Override
    public final void onHandlesChanged(List handles) {
    }

    @Override
    public final void onHandleUpdated(int handle) {
    }

    @Override
    public final void onProgress(int handle, float progress) {
    }

    @Override
    public final void onThumbnailReady(int handle) {
    }

    @Override
    public final void onPropertyChanged(String key, String value) {
    }

    @Override
    public final void onDeviceReset(short format) {
    }

    @Override
    public final void onStorageRemoved(int handle) {
    }

    @Override
    public final void onFormatChanged(int handle, short format) {
    }

    @Override
    public final void onEventsReceived(short format, ArrayList eventObjects) {
    }
}
