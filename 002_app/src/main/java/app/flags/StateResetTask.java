/*
 * Wraps either a commit or a discard of a StateTracker's pending state as a Runnable, so the step
 * can be handed to anything that runs Runnables. A null owner fails at construction with
 * NullPointerException.
 */
package app.flags;

import java.util.Objects;

public final class StateResetTask implements Runnable {
    public final StateTracker owner;
    public final int kind;

    public StateResetTask(StateTracker owner, int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                Objects.requireNonNull(owner);
                this.owner = owner;
                break;
            default:
                Objects.requireNonNull(owner);
                this.owner = owner;
                break;
        }
    }

    // Kind 0 promotes the pending state to the current one; any other kind drops the pending state.
    @Override // java.lang.Runnable
    public final void run() {
        switch (kind) {
            case 0:
                StateTracker tracker = this.owner;
                // pending is not cleared, so after the commit current and pending refer to the
                // same object.
                tracker.current = tracker.pending;
                return;
            default:
                this.owner.pending = null;
                return;
        }
    }
}
