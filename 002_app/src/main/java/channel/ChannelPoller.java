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
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        this.transport.receiveData((id, size, total, data, offset, length) -> out.write(data, offset, length),
                operation, transactionId, params, -1);
        return new ByteReader(out.toByteArray());
    }
}
