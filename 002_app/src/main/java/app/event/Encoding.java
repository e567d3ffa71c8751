/*
 * Immutable value type wrapping a single non-null name, so two instances are equal exactly when
 * their names are equal and their hash codes agree.
 */
package app.event;

import com.google.android.gms.internal.wearable.k0_2;

public final class Encoding {
    public final String name;

    public Encoding(String _name) {
        // The null check here means equals and hashCode can dereference name without guarding it.
        if (_name == null) throw new NullPointerException("name is null");
        name = _name;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Encoding)) return false;
        Encoding that = (Encoding) o;
        if (!this.name.equals(that.name)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return (0x000F4243 ^ name.hashCode());
    }

    @Override
    public final String toString() {
        return k0_2.s(new StringBuilder("Encoding{name=\""), name, "\"}");
    }
}
