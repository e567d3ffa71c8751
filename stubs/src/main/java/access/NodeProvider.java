// Stand-in for androidx.core's AccessibilityNodeProviderCompat.AccessibilityNodeProviderApi19 (package-private
// in androidx.core): the framework AccessibilityNodeProvider that an AccessibilityNodeProviderCompat hands out.
// The compat it wraps (app.vision.TypedWrapper type 25) creates no virtual nodes, so the framework defaults
// (no node, no focus, no action) are its answers.
package access;

import android.view.accessibility.AccessibilityNodeProvider;

public class NodeProvider extends AccessibilityNodeProvider {
    /** The AccessibilityNodeProviderCompat this provider stands for. */
    public final Object compat;

    public NodeProvider(Object compat) {
        this.compat = compat;
    }
}
