// Stand-in for Play Billing's shaded immutable list (renamed v_2 by the app's R8): t is the empty list handed to
// listeners when a request failed.
package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;

public final class v_2 extends AbstractList<Object> {
    public static final v_2 t = new v_2();

    private v_2() {
    }

    @Override
    public Object get(int index) {
        throw new IndexOutOfBoundsException("Index: " + index + ", Size: 0");
    }

    @Override
    public int size() {
        return 0;
    }
}
