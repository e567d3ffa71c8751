package camera;

import transfer.TransferCallback;
import errors.CameraException;
import errors.CameraException2;
import errors.ConnectionException;
import errors.ProtocolException;
import packet.ByteReader;
import sink.DataSink;

/** A camera link that carries PTP transactions: Wi-Fi (PTP/IP) or USB. */
public interface CameraApi {
    boolean isConnected();

    String getDeviceName();

    void connect(byte[] clientId, String name, TransferCallback callback) throws CameraException;

    // A transaction without a data phase.
    void sendCommand(short operation, int transactionId, int[] params, int timeout) throws CameraException2, ProtocolException, ConnectionException;

    // A transaction whose data phase comes from the camera, handed to the sink.
    void receiveData(DataSink sink, short operation, int transactionId, int[] params, int timeout) throws CameraException2, ProtocolException, ConnectionException;

    // A transaction whose data phase goes to the camera.
    void sendData(ByteReader payload, short operation, int transactionId, int[] params, int timeout) throws CameraException2, ProtocolException, ConnectionException;

    void disconnect();
}
