/*
 * Sends a fixed command code to a CommandListener. Mode 3 sends 8217, modes 6 and above send 8194,
 * and all others send 8193. Modes 0 to 4 skip the call when the target is null. Modes 5 and above
 * call the target directly, so those modes need a non-null target or they throw
 * NullPointerException.
 */
package app.camera2;

public final class ShortAction implements Runnable {
  public final int mode;
  public final CommandListener target;

  public ShortAction(CommandListener target, int mode) {
    super();
    this.mode = mode;
    this.target = target;
  }

  @Override
  public final void run() {
    switch(this.mode) {
      case 0:
        CommandListener listener = this.target;
        if(listener != null) {
          listener.onCommand((short)8193);
          return;
        }
        break;
      case 1:
        listener = this.target;
        if(listener != null) {
          listener.onCommand((short)8193);
          return;
        }
        break;
      case 2:
        listener = this.target;
        if(listener != null) {
          listener.onCommand((short)8193);
          return;
        }
        break;
      case 3:
        listener = this.target;
        if(listener != null) {
          listener.onCommand((short)8217);
          return;
        }
        break;
      case 4:
        listener = this.target;
        if(listener != null) {
          listener.onCommand((short)8193);
          return;
        }
        break;
      case 5:
        this.target.onCommand((short)8193);
        return;
      default:
        this.target.onCommand((short)8194);
    }

  }
}
