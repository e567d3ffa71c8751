/*
 * Turns touches on the shutter view into camera calls and tells a tap apart from a hold. A down
 * event presses the shutter, starts the long-press timer and posts longPressRunnable after 220 ms.
 * An up event takes the tap path unless longPressed has been set, in which case it releases the
 * capture. Leaving the starting bounds, a cancel or an outside event ends the press through
 * cancelTouch, and the cancelled flag keeps it from acting twice. Every path returns false, so the
 * event is never consumed here.
 */
package app.listeners;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import app.camera.RemoteCameraController;
import app.tasks.ActionRunnable;
import com.ralrovik.cameraconnectcast.LiveViewActivity;

// Shutter button touch listener with long-press capture
public final class ShutterTouchListener implements View.OnTouchListener {
    public final LiveViewActivity activity;
    public final androidx.activity.i_2 longPressRunnable;
    /**
     * View bounds in parent coordinates, captured on down and used to test later move events.
     */
    public Rect startRect;
    /**
     * Set when a press is cancelled, so further cancels and the release of that press are ignored.
     * It is reset on each down.
     */
    public boolean cancelled;
    /**
     * Decides whether a release ends a tap or a long capture, and is reset to false on each down.
     */
    public boolean longPressed;

    public ShutterTouchListener(LiveViewActivity activity) {
        this.activity = activity;
        this.longPressRunnable = new androidx.activity.i_2(17, this);
    }

    /**
     * Does nothing without a controller or when the press is already cancelled. Before a long
     * press it removes the pending runnable and calls bitsRemaining; after one it calls
     * onReleaseCapture and resets the idle timer to 3000.
     */
    public final void cancelTouch(MotionEvent motionEvent) {
        RemoteCameraController rc = activity.cameraController;
        if (rc == null || this.cancelled) {
            return;
        }
        if (!this.longPressed) {
            activity.handler.removeCallbacks(this.longPressRunnable);
            activity.logEvent("Capture Cancel");
            activity.cameraController.bitsRemaining();
        } else {
            rc.onReleaseCapture();
            activity.resetIdleTimer(3000);
        }
        activity.captureProgress.setProgress(0.0f);
        DelayedActionTimer delayedActionTimer = activity.longPressTimer;
        delayedActionTimer.running = false;
        // Stopping the timer takes both clearing its running flag and removing message 1 from its
        // handler.
        delayedActionTimer.handler.removeMessages(1);
        this.cancelled = true;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        LiveViewActivity liveViewActivity = activity;
        DelayedActionTimer delayedActionTimer = liveViewActivity.longPressTimer;
        // Touches are ignored while a countdown is pending or when no controller exists.
        if (liveViewActivity.pendingCountdown > 0 || liveViewActivity.cameraController == null) {
            return false;
        }
        int action = motionEvent.getAction();
        androidx.activity.i_2 runnable = this.longPressRunnable;
        // Action codes follow MotionEvent: 0 down, 1 up, 2 move, 3 cancel and 4 outside. Other
        // actions, such as pointer events, return false untouched.
        if (action != 0) {
            if (action != 1) {
                if (action == 2) {
                    Rect rect = this.startRect;
                    // A move that arrives before any down has no rectangle and is ignored.
                    if (rect == null) {
                        return false;
                    }
                    // Event coordinates are relative to the view, so its left and top are added.
                    // For example, a touch at x 30 on a view at left 100 is tested as 130.
                    if (!rect.contains(view.getLeft() + ((int) motionEvent.getX()), view.getTop() + ((int) motionEvent.getY()))) {
                        cancelTouch(motionEvent);
                    }
                    return false;
                } else if (action != 3 && action != 4) {
                    return false;
                } else {
                    cancelTouch(motionEvent);
                    return false;
                }
            } else if (this.cancelled) {
                return false;
            } else {
                // Every release that was not cancelled resets the progress and the long-press
                // timer.
                liveViewActivity.captureProgress.setProgress(0.0f);
                delayedActionTimer.running = false;
                delayedActionTimer.handler.removeMessages(1);
                if (!this.longPressed) {
                    liveViewActivity.handler.removeCallbacks(runnable);
                    liveViewActivity.cameraController.onTouchShutter(motionEvent);
                    liveViewActivity.logEvent("Capture Up");
                    return false;
                }
                liveViewActivity.cameraController.onReleaseCapture();
                // A long release waits 500 for the idle timer, shorter than the 3000 used on down
                // and on cancel.
                liveViewActivity.resetIdleTimer(500);
                // If a bulb exposure is still running after release, ActionRunnable 23 is posted
                // after 10 ms and the progress is set to full.
                if (!liveViewActivity.cameraController.isBulbRunning()) {
                    return false;
                }
                liveViewActivity.handler.postDelayed(new ActionRunnable(23, this), 10L);
                liveViewActivity.captureProgress.setProgress(100.0f);
                return false;
            }
        }

        // Down resets both flags, so a new press starts fresh even if the last one ended in a
        // cancel.
        this.cancelled = false;
        this.longPressed = false;
        this.startRect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        liveViewActivity.cameraController.pressShutter();
        liveViewActivity.logEvent("Capture Down");
        liveViewActivity.handler.postDelayed(runnable, 220L);
        liveViewActivity.resetIdleTimer(3000);
        delayedActionTimer.start();
        return false;
    }
}
