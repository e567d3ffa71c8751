package camera;

/**
 * A step a camera controller posts to the main thread. Kind 3: the capture that a Nikon
 * (NikonLegacyController) held back while live view stopped now runs.
 */
public final class ControllerTask implements Runnable {
    public final Object owner;
    public final int kind;
    public final Object task;

    public ControllerTask(Object owner, int kind, Object task) {
        this.owner = owner;
        this.kind = kind;
        this.task = task;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3:
                ((Runnable) task).run();
                return;
            default:
                throw new IllegalStateException("ControllerTask kind " + kind);
        }
    }
}
