package app.flags;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;

import sink.DataSink;

/**
 * Helpers of several origins, picked by kind (R8 merged them).
 * 27: the app's private key-value store (purchase cache, trial data, Wi-Fi passwords): every value is
 *     kept as a string, so that a value put as a number or a boolean can be read back as text.
 * Wi-Fi state (built from the WifiManager): whether Wi-Fi is on, and whether the phone runs a hotspot.
 * 7: receives a partial object from the camera and writes it to the pipe of the reader, counting the
 *    bytes in the shared counter; when told to, it closes the pipe once the announced size is in.
 */
public final class PreferencesStore implements DataSink {
    public static final String STORE_NAME = "ccc_store";
    /** Kind of the store made from a WifiManager. */
    public static final int KIND_WIFI = 1;

    public final int kind;
    public final SharedPreferences preferences;
    public final WifiManager wifiManager;
    public final OutputStream out;
    public final int[] counter;
    public final boolean closeWhenDone;

    public PreferencesStore(Context context, int kind) {
        this.kind = kind;
        this.preferences = context.getApplicationContext().getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
        this.wifiManager = null;
        this.out = null;
        this.counter = null;
        this.closeWhenDone = false;
    }

    public PreferencesStore(WifiManager wifiManager) {
        this.kind = KIND_WIFI;
        this.preferences = null;
        this.wifiManager = wifiManager;
        this.out = null;
        this.counter = null;
        this.closeWhenDone = false;
    }

    public PreferencesStore(OutputStream out, int[] counter, int kind, boolean closeWhenDone) {
        this.kind = kind;
        this.preferences = null;
        this.wifiManager = null;
        this.out = out;
        this.counter = counter;
        this.closeWhenDone = closeWhenDone;
    }

    // ---- kind 27: key-value store ----

    public String getString(String key, String defaultValue) {
        try {
            String value = this.preferences.getString(key, null);
            return value != null ? value : defaultValue;
        } catch (ClassCastException e) {
            // written by an older version with its own type
            Object raw = this.preferences.getAll().get(key);
            return raw != null ? String.valueOf(raw) : defaultValue;
        }
    }

    public long getLong(String key, long defaultValue) {
        String value = getString(key, null);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public int getInt(String key, int defaultValue) {
        return (int) getLong(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = getString(key, null);
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    public boolean contains(String key) {
        return this.preferences.contains(key);
    }

    public void putString(String key, String value) {
        if (value == null) {
            remove(key);
            return;
        }
        this.preferences.edit().putString(key, value).apply();
    }

    public void putLong(String key, long value) {
        putString(key, Long.toString(value));
    }

    public void putInt(String key, int value) {
        putString(key, Integer.toString(value));
    }

    public void putBoolean(String key, boolean value) {
        putString(key, Boolean.toString(value));
    }

    public void remove(String key) {
        this.preferences.edit().remove(key).apply();
    }

    // ---- Wi-Fi state ----

    public boolean isEnabled() {
        return this.wifiManager != null && this.wifiManager.isWifiEnabled();
    }

    /** Whether the phone's hotspot is on (WifiManager.isWifiApEnabled is hidden: called by reflection). */
    public boolean isWifiApEnabled() {
        if (this.wifiManager == null) {
            return false;
        }
        try {
            Method method = this.wifiManager.getClass().getDeclaredMethod("isWifiApEnabled");
            method.setAccessible(true);
            Object result = method.invoke(this.wifiManager);
            return result instanceof Boolean && (Boolean) result;
        } catch (Exception e) {
            return false;
        }
    }

    // ---- kind 7: partial object to a pipe ----

    @Override
    public void onDataReceived(int id, long size, long received, byte[] data, int start, int length) {
        if (this.out == null || length <= 0) {
            return;
        }
        try {
            this.out.write(data, start, length);
            this.out.flush();
            if (this.counter != null) {
                this.counter[0] += length;
            }
            if (this.closeWhenDone && size > 0 && received >= size) {
                this.out.close();
            }
        } catch (IOException e) {
            // the reader closed the pipe: the rest of the chunk has nowhere to go
        }
    }
}
