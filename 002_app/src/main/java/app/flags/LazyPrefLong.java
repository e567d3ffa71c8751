/*
 * Caches one long preference: get reads it from the PreferencesStore2's SharedPreferences on the
 * first call only, and set writes through with apply while updating the cache. The DispatchTask
 * constructor instead stores a main-looper Handler in key.
 */
package app.flags;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import app.camera2.DispatchTask;
import common.Checks;
import java.util.Objects;

// Holds either a preference store with its key, or a dispatch task with a main-thread handler.
public final class LazyPrefLong {
    public final Object owner;
    public final Object key;

    public long defaultValue;
    public boolean loaded;
    public long value;

    public LazyPrefLong(PreferencesStore2 preferencesStore2, String str, long defaultValue) {
        Objects.requireNonNull(preferencesStore2);
        this.owner = preferencesStore2;
        Checks.checkNotEmpty(str);
        this.key = str;
        this.defaultValue = defaultValue;
    }

    // Reads the stored value once and caches it.
    public long get() {
        if (!loaded) {
            loaded = true;
            PreferencesStore2 store = (PreferencesStore2) this.owner;
            String prefKey = (String) this.key;
            long fallback = this.defaultValue;
            value = store.getPreferences().getLong(prefKey, fallback);
        }
        return value;
    }

    public void set(long newValue) {
        SharedPreferences.Editor editor = ((PreferencesStore2) owner).getPreferences().edit();
        editor.putLong((String) key, newValue);
        editor.apply();
        // loaded is left unchanged; a later first get still reads newValue, because apply updates
        // the in-memory SharedPreferences at once.
        this.value = newValue;
    }

    public LazyPrefLong(DispatchTask dispatchTask) {
        // get and set cast owner to PreferencesStore2, so on an instance built here they throw
        // ClassCastException.
        this.key = new Handler(Looper.getMainLooper());
        this.owner = dispatchTask;
    }
}
