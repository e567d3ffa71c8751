package app.listeners;

import android.app.Activity;

import app.camera.UiTask;
import app.camera2.CommandListener;

/**
 * Answer of the camera to a request about one of the live view's pending pictures (e.g. its
 * deletion): once the camera says OK the picture leaves the pending strip on the main thread
 * (UiTask kind 7).
 */
public final class CameraDriver implements CommandListener {
    public final Activity owner;
    public final int handle;

    public CameraDriver(Activity owner, int handle) {
        this.owner = owner;
        this.handle = handle;
    }

    // 8193 (0x2001) is the PTP "OK" response code
    @Override
    public final void onCommand(short command) {
        if (command == 8193) {
            owner.runOnUiThread(new UiTask(handle, 7, this));
        }
    }
}
