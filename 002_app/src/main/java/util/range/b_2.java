/*
 * Read-only iterator over ints from start to end by step, returning boxed values and rejecting
 * remove. It has elements when step is positive and start <= end, or when step is not positive and
 * start >= end. next stops after returning a value equal to end, so end must be reachable exactly;
 * for example, 1, 4, 1 yields 1, 2, 3, 4.
 */
package util.range;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class b_2 implements Iterator {
    public final int p;
    public final int q;
    public boolean r;
    public int s;

    public b_2(int start, int end, int step) {
        this.p = step;
        this.q = end;
        boolean ascend = false;
        if (step > 0) {
            if (start <= end) {
                ascend = true;
            }
        } else if (start >= end) {
            ascend = true;
        }
        this.r = ascend;
        // An empty iterator starts at end with the flag false, so its first next call throws
        // NoSuchElementException.
        this.s = !ascend ? end : start;
    }

    @Override
    public final boolean hasNext() {
        return this.r;
    }

    @Override
    public final Object next() {
        int v = this.s;
        if (v == this.q) {
            if (!this.r) {
                throw new NoSuchElementException();
            }
            this.r = false;
        } else {
            this.s = this.p + v;
        }
        return v;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
