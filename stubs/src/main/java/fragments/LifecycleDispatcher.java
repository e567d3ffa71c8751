// Stand-in for androidx.fragment's SpecialEffectsController.Operation.State.applyState (internal) as
// app.runnable.MultiTaskRunnable calls it: puts a fragment's view into its final state.
package fragments;

import android.view.View;
import android.view.ViewGroup;

public final class LifecycleDispatcher {
    public static final int REMOVED = 0;
    public static final int VISIBLE = 1;
    public static final int GONE = 2;
    public static final int INVISIBLE = 3;

    private LifecycleDispatcher() {
    }

    public static void apply(View view, int state) {
        if (view == null) {
            return;
        }
        switch (state) {
            case REMOVED: {
                ViewGroup parent = view.getParent() instanceof ViewGroup ? (ViewGroup) view.getParent() : null;
                if (parent != null) {
                    parent.removeView(view);
                }
                return;
            }
            case VISIBLE:
                view.setVisibility(View.VISIBLE);
                return;
            case GONE:
                view.setVisibility(View.GONE);
                return;
            default:
                view.setVisibility(View.INVISIBLE);
        }
    }
}
