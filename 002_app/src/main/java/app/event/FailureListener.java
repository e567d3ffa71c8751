/*
 * Callback interface that is handed the Exception when an operation fails.
 */
package app.event;

public interface FailureListener {
    void onFailure(Exception exception);
}
