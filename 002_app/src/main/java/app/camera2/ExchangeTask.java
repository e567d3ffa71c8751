/*
 * Carries one block of downloaded bytes with its handle and metadata, and when run passes them to
 * the controller's storeThumbnail with the metadata's orientation value as the format argument.
 */
package app.camera2;

import app.exif.PhotoMetadata;

/**
 * Hands a downloaded data block and its metadata to the
 * {@link CameraDownloadController}, together with the metadata's format.
 */
public final class ExchangeTask implements Runnable {
    public final CameraDownloadController owner;
    public final int handle;
    public final byte[] data;
    public final PhotoMetadata info;
    public final int mode;
    public ExchangeTask(CameraDownloadController owner, int handle, byte[] data,
                           PhotoMetadata metadata, int mode) {
        this.owner = owner;
        this.handle = handle;
        this.data = data;
        this.info = metadata;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Mode 0 and every other mode take the identical path, so mode does not change the result.
        switch (mode) {
            default: {
                CameraDownloadController encoder = owner;
				int handle = this.handle;
                byte[] blob = this.data;
                PhotoMetadata metadata = this.info;
                // The metadata is dereferenced here, so a null metadata makes run throw
                // NullPointerException.
                int format = metadata.orientation;
                encoder.storeThumbnail(handle, blob, metadata, format);
                break;
			}
            case 0: {
                CameraDownloadController decoder = owner;
				int handle = this.handle;
                byte[] data = this.data;
                PhotoMetadata metadata = this.info;
                int format = metadata.orientation;
                decoder.storeThumbnail(handle, data, metadata, format);
                break;
            }
        }
    }
}
