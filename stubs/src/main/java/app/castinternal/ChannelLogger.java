// Stand-in for the Cast SDK's internal channel logger (R8-renamed, no public API): a tag, an optional prefix,
// and message formatting.
package app.castinternal;

import java.util.Locale;

public final class ChannelLogger {
    public final String tag;
    public final String prefix;
    public boolean enabled;

    public ChannelLogger(String tag, String prefix) {
        this.tag = tag;
        this.prefix = prefix;
    }

    public String format(String format, Object... args) {
        String text = args.length == 0 ? format : String.format(Locale.ROOT, format, args);
        return prefix == null ? text : prefix + text;
    }
}
