package app.sidesheet;

import android.view.View;

/**
 * Stands in for Material's SideSheetBehavior.StateSettlingTracker (package-private): while the
 * sheet settles it re-posts its settle step on the sheet view every animation frame.
 */
public final class SettlingTracker {
    public Object behavior;
    public View view;
    public Runnable settleStep;
    public int targetState;
    public boolean posted;

    public SettlingTracker(Object behavior, View view, Runnable settleStep) {
        this.behavior = behavior;
        this.view = view;
        this.settleStep = settleStep;
    }

    /** Posts the next settle step towards state, once. */
    public void continueSettling(int state) {
        targetState = state;
        if (!posted && view != null) {
            view.postOnAnimation(settleStep);
            posted = true;
        }
    }
}
