/*
 * Mutable record of a file's name, path, timestamp and selection state.
 */
package app.listeners;

public final class FileEntry {
    public String name;
    public String path;
    public long timestamp;
    public boolean selected;
}
