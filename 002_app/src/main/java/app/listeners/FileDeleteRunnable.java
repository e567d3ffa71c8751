/*
 * Deletes a single file when the reference is not null and ignores the boolean that File.delete
 * returns.
 */
package app.listeners;

import java.io.File;

// Delete file runnable
public final class FileDeleteRunnable implements Runnable {
    public final int mode;
    public final File file;

    public FileDeleteRunnable(File file, int mode) {
        this.mode = mode;
        this.file = file;
    }

    @Override
    public final void run() {
        // Mode 0 lets a runtime exception from delete, such as a SecurityException, propagate to
        // the caller. Any other mode swallows it.
        switch (mode) {
            case 0:
                if (file != null) {
                    file.delete();
                    break;
                }
                break;
            default:
                if (file != null) {
                    try {
                        file.delete();
                    } catch (Exception e) {}
                }
                break;
        }
    }
}
