// Stand-in for the Cast framework's session-analytics listener (R8-renamed y1_2, no public API): it keeps in the
// given SharedPreferences when the last Cast session started and ended and how many there were, for its
// receiver application, when the configuration enables it.
package com.google.android.gms.internal.cast;

import android.content.SharedPreferences;
import android.os.Bundle;

public final class y1_2 {
    public final SharedPreferences preferences;
    public final t1_2 source;
    public final q_2 config;
    public final Bundle options;
    public final String sessionId;

    public y1_2(SharedPreferences preferences, t1_2 source, q_2 config, Bundle options, String sessionId) {
        this.preferences = preferences;
        this.source = source;
        this.config = config;
        this.options = options;
        this.sessionId = sessionId;
    }

    public void onSessionStarted() {
        if (config != null && config.enabled && preferences != null) {
            preferences.edit().putLong("cast_session_started", System.currentTimeMillis())
                    .putInt("cast_session_count", preferences.getInt("cast_session_count", 0) + 1)
                    .putString("cast_session_id", sessionId).apply();
        }
    }

    public void onSessionEnded(int error) {
        if (config != null && config.enabled && preferences != null) {
            preferences.edit().putLong("cast_session_ended", System.currentTimeMillis())
                    .putInt("cast_session_end_reason", error).apply();
        }
    }
}
