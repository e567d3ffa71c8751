// Stand-in for the Cast SDK's internal logger (R8-renamed, no public API): debug messages, formatted, under the
// logger's tag.
package castclient;

import android.util.Log;

import java.util.Locale;

public final class CastLogger {
    public final String tag;

    public CastLogger(String tag) {
        this.tag = tag;
    }

    public void debug(String format, Object... args) {
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, args.length == 0 ? format : String.format(Locale.ROOT, format, args));
        }
    }
}
