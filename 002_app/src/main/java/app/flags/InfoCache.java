package app.flags;

import android.os.Parcel;

import com.google.android.gms.internal.wearable.k0_2;

import app.camera2.CameraDownloadController;
import app.camera2.FileRecord;
import app.camera2.ImageInfo;
import app.camera2.LiveViewCallback;
import app.exif.MetadataListener;
import app.exif.OutputStage;
import app.vision.TypedWrapper;
import channel.ChannelPoller;
import errors.CameraException2;
import errors.ConnectionException;
import errors.ProtocolException;
import packet.ByteReader;
import sink.DataSink;

import java.io.OutputStream;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Kind 25: the driver of Sony cameras over PTP (Wi-Fi PTP/IP or USB), picked by CameraController2.createDriver().
 * The camera serves its images with the standard operations; it has no event-list operation to poll (it sends its
 * events itself), and in PC-remote mode it wants the SDIO handshake before it accepts other operations.
 * The statics keep an object's info in a Parcel for the object-info table of ImageDatabase.
 */
public final class InfoCache implements LiveViewCallback {
    // Sony SDIO operations (Sony PTP extension)
    private static final short SDIO_CONNECT = (short) 0x9201;
    private static final short SDIO_GET_EXT_DEVICE_INFO = (short) 0x9202;
    // The SDIO protocol version the handshake asks for.
    private static final int SDIO_VERSION = 0xC8;

    public final int kind;

    public InfoCache(int kind) {
        this.kind = kind;
    }

    // The fields of an object's info, in the order readInfo reads them back.
    public static void writeInfo(Parcel parcel, ImageInfo info) {
        parcel.writeInt(info.getSize());
        parcel.writeInt(info.getStatus());
        parcel.writeInt(info.isLocked() ? 1 : 0);
        parcel.writeLong(info.getDataLength());
        parcel.writeString(info.getFileName());
        Date date = info.getDateTime();
        parcel.writeLong(date != null ? date.getTime() : -1L);
    }

    // The object's info written by writeInfo; not valid when it has no file name.
    public static FileRecord readInfo(Parcel parcel) {
        int storage = parcel.readInt();
        short format = (short) parcel.readInt();
        boolean locked = parcel.readInt() != 0;
        long length = parcel.readLong();
        String fileName = parcel.readString();
        long time = parcel.readLong();
        return new FileRecord(fileName, locked, format, time != -1L ? new Date(time) : null, length, storage);
    }

    @Override
    public void attachListener(CameraDownloadController ctrl, ByteReader event) {
    }

    @Override
    public void closeSession(ChannelPoller channel) {
    }

    @Override
    public void deleteObject(ChannelPoller channel) {
    }

    @Override
    public ImageInfo closeObject(int handle, ChannelPoller channel, CameraDownloadController ctrl) throws CameraException2, ProtocolException, ConnectionException {
        return k0_2.f(this, channel, ctrl, handle);
    }

    @Override
    public ImageInfo openObject(int handle, ChannelPoller channel, CameraDownloadController ctrl) throws CameraException2, ProtocolException, ConnectionException {
        return k0_2.a(channel, handle);
    }

    @Override
    public List listDevices(ChannelPoller channel) throws CameraException2, ProtocolException, ConnectionException {
        return k0_2.c(channel);
    }

    // The handles of every storage; a camera still preparing its card answers Store_Not_Available once.
    @Override
    public List listObjects(CameraDownloadController ctrl, ChannelPoller channel) throws CameraException2, ProtocolException, ConnectionException {
        try {
            return channel.readObjectList();
        } catch (ProtocolException e) {
            if (e.code != 0x2013) {
                throw e;
            }
        }
        try {
            Thread.sleep(750L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return channel.readObjectList();
    }

    @Override
    public boolean isSupported(short property) {
        return false;
    }

    @Override
    public OutputStage newWriter(OutputStream stream, MetadataListener listener, short format) {
        return new app.exif.ExifStreamParser(stream, listener); // the ARW's preview, as Sony's Remote API driver reads it
    }

    @Override
    public void openSession(ChannelPoller channel) {
    }

    @Override
    public byte[] readData(ChannelPoller channel) {
        return null;
    }

    @Override
    public ByteReader getProperty(ChannelPoller channel, short property) throws CameraException2, ProtocolException, ConnectionException {
        return channel.fetchProperty(property);
    }

    @Override
    public int getSessionId(CameraDownloadController ctrl) {
        return 0;
    }

    @Override
    public ByteReader getObjectProperties(ChannelPoller channel) {
        return null;
    }

    // GetThumb, waited for at most timeout ms.
    @Override
    public ByteReader getObjectInfo(ChannelPoller channel, int handle, int timeout) throws CameraException2, ProtocolException, ConnectionException {
        return k0_2.d(channel, handle, timeout);
    }

    @Override
    public int getObjectHandle(ByteReader event) {
        return event.getShort(0) & 0xFFFF;
    }

    @Override
    public void moveObject(ChannelPoller channel, int size, int handle) {
    }

    @Override
    public void getThumbnail(ChannelPoller channel, int handle, TypedWrapper sink) {
    }

    @Override
    public void sendObjectChunk(ChannelPoller channel, int handle, int offset, int length, DataSink sink) throws CameraException2, ProtocolException, ConnectionException {
        channel.sendTimedPoll(handle, offset, k0_2.b(this, length), sink);
    }

    // Sony cameras send their events on the event channel: there is no list to poll.
    @Override
    public List listStorages(ChannelPoller channel) {
        return Collections.EMPTY_LIST;
    }

    @Override
    public void setIntProperty(ChannelPoller channel, short property, int value) throws CameraException2, ProtocolException, ConnectionException {
        channel.setPropertyInt(value, property);
    }

    @Override
    public void setArrayProperty(ChannelPoller channel, short property, int[] value) {
    }

    @Override
    public void setShortProperty(ChannelPoller channel, short property, short value) throws CameraException2, ProtocolException, ConnectionException {
        channel.setPropertyShort(property, value);
    }

    @Override
    public void setByteProperty(ChannelPoller channel, short property, byte value) throws CameraException2, ProtocolException, ConnectionException {
        channel.setPropertyByte(property, value);
    }

    @Override
    public void setStringProperty(ChannelPoller channel, short property, String value) throws CameraException2, ProtocolException, ConnectionException {
        channel.setPropertyString(property, value);
    }

    /**
     * The SDIO handshake of Sony's PC-remote mode: SDIOConnect phase 1 and 2, GetExtDeviceInfo with the protocol
     * version, SDIOConnect phase 3. A camera in mass-storage/MTP mode does not know these operations
     * (Operation_Not_Supported) and is used as it is.
     */
    @Override
    public void resetDevice(ChannelPoller channel) throws CameraException2, ProtocolException, ConnectionException {
        if (!channel.transport.isConnected()) {
            return;
        }
        try {
            channel.sendCommand(-1, SDIO_CONNECT, new int[] {1, 0, 0});
            channel.sendCommand(-1, SDIO_CONNECT, new int[] {2, 0, 0});
            channel.receiveData(SDIO_GET_EXT_DEVICE_INFO, channel.nextId(), new int[] {SDIO_VERSION}, -1);
            channel.sendCommand(-1, SDIO_CONNECT, new int[] {3, 0, 0});
        } catch (ProtocolException e) {
            if (e.code != 0x2005) {
                throw e;
            }
        }
    }

    @Override
    public int getStorageCount() {
        return 3145728;
    }

    @Override
    public int getSessionCount() {
        return 524288;
    }

    @Override
    public boolean isBusy() {
        return false;
    }

    @Override
    public HashMap getCache() {
        return null;
    }
}
