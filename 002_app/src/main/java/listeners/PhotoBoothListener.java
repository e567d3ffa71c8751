package listeners;

import android.view.View;
import android.widget.Toast;

import com.ralrovik.cameraconnectcast.PhotoBoothActivity;

import app.camera.CameraView;
import app.camera2.CameraListener;
import toast.ToastMaker;

/**
 * The photo booth as the screen its live-view controller drives. The booth has no setting
 * controls, zoom or dialogs: it shows the live image, counts down and takes a series of shots,
 * so most of what a controller reports only matters as far as it stops or allows a shot.
 */
public final class PhotoBoothListener implements CameraView {
    public final PhotoBoothActivity activity;
    private int isoValue = -1;
    private int isoOffset;

    public PhotoBoothListener(PhotoBoothActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isLiveViewActive() {
        return activity.liveViewOn && activity.resumed;
    }

    @Override
    public boolean isZoomActive() {
        return false;
    }

    @Override
    public boolean isCaptureReady() {
        return !activity.counting && !activity.capturing;
    }

    @Override
    public int getIsoValue() {
        return isoValue;
    }

    @Override
    public void setIsoValue(int value) {
        isoValue = value;
    }

    @Override
    public int getIsoOffset() {
        return isoOffset;
    }

    @Override
    public void setIsoOffset(int offset) {
        isoOffset = offset;
    }

    @Override
    public boolean isAutoIsoSupported() {
        return true;
    }

    @Override
    public boolean supportsZeroDelay() {
        return false;
    }

    @Override
    public void updateProperty(int value, short property) {
        activity.onFormatChanged(value, property);
    }

    @Override
    public void refresh() {
        activity.liveImage.invalidate();
    }

    @Override
    public void refreshDelayed(int delay) {
        activity.uiHandler.postDelayed(this::refresh, delay);
    }

    @Override
    public void setCaptureEnabled(boolean enabled) {
        activity.liveImage.setEnabled(enabled);
    }

    @Override
    public void setControlsEnabled(boolean enabled) {
        activity.liveImage.setClickable(enabled);
    }

    @Override
    public void onBulbStarted() {
        activity.capturing = true;
    }

    @Override
    public void onBulbStopped() {
        activity.capturing = false;
    }

    @Override
    public void resetCapture() {
        activity.capturing = false;
        activity.loadingIndicator.setVisibility(View.INVISIBLE);
    }

    @Override
    public void updateMovieState() {
        // the booth takes stills only: a running movie stops the series
        activity.running = false;
    }

    @Override
    public void updateFormatList() {
        activity.liveImage.invalidate();
    }

    @Override
    public void updateSizeList() {
        activity.liveImage.invalidate();
    }

    @Override
    public void onSelectionChanged() {
        activity.liveImage.invalidate();
    }

    @Override
    public void showMessage(int resId, int duration) {
        ToastMaker.makeText(activity, activity.getString(resId), duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    @Override
    public void logEvent(String event) {
        activity.cameraApp.track("PhB", event);
    }

    @Override
    public void logEvent(String event, String value) {
        activity.cameraApp.trackInfo(event, value);
    }

    @Override
    public void addListener(CameraListener listener) {
        if (activity.camera != null) {
            activity.camera.addListener(listener);
        }
    }

    @Override
    public void removeListener(CameraListener listener) {
        if (activity.camera != null) {
            activity.camera.removeListener(listener);
        }
    }

    @Override
    public void onDialogClosed() {
        activity.hideSystemUi();
    }

    @Override
    public void startFocusBracketing(int step, int n, int delay) {
        // the booth opens no bracketing dialog; a request is only logged
        logEvent("PhB focus bracketing refused", step + "/" + n + "/" + delay);
    }

    @Override
    public void startTimer(int interval, int n, int bulbTime, boolean skipFirst, boolean useBulb) {
        // the booth runs its own countdown series; an interval timer is only logged
        logEvent("PhB timer refused", interval + "/" + n);
    }
}
