// Stand-in for AndroidX Core ViewCompat's private static view map (sViewPropertyAnimatorMap),
// which R8-inlined code reads before calling ViewCompat.setOnApplyWindowInsetsListener; no
// public API stands for it.
package insets;

import java.util.WeakHashMap;

public final class ViewSupport {
    public static final WeakHashMap viewMap = new WeakHashMap();

    private ViewSupport() {
    }
}
