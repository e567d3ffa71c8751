// Stand-in for OkHttp's internal UTC time zone (okhttp3.internal.Util.UTC, not public API), which the HTTP-date
// format of app.result.ThreadLocalDefaults is set to.
package time;

import java.util.TimeZone;

public final class TimeUtil {
    public static final TimeZone TIME_ZONE = TimeZone.getTimeZone("GMT");

    private TimeUtil() {
    }
}
