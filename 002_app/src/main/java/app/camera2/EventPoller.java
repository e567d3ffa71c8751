package app.camera2;

/**
 * The camera's event polling as the live view asks for it: one round now instead of waiting for
 * the scheduled one, then a task on the main thread (LiveViewTask2 polls every ten seconds and
 * refreshes its controls afterwards, ActionRunnable kind 24).
 */
public final class EventPoller {
    public final CameraDownloadController camera;

    public EventPoller(CameraDownloadController camera) {
        this.camera = camera;
    }

    /** Polls the camera's events once (camera thread); {@code done} then runs on the main thread. */
    public void poll(final Runnable done) {
        camera.postToDispatcher(() -> {
            if (camera.connected) {
                camera.pollCamera();
            }
            if (done != null) {
                camera.postToMain(done);
            }
        });
    }
}
