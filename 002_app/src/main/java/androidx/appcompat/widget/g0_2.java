package androidx.appcompat.widget;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;

/**
 * Not AndroidX's: the app's USB link parameters that R8 put under this name (see
 * {@link app.camera2.UsbOpenTask}): the opened device connection, its still-image interface and
 * the transfer timeout.
 */
public final class g0_2 {
    /** Timeout of one bulk transfer, ms, used where an operation gives none (-1). */
    public int a;
    /** The opened USB device. */
    public UsbDeviceConnection b;
    /** The device's PTP (still image class) interface. */
    public UsbInterface c;
}
