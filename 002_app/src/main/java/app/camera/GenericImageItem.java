package app.camera;

// Steps of the Nikon controller run later on the UI thread; the kind says which.
public final class GenericImageItem implements Runnable {
    public final ExposureSimController owner;
    public final int kind;

    public GenericImageItem(ExposureSimController owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2: {
                // The camera took the movie start: the controls follow the recording state.
                this.owner.pending = false;
                this.owner.movRecProhibited = true; // recording (the movie's end clears it)
                CameraView view = (CameraView) this.owner.sink;
                if (view != null) {
                    view.updateMovieState();
                    this.owner.refreshUi();
                }
                return;
            }
            default:
                throw new IllegalStateException("GenericImageItem kind " + this.kind);
        }
    }
}
