// Stand-in for play-services-measurement's per-app flag reader (R8-renamed, no public API): the value of a flag
// for an app. Without the measurement service there are no per-app values, so each read gives the flag's value.
package app.flags;

public class FlagValueReader {
    public double getFlagValue(String appId, Preference<Double> flag) {
        return flag.get(null);
    }

    public String getString(String appId, Preference<String> flag) {
        return flag.get(null);
    }

    public long getLong(String appId, Preference<Long> flag) {
        return flag.get(null);
    }

    public int getInt(String appId, Preference<Integer> flag) {
        return flag.get(null);
    }

    public boolean getBoolean(String appId, Preference<Boolean> flag) {
        return flag.get(null);
    }
}
