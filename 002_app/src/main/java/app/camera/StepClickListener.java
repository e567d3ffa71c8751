/*
 * Moves a zoom position held in SignInCoordinatorBase up or down by 16 on each click and writes it
 * to property -12203.
 */
package app.camera;

import android.view.View;

import app.camera2.CameraDownloadController;

public final class StepClickListener implements View.OnClickListener {

    // Variant selector:
    //   0 = zoomStepIndex +16, value sent capped at zoomStepCount
    //   other = zoomStepIndex -16, value sent floored at 0
    public final int kind;

    // Back-reference to the owning SignInCoordinatorBase.
    public final SignInCoordinatorBase state;

    public StepClickListener(SignInCoordinatorBase state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final void onClick(View v) {
        SignInCoordinatorBase state = this.state;
        switch (kind) {
            case 0: {
                int idx = state.zoomStepIndex;
                int max = state.zoomStepCount;
                // The stored index can pass zoomStepCount; only the value sent is clamped. With
                // index 40 and count 50, a click stores 56 and sends 50, and further clicks do
                // nothing because 56 is not below 50.
                if (idx < max) {
                    idx += 16;
                    state.zoomStepIndex = idx;
                    CameraDownloadController cam = (CameraDownloadController) state.camera;
                    int clamped = Math.min(idx, max);
                    cam.requestPropertyValue((short) -12203, clamped, null);
                }
            }
            break;
            default: {
                int idx = state.zoomStepIndex;
                // The index can likewise go negative: from 8, a click stores -8 and sends 0, after
                // which this branch stops firing.
                if (idx > 0) {
                    idx -= 16;
                    state.zoomStepIndex = idx;
                    CameraDownloadController cam = (CameraDownloadController) state.camera;
                    int clamped = Math.max(idx, 0);
                    cam.requestPropertyValue((short) -12203, clamped, null);
                }
            }
            break;
        }
    }
}
