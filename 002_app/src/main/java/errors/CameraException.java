package errors;

/**
 * Setting up the camera connection failed.
 * The PTP/IP handshake reports a numeric {@link #code}: 3 = the request could not be sent,
 * 5 = no answer, 6 = the camera refused the connection. The Sony Remote API reports a message
 * instead; its code is 0.
 * Unchecked: camera.CameraController calls the Sony CameraRpcClient methods declared to throw it
 * without catching or declaring it; the connect callers catch it by name all the same.
 */
public final class CameraException extends RuntimeException {
    private static final int SEND_FAILED = 3;
    private static final int NO_ANSWER = 5;
    private static final int REJECTED = 6;

    public final int code;

    public CameraException(int code) {
        super(describe(code));
        this.code = code;
    }

    public CameraException(String message) {
        super(message);
        this.code = 0;
    }

    private static String describe(int code) {
        switch (code) {
            case SEND_FAILED:
                return "connect: could not send the init request (" + code + ")";
            case NO_ANSWER:
                return "connect: no answer from the camera (" + code + ")";
            case REJECTED:
                return "connect: the camera refused the connection (" + code + ")";
            default:
                return "connect error " + code;
        }
    }
}
