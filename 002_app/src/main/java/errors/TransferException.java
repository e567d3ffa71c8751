package errors;

/**
 * A data phase of a camera transaction broke off before all of its bytes arrived.
 */
public final class TransferException extends Exception {
    public TransferException(String message) {
        super(message);
    }
}
