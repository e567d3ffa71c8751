// Stand-in for a play-services-measurement flag-group holder (an R8-renamed internal class, no public API) that
// app.flags.FlagType/FlagType2 touch before reading a flag: q supplies the group object (q.get(), or q.p.p);
// app.runnable.MultiTaskRunnable touches it with a().
package com.google.android.gms.internal.measurement;

public final class m8 {
    public static final FlagSupplier q = new FlagSupplier(new Object());

    /** The flag group. */
    public static Object a() {
        return q.get();
    }
}
