/*
 * Handles clicks for several kinds of live view controls through one onClick that branches on
 * actionId and casts owner and extra to the types each branch expects. Case 0 and case 2 select a
 * button in a row of buttons. Case 1 turns live view on or off in a LiveViewActivity. Case 3 sends
 * a property value to the camera. Every other actionId passes the click to a ThumbClickListener
 * and closes an ItemPopup. Callers must pair each actionId with an owner and extra of the matching
 * types, or the cast fails with ClassCastException at click time.
 */
package app.camera;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.RecyclerView.Adapter;

import com.ralrovik.cameraconnectcast.LiveViewActivity;
import com.ralrovik.lvimpl.views.AudioLevelView;

import app.camera2.CameraDownloadController;

import app.listeners.ButtonHolder;
import app.listeners.ButtonStripAdapter;
import listeners.PropertyControl;
import app.listeners.ThumbClickListener;

import popup.ItemPopup;

/* Click handler shared by several live view controls; actionId selects what a click does */
public final class LiveViewControlListener
        implements View.OnClickListener {
    /**
     * Values 0 to 3 have their own branch; any other value takes the default branch.
     */
    public final int actionId;
    public final Object owner;
    public final Object extra;

    public LiveViewControlListener(java.lang.Object owner_, int actionId_, java.lang.Object extra_) {
        actionId = actionId_;
        owner = owner_;
        extra = extra_;
    }

    @Override
    public final void onClick(View v) {
        switch (actionId) {
            case 0:
                // Works like a radio group: the clicked button is disabled to mark it selected and
                // block repeat clicks, and the previous one is enabled again; the callback runs
                // last, so it already sees the new index.
                ButtonAdapter buttonAdapter = (ButtonAdapter) owner;
                Integer overlayIndex = (Integer) extra;

                ImageButton button = (ImageButton) v;
                button.setEnabled(false);
                if (buttonAdapter.selectedButton != null) {
                    buttonAdapter.selectedButton.setEnabled(true);
                }
                buttonAdapter.selectedButton = button;
                buttonAdapter.selectedIndex = overlayIndex;

                buttonAdapter.callback.onSelectionChanged();
                break;
            case 1:
                LiveViewActivity liveViewActivity = (LiveViewActivity) owner;
                ImageButton btn = (ImageButton) extra;

                CameraDownloadController camera1 = liveViewActivity.camera;
                // With no connected camera, no controller, or the toggle blocked, the click is
                // ignored and nothing changes.
                if (camera1 == null || !camera1.connected ||
                        liveViewActivity.cameraController == null || liveViewActivity.liveToggleBlocked) {
                    break;
                }
                liveViewActivity.isLiveOn = !liveViewActivity.isLiveOn;
                liveViewActivity.logEvent("btnChangeLV", liveViewActivity.isLiveOn + "");
                // apply() writes the new flag in the background, so saving does not hold up the UI
                // thread.
                liveViewActivity.prefs.edit().putBoolean("isLiveOn", liveViewActivity.isLiveOn).apply();
                if (!liveViewActivity.isLiveOn) {
                    // Magnification is turned off before the UI refresh, and only when live view
                    // is being switched off.
                    if (liveViewActivity.cameraController.isMagnified()) {
                        liveViewActivity.cameraController.setMagnified(false, null);
                    }
                }
                for (int i = 0; i < 3; i++) liveViewActivity.refreshUi();
                if (liveViewActivity.isLiveOn) {
                    // Both first-frame flags are cleared so that the next frame counts as the
                    // first of a new run.
                    liveViewActivity.firstFrameReceived = false;
                    liveViewActivity.firstFrameShown = false;

                    btn.setAlpha(1f);

                    liveViewActivity.liveLayout.setVisibility(View.VISIBLE);

                    liveViewActivity.liveImage.setBackgroundColor(Color.BLACK);
                    liveViewActivity.startLiveView(); // the camera's live view, and a new run of frames
                    liveViewActivity.updateIdleState();
                } else {
                    AudioLevelView audioLevelView = liveViewActivity.audioLevelView;
                    // The levels and peaks of both channels are set to -1, and invalidate() then
                    // redraws the meter.
                    audioLevelView.levelRight = -1;
                    audioLevelView.levelLeft = -1;
                    audioLevelView.maxRight = -1;
                    audioLevelView.maxLeft = -1;
                    audioLevelView.invalidate();
                    btn.setAlpha(0.5f);

                    liveViewActivity.liveLayout.setVisibility(View.INVISIBLE);

                    liveViewActivity.liveImage.setBackgroundColor(Color.BLACK);
                    // The image is cleared before live view is paused; hasLiveImage and
                    // liveImageCleared below keep a record of this.
                    liveViewActivity.liveImage.setImageBitmap(null);
                    liveViewActivity.cameraController.pauseLiveView();

                    liveViewActivity.hasLiveImage = false;

                    liveViewActivity.focusIndicator.setVisibility(View.GONE);
                    liveViewActivity.focusFrame.setVisibility(View.GONE);
                    liveViewActivity.liveImageCleared = true;
                    liveViewActivity.onLiveViewStopped();
                }
                // Runs for both directions once the state above is in place.
                liveViewActivity.controlBar.setLiveOn(liveViewActivity.isLiveOn);
                liveViewActivity.refreshUi();
                break;
            case 2:
                ButtonStripAdapter buttonStripAdapter = (ButtonStripAdapter) owner;
                ButtonHolder buttonHolder = (ButtonHolder) extra;
                RecyclerView recyclerView;
                Adapter adapter1;
                ImageButton imageButton = (ImageButton) v;
                // Same selection pattern as case 0, but the index comes from the holder and can be
                // -1.
                imageButton.setEnabled(false);
                if (buttonStripAdapter.selectedButton != null) {
                    buttonStripAdapter.selectedButton.setEnabled(true);
                }
                buttonStripAdapter.selectedButton = imageButton;
                // position of the holder in its own adapter, or -1 if it has none
                int index = buttonHolder.getBindingAdapterPosition();
                buttonStripAdapter.selectedIndex = index;
                LiveViewActivity activity = buttonStripAdapter.activity;
                // Kept from before the update, so the code below can tell when filter 4 is being
                // left.
                int oldFilter = activity.currentFilter;
                // The selections of all three strips are read, not only the clicked one, so a
                // single preferences edit saves all three values together.
                activity.currentInfoScreen = activity.infoScreenStrip.selectedIndex;
                activity.currentOverlay = activity.overlayStrip.selectedIndex;
                activity.currentFilter = activity.filterStrip.selectedIndex;
                activity.prefs.edit().putInt("currentFilter", activity.currentFilter).putInt("currentOverlay", activity.currentOverlay).putInt("currentInfoScreen", activity.currentInfoScreen).apply();
                activity.logEvent("updateLayout", activity.currentInfoScreen + " " + activity.currentOverlay + " " + activity.currentFilter);
                // currentOverlay must be a valid index into overlayPatterns at this point.
                activity.gridOverlay.setPattern(activity.overlayPatterns[activity.currentOverlay]);
                activity.refreshUi();
                // filter 4 tints the whole window red
                if (activity.currentFilter == 4) {
                    // LightingColorFilter multiplies each colour by 0xFFFF0000 and adds 0, which
                    // keeps red and zeroes green and blue; the filter is applied when the decor
                    // view's hardware layer is drawn, so it covers everything in the window.
                    Paint paint = new Paint();
                    paint.setColorFilter(new LightingColorFilter(0xFFFF0000, 0));
                    activity.getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
                } else if (oldFilter == 4) {
                    // The layer is removed only when leaving filter 4; a switch between two other
                    // filters leaves the layer type alone.
                    activity.getWindow().getDecorView().setLayerType(View.LAYER_TYPE_NONE, null);
                }
                break;
            case 3:
                PropertyControl propertyControl = (PropertyControl) owner;
                Integer value = (Integer) extra;
                short propCode = propertyControl.propCode;
                LiveViewActivity liveViewActivity1 = propertyControl.activity;

                // Nothing is sent while the controller or the camera is null.
                if (liveViewActivity1.cameraController != null && liveViewActivity1.camera != null) {
                    // A property change counts as user activity: an idle screen restarts its idle
                    // timer and leaves the idle state before the value is sent.
                    if (liveViewActivity1.isIdle) {
                        liveViewActivity1.idleTimer.start();
                        liveViewActivity1.isIdle = false;
                        liveViewActivity1.updateIdleState();
                    }
                    // The value is formatted once, then used for the log entry and handed to the
                    // TaskDispatcher that goes with the request.
                    String formattedString = liveViewActivity1.cameraController.formatValue(value, propCode);
                    liveViewActivity1.logEvent("set " + propertyControl.propertyName, formattedString);
                    liveViewActivity1.cameraController.setCameraValue(propCode, value, new TaskDispatcher(propertyControl, 13, formattedString));
                }
                break;
            default:
                // The thumb listener handles the click first; after that the popup is closed with
                // 1.
                ItemPopup itemPopup = (ItemPopup) owner;
                ((ThumbClickListener) extra).onClick(v);
                itemPopup.close(1);
                break;
        }
    }
}
