// Stand-in for Firebase Performance Monitoring's DeviceCacheManager (firebase-perf is not served here):
// TaskRunnable 5 opens its "FirebasePerfSharedPrefs" preferences lazily into sharedPreferences.
package app.perf;

import android.content.SharedPreferences;

public class PrefsCache {
    public volatile SharedPreferences sharedPreferences;
}
