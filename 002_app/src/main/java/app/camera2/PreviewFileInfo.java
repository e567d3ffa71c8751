/*
 * Fixed-value ImageInfo for a preview slot: every getter returns a constant except the name, built
 * from the index, and the date, which is a new current Date on each call. Example: index 3 gives
 * the name preview_3. It reports zero width, height and data length, and is always valid and
 * locked.
 */
package app.camera2;

import java.util.Date;

public final class PreviewFileInfo implements ImageInfo {
    public final int index;

    public PreviewFileInfo(int state) {
        this.index = state;
    }

    @Override
    public final int getOrientation() {
        return 1;
    }

    @Override
    public final Date getDateTime() {
        return new Date();
    }

    @Override
    public final int getSize() {
        return 65537;
    }

    @Override
    public final boolean isLocked() {
        return true;
    }

    @Override
    public final int getWidth() {
        return 0;
    }

    @Override
    public final short getStatus() {
        return (short) 14344;
    }

    @Override
    public final int getHeight() {
        return 0;
    }

    @Override
    public final String getFileName() {
        return "preview_" + this.index;
    }

    @Override
    public final long getDataLength() {
        return 0;
    }

    @Override
    public final boolean isValid() {
        return true;
    }
}
