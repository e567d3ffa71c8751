/*
 * Handles one ImageInfo result for a handle, chosen by mode. Modes 0 to 2 save the info to the
 * database with the info cache, and mode 4 and above call addValidItem. Mode 3 finishes an info
 * request. It unfreezes the camera queue and takes the handle's pending listener. A valid item is
 * cached and saved, and then either handed to the listener if its file is supported or purged
 * everywhere if not. Finally it drains queued requests and, when the queue stays unfrozen, runs
 * the pending info callback.
 */
package app.camera2;

import app.flags.InfoCache;
import app.listeners.GridActivityTask;
import actions.RemoveTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Vector;

public final class TransferTask implements Runnable {
  public final int mode;
  public final CameraDownloadController owner;
  public final int index;
  public final ImageInfo item;

  public TransferTask(CameraDownloadController owner, int index, ImageInfo item, int mode) {
    super();
    this.mode = mode;
    this.owner = owner;
    this.index = index;
    this.item = item;
  }

  @Override
  public final void run() {
    switch(mode) {
    case 0:
      ImageDatabase database = this.owner.database;
      InfoCache infoCache = this.owner.infoCache;
      database.saveObjectInfo(this.index, this.item, infoCache);
      return;
    case 1:
      database = this.owner.database;
      infoCache = this.owner.infoCache;
      database.saveObjectInfo(this.index, this.item, infoCache);
      return;
    case 2:
      database = this.owner.database;
      infoCache = this.owner.infoCache;
      database.saveObjectInfo(this.index, this.item, infoCache);
      return;
    case 3:
      CameraDownloadController controller = this.owner;
      LinkedList queue = controller.cameraQueue;
      // queueFrozen is cleared first. The final callback runs only if it is still false after the
      // calls made in between.
      controller.queueFrozen = false;
      HashMap callbacks = controller.pendingCallbacks;
      int handle = this.index;
      // The listener is removed before use, so a later result for the same handle finds none.
      ImageListener listener = (ImageListener)callbacks.get(handle);
      callbacks.remove(Integer.valueOf(handle));
      ImageInfo cameraItem = this.item;
      // An invalid item is neither cached nor saved, and its listener gets no call. Only the queue
      // drain runs.
      if(cameraItem.isValid()) {
        controller.itemsByHandle.put(handle, cameraItem);
        // Saving is deferred to the dispatcher as a mode 0 TransferTask.
        TransferTask saveTask = new TransferTask(controller, handle, cameraItem, 0);

        controller.postToDispatcher(saveTask);
        if(controller.isSupportedFile(cameraItem.getStatus(), cameraItem.getFileName())) {
          if(listener != null) {
            RemoveTask removeTask = new RemoveTask(listener, handle, cameraItem, 8);
            controller.mainHandler.post(removeTask);
          }
        } else {
          ArrayList removed;
          // When visibleHandles is null, the visible-list step is skipped. Listeners hear
          // onCacheCleared only if the handle was actually in the list.
          if(controller.visibleHandles != null) {
            removed = new ArrayList();
            removed.add(handle);
            if(controller.visibleHandles.removeAll(removed)) {
              Vector snapshot;
              controller.rebuildVisibleList();
              snapshot = new Vector(controller.listeners);
              for (Object cameraListener : snapshot) {
                ((CameraListener) cameraListener).onCacheCleared();
              }
            }
          }
          IdRef ref = new IdRef(handle, null);
          // LinkedList.remove drops one matching element per call, so the loop repeats until
          // remove returns false.
          boolean removedAny = true;
          // drop every queued request for this handle
          while(removedAny) {
            removedAny = queue.remove(ref);
          }
          controller.clearThumbQueue();
          if(listener != null) {
            listener.onImageId(handle);
          }
        }
      }

      // Cached entries are answered in order, and the first uncached entry is requested and ends
      // the loop. For example, with a queue of 5 (cached), 8 (uncached) and 9, the loop answers 5,
      // takes 8 off the queue to request it, and leaves 9 queued.
      while(!queue.isEmpty()) {
        IdRef next = (IdRef)CameraDownloadController.pollFirst(queue);
        int nextId = next.id;
        ImageListener nextListener = next.ref;
        ImageInfo nextItem = controller.getItem(nextId);
        if(nextItem == null) {
          controller.requestItemInfo(nextId, nextListener);
          break;
        }
        // An entry without a listener is consumed silently.
        if(nextListener != null) {
          nextListener.onImageInfo(nextId, nextItem);
        }
      }

      if(!controller.queueFrozen) {
        GridActivityTask onDone = controller.pendingInfoCallback;
        if(onDone != null) {
          onDone.run();
        }
      }

      return;
    case 4:
      int addedIndex = this.index;
      ImageInfo addedItem = this.item;
      this.owner.addValidItem(addedIndex, addedItem);
      return;
    default:
      addedIndex = this.index;
      addedItem = this.item;
      this.owner.addValidItem(addedIndex, addedItem);
    }
  }
}
