/*
 * Holds a key string and a value string as a mutable pair.
 */
package camera.rpc;

public final class AspectSize {
    public String key;
    public String value;

    public AspectSize(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
