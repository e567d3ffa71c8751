/*
 * Supplies one boolean value on demand through its single get method.
 */
package app.camera2;

public interface BooleanSource {
    boolean get();
}
