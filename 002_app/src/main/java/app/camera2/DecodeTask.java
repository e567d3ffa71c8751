/*
 * Turns a piped image stream into PhotoMetadata for its CameraDownloadController owner. Kinds 0
 * and 1 take the same path: they buffer the pipe, read EXIF through the controller, rewind, and
 * hand that same stream, the metadata and its orientation to decodeAndStoreImage. Any other kind
 * parses the directory tree with ImageReader, copies selected tags into a new PhotoMetadata,
 * remaps the orientation, gathers thumbnail bytes, closes the pipe, and posts an ExchangeTask of
 * kind 1 to the controller's main handler.
 */
package app.camera2;

import android.graphics.Rect;

import app.exif.PhotoMetadata;
import app.exif.reader.ExifDirectory;
import app.exif.reader.ImageReader;
import app.exif.reader.ReaderState;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.PipedInputStream;

// Reads EXIF data (and, for the default kind, a thumbnail) from a piped image stream.
public final class DecodeTask implements Runnable {

    private final int kind;
    private final CameraDownloadController owner;
    private final PipedInputStream input;
    private final int requestId;

    public DecodeTask(CameraDownloadController owner, PipedInputStream input, int requestId, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.input = input;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                BufferedInputStream stream = new BufferedInputStream(input);
                // The mark lets the EXIF pass be undone so decoding restarts at the first byte; if
                // the reader moves more than 131072 bytes past it, reset can throw, the error is
                // only printed, and decoding continues from the current position.
                stream.mark(131072);
                PhotoMetadata metadata = CameraDownloadController.readExifFromStream(stream);
                try {
                    stream.reset();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                int orientation = metadata.orientation;
                owner.decodeAndStoreImage(requestId, stream, metadata, orientation);
                return;
            }
            case 1: {
                BufferedInputStream stream = new BufferedInputStream(input);
                stream.mark(131072);
                PhotoMetadata metadata = CameraDownloadController.readExifFromStream(stream);
                try {
                    stream.reset();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                int orientation = metadata.orientation;
                owner.decodeAndStoreImage(requestId, stream, metadata, orientation);
                return;
            }
            default: {
                CameraDownloadController controller = owner;
                int id = requestId;
                PhotoMetadata metadata = new PhotoMetadata();
                ImageReader reader = new ImageReader();
                int[][] tagIdMap = new int[2][64];
                Rect rect = new Rect();
                reader.lastOffset = -1;
                reader.state = new ReaderState();
                reader.scratch = new byte[2];
                reader.source = input;

                // Failures while walking are ignored; whatever rootField holds afterwards decides
                // whether any tags are read, and otherwise metadata keeps the values of a fresh
                // PhotoMetadata.
                try { reader.walkIfds(); } catch (Exception ignored) {}
                // Tags are only read when the root entry is a directory
                if (reader.rootField instanceof ExifDirectory) {
                    ExifDirectory topField = (ExifDirectory) reader.rootField;
                    // All tag reads share one try, so an exception in any read skips every read
                    // after it, while the fields already set stay filled.
                    try {
                        metadata.orientation    = CameraDownloadController.readIntTag(topField, 274, 1);
                        metadata.imageWidth     = CameraDownloadController.readIntTag(topField, 256, 1);
                        metadata.imageHeight    = CameraDownloadController.readIntTag(topField, 257, 0);
                        metadata.iso            = CameraDownloadController.readIntTag(topField, 34855, 0);
                        metadata.exposureTime   = CameraDownloadController.readRationalTag(topField, 33434);
                        metadata.exposureBias   = CameraDownloadController.readRationalTag(topField, 37380);
                        metadata.fNumber        = CameraDownloadController.readRationalTag(topField, 33437);
                        metadata.focalLength    = CameraDownloadController.readRationalTag(topField, 37386);
                        String latRef  = CameraDownloadController.readStringTag(topField, 1);
                        String lonRef  = CameraDownloadController.readStringTag(topField, 3);
                        metadata.gpsLatitude    = CameraDownloadController.readGpsCoordinate(topField, 2);
                        metadata.gpsLongitude   = CameraDownloadController.readGpsCoordinate(topField, 4);
                        // Hemisphere references turn coordinates negative: a latitude of 12.5 with
                        // reference "S" becomes -12.5, and "W" does the same for longitude.
                        if ("S".equals(latRef)) metadata.gpsLatitude = -metadata.gpsLatitude;
                        if ("W".equals(lonRef)) metadata.gpsLongitude = -metadata.gpsLongitude;
                    } catch (Exception e) { e.printStackTrace(); }
                }

                // Orientation values are remapped: 6 becomes 2, 8 becomes 4, 3 stays 3, and any
                // other value, such as 1, is left as read.
                int extractedOrientation = metadata.orientation;
                if (extractedOrientation == 6) metadata.orientation = 2;
                else if (extractedOrientation == 3) metadata.orientation = 3;
                else if (extractedOrientation == 8) metadata.orientation = 4;

                // Embedded thumbnail first, otherwise fetched from the camera
                byte[] thumbnailBytes = null;
                try {
                    // The camera is asked through formatHelper only when the stream carries no
                    // embedded thumbnail; if readThumbnail throws, the fetch is skipped and
                    // thumbnailBytes stays null.
                    thumbnailBytes = reader.readThumbnail();
                    if (thumbnailBytes == null) {
                        thumbnailBytes = controller.formatHelper.fetchThumbnail(id, 5000);
                    }
                } catch (Exception ignored) {}

                // A failure to close the pipe is rethrown unchecked, so no ExchangeTask is posted
                // in that case.
                try { input.close(); } catch (IOException e) { throw new RuntimeException(e); }
                controller.mainHandler.post(new ExchangeTask(controller, id, thumbnailBytes, metadata, 1));
                return;
            }
        }
    }
}
