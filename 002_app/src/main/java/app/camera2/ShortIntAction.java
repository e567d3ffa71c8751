/*
 * Calls setPropertyValue on the owner's handler with the stored index and value. Both mode
 * branches make the same call, so the mode does not change the result.
 */
package app.camera2;

public final class ShortIntAction implements Runnable {
  public final int mode;
  public final CameraController2 owner;
  public final short value;
  public final int index;

  public ShortIntAction(CameraController2 owner, short value, int index, int mode) {
    super();
    this.mode = mode;
    this.owner = owner;
    this.value = value;
    this.index = index;
  }

  @Override
  public final void run() {
    switch(this.mode) {
      case 0:
        this.owner.handler.setPropertyValue(this.index, this.value);
        return;
      default:
        this.owner.handler.setPropertyValue(this.index, this.value);
    }
  }
}
