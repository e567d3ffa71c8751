package app.camera;

import app.camera2.CommandListener;

public final class StateChangeListener implements CommandListener {

    // Variant selector:
    //   0 = if a view is attached, store whether the command code is 8193
    //       in sessionReady and call view.refresh()
    //   other = set overlayEnabled when the command code is 8193
    public final int kind;

    // Back-reference to the owning SignInCoordinatorBase.
    public final SignInCoordinatorBase state;

    public StateChangeListener(SignInCoordinatorBase state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final void onCommand(short s) {
        SignInCoordinatorBase state = this.state;
        switch (kind) {
            case 0: {
                CameraView view = (CameraView) state.sink;
                if (view != null) {
                    // Overwritten on every code, so any code but 8193 resets it to false. With no
                    // view attached, nothing changes.
                    state.sessionReady = (s == 8193);
                    view.refresh();
                }
            }
            break;

            default:
                if (s == 8193) {
                    // Only ever set to true here and never cleared by this listener.
                    state.overlayEnabled = true;
                }
                break;
        }
    }
}
