// Stand-in for kotlin.jvm.internal.Intrinsics' null check as R8 left it in app.lifecycle (name first, then the
// value): throws the NullPointerException Kotlin throws for a null parameter.
package intrinsics;

public final class NullChecks {
    private NullChecks() {
    }

    public static void checkNotNull(String name, Object value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, name);
    }
}
