package app.progress;

import java.io.IOException;
import java.io.OutputStream;

import app.camera2.CameraDownloadController;
import app.camera2.ProgressNotifier;
import sink.DataSink;

/**
 * Receives the chunks of an image download (GetPartialObject, at most 5 MiB per request) and writes
 * them on: kind 5 into the pipe read by the decoder (Android 9 and later), kind 6 into the temporary
 * file. It advances the session's download counters (offset of the next request, bytes still
 * missing) and tells the listeners the progress of the image being loaded, in whole percents. When
 * the reader of the pipe or the file is gone, the download is stopped.
 */
public final class ProgressRelay implements DataSink {
    public final int kind;
    public final CameraDownloadController controller;
    public final OutputStream out;
    private int lastPercent = -1;

    public ProgressRelay(CameraDownloadController controller, int kind, OutputStream out) {
        this.kind = kind;
        this.controller = controller;
        this.out = out;
    }

    @Override
    public final void onDataReceived(int id, long size, long received, byte[] data, int start, int length) {
        CameraDownloadController session = this.controller;
        if (length <= 0 || session.stopping) {
            return;
        }
        try {
            this.out.write(data, start, length);
            if (this.kind == 5) {
                // wake the decoder reading the other end of the pipe
                this.out.flush();
            }
        } catch (IOException e) {
            session.stopping = true;
            return;
        }
        session.pendingDownloads += length;
        session.pendingThumbs -= length;
        long total = (long) session.pendingDownloads + Math.max(0, session.pendingThumbs);
        if (total <= 0) {
            return;
        }
        float ratio = (float) session.pendingDownloads / (float) total;
        int percent = (int) (ratio * 100f);
        if (percent != this.lastPercent) {
            this.lastPercent = percent;
            session.currentProgress = ratio;
            session.postToMain(new ProgressNotifier(this, session.currentHandle, ratio));
        }
    }
}
