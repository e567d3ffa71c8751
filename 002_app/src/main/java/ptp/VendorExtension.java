package ptp;

import app.camera2.CommandListener;
import app.camera2.DecodeResult;

/**
 * What a camera driver can do beyond the standard PTP operations: the features it offers (thumbnails,
 * downloads, movie, bulb), how it shoots and how it decodes its live-view frames. A generic PTP camera
 * answers with the defaults; brand drivers override them.
 */
public interface VendorExtension {
    /** Whether the link must be reopened before the next session. */
    boolean needsReconnect();

    /** Whether the camera allows only this app's session at a time. */
    boolean isExclusive();

    /** The driver's session opens. */
    void onOpen();

    /** The driver's session closes. */
    void onClose();

    /** Exposure time in seconds from which a capture counts as a long exposure. */
    double getRatio();

    /** Whether the camera must be polled for events (it sends none by itself). */
    boolean needsPolling();

    boolean supportsThumbnails();

    boolean supportsDownload();

    boolean supportsMovie();

    boolean supportsBulb();

    /** Decodes one live-view frame, or null when the data holds none. */
    DecodeResult parseFrame(byte[] data, boolean reuseBitmap, boolean simpleMode);

    /** Whether {@link #capture} can release the shutter. */
    boolean canCapture();

    /** Releases the shutter; the callback gets the camera's response code. */
    void capture(CommandListener callback);

    /** Whether the driver is in the middle of an operation. */
    boolean isBusy();

    /** Handles a property value the driver knows better than the generic code; false when it doesn't. */
    boolean handleProperty(short code, String value);
}
