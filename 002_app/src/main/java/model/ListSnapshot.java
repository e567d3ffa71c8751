/*
 * Holds a copy of a list together with an index. Equality and hashing use only the list, so two
 * snapshots with different indexes are equal.
 */
package model;

import java.util.ArrayList;

public final class ListSnapshot {
    public final ArrayList items;
    public final int index;

    public ListSnapshot(int i, ArrayList arrayList) {
        this.items = new ArrayList(arrayList);
        this.index = i;
    }

    public final boolean equals(Object obj) {
        return (obj instanceof ListSnapshot) && items.equals(((ListSnapshot) obj).items);
    }

    public final int hashCode() {
        // For an empty list this is 1 XOR 1237, which gives 1236.
        return items.hashCode() ^ Boolean.FALSE.hashCode();
    }

    public final String toString() {
        return ("{ " + items + " }");
    }
}
