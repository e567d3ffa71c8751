// Stand-in for a camera plugged into the phone's USB port (a device, which can't be had here): a PTP camera (USB
// still-image class, ISO 15740 annex D) that Robolectric's UsbManager lists, with a bulk-out, a bulk-in and an
// interrupt endpoint, whose connection carries the app's containers (length, type 1 operation / 2 data / 3 response,
// code, transaction id, then parameters or data) to a PtpIpCamera's session logic and brings its answers back.
// Robolectric's own UsbDeviceConnection shadow writes every bulk transfer, IN included, into one pipe: the Connection
// shadow below routes the transfers of an attached camera to it instead; the Manager shadow keeps the app's permission
// request so that the user's answer to the system's dialog can be given (robolectric.properties of the app names both).
package stubs.camera;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.shadows.ShadowUsbManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** {@code UsbCamera.attach(PtpIpCamera.start("canon", 0), permission)}: the camera on the phone's USB port. */
public final class UsbCamera {
    private static final int MAX_PACKET = 512;
    /** The attached cameras by device name. */
    private static final Map<String, UsbCamera> ATTACHED = new ConcurrentHashMap<>();
    private static PendingIntent permissionRequest;

    public final UsbDevice device;
    private final PtpIpCamera.Client session; // null: a device that is no camera
    private final ByteArrayOutputStream fromHost = new ByteArrayOutputStream();
    private byte[] operation, data; // the operation waiting for its answer, and the data the host sent with it
    private final ArrayDeque<byte[]> toHost = new ArrayDeque<>(); // containers, and zero-length packets
    private int sent; // bytes of the first container in toHost already read by the host

    private UsbCamera(UsbDevice device, PtpIpCamera.Client session) {
        this.device = device;
        this.session = session;
    }

    /**
     * Plugs a device in, as the cable does: UsbManager lists it (with the app's permission to open it, or not yet) and
     * ACTION_USB_DEVICE_ATTACHED is broadcast. camera null: a USB card reader (mass storage), which is no camera.
     */
    public static UsbCamera attach(PtpIpCamera camera, boolean permission) {
        boolean canon = camera != null && camera.model.manufacturer().startsWith("Canon");
        UsbInterface usbInterface = new UsbInterface(0, 0, null, camera != null ? UsbConstants.USB_CLASS_STILL_IMAGE
                : UsbConstants.USB_CLASS_MASS_STORAGE, 1, 1);
        usbInterface.setEndpoints(new Parcelable[] {new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, MAX_PACKET, 0),
            new UsbEndpoint(0x82, UsbConstants.USB_ENDPOINT_XFER_BULK, MAX_PACKET, 0),
            new UsbEndpoint(0x83, UsbConstants.USB_ENDPOINT_XFER_INT, 8, 8)});
        UsbConfiguration configuration = new UsbConfiguration(1, null, 0x80, 250);
        configuration.setInterfaces(new Parcelable[] {usbInterface});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/00" + (ATTACHED.size() + 2),
                camera == null ? 0x0781 : canon ? 0x04A9 : 0x04B0, 0x0001, 0, 0, 0,
                camera != null ? camera.model.manufacturer() : "SanDisk", camera != null ? camera.model.model() : "Card Reader",
                "1.00", new UsbConfiguration[] {configuration}, null, false, false, false, false, false).build(new IUsbSerialReader.Default());
        UsbCamera attached = new UsbCamera(device, camera != null ? camera.new Client(null, null) : null);
        ATTACHED.put(device.getDeviceName(), attached);
        Context context = RuntimeEnvironment.getApplication();
        ((ShadowUsbManager) Shadow.extract(context.getSystemService(UsbManager.class))).addOrUpdateUsbDevice(device, permission);
        context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
        return attached;
    }

    /** Unplugs the device. */
    public void detach() {
        ATTACHED.remove(device.getDeviceName());
        ((ShadowUsbManager) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(UsbManager.class)))
                .removeUsbDevice(device);
    }

    /** The user answers the system's dialog that the app's permission request opened: the app hears it by its PendingIntent. */
    public void answerPermission(boolean granted) throws PendingIntent.CanceledException {
        Context context = RuntimeEnvironment.getApplication();
        ((ShadowUsbManager) Shadow.extract(context.getSystemService(UsbManager.class))).addOrUpdateUsbDevice(device, granted);
        permissionRequest.send(context, 0, new Intent().putExtra(UsbManager.EXTRA_DEVICE, device)
                .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, granted));
    }

    /** Bulk OUT: the host's containers; an operation is answered when the host reads (after the data it sends, if any). */
    private synchronized int fromHost(byte[] buffer, int offset, int length) {
        fromHost.write(buffer, offset, length);
        byte[] bytes = fromHost.toByteArray();
        int at = 0;
        while (bytes.length - at >= PtpContainers.HEADER && bytes.length - at >= PtpIpCamera.u32(bytes, at)) {
            byte[] container = Arrays.copyOfRange(bytes, at, at + Math.max(PtpContainers.HEADER, PtpIpCamera.u32(bytes, at)));
            at += container.length;
            if (PtpIpCamera.u16(container, 4) == PtpContainers.TYPE_OPERATION) {
                if (operation != null) {
                    answer();
                }
                operation = container;
            } else if (PtpIpCamera.u16(container, 4) == PtpContainers.TYPE_DATA && operation != null) {
                data = Arrays.copyOfRange(container, PtpContainers.HEADER, container.length);
            }
        }
        fromHost.reset();
        fromHost.write(bytes, at, bytes.length - at);
        notifyAll();
        return length;
    }

    /** Bulk IN: the next part of the next container, ending where the container ends; -1 when nothing came in time. */
    private synchronized int toHost(byte[] buffer, int offset, int length, int timeout) throws InterruptedException {
        long end = System.currentTimeMillis() + timeout;
        while (toHost.isEmpty()) {
            if (operation != null) {
                answer();
            } else if (System.currentTimeMillis() >= end) {
                return -1;
            } else {
                wait(end - System.currentTimeMillis());
            }
        }
        byte[] container = toHost.peek();
        int n = Math.min(length, container.length - sent);
        System.arraycopy(container, sent, buffer, offset, n);
        sent += n;
        if (sent == container.length) {
            toHost.poll();
            sent = 0;
        }
        return n;
    }

    private void answer() {
        for (byte[] container : PtpContainers.answer(operation, session.execute(PtpIpCamera.u16(operation, 6), PtpContainers.params(operation), data))) {
            toHost.add(container);
            if (container.length % MAX_PACKET == 0) {
                toHost.add(new byte[0]); // a container of whole packets ends with a zero-length packet
            }
        }
        operation = data = null;
    }

    /** Robolectric's UsbDeviceConnection; the bulk transfers of an attached camera go to it. */
    @Implements(UsbDeviceConnection.class)
    public static class Connection extends ShadowUsbDeviceConnection {
        @RealObject
        private UsbDeviceConnection realConnection;

        @Override
        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
            UsbDevice device = ReflectionHelpers.getField(realConnection, "mDevice");
            UsbCamera camera = ATTACHED.get(device.getDeviceName());
            if (camera == null || camera.session == null) {
                return super.bulkTransfer(endpoint, buffer, offset, length, timeout);
            }
            try {
                return endpoint.getDirection() == UsbConstants.USB_DIR_IN ? camera.toHost(buffer, offset, length, timeout)
                        : camera.fromHost(buffer, offset, length);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return -1;
            }
        }
    }

    /** Robolectric's UsbManager; it keeps the app's permission request for the user's answer. */
    @Implements(UsbManager.class)
    public static class Manager extends ShadowUsbManager {
        @Implementation
        protected void requestPermission(UsbDevice device, PendingIntent pendingIntent) {
            permissionRequest = pendingIntent;
        }
    }
}
