/*
 * Callback for BleManager.setState, called synchronously with each new state value.
 */
package app.ble;

public interface StateListener {
    void onStateChanged(int state);
}
