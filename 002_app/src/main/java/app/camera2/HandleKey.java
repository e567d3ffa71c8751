package app.camera2;

import app.listeners.BitmapCallback;

/**
 * Pairs an object handle with a callback. Equality looks only at the handle:
 * <ol>
 *  <li>{@code o == null} → {@code false};</li>
 *	<li>{@code o instanceof HandleKey} → compare handles;</li>
 *	<li>{@code o instanceof Integer} → compare the handle with the Integer's value;</li>
 *	<li>otherwise return {@code super.equals(o)}</li>
 * </ol>
 */
public final class HandleKey {
    public final int handle;
    public final BitmapCallback tag;

    public HandleKey(int handle, BitmapCallback tag) {
        this.handle = handle;
        this.tag = tag;
    }

    /**
     * The tag never takes part in equality. A bare Integer with the same value also counts as
     * equal, though the reverse comparison does not.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
		if (o instanceof HandleKey) {
			return handle == ((HandleKey) o).handle;
		}

        if (o instanceof Integer) {
			return handle == ((Integer) o).intValue();
        }
        return super.equals(o);
    }
}
