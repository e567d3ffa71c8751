package stream;

/**
 * How a camera's live-view and download streams are read: the buffer size to read them with, and the file
 * extension and MIME type of what it sends when it doesn't say. With {@link ptp.VendorExtension} it makes up
 * the capability set of a camera driver (the same set {@code app.camera2.CameraOps} describes under other names).
 */
public interface StreamSpec {
    int getBufferSize();

    String getExtensionName();

    String getMimeType();
}
