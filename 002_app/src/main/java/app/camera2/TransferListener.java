/*
 * Callbacks reporting a transfer's start, notices, warnings, status changes, finish and close.
 */
package app.camera2;

public interface TransferListener {
    void onStart();
    void onNotice(String text);

    void onWarn(String text);

    void onStatusChanged(CameraInfo status);

    void onFinish();

    void onClose();
}
