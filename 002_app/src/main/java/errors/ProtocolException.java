package errors;

import packet.ByteReader;

/**
 * The camera answered a PTP operation with a response code other than OK (0x2001).
 * {@link #code} holds that response code, e.g. 0x2019 (Device_Busy) for a retry.
 * Unchecked: camera.CameraController calls the Sony CameraRpcClient methods declared to throw it
 * without catching or declaring it; the PTP callers catch it by name all the same.
 */
public final class ProtocolException extends RuntimeException {
    public final short code;

    public ProtocolException(short code) {
        super("PTP response 0x" + Integer.toHexString(code & 0xFFFF).toUpperCase() + " " + ByteReader.describe(code));
        this.code = code;
    }
}
