package com.google.android.gms.internal.wearable;

import java.util.ArrayList;
import java.util.List;

import app.camera2.CameraDownloadController;
import app.camera2.ExifImageInfo;
import app.camera2.ImageInfo;
import app.camera2.LiveViewCallback;
import buffers.ExifInfo;
import channel.ChannelPoller;
import errors.CameraException2;
import errors.ConnectionException;
import errors.ProtocolException;
import packet.ByteReader;

/**
 * Not a Google class: R8 merged the app's own static helpers under this name. They are the bodies of the
 * camera drivers' default operations (standard PTP: storages, object info, thumbnails, chunk sizes), the
 * brand to USB vendor id table, the GPS degree/minute/second sum and the string joins of the outliner.
 */
public final class k0_2 {

    private k0_2() {
    }

    // GetObjectInfo (0x1008): the ObjectInfo dataset of the object, or null when the camera is not linked.
    public static ExifImageInfo a(ChannelPoller channel, int handle) throws CameraException2, ProtocolException, ConnectionException {
        if (!channel.transport.isConnected()) {
            return null;
        }
        if (!channel.started) {
            channel.begin();
        }
        ByteReader info = channel.receiveData((short) 0x1008, channel.nextId(), new int[] {handle}, -1);
        if (info == null || info.length() == 0) {
            return null;
        }
        return new ExifImageInfo(new ExifInfo(info.data), null);
    }

    // The length of one GetPartialObject request, kept between the driver's smallest and largest chunk.
    public static int b(LiveViewCallback driver, int length) {
        return Math.min(Math.max(length, driver.getSessionCount()), driver.getStorageCount());
    }

    // GetStorageIDs (0x1004): the ids of the camera's storages (an empty list when the camera is not linked).
    public static List c(ChannelPoller channel) throws CameraException2, ProtocolException, ConnectionException {
        ArrayList<Integer> storages = new ArrayList<>();
        if (!channel.transport.isConnected()) {
            return storages;
        }
        if (!channel.started) {
            channel.begin();
        }
        ByteReader ids = channel.receiveData((short) 0x1004, channel.nextId(), null, -1);
        if (ids == null || ids.length() < 4) {
            return storages;
        }
        // A UINT32 array: the count, then the ids.
        int count = ids.getInt(0);
        for (int i = 0; i < count && 8 + i * 4 <= ids.length(); i++) {
            storages.add(ids.getInt(4 + i * 4));
        }
        return storages;
    }

    // GetThumb (0x100A): the thumbnail of the object, waited for at most timeout ms; null when not linked.
    public static ByteReader d(ChannelPoller channel, int handle, int timeout) throws CameraException2, ProtocolException, ConnectionException {
        if (!channel.transport.isConnected()) {
            return null;
        }
        if (!channel.started) {
            channel.begin();
        }
        return channel.receiveData((short) 0x100A, channel.nextId(), new int[] {handle}, timeout);
    }

    // The object info read again from the camera (after the camera reported a change to it).
    public static ImageInfo f(LiveViewCallback driver, ChannelPoller channel, CameraDownloadController controller, int handle) throws CameraException2, ProtocolException, ConnectionException {
        return driver.openObject(handle, channel, controller);
    }

    // The USB vendor id of a camera brand (the brand numbers of ListenerAdapter: 2 Canon, 3 Nikon, 5 Fuji...).
    public static int i(int brand) {
        switch (brand) {
            case 2: // Canon
                return 0x04A9;
            case 3: // Nikon
                return 0x04B0;
            case 4: // Sony
                return 0x054C;
            case 5: // Fujifilm
                return 0x04CB;
            case 6: // Panasonic
                return 0x04DA;
            case 7: // Samsung
                return 0x04E8;
            case 8: // VTech
                return 0x0F88;
            case 9: // HP
                return 0x03F0;
            case 10: // Kodak
                return 0x040A;
            case 11: // Ricoh
                return 0x05CA;
            case 12: // Olympus
                return 0x07B4;
            case 13: // Polaroid
                return 0x0546;
            case 14: // Casio
                return 0x07CF;
            case 15: // Pentax
                return 0x0A17;
            case 16: // GoPro
                return 0x2672;
            default: // unknown
                return 0;
        }
    }

    // degrees + value / divisor / unit: adds the minutes (unit 60) or seconds (unit 3600) of an EXIF GPS rational.
    public static double j(int divisor, double unit, int value, double degrees) {
        return (double) value / divisor / unit + degrees;
    }

    public static String m(int value, String text) {
        return value + text;
    }

    public static String o(String first, String second) {
        return first + second;
    }

    public static String r(StringBuilder builder, String text, int value) {
        builder.append(text);
        builder.append(value);
        return builder.toString();
    }

    public static String s(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }
}
