package app.listeners;

import android.graphics.Bitmap;
import android.view.View;

import app.camera.ViewCallback;
import app.camera2.BitmapCallback2;
import app.camera2.CommandListener;
import com.ralrovik.cameraconnectcast.LiveViewActivity;
import androidx.core.graphics.Insets;
import packet.ByteReader;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import imaging.BitmapListener;
import pickers.ErrorListener;
import pickers.ItemSelectListener;

public final class LiveViewListener implements OnApplyWindowInsetsListener,
        ItemSelectListener,
        ErrorListener,
        CommandListener,
        BitmapCallback2,
        BitmapListener {
    public final int kind;
    public final LiveViewActivity activity;

    public LiveViewListener(LiveViewActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position, int flag) {
        int value;
        int requestId;
        switch (kind) {
            case 1:
                if (activity.colorTempList != null && activity.colorTempList.size() > 0 && position < activity.colorTempList.size()) {
                    requestId = activity.cameraOps.getRequestId(activity.camera.getColorTemp());
                    value = (Integer) activity.colorTempList.get(position);
                    activity.showStatus("set colortemp", "" + value);
                    activity.cameraOps.setPropertyValue(activity.camera.getColorTemp(), value, new LiveViewStatusCallback(activity, requestId, 0));
                }
                break;
            case 3:
                if (activity.isoList != null && activity.isoList.size() > 0 && position < activity.isoList.size()) {
                    requestId = activity.cameraOps.getRequestId(activity.camera.getIso());
                    int i = (Integer) activity.isoList.get(position);
                    if (i < 0) {
                        activity.pendingIso = i;
                        activity.applyIso(i, activity.camera.getIso());
                    } else {
                        if (flag <= 0 && (activity.camera) != null) {
                            activity.camera.resetExposure();
                        }
                        activity.showStatus("set iso", activity.camera.formatValue(i, activity.camera.getIso()));
                        activity.cameraOps.setPropertyValue(activity.camera.getIso(), i, new LiveViewStatusCallback(activity, requestId, 1));
                    }
                }
                break;
            case 4:
                if (activity.apertureList != null && activity.apertureList.size() > 0 && position < activity.apertureList.size()) {
                    requestId = activity.cameraOps.getRequestId(activity.camera.getAperture());
                    value = (Integer) activity.apertureList.get(position);
                    activity.showStatus("set aperture", activity.camera.formatValue(value, activity.camera.getAperture()));
                    activity.cameraOps.setPropertyValue(activity.camera.getAperture(), value, new LiveViewStatusCallback(activity, requestId, 2));
                }
                break;
            case 5:
                if (activity.shutterList != null && activity.shutterList.size() > 0 && position < activity.shutterList.size()) {
                    requestId = activity.cameraOps.getRequestId(activity.camera.getShutter());
                    int pos = position;
                    if (activity.camera.isShutterInverted()) {
                        pos = (activity.shutterList.size() - 1) - position;
                    }
                    value = (Integer) activity.shutterList.get(pos);
                    activity.showStatus("set shutter", activity.camera.formatValue(value, activity.camera.getShutter()));
                    activity.cameraOps.setPropertyValue(activity.camera.getShutter(), value, new LiveViewStatusCallback(activity, requestId, 3));
                }
                break;
            default:
                if (activity.exposureList != null && activity.exposureList.size() > 0 && position < activity.exposureList.size()) {
                    requestId = activity.cameraOps.getRequestId(activity.camera.getExposure());
                    value = (Integer) activity.exposureList.get(position);
                    activity.showStatus("set exposure", "0x" + ByteReader.toHex(value));
                    activity.cameraOps.setPropertyValue(activity.camera.getExposure(), value, new ViewCallback(requestId, 2, activity));
                }
                break;
        }
    }

    @Override
    public void onCommand(short cmdCode) {
        switch (kind) {
            case 8:
                if (activity.camera != null) {
                    if (cmdCode == 8193) {
                        activity.captureInProgress = true;
                        if (activity.cameraOps.isModeSupported(activity.camera.getFocusMode())) {
                            activity.handler.postDelayed(activity.focusRunnable, activity.camera.getDelay());
                            return;
                        } else {
                            activity.captureInProgress = false;
                            activity.captureButton.setEnabled(true);
                            return;
                        }
                    }
                    activity.captureInProgress = false;
                    activity.captureButton.setEnabled(true);
                    return;
                }
                return;
            case 9:
                if (cmdCode == 8193) {
                    activity.manualView.setVisibility(8);
                    activity.autoView.setVisibility(0);
                }
                return;
            default:
                if (cmdCode == 8193) {
                    activity.autoView.setVisibility(8);
                    activity.manualView.setVisibility(0);
                }
                return;
        }
    }

    @Override
    public void onBitmapReady(int cmdCode, Bitmap bitmap) {
        activity.liveImage.setImageBitmap(bitmap);
    }

    @Override
    public void onError(Exception exObj) {
        LiveViewActivity activity2 = activity;
        activity2.suppressUntil = System.currentTimeMillis() + 3000L;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat windowInsets) {
        Insets systemBarInsets = windowInsets.getInsets(3);
        if (activity.topBar != null) {
            activity.topBar.setPadding(activity.topBar.getPaddingLeft(), systemBarInsets.top, activity.topBar.getPaddingRight(), systemBarInsets.bottom);
        }
        if (activity.bottomBar != null) {
            activity.bottomBar.setPadding(activity.bottomBar.getPaddingLeft(), -systemBarInsets.top, activity.bottomBar.getPaddingRight(), activity.bottomBar.getPaddingBottom());
        }
        return windowInsets;
    }
}
