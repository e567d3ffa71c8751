// Stand-in for Firebase Remote Config's R8-renamed ConfigMetadataClient (g8.n_2): fetch status and backoff in SharedPreferences.
package g8;

import android.content.SharedPreferences;
import java.util.Date;

public final class n_2 {
    // NO_BACKOFF_TIME
    public static final Date f = new Date(-1L);

    public final SharedPreferences a;
    public final Object b = new Object();

    public n_2(SharedPreferences preferences) {
        this.a = preferences;
    }

    // fetch failed
    public void f() {
        synchronized (b) {
            a.edit().putInt("last_fetch_status", 1).apply();
        }
    }

    // fetch throttled
    public void g() {
        synchronized (b) {
            a.edit().putInt("last_fetch_status", 2).apply();
        }
    }

    // realtime backoff: number of failed streams and when to retry
    public void e(int numFailedStreams, Date backoffEndTime) {
        synchronized (b) {
            a.edit().putInt("num_failed_realtime_streams", numFailedStreams)
                    .putLong("realtime_backoff_end_time_in_millis", backoffEndTime.getTime())
                    .apply();
        }
    }
}
