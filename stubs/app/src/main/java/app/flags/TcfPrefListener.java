package app.flags;

import android.content.SharedPreferences;

/**
 * Stand-in for play-services-measurement's IAB TCF preference listener (R8-renamed, no public API): when the
 * app's consent tool changes an IABTCF_ value, the consent front end reads them again shortly after. It stays
 * beside the library copies in app.flags because it refers to them.
 */
public final class TcfPrefListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static final long DELAY_MILLIS = 500L;

    public final ConsentManager manager;

    public TcfPrefListener(ConsentManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        if (key != null && key.startsWith("IABTCF_") && manager.tcfTask != null) {
            manager.tcfTask.schedule(DELAY_MILLIS);
        }
    }
}
