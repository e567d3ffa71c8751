/*
 * Delivers a short code on behalf of the controller. Every mode except 9 passes the code straight
 * to notifyPropertyChanged. Mode 9 treats the code as a property, reads a count for it from a
 * connected session, and posts a mode 3 ImageLoadTask to the main handler with the result. Camera
 * and connection errors report the error, stop polling and disconnect. A protocol error is instead
 * turned into a mode 1 ErrorTask carrying the error's own code.
 */
package app.camera2;

import android.os.Handler;

import errors.CameraException2;
import errors.ConnectionException;
import errors.ProtocolException;

public final class ErrorTask implements Runnable {
  public final int mode;
  public final CameraDownloadController owner;
  public final short code;

  public ErrorTask(CameraDownloadController owner, short code, int mode) {
    super();
    this.mode = mode;
    this.owner = owner;
    this.code = code;
  }

  @Override
  public final void run() {
    switch(this.mode) {
      case 0:
      // Modes 0 and 5 share the default branch.
      case 5:
      default:
        this.owner.notifyPropertyChanged(this.code);
        return;
      case 1:
        this.owner.notifyPropertyChanged(this.code);
        return;
      case 2:
        this.owner.notifyPropertyChanged(this.code);
        return;
      case 3:
        this.owner.notifyPropertyChanged(this.code);
        return;
      case 4:
        this.owner.notifyPropertyChanged(this.code);
        return;
      case 6:
        this.owner.notifyPropertyChanged(this.code);
        return;
      case 7:
        this.owner.notifyPropertyChanged(this.code);
        return;
      case 8:
        this.owner.notifyPropertyChanged(this.code);
        return;
      case 9:
        short property = this.code;
        CameraDownloadController controller = this.owner;
        Handler handler = controller.mainHandler;
        Transport transport = controller.ptpSession;
        // Mode 9 does nothing without a connected session.
        if(transport != null && transport.isConnected()) {
          try {
            int count = controller.ptpSession.readCount(property);
            ImageLoadTask loadTask = new ImageLoadTask(controller, property, count, 3);
            handler.post(loadTask);
          } catch (CameraException2 error) {
            // The message is prefixed with devpropvalue: before it is reported.
            controller.reportError("Exception", "devpropvalue:" + error.getMessage());
            error.printStackTrace();
            controller.pollingActive = false;
            controller.disconnect(false);
          } catch (ConnectionException error) {
            controller.reportError("Exception", "devpropvalue:" + error.getMessage());
            error.printStackTrace();
            controller.pollingActive = false;
            controller.disconnect(false);
          } catch (ProtocolException error) {
            // The protocol error's code, not the property, is what later reaches
            // notifyPropertyChanged, and the session stays connected.
            ErrorTask next = new ErrorTask(controller, error.code, 1);
            handler.post(next);
          }
        }
        break;
      case 10:
        this.owner.notifyPropertyChanged(this.code);
        return;
      case 11:
        this.owner.notifyPropertyChanged(this.code);
    }

  }
}
