/*
 * Interface for querying a camera session's connection, busy, event and support state.
 */
package app.camera2;

public interface CameraSession {

    boolean isConnected();

    boolean isBusy();

    boolean hasEvents();

    void setListener(DecodeResult dr);

    boolean isSupported();
}
