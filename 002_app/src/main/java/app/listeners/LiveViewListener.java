/*
 * Routes live-view callbacks back into a LiveViewActivity, and the kind fixed at construction
 * picks the branch, so each instance serves one role. Picker changes become property requests on
 * activity.camera, using keys from cameraController, after the status line is updated. Command
 * results toggle the capture state or swap the auto and manual panels. Frames, failures and insets
 * go straight to the activity's views and fields, and no state is kept here.
 */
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
import com.google.android.gms.tasks.OnFailureListener;
import widget.SelectionListener;

public final class LiveViewListener implements OnApplyWindowInsetsListener,
        SelectionListener,
        OnFailureListener,
        CommandListener,
        BitmapCallback2 {
    /**
     * Selects the branch in onValueChanged and onCommand; the other three callbacks ignore it.
     */
    public final int kind;
    public final LiveViewActivity activity;

    public LiveViewListener(LiveViewActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * Kinds 1, 3, 4 and 5 set colour temperature, ISO, aperture and shutter, and every other kind
     * sets exposure compensation. A branch does nothing unless its list is non-null, non-empty and
     * longer than position.
     */
    @Override
    public void onValueChanged(int position, int flag) {
        int value;
        int requestId;
        switch (kind) {
            case 1:
                if (activity.colorTempList != null && activity.colorTempList.size() > 0 && position < activity.colorTempList.size()) {
                    // The key's current value from getPropertyValue is read before the request and
                    // passed to the callback with a slot index: 0 here, 1 for ISO, 2 for aperture
                    // and 3 for shutter.
                    requestId = activity.camera.getPropertyValue(activity.cameraController.getColorTempKey());
                    value = (Integer) activity.colorTempList.get(position);
                    activity.showStatus("set colortemp", "" + value);
                    activity.camera.requestPropertyValue(activity.cameraController.getColorTempKey(), value, new LiveViewStatusCallback(activity, requestId, 0));
                }
                break;
            case 3:
                if (activity.isoList != null && activity.isoList.size() > 0 && position < activity.isoList.size()) {
                    requestId = activity.camera.getPropertyValue(activity.cameraController.getIsoKey());
                    int i = (Integer) activity.isoList.get(position);
                    // A negative entry is not requested directly; it is stored in pendingIso and
                    // handed to applyIso instead.
                    if (i < 0) {
                        activity.pendingIso = i;
                        activity.applyIso(i, activity.cameraController.getIsoKey());
                    } else {
                        // A flag of zero or less calls resetExposure before the request is sent.
                        if (flag <= 0 && (activity.cameraController) != null) {
                            activity.cameraController.resetExposure();
                        }
                        activity.showStatus("set iso", activity.cameraController.formatValue(i, activity.cameraController.getIsoKey()));
                        activity.camera.requestPropertyValue(activity.cameraController.getIsoKey(), i, new LiveViewStatusCallback(activity, requestId, 1));
                    }
                }
                break;
            case 4:
                if (activity.apertureList != null && activity.apertureList.size() > 0 && position < activity.apertureList.size()) {
                    requestId = activity.camera.getPropertyValue(activity.cameraController.getApertureKey());
                    value = (Integer) activity.apertureList.get(position);
                    activity.showStatus("set aperture", activity.cameraController.formatValue(value, activity.cameraController.getApertureKey()));
                    activity.camera.requestPropertyValue(activity.cameraController.getApertureKey(), value, new LiveViewStatusCallback(activity, requestId, 2));
                }
                break;
            case 5:
                if (activity.shutterList != null && activity.shutterList.size() > 0 && position < activity.shutterList.size()) {
                    requestId = activity.camera.getPropertyValue(activity.cameraController.getShutterKey());
                    int pos = position;
                    // When the controller reports an inverted order, the index is mirrored: with
                    // 10 entries, position 2 reads entry 7 and position 9 reads entry 0.
                    if (activity.cameraController.isShutterInverted()) {
                        pos = (activity.shutterList.size() - 1) - position;
                    }
                    value = (Integer) activity.shutterList.get(pos);
                    activity.showStatus("set shutter", activity.cameraController.formatValue(value, activity.cameraController.getShutterKey()));
                    activity.camera.requestPropertyValue(activity.cameraController.getShutterKey(), value, new LiveViewStatusCallback(activity, requestId, 3));
                }
                break;
            default:
                if (activity.exposureList != null && activity.exposureList.size() > 0 && position < activity.exposureList.size()) {
                    requestId = activity.camera.getPropertyValue(activity.cameraController.getExposureCompKey());
                    value = (Integer) activity.exposureList.get(position);
                    // Exposure is shown in hex rather than through formatValue, and the reply goes
                    // to ViewCallback instead of LiveViewStatusCallback.
                    activity.showStatus("set exposure", "0x" + ByteReader.toHex(value));
                    activity.camera.requestPropertyValue(activity.cameraController.getExposureCompKey(), value, new ViewCallback(requestId, 2, activity));
                }
                break;
        }
    }

    /**
     * For kind 8, code 8193 marks a capture as running and, if the focus operation is supported,
     * posts focusRunnable after getDelay milliseconds without touching shutterButton. Any other
     * code, or no focus support, clears captureInProgress and re-enables shutterButton. A null
     * cameraController makes the whole branch a no-op.
     */
    @Override
    public void onCommand(short cmdCode) {
        switch (kind) {
            case 8:
                if (activity.cameraController != null) {
                    if (cmdCode == 8193) {
                        activity.captureInProgress = true;
                        if (activity.camera.isSupportedOperation(activity.cameraController.getFocusKey())) {
                            activity.handler.postDelayed(activity.focusRunnable, activity.cameraController.getDelay());
                            return;
                        } else {
                            activity.captureInProgress = false;
                            activity.shutterButton.setEnabled(true);
                            return;
                        }
                    }
                    activity.captureInProgress = false;
                    activity.shutterButton.setEnabled(true);
                    return;
                }
                return;
            // Kind 9 and every other kind swap the panels only on code 8193; other codes leave
            // both panels as they are.
            case 9:
                if (cmdCode == 8193) {
                    activity.manualView.setVisibility(View.GONE);
                    activity.autoView.setVisibility(View.VISIBLE);
                }
                return;
            default:
                if (cmdCode == 8193) {
                    activity.autoView.setVisibility(View.GONE);
                    activity.manualView.setVisibility(View.VISIBLE);
                }
                return;
        }
    }

    /**
     * Shows each frame in liveImage regardless of kind or command code.
     */
    @Override
    public void onBitmapReady(int cmdCode, Bitmap bitmap) {
        activity.liveImage.setImageBitmap(bitmap);
    }

    /**
     * Pushes suppressUntil three seconds ahead: a failure at 10,000 ms stores 13,000.
     */
    @Override
    public void onFailure(Exception exObj) {
        LiveViewActivity activity2 = activity;
        activity2.suppressUntil = System.currentTimeMillis() + 3000L;
    }

    /**
     * The inset's top becomes topBar's top padding and its bottom becomes bottomBar's bottom
     * padding, and the other sides of each bar are kept. Null bars are skipped, and the insets are
     * returned unchanged.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat windowInsets) {
        Insets systemBarInsets = windowInsets.getInsets(3);
        if (activity.topBar != null) {
            activity.topBar.setPadding(activity.topBar.getPaddingLeft(), systemBarInsets.top, activity.topBar.getPaddingRight(), activity.topBar.getPaddingBottom());
        }
        if (activity.bottomBar != null) {
            activity.bottomBar.setPadding(activity.bottomBar.getPaddingLeft(), activity.bottomBar.getPaddingTop(), activity.bottomBar.getPaddingRight(), systemBarInsets.bottom);
        }
        return windowInsets;
    }
}
