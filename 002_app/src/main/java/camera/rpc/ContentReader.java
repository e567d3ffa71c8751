/*
 * Presents one of up to three files of a ContentItem through the ImageInfo interface, chosen by
 * variant: 0 gives the first file, 1 the second and any other value the third. File name, data
 * length and validity read the fields for that file. Date and lock state come from the item for
 * every variant, getStatus returns a different constant per variant, and orientation, size, width
 * and height are constants. Readers built on the same item share its cached lengths, because
 * getDataLength writes them back into the item.
 */
package camera.rpc;

import java.util.Date;

import app.camera2.ImageInfo;

import network.HttpTransport;

public final class ContentReader implements ImageInfo {

    public final int variant;
    public final ContentItem item;

    public ContentReader(ContentItem item, int variant) {
        this.variant = variant;
        this.item = item;
    }

    @Override
    public int getOrientation() {
        // All three branches are empty, so the result is 1 for every variant.
        switch (this.variant) {
            case 0 -> {
            }
            case 1 -> {
            }
            default -> {
            }
        }
        return 1;
    }

    @Override
    public Date getDateTime() {
        switch (this.variant) {
            case 0: {
                return this.item.date;
            }
            case 1: {
                return this.item.date;
            }
            default: {
                return this.item.date;
            }
        }
    }

    /**
     * Returns the same constant for every variant, just as getWidth and getHeight both give 0.
     */
    @Override
    public int getSize() {
        switch (this.variant) {
            case 0 -> {
            }
            case 1 -> {
            }
            default -> {
            }
        }
        return 0x10001;
    }

    @Override
    public boolean isLocked() {
        switch (this.variant) {
            case 0: {
                return this.item.locked;
            }
            case 1: {
                return this.item.locked;
            }
            default: {
                return this.item.locked;
            }
        }
    }

    @Override
    public int getWidth() {
        switch (this.variant) {
            case 0 -> {
            }
            case 1 -> {
            }
            default -> {
            }
        }
        return 0;
    }

    /**
     * Returns a fixed value chosen by variant, using the third value for any variant other than 0
     * and 1.
     */
    @Override
    public short getStatus() {
        switch (this.variant) {
            case 0: {
                return 14344;
            }
            case 1: {
                return -20223;
            }
            default: {
                return -18046;
            }
        }
    }

    @Override
    public int getHeight() {
        switch (this.variant) {
            case 0 -> {
            }
            case 1 -> {
            }
            default -> {
            }
        }
        return 0;
    }

    @Override
    public String getFileName() {
        switch (this.variant) {
            case 0: {
                return this.item.fileName;
            }
            case 1: {
                return this.item.secondFileName;
            }
            default: {
                return this.item.thirdFileName;
            }
        }
    }

    @Override
    public long getDataLength() {
        switch (this.variant) {
            case 0: {
                // A stored length of 0 or less counts as not yet fetched, so each call fetches
                // again until a positive length is stored. Variants 1 and 2 do the same with their
                // own fields and URLs.
                ContentItem contentItem = this.item;
                // Fetched once and cached on the item.
                if (contentItem.dataLength <= 0L) {
                    contentItem.dataLength = HttpTransport.fetchContentLength(contentItem.url);
                }
                return contentItem.dataLength;
            }
            case 1: {
                ContentItem contentItem = this.item;
                if (contentItem.secondDataLength <= 0L) {
                    contentItem.secondDataLength = HttpTransport.fetchContentLength(contentItem.secondUrl);
                }
                return contentItem.secondDataLength;
            }
            default: {
                ContentItem contentItem = this.item;
                if (contentItem.thirdDataLength <= 0L) {
                    contentItem.thirdDataLength = HttpTransport.fetchContentLength(contentItem.thirdUrl);
                }
                return contentItem.thirdDataLength;
            }
        }
    }

    /**
     * Needs the variant's file name and the item's createdTime to be non-null; the date that
     * getDateTime returns is not checked.
     */
    @Override
    public boolean isValid() {
        switch (this.variant) {
            case 0: {
                ContentItem contentItem = this.item;
                return contentItem.fileName != null && contentItem.createdTime != null;
            }
            case 1: {
                ContentItem contentItem = this.item;
                return contentItem.secondFileName != null && contentItem.createdTime != null;
            }
            default: {
                ContentItem contentItem = this.item;
                return contentItem.thirdFileName != null && contentItem.createdTime != null;
            }
        }
    }
}
