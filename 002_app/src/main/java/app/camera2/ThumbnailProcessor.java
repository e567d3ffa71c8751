/*
 * Serves two unrelated uses depending on the constructor: a window-insets helper that slides a
 * View with the keyboard animation, and a metadata listener for a piped image download. In the
 * download form, onMetadataParsed queues the decode on the controller's workerPool and
 * onOutputComplete stamps the finish time into a shared long array. The untyped fields hold
 * different types in each form, so each method works only on an instance built by the matching
 * constructor.
 */
package app.camera2;

import android.view.View;

import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.animation.AnimationUtils;

import app.exif.MetadataListener;
import app.exif.PhotoMetadata;

import java.io.PipedInputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;

public final class ThumbnailProcessor implements MetadataListener {
    public final Object owner;
    public final Object view;
    /**
     * In the download form position holds the buffer size and count the read size;
     * updateTranslation uses count as its starting offset.
     */
    public int position;
    public Object stream;
    public int count;

    public ThumbnailProcessor(View insets) {
        super();
        this.owner = new int[2];
        this.view = insets;
    }

    public ThumbnailProcessor(CameraDownloadController owner, PipedInputStream stream, int bufferSize, int length, long[] timestamp) {
        super();
        this.owner = owner;
        this.stream = stream;
        this.position = bufferSize;
        this.count = length;
        this.view = timestamp;
    }

    @Override
    public void onMetadataParsed(PhotoMetadata meta) {
        CameraDownloadController cd = (CameraDownloadController) this.owner;
        ExecutorService exec = cd.workerPool;
        PipedInputStream input = (PipedInputStream) this.stream;
        int bufsize = this.position;
        int readSize = this.count;
        // The Future replaces any earlier one in pendingTask, so the controller holds only the
        // latest decode.
        cd.pendingTask = exec.submit(new StreamTask(this, meta, input, bufsize, readSize, 1));
    }

    @Override
    public void onOutputComplete(PhotoMetadata mi) {
        ((long[]) this.view)[0] = System.currentTimeMillis();
    }

    public void updateTranslation(WindowInsetsCompat insets, List list) {
        for (WindowInsetsAnimationCompat ia : (List<WindowInsetsAnimationCompat>) list) {
            // Only the first animation with mask bit 8, the IME type in WindowInsetsCompat.Type,
            // moves the view. Example: count 300 at fraction 0.25 gives lerp 225, reaching 0 when
            // the animation ends.
            if ((ia.getTypeMask() & 8) != 0) {
                float y = AnimationUtils.lerp(count, 0, ia.getInterpolatedFraction());
                ((View) view).setTranslationY(y);
                break;
            }
        }
    }
}
