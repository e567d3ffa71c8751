// Stand-in for play-services-basement's Preconditions as R8 left it for the measurement copy in app.flags (an
// R8-merged static holder): hands on to the public Preconditions.
package app.common;

import com.google.android.gms.common.internal.Preconditions;

public final class Checks {
    private Checks() {
    }

    public static String checkNotEmpty(String value) {
        return Preconditions.checkNotEmpty(value);
    }
}
