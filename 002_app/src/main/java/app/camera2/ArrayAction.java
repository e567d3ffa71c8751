/*
 * Runs one deferred property update on the owner's handler, picking the handler call by mode.
 * Modes 0 and 1 both send an int array through setPropertyArray, and every other mode sends an
 * ArrayList through setPropertyList.
 */
package app.camera2;

import java.util.ArrayList;

public final class ArrayAction implements Runnable {
  public final int mode;
  public final CameraController2 owner;
  public final short value;
  public final Object payload;

  public ArrayAction(CameraController2 owner, short value, Object payload, int mode) {
    super();
    this.mode = mode;
    this.owner = owner;
    this.value = value;
    this.payload = payload;
  }

  @Override
  public final void run() {
    CameraDownloadController controller;
    short property;
    // The payload must match the mode, an int[] for modes 0 and 1 and an ArrayList otherwise, or
    // the cast throws ClassCastException.
    switch(this.mode) {
      case 0:
        int[] values = (int[])this.payload;
        controller = this.owner.handler;
        property = this.value;
        controller.setPropertyArray(property, values);
        return;
      case 1:
        int[] otherValues = (int[])this.payload;
        controller = this.owner.handler;
        property = this.value;
        controller.setPropertyArray(property, otherValues);
        return;
      default:
        ArrayList list = (ArrayList)this.payload;
        controller = this.owner.handler;
        property = this.value;
        controller.setPropertyList(property, list);
    }
  }
}
