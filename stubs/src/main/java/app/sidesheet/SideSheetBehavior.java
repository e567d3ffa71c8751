package app.sidesheet;

import app.drag.DragHelper;

/**
 * Stands in for the private members of Material's SideSheetBehavior that its settling runnable
 * (merged by R8 into the app's DispatchTask, kind 4) reads: x = the drag helper, w = the state,
 * w(int) = setStateInternal. The public com.google.android.material.sidesheet.SideSheetBehavior
 * keeps these private.
 */
public class SideSheetBehavior {
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_HIDDEN = 5;

    public DragHelper x;
    public int w = STATE_HIDDEN;
    public SideSheetCallbackList callbacks = new SideSheetCallbackList();

    /** Sets the state without animating and tells the callbacks. */
    public void w(int state) {
        if (w == state) {
            return;
        }
        w = state;
        callbacks.dispatch(state);
    }

    /** The state-change listeners of the sheet. */
    public static final class SideSheetCallbackList {
        private final java.util.ArrayList<java.util.function.IntConsumer> listeners = new java.util.ArrayList<>();

        public void add(java.util.function.IntConsumer listener) {
            listeners.add(listener);
        }

        void dispatch(int state) {
            for (java.util.function.IntConsumer l : listeners) {
                l.accept(state);
            }
        }
    }
}
