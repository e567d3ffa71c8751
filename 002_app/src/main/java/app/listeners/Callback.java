package app.listeners;

import com.ralrovik.cameraconnectcast.LiveViewActivity;

/**
 * What the live view does when a step of a capture is done; the controllers run it when their
 * exposure ends (a bulb or timer picture) and the screen posts it after a picture or a pause.
 * kind 0: a picture of the interval timer run is done; 1: a focus bracketing picture is done;
 * 2: the movie button follows the camera's recording state; 3: the next focus bracketing picture.
 */
public final class Callback implements Runnable {
    public final int kind;
    public final LiveViewActivity activity;

    public Callback(LiveViewActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        LiveViewActivity activity = this.activity;
        if (activity.isFinishing()) {
            return;
        }
        switch (this.kind) {
            case 0:
                activity.onTimerShotDone();
                return;
            case 1:
                activity.onBracketShotDone();
                return;
            case 2:
                activity.updateMovieState(); // the button shows what the camera records, and works again
                return;
            default:
                activity.bracketShot();
                return;
        }
    }
}
