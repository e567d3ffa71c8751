// Stand-in for the app's R8-shrunk copy of androidx.collection's LruCache (its internals are not public API), as
// the measurement copy's EES config cache (app.flags.ConfigCacheLoader) extends it: entries in access order under
// one lock, made by create() on a miss, the least recently used dropped beyond maxSize.
package app.cache;

import java.util.LinkedHashMap;

public class MemoryCache {
    /** The entry map, as the library's LruHashMap wraps it. */
    public static final class EntryMap {
        public final LinkedHashMap target = new LinkedHashMap(0, 0.75f, true);
    }

    public final Object lock = new Object();
    public final EntryMap map = new EntryMap();
    public final int maxSize;

    public MemoryCache(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        this.maxSize = maxSize;
    }

    /** Makes the value for a key that is not cached (null: none). */
    public Object create(Object key) {
        return null;
    }

    public final Object get(Object key) {
        synchronized (lock) {
            Object value = map.target.get(key);
            if (value != null) {
                return value;
            }
        }
        Object created = create(key);
        if (created == null) {
            return null;
        }
        synchronized (lock) {
            Object previous = map.target.put(key, created);
            if (previous != null) {
                map.target.put(key, previous);
                return previous;
            }
        }
        trimToSize();
        return created;
    }

    public final Object put(Object key, Object value) {
        Object previous;
        synchronized (lock) {
            previous = map.target.put(key, value);
        }
        trimToSize();
        return previous;
    }

    private void trimToSize() {
        synchronized (lock) {
            while (map.target.size() > maxSize) {
                Object eldest = map.target.keySet().iterator().next();
                map.target.remove(eldest);
            }
        }
    }
}
