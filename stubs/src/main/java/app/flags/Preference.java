// Stand-in for play-services-measurement's flag definition (R8-renamed, no public API): a named measurement flag
// with its default, read with get(); the app's copy has no server-side flag values, so a flag reads its default
// unless a value is given.
package app.flags;

public class Preference<T> {
    public final String name;
    public final T defaultValue;
    private volatile T value;

    public Preference(String name, T defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    /** The flag's value; a non-null override wins over the value set, which wins over the default. */
    public T get(T override) {
        if (override != null) {
            return override;
        }
        T current = value;
        return current != null ? current : defaultValue;
    }

    public void set(T newValue) {
        this.value = newValue;
    }
}
