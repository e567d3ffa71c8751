package device;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import androidx.appcompat.widget.g0_2;

import camera.CameraApi;
import camera.wifi.protocol.RequestPacket;
import channel.ChannelConfig;
import errors.CameraException;
import errors.CameraException2;
import errors.ConnectionException;
import errors.ProtocolException;
import packet.ByteReader;
import sink.DataSink;
import transfer.TransferCallback;

/**
 * R8 kind group; the kind the app uses:
 * {@link #USB} (10): the camera link over USB, PTP's USB transport (still image class, ISO 15740
 *    annex D): operation, data and response containers (length, type 1..3, code, transaction id,
 *    parameters or data) over the interface's bulk-out and bulk-in endpoints. Set
 *    {@link #channelConfig} and {@link #outputError} (""), then {@link #connect}; afterwards
 *    {@link #outputError} holds the device's name.
 */
public final class FutureCallbackHolder implements CameraApi {
    public static final int USB = 10;

    private static final int HEADER = 12;
    private static final short TYPE_DATA = 2;
    private static final short TYPE_RESPONSE = 3;
    private static final int CHUNK = 16384;

    public final int kind;
    public ChannelConfig channelConfig;
    /** Before connect: "" ; after: the name of the connected device. */
    public Object outputError;

    private UsbDeviceConnection connection;
    private UsbInterface usbInterface;
    private UsbEndpoint bulkIn;
    private UsbEndpoint bulkOut;
    private int defaultTimeout = 15000;
    private boolean connected;
    private final byte[] buffer = new byte[CHUNK];

    public FutureCallbackHolder(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public String getDeviceName() {
        return outputError instanceof String ? (String) outputError : "";
    }

    /** Claims the interface and finds its bulk endpoints; clientId and callback are not used over USB. */
    @Override
    public void connect(byte[] clientId, String name, TransferCallback callback) throws CameraException {
        g0_2 usb = channelConfig != null ? channelConfig.usbInterface : null;
        if (usb == null || usb.b == null || usb.c == null) {
            throw new CameraException(3);
        }
        connection = usb.b;
        usbInterface = usb.c;
        if (usb.a > 0) {
            defaultTimeout = usb.a;
        }
        if (!connection.claimInterface(usbInterface, !channelConfig.reservedFlag)) {
            throw new CameraException(6);
        }
        for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
            UsbEndpoint endpoint = usbInterface.getEndpoint(i);
            if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) {
                continue;
            }
            if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                bulkIn = endpoint;
            } else {
                bulkOut = endpoint;
            }
        }
        if (bulkIn == null || bulkOut == null) {
            connection.releaseInterface(usbInterface);
            throw new CameraException(5);
        }
        outputError = name != null ? name : "";
        connected = true;
    }

    @Override
    public void sendCommand(short operation, int transactionId, int[] params, int timeout) throws CameraException2, ProtocolException, ConnectionException {
        sendOperation(operation, transactionId, params, timeout);
        readResponse(null, timeout);
    }

    @Override
    public void receiveData(DataSink sink, short operation, int transactionId, int[] params, int timeout) throws CameraException2, ProtocolException, ConnectionException {
        sendOperation(operation, transactionId, params, timeout);
        readResponse(sink, timeout);
    }

    @Override
    public void sendData(ByteReader payload, short operation, int transactionId, int[] params, int timeout) throws CameraException2, ProtocolException, ConnectionException {
        sendOperation(operation, transactionId, params, timeout);
        byte[] data = payload != null ? payload.data : new byte[0];
        ByteReader container = new ByteReader(HEADER + data.length);
        container.putInt(0, HEADER + data.length);
        container.putShort(4, TYPE_DATA);
        container.putShort(6, operation);
        container.putInt(8, transactionId);
        System.arraycopy(data, 0, container.data, HEADER, data.length);
        write(container.data, timeout);
        readResponse(null, timeout);
    }

    @Override
    public void disconnect() {
        connected = false;
        UsbDeviceConnection c = connection;
        if (c != null) {
            if (usbInterface != null) {
                c.releaseInterface(usbInterface);
            }
            c.close();
        }
        connection = null;
    }

    private void sendOperation(short operation, int transactionId, int[] params, int timeout) throws ConnectionException {
        if (!connected) {
            throw new ConnectionException("USB device not connected");
        }
        write(new RequestPacket(operation, transactionId, params == null ? new int[0] : params, kind).data, timeout);
    }

    /**
     * Reads containers up to the response: data containers go to the sink (or are skipped), the
     * response's code is checked.
     */
    private void readResponse(DataSink sink, int timeout) throws CameraException2, ProtocolException {
        while (true) {
            int n = read(timeout);
            if (n == 0) {
                // the zero-length packet ending a data phase of a whole number of packets
                n = read(timeout);
            }
            if (n < HEADER) {
                throw new CameraException2("USB: short container (" + n + " bytes)");
            }
            ByteReader header = new ByteReader(java.util.Arrays.copyOf(buffer, HEADER));
            long length = header.getInt(0) & 0xFFFFFFFFL;
            short type = header.getShort(4);
            short code = header.getShort(6);
            int transactionId = header.getInt(8);
            if (type == TYPE_DATA) {
                readData(sink, transactionId, length, n, timeout);
                continue;
            }
            if (type == TYPE_RESPONSE) {
                if (code != (short) 0x2001) {
                    throw new ProtocolException(code);
                }
                return;
            }
            throw new CameraException2("USB: unexpected container type " + type);
        }
    }

    /** The rest of a data container whose first n bytes are in the buffer. */
    private void readData(DataSink sink, int transactionId, long length, int n, int timeout) throws CameraException2 {
        // 0xFFFFFFFF: a data phase of 4 GiB or more, which ends with a short packet
        boolean open = length == 0xFFFFFFFFL;
        long size = open ? 0 : length - HEADER;
        long received = n - HEADER;
        if (sink != null && received > 0) {
            sink.onDataReceived(transactionId, size, received, buffer, HEADER, n - HEADER);
        }
        int last = n;
        while (open ? last == CHUNK : received < size) {
            last = read(timeout);
            if (last <= 0) {
                if (open) {
                    break;
                }
                throw new CameraException2("USB: data phase cut short");
            }
            received += last;
            if (sink != null) {
                sink.onDataReceived(transactionId, size, received, buffer, 0, last);
            }
        }
    }

    private void write(byte[] data, int timeout) throws ConnectionException {
        int done = 0;
        while (done < data.length) {
            int n = connection.bulkTransfer(bulkOut, data, done, Math.min(CHUNK, data.length - done), timeout(timeout));
            if (n < 0) {
                throw new ConnectionException("USB: bulk write failed");
            }
            done += n;
        }
    }

    private int read(int timeout) throws CameraException2 {
        UsbDeviceConnection c = connection;
        if (c == null) {
            throw new CameraException2("USB device closed");
        }
        int n = c.bulkTransfer(bulkIn, buffer, 0, CHUNK, timeout(timeout));
        if (n < 0) {
            throw new CameraException2("USB: bulk read failed or timed out");
        }
        return n;
    }

    private int timeout(int timeout) {
        return timeout > 0 ? timeout : defaultTimeout;
    }
}
