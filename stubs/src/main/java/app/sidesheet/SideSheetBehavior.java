package app.sidesheet;

import app.drag.DragHelper;

/**
 * Stands in for the private members of Material's SideSheetBehavior that its settling runnable
 * (merged by R8 into the app's DispatchTask, kind 4) reads: x = the drag helper, w = the state,
 * w(int) = setStateInternal; and those the app's UiTask (kind 14, the runnable setState posts after
 * layout) reads: E = the sheet view reference, y(int, View, boolean) = startSettling. The public
 * com.google.android.material.sidesheet.SideSheetBehavior keeps these private.
 */
public class SideSheetBehavior {
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_HIDDEN = 5;

    public DragHelper x;
    public java.lang.ref.WeakReference<android.view.View> E;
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

    /**
     * Slides the (right-hand) sheet to the edge of the given state: expanded = its width in from
     * the parent's right edge, hidden = just outside it. While the drag helper moves it the state is
     * settling, then the target state.
     */
    public void y(final int state, final android.view.View child, boolean releasingView) {
        android.view.ViewParent parent = child.getParent();
        int parentWidth = parent instanceof android.view.View ? ((android.view.View) parent).getWidth() : child.getRight();
        int left = state == STATE_EXPANDED ? parentWidth - child.getWidth() : parentWidth;
        boolean moving = x != null && (releasingView
                ? x.helper.settleCapturedViewAt(left, child.getTop())
                : x.helper.smoothSlideViewTo(child, left, child.getTop()));
        if (!moving) {
            w(state);
            return;
        }
        w(STATE_SETTLING);
        child.postOnAnimation(new Runnable() {
            @Override
            public void run() {
                if (x != null && x.continueSettling()) {
                    child.postOnAnimation(this);
                } else if (w == STATE_SETTLING) {
                    w(state);
                }
            }
        });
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
