/*
 * Handles the response code of a live-view camera command. Any code other than OK shows an error
 * on the activity and posts a follow-up task chosen by mode to run 250 ms later. An OK response
 * does nothing.
 */
package app.listeners;

import app.camera.UiTask;
import app.camera2.CommandListener;
import com.ralrovik.cameraconnectcast.GridActivity;
import com.ralrovik.cameraconnectcast.LiveViewActivity;

public final class LiveViewStatusCallback implements CommandListener {
    public final int mode;
    public final LiveViewActivity activity;
    /**
     * Passed into each UiTask so the delayed task carries the request it belongs to. Mode 2 posts
     * androidx.activity.i_2 instead and does not pass it.
     */
    public final int requestId;

    public LiveViewStatusCallback(LiveViewActivity activity, int requestId, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.requestId = requestId;
    }

    // 8193 (0x2001) is the PTP "OK" response code
    @Override
    public final void onCommand(short command) {
        // The mode selects the task: 0 posts UiTask code 6, 1 posts code 8, 2 posts i_2 with 19,
        // and any other value posts code 9. Each task receives this callback.
        switch (mode) {
            case 0:
                if (command != 8193) {
                    GridActivity.showResponseError(activity, command);
                    // The delay goes through the activity's handler, so the task runs on that
                    // handler's thread after the error has been shown.
                    activity.handler.postDelayed(new UiTask(requestId, 6, this), 250L);
                }
                break;
            case 1:
                if (command != 8193) {
                    GridActivity.showResponseError(activity, command);
                    activity.handler.postDelayed(new UiTask(requestId, 8, this), 250L);
                }
                break;
            case 2:
                if (command != 8193) {
                    GridActivity.showResponseError(activity, command);
                    activity.handler.postDelayed(new androidx.activity.i_2(19, this), 250L);
                }
                break;
            default:
                if (command != 8193) {
                    GridActivity.showResponseError(activity, command);
                    activity.handler.postDelayed(new UiTask(requestId, 9, this), 250L);
                }
                break;
        }
    }
}
