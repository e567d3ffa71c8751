// Stand-in for an R8 merge of play-services-basement's Preconditions and Objects static helpers, as the Cast and
// measurement copies (app.cast, app.flags) call them (message first where they take one): each hands on to the
// public helper.
package common;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.Preconditions;

public final class Checks {
    private Checks() {
    }

    public static String checkNotEmpty(String value) {
        return Preconditions.checkNotEmpty(value);
    }

    public static void checkState(String message, boolean expression) {
        Preconditions.checkState(expression, message);
    }

    public static boolean equal(Object a, Object b) {
        return Objects.equal(a, b);
    }
}
