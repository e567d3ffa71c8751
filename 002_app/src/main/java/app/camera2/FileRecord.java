/*
 * Immutable ImageInfo holding a camera file's name, lock flag, status short, date, size and one
 * long value, filled by either of two constructors whose parameter orders differ.
 */
package app.camera2;

import java.util.Date;

public final class FileRecord implements ImageInfo {
    // Which constructor built this record; the two differ only in isValid
    private final int variant;

    private final boolean locked;
    private final long timestamp;
    private final int size;
    private final Date modifiedDate;
    private final String fileName;
    private final short mode;

    /**
     * Builds variant 0, whose isValid requires a non-null fileName.
     */
    public FileRecord(String fileName, boolean locked, short mode, Date modifiedDate, long timestamp, int size) {
        this.fileName = fileName;
        this.locked = locked;
        this.mode = mode;
        this.modifiedDate = modifiedDate;
        this.timestamp = timestamp;
        this.size = size;
        this.variant = 0;
    }

    /**
     * Builds variant 1, which reports valid even with a null fileName.
     */
    public FileRecord(int size, short mode, boolean locked, long timestamp, String fileName, Date modifiedDate) {
        this.size = size;
        this.mode = mode;
        this.locked = locked;
        this.timestamp = timestamp;
        this.fileName = fileName;
        this.modifiedDate = modifiedDate;
        this.variant = 1;
    }

    @Override
    public final boolean isValid() {
        switch (variant) {
            case 0: return fileName != null;
            default: return true;
        }
    }

    @Override
    public final Date getDateTime() {
        switch (variant) {
            case 0: return modifiedDate;
            default: return modifiedDate;
        }
    }

    @Override
    public final String getFileName() {
        switch (variant) {
            case 0: return fileName;
            default: return fileName;
        }
    }

    /**
     * Width and height are not stored; both getters always return 0.
     */
    @Override
    public final int getWidth() {
        switch (variant) {
            case 0: return 0;
            default: return 0;
        }
    }

    /**
     * The status is the mode short given to the constructor, returned unchanged.
     */
    @Override
    public final short getStatus() {
        switch (variant) {
            case 0: return mode;
            default: return mode;
        }
    }

    @Override
    public final int getSize() {
        switch (variant) {
            case 0: return size;
            default: return size;
        }
    }

    @Override
    public final boolean isLocked() {
        switch (variant) {
            case 0: return locked;
            default: return locked;
        }
    }

    @Override
    public final int getHeight() {
        switch (variant) {
            case 0: return 0;
            default: return 0;
        }
    }

    /**
     * Orientation is fixed at 1 for every record.
     */
    @Override
    public final int getOrientation() {
        switch (variant) {
            case 0: return 1;
            default: return 1;
        }
    }

    @Override
    public final long getDataLength() {
        // Returns the long field named timestamp, the value given to the constructor's long
        // parameter.
        switch (variant) {
            case 0: return timestamp;
            default: return timestamp;
        }
    }
}
