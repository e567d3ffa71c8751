// Stand-in for androidx.core's AccessibilityNodeProviderCompat.AccessibilityNodeProviderApi26 (package-private):
// the API 26+ form of NodeProvider.
package access;

public class NodeProvider26 extends NodeProvider {
    public NodeProvider26(Object compat) {
        super(compat);
    }
}
