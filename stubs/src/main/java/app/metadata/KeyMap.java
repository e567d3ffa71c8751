package app.metadata;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for Crashlytics' KeysMap (package-private): custom keys, at most maxEntries, each
 * value cut to maxLength.
 */
public final class KeyMap {
    private final Map<String, String> keys = new HashMap<>();
    private final int maxEntries;
    private final int maxLength;

    public KeyMap(int maxEntries, int maxLength) {
        this.maxEntries = maxEntries;
        this.maxLength = maxLength;
    }

    public synchronized boolean setKey(String key, String value) {
        if (key == null) {
            return false;
        }
        key = key.trim();
        if (value != null && value.length() > maxLength) {
            value = value.substring(0, maxLength);
        }
        if (!keys.containsKey(key) && keys.size() >= maxEntries) {
            return false;
        }
        String old = keys.put(key, value == null ? "" : value);
        return old == null || !old.equals(value);
    }

    public synchronized Map<String, String> toMap() {
        return Collections.unmodifiableMap(new HashMap<>(keys));
    }
}
