// Stand-in for an R8 merge of null and argument checks (Kotlin's Intrinsics, play-services-basement's
// Preconditions) as app.extras and the location helper call them, the message or name first: each hands on to
// the public check.
package checks;

import com.google.android.gms.common.internal.Preconditions;

public final class Checks {
    private Checks() {
    }

    /** Kotlin's parameter null check. */
    public static void notNull(String name, Object value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, name);
    }

    public static void checkArgument(String message, boolean expression) {
        Preconditions.checkArgument(expression, message);
    }

    public static <T> T checkNotNull(String message, T value) {
        return Preconditions.checkNotNull(value, message);
    }

    public static String checkNotEmpty(String value, String message) {
        return Preconditions.checkNotEmpty(value, message);
    }
}
