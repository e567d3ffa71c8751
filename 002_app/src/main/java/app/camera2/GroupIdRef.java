/*
 * Pairs an integer id with a BitmapCallback and bases equality on the id alone, ignoring the
 * callback.
 */
package app.camera2;

public final class GroupIdRef {
    public final int id;
    public final BitmapCallback ref;

    public GroupIdRef(int id, BitmapCallback bitmapCallback) {
        this.id = id;
        this.ref = bitmapCallback;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof GroupIdRef) {
            return this.id == ((GroupIdRef) obj).id;
        }
        // An Integer argument matches when its value equals id.
        if (obj instanceof Integer) {
            return this.id == ((Integer) obj).intValue();
        }
        return super.equals(obj);
    }
}
