/*
 * Runs one deferred call on the owner's handler for a FileRecord at an index. Modes 0 and any mode
 * above 2 call handleFileRecord, and modes 1 and 2 call refreshFileRecord. The index and record
 * are fixed when the action is built, so the call uses them as they were at that time.
 */
package app.camera2;

public final class QueuedAction implements Runnable {
  public final int mode;
  public final CameraController2 owner;
  public final int index;
  public final FileRecord item;

  public QueuedAction(CameraController2 owner, int index, FileRecord item, int mode) {
    super();
    this.mode = mode;
    this.owner = owner;
    this.index = index;
    this.item = item;
  }

  @Override
  public final void run() {
    switch(this.mode) {
      case 0:
        FileRecord record = this.item;
        this.owner.handler.handleFileRecord(this.index, record);
        return;
      case 1:
        FileRecord changed = this.item;
        this.owner.handler.refreshFileRecord(this.index, changed);
        return;
      case 2:
        FileRecord updated = this.item;
        this.owner.handler.refreshFileRecord(this.index, updated);
        return;
      default:
        FileRecord pending = this.item;
        this.owner.handler.handleFileRecord(this.index, pending);
    }
  }
}
