/*
 * Click listener for two LiveViewActivity controls. Mode 0 starts a capture; any other mode asks
 * the camera to focus using the activity's selected handle.
 */
package app.listeners;

import android.view.View;

import com.ralrovik.cameraconnectcast.LiveViewActivity;

import java.util.ArrayList;

public final class LiveViewClickListener2 implements View.OnClickListener {
    public final int mode;
    public final LiveViewActivity activity;

    public LiveViewClickListener2(LiveViewActivity liveViewActivity, int i) {
        this.mode = i;
        this.activity = liveViewActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        LiveViewActivity liveViewActivity = this.activity;
        switch (i) {
            case 0:
                ArrayList pendingHandles = LiveViewActivity.pendingHandles;
                liveViewActivity.startCapture();
                return;
            default:
                int i2 = liveViewActivity.selectedHandle;
                // Only a positive selected handle is sent to requestFocus; 0 or a negative value
                // makes the click do nothing.
                if (i2 > 0) {
                    liveViewActivity.camera.requestFocus(i2);
                    return;
                }
                return;
        }
    }
}
