/*
 * Callback that receives one short command code per call.
 */
package app.camera2;

public interface CommandListener {
    void onCommand(short code);
}
