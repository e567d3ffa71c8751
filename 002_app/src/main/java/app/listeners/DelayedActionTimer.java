/*
 * Drives timed UI updates for three uses chosen by kind: capture progress in the live view, a
 * seconds countdown, and a tooltip that shows a burst count over the capture button. start records
 * the start time, posts message 1 to the handler and marks the timer as running. tick receives an
 * elapsed time in milliseconds and updates the view for the current kind.
 */
package app.listeners;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import app.camera.ExposureSimController;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrovik.cameraconnectcast.LiveViewActivity;
import com.ralrovik.cameraconnectcast.R;

import tooltip.TooltipBuilder;
import tooltip.TooltipGravity;
import tooltip.TooltipManager;

// Posts tick messages through its handler; kind selects what each tick updates.
public final class DelayedActionTimer {

    /**
     * Set to true by start. For kind 0, tick sets it back to false once 200 ms have elapsed.
     */
    public boolean running;
    public Object target;
    public int kind;
    public final long interval;


    /**
     * The handler is built with this timer, and start sends it message 1. Kind 0 removes message 1
     * from it to stop further ticks.
     */
    public final android.support.v4.media.session.q_2 handler = new android.support.v4.media.session.q_2(4, this);
    public long startTime;

    /**
     * The live-view constructor uses a 1 ms interval and kind 0, the progress bar mode.
     */
    public DelayedActionTimer(final LiveViewActivity activity) {
        this(1L);
        kind = 0;
        target = activity;
    }

    public DelayedActionTimer(final long interval) {
        this.running = false;
        this.interval = interval;
    }

    public final void start() {
        // The start time is taken from elapsedRealtime, a clock that does not jump when the wall
        // clock is changed.
        this.startTime = SystemClock.elapsedRealtime();
        final Handler handler = this.handler;
        handler.sendMessage(handler.obtainMessage(1));
        this.running = true;
    }


    /**
     * Other kinds use a 100 ms interval. The caller passes the kind and its target object
     * together.
     */
    public DelayedActionTimer(int k, Object t) {
        this(100L);
        kind = k;
        target = t;
    }

    public final void tick(long elapsed) {
        switch (kind) {

            default: {
                ExposureSimController exposureSim = (ExposureSimController) target;
                AppCompatActivity activity = (AppCompatActivity) exposureSim.host;
                if (activity != null) {


                    View providerView = activity.findViewById(R.id.btn_capture);
                    if (providerView != null) {
                        // Starts at 3 and adds one per 350 ms after the first 50 ms: elapsed 750
                        // gives 700 / 350 + 3 = 5. Elapsed 0 gives -50 / 350, which truncates to
                        // 0, so the step is 3. The value is then capped at burstLimit.
                        int step = (int) ((elapsed - 50L) / 350L + 3L);
                        int counter = Math.min(exposureSim.burstLimit, step);
                        TooltipManager helper = TooltipManager.getInstance();
                        TooltipBuilder builder = new TooltipBuilder(helper, activity, counter);
                        builder.anchorView = providerView;
                        builder.gravity = TooltipGravity.BOTTOM;
                        builder.closeMode = 3;
                        builder.text = com.google.android.gms.internal.wearable.k0_2.m(counter, "");
                        builder.showDelay = 520L;
                        builder.maxWidth = 600;
                        builder.offset = 0;
                        builder.duration = 0L;
                        builder.styleRes = R.style.ToolTipLayoutCustomStyle;
                        builder.show();
                    }
                }
                break;
            }

            case 0: {
                LiveViewActivity activity = (LiveViewActivity) target;
                // Progress is the fraction of 200 ms: elapsed 100 gives 0.5.
                activity.captureProgress.setProgress(elapsed / 200.0F);
                if (elapsed >= 200L) {
                    running = false;
                    // Removing message 1 stops the tick loop after the progress bar reaches or
                    // passes 1.0.
                    handler.removeMessages(1);
                }
                break;
            }

            case 1: {
                // Integer division shows whole seconds: 2500 ms displays "2".
                long counter = elapsed / 1000L;
                LiveViewActivity activity = (LiveViewActivity) target;

                activity.countdownText.setText(counter + "");
                break;
            }
        }
    }
}
