package errors;

/**
 * The link to the camera failed: a packet or request could not be sent.
 */
public final class ConnectionException extends Exception {
    public ConnectionException(String message) {
        super(message);
    }
}
