/*
 * Pairs an integer id with a name as an immutable value.
 */
package app.camera2;

public final class TaggedName {
    public final int id;
    public final String name;

    public TaggedName(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
