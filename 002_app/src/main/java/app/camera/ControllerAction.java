package app.camera;

// R8-merged controller lambdas. 1: posted 150 ms after a property change resumed live view; the change that paused
// live view (setCameraValue) set `pending`, and this clears it once live view is running again.
public final class ControllerAction implements Runnable {

    public final ExposureSimController controller;
    public final int kind;

    public ControllerAction(ExposureSimController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (this.kind) {
            default: {
                this.controller.pending = false;
                return;
            }
        }
    }
}
