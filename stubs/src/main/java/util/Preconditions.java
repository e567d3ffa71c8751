// Stand-in for an R8 merge of play-services-basement's Preconditions and Objects static helpers, as the GMS and
// Cast internals in app.result and camera.rpc.BillingTask call them: each member hands on to the public helper.
package util;

import com.google.android.gms.common.internal.Objects;

public final class Preconditions {
    private Preconditions() {
    }

    public static boolean equal(Object a, Object b) {
        return Objects.equal(a, b);
    }

    public static <T> T checkNotNull(T value) {
        return com.google.android.gms.common.internal.Preconditions.checkNotNull(value);
    }

    public static void checkMainThread(String message) {
        com.google.android.gms.common.internal.Preconditions.checkMainThread(message);
    }
}
