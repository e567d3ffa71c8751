/*
 * Runs the live view self-timer as steps posted on the activity's handler. Mode 0 lowers the
 * remaining count, shows it, and either schedules a mode 1 step or ends the countdown and hides
 * its views. Any other mode captures with the activity's capture mode and a TypedWrapper around
 * the owning listener. Both steps return at once when countdownRunning is false, so clearing that
 * flag stops the chain.
 */
package app.listeners;

import android.view.View;

import com.ralrovik.cameraconnectcast.LiveViewActivity;

import app.camera.WrappedCameraController;
import app.vision.TypedWrapper;

import java.util.Locale;

public final class CountdownTask implements Runnable {
    public final int mode;
    public final LiveViewListener owner;

    public CountdownTask(LiveViewListener liveViewListener, int n) {
        this.mode = n;
        this.owner = liveViewListener;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0: {
                LiveViewActivity liveViewActivity = this.owner.activity;
                if (!liveViewActivity.countdownRunning) return;
                liveViewActivity.countdownRemaining = liveViewActivity.countdownRemaining - 1;
                liveViewActivity.countdownText.setText(String.format(Locale.ENGLISH, "%d", liveViewActivity.countdownRemaining));
                liveViewActivity.updateCountdown(liveViewActivity.countdownRemaining, liveViewActivity.countdownTotal);
                // Example: remaining 3 becomes 2 and a capture step is scheduled; when it reaches
                // 0 no further step is posted and the countdown is finished instead.
                if (liveViewActivity.countdownRemaining > 0) {
                    // wrapped cameras need only a short pause, others also wait for the exposure time
                    liveViewActivity.handler.postDelayed(new CountdownTask(this.owner, 1), liveViewActivity.cameraController instanceof WrappedCameraController ? liveViewActivity.countdownInterval * 1000L + 100L : liveViewActivity.countdownInterval * 1000L + (liveViewActivity.cameraController.getExposureSeconds(false) * 1000L + 1000L));
                    return;
                }
                liveViewActivity.countdownRunning = false;
                liveViewActivity.finishCountdown();
                liveViewActivity.refreshUi();
                liveViewActivity.countdownText.setVisibility(View.GONE);
                liveViewActivity.countdownOverlay.setVisibility(View.GONE);
                return;
            }
            default: {
                LiveViewActivity liveViewActivity = this.owner.activity;
                if (!liveViewActivity.countdownRunning) return;
                // Stops without capturing if the controller was released while this step waited.
                if (liveViewActivity.cameraController == null) return;
                liveViewActivity.captureState = 3;
                liveViewActivity.cameraController.capture(liveViewActivity.captureMode, new TypedWrapper(2, this.owner));
            }
        }
    }
}
