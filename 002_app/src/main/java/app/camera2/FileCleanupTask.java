/*
 * Runs after a stopped partial download on older Android. It reports the handle done to the
 * controller first, then deletes the partial temporary file, ignoring whether deletion succeeded.
 */
package app.camera2;

import java.io.File;

public final class FileCleanupTask implements Runnable {
    public final int mode;
    public final CameraDownloadController owner;
    public final int handle;
    public final File file;

    public FileCleanupTask(final int handle, final int mode, final File file, final CameraDownloadController owner) {
        this.mode = mode;
        this.owner = owner;
        this.handle = handle;
        this.file = file;
    }

    @Override
    public final void run() {
        owner.notifyActivityDone(handle);
        file.delete();
    }
}
