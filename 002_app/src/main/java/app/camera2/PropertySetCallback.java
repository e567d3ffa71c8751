/*
 * Wraps another listener after a property write. On answer 0x2001 it stores the int handle in
 * propertyValues and the text in propertyNames, both keyed by the property code.
 */
package app.camera2;

/**
 * Stores a property value once the camera answers with 0x2001, then forwards the response code
 * 
 *
 */

public final class PropertySetCallback implements CommandListener {
    public final CameraDownloadController owner;
    public final short code;
    public final int handle;
    public final String value;
    public final CommandListener next;

    public PropertySetCallback(final CameraDownloadController owner, final short code, final int handle, final String value, final CommandListener next) {
        this.owner = owner;
        this.code = code;
        this.handle = handle;
        this.value = value;
        this.next = next;
    }

    @Override
    public final void onCommand(final short code) {
        CameraDownloadController controller = owner;
        if (0x2001 == code) {
            final short prop = this.code;
            controller.propertyValues.put(prop, this.handle);
            controller.propertyNames.put(prop, value);
        }
        final CommandListener callback = this.next;
        // Every answer, success or not, is forwarded, and a null next listener simply ends the
        // chain.
        if (callback != null) callback.onCommand(code);
    }
}
