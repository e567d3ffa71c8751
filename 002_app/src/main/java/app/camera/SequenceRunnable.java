/*
 * Runs one of two deferred camera steps for the SignInCoordinatorBase reached through holder.q,
 * and skips both when that coordinator has no camera. Kind 0 sends operation -28375 with value 1
 * and passes the holder to ActionCallback 0 for the reply. Any other kind writes savedAfMode back
 * to property -12030 without a callback.
 */
package app.camera;

import androidx.activity.i_2;

import app.camera2.CameraDownloadController;

public final class SequenceRunnable implements Runnable {

    // Variant selector
    public final int kind;

    // Holder whose field q refers to the owning SignInCoordinatorBase.
    public final i_2 holder;

    public SequenceRunnable(i_2 owner, int kind) {
        this.kind = kind;
        this.holder = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                i_2 holder = this.holder;
                CameraDownloadController cam = (CameraDownloadController) ((SignInCoordinatorBase) holder.q).camera;
                if (cam != null) {
                    ActionCallback inner = new ActionCallback(0, holder);
                    cam.sendOperation((short) -28375, 1, inner, true);
                }
                return;
            }
            default: {
                SignInCoordinatorBase controller = (SignInCoordinatorBase) this.holder.q;
                CameraDownloadController cam = (CameraDownloadController) controller.camera;
                if (cam != null) {
                    cam.requestPropertyValue((short) -12030, controller.savedAfMode, null);
                }
                return;
            }
        }
    }
}
