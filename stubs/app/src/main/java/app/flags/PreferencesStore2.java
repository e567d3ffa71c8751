package app.flags;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import shared.HealthMonitorState;
import storage.RolloutStore;

import java.util.Iterator;

/**
 * Stand-in for play-services-measurement's preference store (R8-renamed, no public API): the measurement
 * engine's values in the "com.google.android.gms.measurement.prefs" SharedPreferences, each long one an
 * app.flags.LazyPrefLong and each text one a storage.RolloutStore; the TCF (consent framework) values are in the
 * app's default preferences. It stays beside the library copies in app.flags because it refers to them.
 */
public final class PreferencesStore2 {
    /** A boolean preference. */
    public final class BooleanPref {
        public final String key;
        public final boolean defaultValue;

        public BooleanPref(String key, boolean defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public boolean get() {
            return getPreferences().getBoolean(key, defaultValue);
        }

        public void set(boolean value) {
            getPreferences().edit().putBoolean(key, value).apply();
        }
    }

    /** The default event parameters, kept as JSON. */
    public final class BundlePref {
        public final String key;

        public BundlePref(String key) {
            this.key = key;
        }

        public Bundle read() {
            Bundle params = new Bundle();
            String json = getPreferences().getString(key, null);
            if (json == null) {
                return params;
            }
            try {
                JSONObject object = new JSONObject(json);
                for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                    String name = it.next();
                    Object value = object.get(name);
                    if (value instanceof String) {
                        params.putString(name, (String) value);
                    } else if (value instanceof Integer || value instanceof Long) {
                        params.putLong(name, ((Number) value).longValue());
                    } else if (value instanceof Number) {
                        params.putDouble(name, ((Number) value).doubleValue());
                    }
                }
            } catch (JSONException e) {
                getPreferences().edit().remove(key).apply();
            }
            return params;
        }
    }

    /** The measurement engine (an AppMeasurementImpl). */
    public final Object owner;
    public SharedPreferences sharedPreferences;
    public boolean initialized;
    public boolean hasBeenOpened;
    public HealthMonitorState healthMonitor;

    public final RolloutStore appId = new RolloutStore(this, "app_id");
    public final RolloutStore appInstanceId = new RolloutStore(this, "app_instance_id");
    public final RolloutStore adIdStore = new RolloutStore(this, "non_personalized_ads");
    public final RolloutStore featureRollouts = new RolloutStore(this, "feature_rollouts");
    public final RolloutStore consentDiagnostics = new RolloutStore(this, "consent_diagnostics");
    public final LazyPrefLong sessionTimeoutDuration = new LazyPrefLong(this, "session_timeout", 1800000L);
    public final LazyPrefLong sessionStartTime = new LazyPrefLong(this, "session_start_time", 0L);
    public final LazyPrefLong sessionCount = new LazyPrefLong(this, "session_count", 0L);
    public final LazyPrefLong firstOpenTime = new LazyPrefLong(this, "first_open_time", 0L);
    public final LazyPrefLong lastSessionEnd = new LazyPrefLong(this, "last_session_end", 0L);
    public final BundlePref defaultEventParams = new BundlePref("default_event_parameters");
    public final BooleanPref startupCompleted = new BooleanPref("allow_remote_dynamite", false);

    public PreferencesStore2(AppMeasurementImpl owner) {
        this.owner = owner;
        owner.componentCount++;
    }

    private Context context() {
        return ((AppMeasurementImpl) owner).appContext;
    }

    /** Checks that the call is on the engine's worker thread. */
    public void checkOnWorkerThread() {
        ((AppMeasurementImpl) owner).worker.checkOnWorkerThread();
    }

    public synchronized SharedPreferences getPreferences() {
        if (sharedPreferences == null) {
            sharedPreferences = context().getSharedPreferences("com.google.android.gms.measurement.prefs",
                    Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    /** Where the IAB TCF consent strings are kept: the app's default preferences. */
    public SharedPreferences getTcfPreferences() {
        return context().getSharedPreferences(context().getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /** The stored storage consent and where it came from. */
    public ConsentState getConsentState() {
        return ConsentState.parse(getPreferences().getString("consent_settings", "G1"),
                getPreferences().getInt("consent_source", 100));
    }

    public void setConsentState(ConsentState state) {
        getPreferences().edit().putString("consent_settings", state.toPreferenceString())
                .putInt("consent_source", state.source).apply();
    }

    /** Records that data collection was turned off (true) or on. */
    public void setDataCollectionState(boolean disabled) {
        getPreferences().edit().putBoolean("measurement_enabled", !disabled).apply();
    }

    public void setDeferredAnalyticsCollection(boolean deferred) {
        getPreferences().edit().putBoolean("deferred_analytics_collection", deferred).apply();
    }
}
