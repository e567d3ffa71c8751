/*
 * Runs one deferred cache or item action on the owner's handler, chosen by mode. Mode 0 drops
 * every cached image and EXIF entry for a handle, queues a CameraTask on the dispatcher and tells
 * listeners a thumbnail is ready. Modes 1, 6 and any mode above 7 call ensureInList. Modes 2 and 7
 * call deleteItem, and modes 3 to 5 set the index to a fixed short value.
 */
package app.camera2;

import java.util.Iterator;
import java.util.Vector;

public final class CacheAction implements Runnable {
  public final int mode;
  public final CameraController2 owner;
  public final int index;

  public CacheAction(CameraController2 owner, int index, int mode) {
    super();
    this.mode = mode;
    this.owner = owner;
    this.index = index;
  }

  @Override
  public final void run() {
    switch(this.mode) {
      case 0:
        CameraDownloadController controller = this.owner.handler;
        controller.fullBitmapCache.remove(this.index);
        int handle = this.index;
        // The key is boxed explicitly so the Map's remove(Object) overload is used with the
        // handle's value.
        controller.exifByHandle.remove(Integer.valueOf(handle));
        controller.thumbCache.remove(handle);
        CameraTask task = new CameraTask(controller, handle, 7);
        controller.postToDispatcher(task);
        // Iteration walks a Vector copy, so a listener that adds or removes listeners during
        // onThumbnailReady does not change the loop in progress.
        Iterator iterator = new Vector(controller.listeners).iterator();

        while(iterator.hasNext()) {
          CameraListener listener = (CameraListener)iterator.next();
          listener.onThumbnailReady(handle);
        }

        return;
      case 1:
        controller = this.owner.handler;
        int target = this.index;
        controller.ensureInList(target);
        return;
      case 2:
        this.owner.handler.deleteItem(this.index, true);
        return;
      case 3:
        // Modes 3, 4 and 5 differ only in the constant passed as the property value.
        this.owner.handler.setPropertyValue(this.index, (short)-253);
        return;
      case 4:
        this.owner.handler.setPropertyValue(this.index, (short)-252);
        return;
      case 5:
        this.owner.handler.setPropertyValue(this.index, (short)-251);
        return;
      case 6:
        controller = this.owner.handler;
        target = this.index;
        controller.ensureInList(target);
        return;
      case 7:
        this.owner.handler.deleteItem(this.index, true);
        return;
      default:
        controller = this.owner.handler;
        target = this.index;
        controller.ensureInList(target);
    }
  }
}
