/*
 * Writes a bitmap as a JPEG to the content URI of a DocumentFile, then posts a TransferCallback
 * with the given callback and file to the main thread through the camera.
 */
package app.listeners;

import android.graphics.Bitmap;

import com.ralrovik.cameraconnectcast.ImageViewerActivity;

import app.camera.PurchaseRunnable;
import androidx.documentfile.provider.DocumentFile;
import transfer.TransferCallback;

import java.io.File;
import java.io.OutputStream;

public final class SaveBitmapTask implements Runnable {
    public final ImageViewerActivity activity;
    public final DocumentFile item;
    public final Bitmap bitmap;
    public final PurchaseRunnable callback;
    public final File file;

    public SaveBitmapTask(ImageViewerActivity imageViewerActivity, DocumentFile imageItem, Bitmap bitmap, PurchaseRunnable purchaseRunnable, File file) {
        this.activity = imageViewerActivity;
        this.item = imageItem;
        this.bitmap = bitmap;
        this.callback = purchaseRunnable;
        this.file = file;
    }

    @Override
    public void run() {
        try {
            OutputStream outputStream = this.activity.getContentResolver().openOutputStream(this.item.getUri());
            // Quality 90 of 100; the bitmap is not recycled here, so the caller still owns it
            // after the save.
            this.bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (Exception exception) {
            // a failed save is not reported; the callback runs either way
        } finally {
            // The TransferCallback carries the same file given to the constructor, letting its
            // receiver match the result to that file.
            this.activity.camera.postToMain(new TransferCallback(this.callback, 17, this.file));
        }
    }
}
