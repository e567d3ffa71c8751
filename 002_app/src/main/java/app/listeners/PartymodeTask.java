/*
 * Runs one of two actions on PartymodeActivity, picked by mode: clearing the cast media, or
 * marking capture as ready.
 */
package app.listeners;

import com.ralrovik.cameraconnectcast.PartymodeActivity;

public final class PartymodeTask implements Runnable {
    public final int mode;
    public final PartymodeActivity activity;



    @Override
    public final void run() {
        switch (mode) {

            case 0:
                this.activity.cameraApp.clearCastMedia();
                break;

            default:
                PartymodeActivity activity = this.activity;
                // The ready flag and menu rebuild apply only while the activity is resumed;
                // otherwise the task does nothing.
                if (activity.resumed) {
                    activity.captureReady = true;
                    activity.invalidateOptionsMenu();
                }
                break;
        }
    }

    public PartymodeTask(final PartymodeActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
