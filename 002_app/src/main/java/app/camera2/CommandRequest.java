package app.camera2;

/**
 * The token of one live-view run. The session reads frames for it ({@link LoadTask}) while it is
 * active; once the run is asked to end it is complete, and the next read hands the session no data
 * ({@code processCommandData(null, request)}) so that it can finish the run. A run that is replaced or
 * dropped is cancelled: its pending reads then do nothing.
 */
public final class CommandRequest {
    /** Receives the decoded frames of this run (the live-view screen); may be null. */
    public final CameraSession target;
    public final long startedAt;
    public volatile boolean active;
    public volatile boolean complete;
    /** Frames delivered so far, and when the last one arrived. */
    public int frames;
    public long lastFrameAt;

    public CommandRequest(CameraSession target) {
        this.target = target;
        this.startedAt = System.currentTimeMillis();
        this.active = true;
        this.complete = false;
    }

    public CommandRequest() {
        this(null);
    }

    public boolean isActive() {
        return this.active;
    }

    public boolean isComplete() {
        return this.complete;
    }

    /** Asks the run to end after the read in progress. */
    public void finish() {
        this.complete = true;
    }

    /** Drops the run: nothing more is read or delivered for it. */
    public void cancel() {
        this.active = false;
    }

    /** Counts a delivered frame. */
    public void onFrame() {
        this.frames++;
        this.lastFrameAt = System.currentTimeMillis();
    }
}
