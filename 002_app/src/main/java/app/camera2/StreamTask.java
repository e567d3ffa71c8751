/*
 * Feeds a piped image stream and optional EXIF data to
 * CameraDownloadController.decodeAndStoreImage. Type 0 expects its owner to be a ListenerAdapter
 * whose target is the controller, and type 1 a ThumbnailProcessor whose owner is; any other owner
 * throws ClassCastException on the cast. Both types share the same decode logic and differ only in
 * how they reach the controller.
 */
package app.camera2;

import app.exif.MetadataListener;
import app.exif.PhotoMetadata;
import camera.wifi.protocol.ListenerAdapter;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.PipedInputStream;

public final class StreamTask implements Runnable {
    public final int type;
    public final MetadataListener owner;
    public final PhotoMetadata header;
    public final PipedInputStream stream;
    public final int bufferSize;
    /**
     * The image id handed to decodeAndStoreImage; the constructor takes it from its readSize
     * argument.
     */
    public final int transferId;

    public StreamTask(MetadataListener writer, PhotoMetadata info, PipedInputStream in, int bufsize, int readSize, int state) {
        this.type = state;
        this.owner = writer;
        this.header = info;
        this.stream = in;
        this.bufferSize = bufsize;
        this.transferId = readSize;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                CameraDownloadController c = (CameraDownloadController) ((ListenerAdapter) this.owner).target;
                PhotoMetadata exif = this.header;
                PipedInputStream in = this.stream;
                int id = this.transferId;
                if (exif == null) {
                    BufferedInputStream buf = new BufferedInputStream(in);
                    // Without a header the metadata is parsed from the stream itself; mark lets up
                    // to bufferSize bytes be read and then rewound, so the decoder still starts at
                    // the first byte.
                    buf.mark(this.bufferSize);
                    PhotoMetadata parsed = CameraDownloadController.readExifFromStream(buf);
                    try {
                        // If parsing read past the mark limit, reset throws IOException, which is
                        // only printed, and decoding then continues from wherever the parser
                        // stopped.
                        buf.reset();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // parsed must be non-null here, since its orientation is read directly.
                    c.decodeAndStoreImage(id, buf, parsed, parsed.orientation);
                } else {
                    c.decodeAndStoreImage(id, in, exif, exif.orientation);
                }
                return;
            default:
                CameraDownloadController c2 = (CameraDownloadController) ((ThumbnailProcessor) this.owner).owner;
                PhotoMetadata exif2 = this.header;
                PipedInputStream in2 = this.stream;
                int id2 = this.transferId;
                if (exif2 != null) {
                    c2.decodeAndStoreImage(id2, in2, exif2, exif2.orientation);
                } else {
                    BufferedInputStream buf2 = new BufferedInputStream(in2);
                    buf2.mark(this.bufferSize);
                    PhotoMetadata parsed2 = CameraDownloadController.readExifFromStream(buf2);
                    try {
                        buf2.reset();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                    c2.decodeAndStoreImage(id2, buf2, parsed2, parsed2.orientation);
                }
                return;
        }
    }
}
