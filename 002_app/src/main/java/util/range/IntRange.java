/*
 * Closed integer range built on Kotlin's IntProgression, whose emptiness, equality and hash depend
 * only on first and last, ignoring the step. EMPTY is 1..0, and toString prints first..last.
 */
package util.range;

import kotlin.ranges.IntProgression;

public final class IntRange extends IntProgression {
    public static final IntRange EMPTY = new IntRange(1, 0, 1);

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof IntRange)) {
            return false;
        }
        // All empty ranges are equal whatever their bounds, so 5..1 equals EMPTY. If either range
        // is non-empty, first and last must both match.
        if (!this.isEmpty() || !((IntRange) obj).isEmpty()) {
            int i = ((IntRange) obj).getFirst();
            if (this.getFirst() != i || this.getLast() != ((IntRange) obj).getLast()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        if (this.isEmpty()) {
            return -1;
        }
        // A non-empty range hashes to 31 * first + last, so 2..5 gives 67; every empty range gives
        // -1.
        return this.getLast() + ((this.getFirst() * 31) / 1);
    }

    @Override
    public final boolean isEmpty() {
        return this.getFirst() > this.getLast();
    }

    @Override
    public final String toString() {
        return this.getFirst() + ".." + this.getLast();
    }

    public IntRange(int first, int last, int step) {
        super(first, last, step);
    }

}
