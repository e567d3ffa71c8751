/*
 * Runs one of two jobs fixed by the constructor used. The ImageViewerActivity constructor sets
 * mode 0, which checks that the public Downloads directory exists and has room for requiredBytes,
 * then posts the StorageResult with itemId to the activity's handler in a RemoveTask. The
 * ConnectStateHandler constructor sets mode 1, which only passes itemId and the long value to
 * onTrialStatus. The two constructors take the int and long in opposite order.
 */
package app.listeners;

import android.os.Environment;
import android.os.StatFs;

import com.ralrovik.cameraconnectcast.ImageViewerActivity;

import actions.RemoveTask;
import connection.ConnectStateHandler;
import app.results.StorageResult;

import java.io.File;

public final class StorageCheckTask implements Runnable {
    public final int mode;
    public final Object target;
    public final long requiredBytes;
    public final int itemId;

    public StorageCheckTask(ImageViewerActivity imageViewerActivity, long l, int n) {
        this.mode = 0;
        this.target = imageViewerActivity;
        this.requiredBytes = l;
        this.itemId = n;
    }

    public StorageCheckTask(ConnectStateHandler connectStateHandler, int n, long l) {
        this.mode = 1;
        this.target = connectStateHandler;
        this.itemId = n;
        this.requiredBytes = l;
    }

    @Override
    public void run() {
        switch (this.mode) {
            default: {
                ((ConnectStateHandler)this.target).onTrialStatus(this.itemId, this.requiredBytes);
                return;
            }
            case 0: 
        }
        ImageViewerActivity activity = (ImageViewerActivity)this.target;
        StorageResult storageResult;
        try {
            // A negative size marks the item info as unusable and is reported without touching
            // storage.
            if (this.requiredBytes < 0L) {
                storageResult = StorageResult.error("Invalid item info.");
            } else {
                File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                if (!downloadDir.exists()) {
                    activity.app.trackInfo("Download path invalid", downloadDir.getPath());
                    storageResult = StorageResult.error("Path does not exist: " + downloadDir.getPath());
                } else {
                    long usableSpace = downloadDir.getUsableSpace();
                    if (usableSpace == 0L) {
                        // fall back to the file system statistics when no usable space is reported
                        StatFs statFs = new StatFs(downloadDir.getPath());
                        usableSpace = statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
                    }
                    // Example: needing 50 MB with 30 MB usable gives an error asking for 20 MB
                    // more; an exact match passes.
                    storageResult = this.requiredBytes > usableSpace
                            ? StorageResult.error("Not enough Diskspace. Need " + ImageViewerActivity.formatMegabytes(this.requiredBytes - usableSpace) + " more.")
                            : new StorageResult(true, null);
                }
            }
        } catch (Throwable throwable) {
            // Any Throwable becomes a failed result, so the post below is reached on every path.
            storageResult = new StorageResult(false, "Unable to access download directory.");
        }
        activity.handler.post(new RemoveTask(activity, storageResult, this.itemId, 5));
    }
}
