/*
 * Read-only metadata for one camera image. ExifImageInfo implements it by reading offsets from raw
 * info buffers.
 */
package app.camera2;

import java.util.Date;

public interface ImageInfo {
    short getStatus();
    int getSize();
    long getDataLength();
    String getFileName();
    Date getDateTime();
    int getWidth();
    int getHeight();
    int getOrientation();
    boolean isLocked();
    boolean isValid();
}
