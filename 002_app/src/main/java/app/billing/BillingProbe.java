package app.billing;

import com.google.android.gms.internal.wearable.k0_2;

import app.camera2.CameraController2;
import app.camera2.CameraDownloadController;
import app.camera2.ImageInfo;
import app.camera2.LiveViewCallback;
import app.exif.HeaderWriter;
import app.exif.MetadataListener;
import app.exif.OutputStage;
import app.vision.TypedWrapper;
import channel.ChannelPoller;
import errors.CameraException2;
import errors.ConnectionException;
import errors.ProtocolException;
import packet.ByteReader;
import sink.DataSink;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Kind 5: the driver of Fujifilm cameras over Wi-Fi (Fujifilm's PTP/IP, ports 55740/55741), picked by
 * CameraController2.createDriver() when the camera is not linked by USB.
 * Over Wi-Fi the camera numbers its images 1 to n and reports changes only through a property that holds
 * the list of changed properties (0xD212), polled like an event list; a grown image count (0xD222) is handed
 * on as ObjectAdded events of the new handles.
 */
public final class BillingProbe implements LiveViewCallback {
    // Fujifilm Wi-Fi properties
    private static final short EVENTS_LIST = (short) 0xD212;
    private static final short OBJECT_COUNT = (short) 0xD222;
    private static final short GET_OBJECT_VERSION = (short) 0xDF22;
    private static final short OBJECT_ADDED = (short) 0x4002;

    public final int kind;
    // The image count last read from the camera; -1 before the first listing.
    public int index;
    // The PTP transport whose connection the driver polls.
    public CameraController2 owner;
    // The camera streams live-view frames (InitiateOpenCapture sent).
    public boolean liveView;

    public BillingProbe(int kind) {
        this.kind = kind;
    }

    @Override
    public void attachListener(CameraDownloadController ctrl, ByteReader event) {
    }

    // Live view ends: TerminateOpenCapture, on which CameraClient closes the frame channel.
    @Override
    public void closeSession(ChannelPoller channel) throws CameraException2, ProtocolException, ConnectionException {
        if (this.liveView) {
            this.liveView = false;
            channel.sendCommand(-1, (short) 0x1018, null);
        }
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

    // The images are the handles 1 to the camera's image count.
    @Override
    public List listObjects(CameraDownloadController ctrl, ChannelPoller channel) throws CameraException2, ProtocolException, ConnectionException {
        ByteReader count = channel.fetchProperty(OBJECT_COUNT);
        int n = count != null && count.length() >= 4 ? count.readInt(0) : 0;
        ArrayList<Integer> handles = new ArrayList<>(Math.max(n, 0));
        for (int handle = 1; handle <= n; handle++) {
            handles.add(handle);
        }
        this.index = n;
        return handles;
    }

    @Override
    public boolean isSupported(short property) {
        return false;
    }

    // RAF: the embedded JPEG named in the file's header.
    @Override
    public OutputStage newWriter(OutputStream stream, MetadataListener listener, short format) {
        return new HeaderWriter(stream, listener);
    }

    // Image viewing: the camera wants its object-version property read and set back before it serves objects.
    @Override
    public void openSession(ChannelPoller channel) throws CameraException2, ProtocolException, ConnectionException {
        ByteReader version = channel.fetchProperty(GET_OBJECT_VERSION);
        if (version != null && version.length() >= 4) {
            channel.setPropertyInt(version.readInt(0), GET_OBJECT_VERSION);
        }
    }

    // A live-view frame: InitiateOpenCapture first, on which CameraClient opens the camera's frame channel (55741);
    // then each frame from that channel, after its 8-byte length (CameraClient reads it for transaction id -1).
    @Override
    public byte[] readData(ChannelPoller channel) throws CameraException2, ProtocolException, ConnectionException {
        if (!this.liveView) {
            channel.sendCommand(-1, (short) 0x101C, null);
            this.liveView = true;
        }
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        channel.transport.receiveData((id, size, received, data, offset, length) -> frame.write(data, offset, length),
                (short) 0x101C, -1, null, -1);
        return frame.toByteArray();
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

    /**
     * The changed-property list: a 16-bit count, then per entry the property code (16 bits) and its new value
     * (32 bits). Each entry is returned as it is; when the image count has grown, an ObjectAdded event
     * (code, then the handle) follows for each new image.
     */
    @Override
    public List listStorages(ChannelPoller channel) throws CameraException2, ProtocolException, ConnectionException {
        CameraController2 transport = this.owner;
        if (transport != null && !transport.isConnected()) {
            return Collections.EMPTY_LIST;
        }
        ByteReader list = channel.fetchProperty(EVENTS_LIST);
        if (list == null || list.length() < 2) {
            return Collections.EMPTY_LIST;
        }
        int count = list.getShort(0) & 0xFFFF;
        ArrayList<ByteReader> events = new ArrayList<>();
        for (int offset = 2; count > 0 && offset + 6 <= list.length(); offset += 6, count--) {
            ByteReader entry = new ByteReader(list.data, offset, 6);
            events.add(entry);
            if (entry.getShort(0) == OBJECT_COUNT) {
                int images = entry.readInt(2);
                if (this.index >= 0) {
                    for (int handle = this.index + 1; handle <= images; handle++) {
                        ByteReader added = new ByteReader(6);
                        added.putShort(0, OBJECT_ADDED);
                        added.putInt(2, handle);
                        events.add(added);
                    }
                }
                this.index = images;
            }
        }
        return events;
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

    @Override
    public void resetDevice(ChannelPoller channel) {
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
