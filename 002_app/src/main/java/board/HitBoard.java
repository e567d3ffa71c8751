package board;

// A touch surface that acts on a double tap: the touch listener records the taps, onTap acts on the second.
public final class HitBoard {
    // What a double tap does.
    public final Runnable doubleTapAction;
    public long lastTapTime;
    // Whether the tap being handled follows another within 300 ms.
    public boolean isDoubleTap;

    public HitBoard(Runnable doubleTapAction) {
        this.doubleTapAction = doubleTapAction;
    }

    public final void onTap() {
        if (this.isDoubleTap) {
            // The pair is used up: a third tap starts a new pair.
            this.lastTapTime = 0L;
            this.doubleTapAction.run();
        }
    }
}
