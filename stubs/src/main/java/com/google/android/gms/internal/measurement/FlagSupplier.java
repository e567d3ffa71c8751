// Stand-in for play-services-measurement's memoizing supplier of a flag group (R8-renamed, no public API), as
// app.flags.FlagType/FlagType2 reach it: get(), or its memo p and the memo's value p.
package com.google.android.gms.internal.measurement;

public final class FlagSupplier {
    public final Memo p;

    public FlagSupplier(Object group) {
        this.p = new Memo(group);
    }

    public Object get() {
        return p.p;
    }

    public static final class Memo {
        public final Object p;

        Memo(Object value) {
            this.p = value;
        }
    }
}
