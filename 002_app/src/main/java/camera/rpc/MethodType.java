/*
 * Holds a method name and its version as two mutable strings, both null until set.
 */
package camera.rpc;

public final class MethodType {
    public String name;
    public String version;
}
