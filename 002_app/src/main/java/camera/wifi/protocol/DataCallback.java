/*
 * Callback that receives each chunk of read bytes with its valid length.
 */
package camera.wifi.protocol;

public interface DataCallback {
  void onData(int length, byte[] payload);
}
