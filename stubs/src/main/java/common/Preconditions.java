// Stand-in for play-services-basement's Preconditions as R8 left it for the measurement copy in app.flags:
// hands on to the public Preconditions.
package common;

public final class Preconditions {
    private Preconditions() {
    }

    public static <T> T checkNotNull(T value) {
        return com.google.android.gms.common.internal.Preconditions.checkNotNull(value);
    }
}
