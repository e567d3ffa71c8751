/*
 * Serves as a command-response listener, a bitmap callback and an accessibility action, and each
 * entry point casts the target to the type it expects. As a command listener it checks the
 * response code by kind: kinds 0 and 1 post a UiTask with the same value and kind when the code is
 * OK, and the default branch reports a failure and retries through the live view handler. As a
 * bitmap callback it shows the next party-mode image and sets the timers for the following one.
 */
package app.camera;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.google.android.material.sidesheet.SideSheetBehavior;
import com.ralrovik.cameraconnectcast.GridActivity;
import com.ralrovik.cameraconnectcast.LiveViewActivity;
import com.ralrovik.cameraconnectcast.PartymodeActivity;

import app.listeners.LiveViewTask;
import app.listeners.PartymodeTask;

import app.camera2.BitmapCallback2;
import app.camera2.CommandListener;

public final class ViewCallback implements CommandListener, BitmapCallback2, AccessibilityViewCommand {

    public final int kind;

    public final Object target;

    public final int value;

    public ViewCallback(int value, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }


    @Override
    public boolean perform(View v, AccessibilityViewCommand.CommandArguments arguments) {
        ((SideSheetBehavior) target).setState(value);
        return true;
    }

    @Override
    public void onCommand(short result) {
        // 8193 (0x2001) is the PTP "OK" response code
        switch (this.kind) {
            case 0: {
                RemoteCameraController remoteCameraController = (RemoteCameraController) target;

                if (result == 8193) {

                    // An OK response posts a kind-0 UiTask, which resends the same value as the
                    // shutter property on the UI thread.
                    UiTask uiTask = new UiTask(value, 0, remoteCameraController);
                    remoteCameraController.postToUi(uiTask);
                }
                return;
            }
            case 1: {
                ShootingSettingsPanel shootingSettingsPanel = (ShootingSettingsPanel) target;
                if (result == 8193) {
                    UiTask uiTask = new UiTask(value, 1, shootingSettingsPanel);
                    shootingSettingsPanel.postToUi(uiTask);
                }
                return;
            }
            default: {
                LiveViewActivity liveViewActivity = (LiveViewActivity) target;
                // Only a failure acts here: the error is shown and a LiveViewTask with the same
                // value is posted 250 ms later.
                if (result != 8193) {
                    GridActivity.showResponseError(liveViewActivity, result);
                    liveViewActivity.handler.postDelayed(new LiveViewTask(liveViewActivity, value, 1), 250L);
                }
                return;
            }
        }
    }

    @Override
    public void onBitmapReady(int id, Bitmap loadedBitmap) {

        android.support.v4.media.session.q_2 messageHandler = (android.support.v4.media.session.q_2) target;
        PartymodeActivity partymodeActivity = (PartymodeActivity) messageHandler.b;
        PartymodeTask hideRunnable = partymodeActivity.hideRunnable;
        // The hide timer is removed first so it can be restarted with the full timeout at the end.
        partymodeActivity.uiHandler.removeCallbacks(hideRunnable);
        // The shown image is removed from the head of the queue before the thumbnail list is
        // refreshed.
        partymodeActivity.objectIds.remove(0);
        partymodeActivity.thumbAdapter.notifyDataSetChanged();
        partymodeActivity.currentImage.setImageBitmap(loadedBitmap);
        partymodeActivity.currentImage.fitImage(0);
        partymodeActivity.startText.setText("");
        partymodeActivity.cameraApp.showOnCast(value);
        partymodeActivity.requestThumbnail();
        // Message.obtain takes a null target, and sendMessageDelayed then sets the message's
        // target to this handler. A message of what 1 is delivered after minInterval seconds.
        messageHandler.sendMessageDelayed(Message.obtain((Handler) null, 1), partymodeActivity.minInterval * 1000);

        // The hide delay is twice the interval but at least one minute: an interval of 10 s gives
        // 60000 ms, and 45 s gives 90000 ms.
        partymodeActivity.uiHandler.postDelayed(hideRunnable, Math.max(partymodeActivity.minInterval * 2000, 60000));
    }


}
