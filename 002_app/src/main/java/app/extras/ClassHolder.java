/*
 * Holds one Class reference in a public final field, without any null check.
 */
package app.extras;

public final class ClassHolder {
    public final Class type;

    public ClassHolder(Class _type) {
        type = _type;
    }
}
