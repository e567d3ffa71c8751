package view;

import java.util.WeakHashMap;

/** Stands in for androidx.core.view.ViewCompat's private map of view property animators (R8 renamed). */
public final class ViewProperties {
    public static final WeakHashMap animatorMap = new WeakHashMap();

    private ViewProperties() {
    }
}
