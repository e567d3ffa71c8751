package errors;

/**
 * The camera's answer could not be read: timeout, lost connection, wrong packet type or length.
 */
public final class CameraException2 extends Exception {
    public CameraException2(String message) {
        super(message);
    }
}
