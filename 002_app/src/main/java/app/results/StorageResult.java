package app.results;

/**
 * Outcome of a check before files are written (destination folder writable, enough free space):
 * success, or the message to show.
 */
public final class StorageResult {
    public final boolean success;
    public final String error;

    public StorageResult(boolean success, String error) {
        this.success = success;
        this.error = error;
    }

    public static StorageResult error(String message) {
        return new StorageResult(false, message);
    }
}
