// Stand-in for the Cast framework's media-router callback host (R8-renamed g0_2, no public API): the callbacks
// registered with it (b, touched on the main thread only) and the framework's logger (g).
package com.google.android.gms.internal.cast;

import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

public final class g0_2 {
    /** The Cast framework's internal logger. */
    public static final class Logger {
        public final String tag;

        public Logger(String tag) {
            this.tag = tag;
        }

        /** A debug message, formatted. */
        public void b(String format, Object... args) {
            if (Log.isLoggable(tag, Log.DEBUG)) {
                Log.d(tag, String.format(Locale.ROOT, format, args));
            }
        }
    }

    public static final Logger g = new Logger("MediaRouterProxy");

    public final Set<Object> b = new LinkedHashSet<>();
}
