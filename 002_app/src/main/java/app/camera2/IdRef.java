/*
 * Pairs an integer id with an ImageListener and bases equality on the id alone, ignoring the
 * listener.
 */
package app.camera2;

public final class IdRef {
    public final int id;
    public final ImageListener ref;

    public IdRef(int id, ImageListener imageListener) {
        this.id = id;
        this.ref = imageListener;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof IdRef) {
            return this.id == ((IdRef) obj).id;
        }
        // An Integer argument matches when its value equals id.
        if (obj instanceof Integer) {
            return this.id == ((Integer) obj).intValue();
        }
        return super.equals(obj);
    }
}
