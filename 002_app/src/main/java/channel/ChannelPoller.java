package channel;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import camera.CameraApi;
import errors.CameraException2;
import errors.ConnectionException;
import errors.ProtocolException;
import packet.ByteReader;
import sink.DataSink;

/**
 * The PTP session over a camera link: opens the session, numbers the transactions and runs the standard
 * operations whose answers the drivers read.
 */
public final class ChannelPoller {
    public final CameraApi transport;
    public final int sessionId;
    public boolean started;
    public int sequence;

    public ChannelPoller(CameraApi transport, int sessionId) {
        this.transport = transport;
        this.sessionId = sessionId;
    }

    public final int nextId() {
        return ++this.sequence;
    }

    // OpenSession: its transaction id is 0, the ids after it count from 1.
    public final void begin() throws CameraException2, ProtocolException, ConnectionException {
        this.sequence = 0;
        try {
            this.transport.sendCommand((short) 0x1002, 0, new int[] {this.sessionId}, -1);
        } catch (ProtocolException e) {
            if (e.code != 0x201E) {
                throw e;
            }
        }
        this.started = true;
    }

    // GetDeviceInfo, inside the session (opened first) or, without one, as transaction 0.
    public final ByteReader fetch(boolean inSession) throws CameraException2, ProtocolException, ConnectionException {
        if (!inSession) {
            return read((short) 0x1001, 0, null);
        }
        if (!this.started) {
            begin();
        }
        return read((short) 0x1001, nextId(), null);
    }

    // GetDevicePropValue
    public final ByteReader fetchProperty(short property) throws CameraException2, ProtocolException, ConnectionException {
        return run((short) 0x1015, new int[] {property & 0xFFFF});
    }

    // GetObjectHandles of every storage: the handles of all objects.
    public final List readObjectList() throws CameraException2, ProtocolException, ConnectionException {
        ByteReader handles = run((short) 0x1007, new int[] {-1, 0, 0});
        int count = handles.getInt(0);
        List<Integer> list = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            list.add(handles.getInt(4 + i * 4));
        }
        return list;
    }

    // An operation without a data phase; transaction id -1 takes the next one.
    public final void sendCommand(int transactionId, short operation, int[] params) throws CameraException2, ProtocolException, ConnectionException {
        if (!this.started) {
            begin();
        }
        this.transport.sendCommand(operation, transactionId == -1 ? nextId() : transactionId, params, -1);
    }

    // GetPartialObject: count bytes of the object from offset, to the sink.
    public final void sendTimedPoll(int handle, int offset, int count, DataSink sink) throws CameraException2, ProtocolException, ConnectionException {
        if (!this.started) {
            begin();
        }
        this.transport.receiveData(sink, (short) 0x101B, nextId(), new int[] {handle, offset, count}, -1);
    }

    private ByteReader run(short operation, int[] params) throws CameraException2, ProtocolException, ConnectionException {
        if (!this.started) {
            begin();
        }
        return read(operation, nextId(), params);
    }

    private ByteReader read(short operation, int transactionId, int[] params) throws CameraException2, ProtocolException, ConnectionException {
        return receiveData(operation, transactionId, params, -1);
    }

    // An operation with a data phase from the camera, read whole; timeout in ms, -1 for none.
    public final ByteReader receiveData(short operation, int transactionId, int[] params, int timeout) throws CameraException2, ProtocolException, ConnectionException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        this.transport.receiveData((id, size, total, data, offset, length) -> out.write(data, offset, length),
                operation, transactionId, params, timeout);
        return new ByteReader(out.toByteArray());
    }

    // GetDevicePropDesc: the property's dataset (type, access, factory and current value, allowed values).
    public final ByteReader getPropertyDesc(short property) throws CameraException2, ProtocolException, ConnectionException {
        return run((short) 0x1014, new int[] {property & 0xFFFF});
    }

    // SetDevicePropValue of a UINT8/INT8 property.
    public final void setPropertyByte(short property, byte value) throws CameraException2, ProtocolException, ConnectionException {
        ByteReader data = new ByteReader(1);
        data.data[0] = value;
        writeProperty(property, data);
    }

    // SetDevicePropValue of a UINT16/INT16 property.
    public final void setPropertyShort(short property, short value) throws CameraException2, ProtocolException, ConnectionException {
        ByteReader data = new ByteReader(2);
        data.putShort(0, value);
        writeProperty(property, data);
    }

    // SetDevicePropValue of a UINT32/INT32 property.
    public final void setPropertyInt(int value, short property) throws CameraException2, ProtocolException, ConnectionException {
        ByteReader data = new ByteReader(4);
        data.putInt(0, value);
        writeProperty(property, data);
    }

    // SetDevicePropValue of a string property: a PTP string, the character count (terminator included)
    // then the UCS-2 characters and 0x0000; the empty string is the single count byte 0.
    public final void setPropertyString(short property, String value) throws CameraException2, ProtocolException, ConnectionException {
        int count = value == null || value.isEmpty() ? 0 : Math.min(value.length() + 1, 255);
        ByteReader data = new ByteReader(1 + count * 2);
        data.data[0] = (byte) count;
        if (count > 0) {
            data.putString(1, value.substring(0, count - 1));
        }
        writeProperty(property, data);
    }

    // SetDevicePropValueEx (Canon EOS 0x9110): the dataset size (12), the property code, the 32-bit value.
    public final void setProperty(int value, short property) throws CameraException2, ProtocolException, ConnectionException {
        ByteReader data = new ByteReader(12);
        data.putInt(0, 12);
        data.putInt(4, property & 0xFFFF);
        data.putInt(8, value);
        if (!this.started) {
            begin();
        }
        this.transport.sendData(data, (short) 0x9110, nextId(), null, -1);
    }

    // RequestDevicePropValue (Canon EOS 0x9127): the camera reports the property's value in its next event list.
    public final void sendCommand(short property) throws CameraException2, ProtocolException, ConnectionException {
        sendCommand(-1, (short) 0x9127, new int[] {property & 0xFFFF});
    }

    // GetViewFinderData (Canon EOS 0x9153): one live-view frame with its headers; mode is the second parameter
    // (0 or 1 by body generation).
    public final byte[] fetchData(int mode) throws CameraException2, ProtocolException, ConnectionException {
        if (!this.transport.isConnected()) {
            return null;
        }
        return run((short) 0x9153, new int[] {0x00200000, mode, 0}).data;
    }

    // GetThumbEx (Canon EOS 0x910A): the object's larger JPEG thumbnail, to the sink; the second parameter is
    // the largest size accepted.
    public final void fetchThumbnail(int handle, DataSink sink) throws CameraException2, ProtocolException, ConnectionException {
        if (!this.started) {
            begin();
        }
        this.transport.receiveData(sink, (short) 0x910A, nextId(), new int[] {handle, 0x00032000}, -1);
    }

    // GetObject: the whole object, to the sink (the RAW preview parsers take what they need from its start).
    public final void send(int handle, DataSink sink) throws CameraException2, ProtocolException, ConnectionException {
        if (!this.started) {
            begin();
        }
        this.transport.receiveData(sink, (short) 0x1009, nextId(), new int[] {handle}, -1);
    }

    // SetDevicePropValue (0x1016) with the value as its data phase.
    private void writeProperty(short property, ByteReader value) throws CameraException2, ProtocolException, ConnectionException {
        if (!this.started) {
            begin();
        }
        this.transport.sendData(value, (short) 0x1016, nextId(), new int[] {property & 0xFFFF}, -1);
    }
}
