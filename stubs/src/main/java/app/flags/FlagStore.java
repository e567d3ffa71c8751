// Stand-in for the library key/value flag store that TaskRunnable 1 (an R8-merged library lambda) clears
// a flag in; its origin in the shrunk app is unsure and no app code builds that task. Keeps the flags
// in memory, by name.
package app.flags;

import java.util.concurrent.ConcurrentHashMap;

public class FlagStore {
    private final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<>();

    public void put(String key, Object value) {
        values.put(key, value);
    }
}
