// Stand-in for play-services-basement's Preconditions as R8 left it for app.runnable.MultiTaskRunnable (an
// R8-merged static holder): each check hands on to the public Preconditions.
package common;

import com.google.android.gms.common.internal.Preconditions;

public final class Bridge {
    private Bridge() {
    }

    public static void checkArgument(boolean expression) {
        Preconditions.checkArgument(expression);
    }

    public static String checkNotEmpty(String value) {
        return Preconditions.checkNotEmpty(value);
    }

    public static <T> T checkNotNull(T value) {
        return Preconditions.checkNotNull(value);
    }
}
