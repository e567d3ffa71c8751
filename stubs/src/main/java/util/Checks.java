package util;

/** Stands in for an R8-renamed library precondition helper (Kotlin's checkNotNull as OkHttp inlines it). */
public final class Checks {
    private Checks() {
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new IllegalStateException("Required value was null.");
        }
        return value;
    }
}
