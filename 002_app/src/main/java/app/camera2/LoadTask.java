/*
 * Drives one step of reading a command's data phase from the session. Modes 0 and 1 both pass the
 * request to processCommandData with no data. Any other mode runs the read step, but only for a
 * connected session and an active request. A complete request goes straight to processCommandData
 * through mode 0. Otherwise the data is read, and the bytes are posted to the main handler inside
 * an m_2 task.
 */
package app.camera2;

import android.os.Handler;

import errors.CameraException2;
import errors.ConnectionException;
import errors.ProtocolException;

public final class LoadTask implements Runnable {
  public final int mode;
  public final CameraDownloadController owner;
  public final CommandRequest request;

  public LoadTask(CameraDownloadController owner, CommandRequest request, int mode) {
    super();
    this.mode = mode;
    this.owner = owner;
    this.request = request;
  }

  @Override
  public final void run() {
    CameraDownloadController controller;
    Handler handler;
    CommandRequest current;
    switch(this.mode) {
      case 0:
        current = this.request;
        this.owner.processCommandData((byte[])null, current);
        return;
      case 1:
        current = this.request;
        this.owner.processCommandData((byte[])null, current);
        break;
      default:
        controller = this.owner;
        handler = controller.mainHandler;
        Transport transport = controller.ptpSession;
        if(transport != null && transport.isConnected()) {
          current = this.request;
          // An inactive request is dropped with no callback.
          if(current.isActive()) {
            // A complete request is not read again and is finished through mode 0 on the main
            // handler.
            if(current.isComplete()) {
              LoadTask next = new LoadTask(controller, current, 0);

              handler.post(next);
              return;
            }

            try {
              byte[] data = controller.ptpSession.readAll();
              // A null read is handled like a connection failure: polling stops and the session
              // disconnects.
              if(data == null) {
                controller.pollingActive = false;
                controller.disconnect(false);
                return;
              }

              // The read bytes and the request are handed to m_2 with mode 10.
              androidx.emoji2.text.m_2 dataTask = new androidx.emoji2.text.m_2(controller, data, current, 10);

              handler.post(dataTask);
            } catch (CameraException2 error) {
              error.printStackTrace();
              controller.pollingActive = false;
              controller.disconnect(false);
            } catch (ConnectionException error) {
              error.printStackTrace();
              controller.pollingActive = false;
              controller.disconnect(false);
            } catch (OutOfMemoryError error) {
              error.printStackTrace();
              controller.pollingActive = false;
              controller.disconnect(false);
            } catch (ProtocolException error) {
              short code = error.code;
              // busy-style responses retry the request, anything else is reported
              if(code != 8217 && code != -24565 && code != -24318) {
                // Any other code goes to a mode 0 ErrorTask, which passes it to
                // notifyPropertyChanged.
                ErrorTask errorTask = new ErrorTask(controller, code, 0);
                handler.post(errorTask);
              } else {
                // The mode 1 task hands the same request to processCommandData with null data.
                LoadTask retry = new LoadTask(controller, current, 1);
                handler.post(retry);
              }
            }
          }
        }

        return;
    }

  }
}
