/*
 * Calls onConnected on the owner's handler with the stored TransferListener and name. Mode 0
 * passes true as the third argument, and every other mode passes false.
 */
package app.camera2;

public final class SourceAction implements Runnable {
  public final int mode;
  public final CameraController2 owner;
  public final TransferListener source;
  public final String name;

  public SourceAction(CameraController2 owner, TransferListener source, String name, int mode) {
    super();
    this.mode = mode;
    this.owner = owner;
    this.source = source;
    this.name = name;
  }

  @Override
  public final void run() {
    switch(this.mode) {
      case 0:
        this.owner.handler.onConnected(this.source, this.name, true);
        return;
      default:
        this.owner.handler.onConnected(this.source, this.name, false);
    }
  }
}
