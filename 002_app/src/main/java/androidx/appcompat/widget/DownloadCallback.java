package androidx.appcompat.widget;

import java.io.ByteArrayOutputStream;

import app.camera2.CameraDownloadController;
import app.camera2.CameraTask;
import app.exif.PhotoMetadata;
import app.listeners.BackgroundTask;

/**
 * Not AndroidX's: the app's callback (R8 put it under this package) for the metadata readers of RAW
 * files (CR2 MetadataWriter, CR3 Mp4ThumbnailExtractor). Kind 13: when the reader has written the
 * embedded preview into the buffer and parsed the metadata, the preview is stored as the object's
 * thumbnail on the main thread (with the metadata's orientation); an empty preview is reported as a
 * failed thumbnail. It is delivered once.
 * s: the session; buffer: where the reader wrote the preview; handle: the object.
 */
public final class DownloadCallback {
    public final int kind;
    public final Object s;
    public final ByteArrayOutputStream buffer;
    public final int handle;
    public boolean delivered;

    public DownloadCallback(CameraDownloadController session, ByteArrayOutputStream buffer, int handle, int kind, boolean delivered) {
        this.kind = kind;
        this.s = session;
        this.buffer = buffer;
        this.handle = handle;
        this.delivered = delivered;
    }

    public final void f(PhotoMetadata metadata) {
        switch (this.kind) {
            default: {
                if (this.delivered) {
                    return;
                }
                this.delivered = true;
                CameraDownloadController session = (CameraDownloadController) this.s;
                byte[] preview = this.buffer.toByteArray();
                if (preview.length == 0) {
                    session.postToMain(new CameraTask(session, this.handle, 16));
                    return;
                }
                session.postToMain(new BackgroundTask(this, this.handle, preview, metadata != null ? metadata : new PhotoMetadata(), 3));
                return;
            }
        }
    }
}
