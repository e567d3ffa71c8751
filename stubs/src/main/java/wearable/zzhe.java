// Stand-in for Play services Wearable's non-public NodeParcelable (com.google.android.gms.wearable.internal.zzhe):
// a connected node; p is its id. The app's TaskDispatcher imports it from here.
package wearable;

import com.google.android.gms.wearable.Node;

public final class zzhe implements Node {
    public final String p;
    private final String displayName;
    private final boolean nearby;

    public zzhe(String id, String displayName, boolean nearby) {
        this.p = id;
        this.displayName = displayName;
        this.nearby = nearby;
    }

    public static zzhe of(Node node) {
        return new zzhe(node.getId(), node.getDisplayName(), node.isNearby());
    }

    @Override
    public String getId() {
        return p;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public boolean isNearby() {
        return nearby;
    }
}
