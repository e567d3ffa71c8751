package scroll;

import android.widget.ListView;

import androidx.appcompat.widget.o2_2;

/**
 * Stands in for androidx.core.widget.AutoScrollHelper's ScrollAnimationRunnable state (R8 inlined):
 * the list that scrolls while a drag holds near its edge.
 */
public final class FlingRunnable {
    public final o2_2 target;
    public final ListView listView;
    public final Fling scroller = new Fling();
    public boolean animating;
    public boolean needsReset;
    public boolean needsCancel;

    public FlingRunnable(o2_2 target) {
        this.target = target;
        this.listView = target;
    }

    /** The list can still scroll in the direction of the ramp. */
    public boolean shouldAnimate() {
        int direction = (int) Math.signum(scroller.targetVelocity);
        return direction != 0 && listView.canScrollList(direction);
    }
}
