package storage;

import app.flags.PreferencesStore2;

/**
 * Stand-in for play-services-measurement's text preference (R8-renamed, no public API): one key of the
 * measurement preferences (app.flags.PreferencesStore2), read once and kept; setting null removes it. It lives in
 * the app tree because it refers to the measurement copy there.
 */
public final class RolloutStore {
    public final PreferencesStore2 store;
    public final String key;
    private boolean loaded;
    private String value;

    public RolloutStore(PreferencesStore2 store, String key) {
        this.store = store;
        this.key = key;
    }

    public synchronized String get() {
        if (!loaded) {
            loaded = true;
            value = store.getPreferences().getString(key, null);
        }
        return value;
    }

    public synchronized void set(String newValue) {
        if (newValue == null) {
            store.getPreferences().edit().remove(key).apply();
        } else {
            store.getPreferences().edit().putString(key, newValue).apply();
        }
        value = newValue;
        loaded = true;
    }
}
