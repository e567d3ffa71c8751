package tooltip;

import android.util.SparseArray;
import android.widget.PopupWindow;

/**
 * Stands in for the tooltip library's manager singleton (it.sephiroth target-tooltip 1.x
 * "TooltipManager", R8 renamed; not served here). Keeps the shown tooltips by id so that showing
 * a tooltip with an id already on screen replaces it.
 */
public final class TooltipManager {

    private static TooltipManager instance;

    private final SparseArray<PopupWindow> shown = new SparseArray<>();

    public static synchronized TooltipManager getInstance() {
        if (instance == null) {
            instance = new TooltipManager();
        }
        return instance;
    }

    /** Closes the tooltip with this id, if one is shown. */
    public void remove(int id) {
        PopupWindow window = shown.get(id);
        shown.remove(id);
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    void add(int id, PopupWindow window) {
        remove(id);
        shown.put(id, window);
    }

    void removeIfSame(int id, PopupWindow window) {
        if (shown.get(id) == window) {
            shown.remove(id);
        }
    }
}
