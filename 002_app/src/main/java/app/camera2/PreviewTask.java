/*
 * Runs one preview-related camera command by type and reports the outcome through a
 * CommandListener on the controller's main handler. Types 1, 2 and the default branch first check
 * that their session is connected and quit silently if not. Type 0 only reports property code
 * 8202, to the callback if one was given, otherwise through notifyPropertyChanged.
 * Connection-level failures in type 2 and the default branch clear pollingActive and disconnect
 * the controller.
 */
package app.camera2;

import android.os.Handler;

import errors.CameraException2;
import errors.ConnectionException;
import errors.ProtocolException;
import transfer.TransferCallback;

public final class PreviewTask implements Runnable {
    public final int type;
    public final CameraDownloadController owner;
    public final CommandListener callback;

    public PreviewTask(CameraDownloadController w, CommandListener listener, int typeId) {
        this.type = typeId;
        this.owner = w;
        this.callback = listener;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                CameraDownloadController w = this.owner;
                CommandListener callback = this.callback;
                if (callback != null) {
                    w.getClass();
                    callback.onCommand((short) 8202);
                    return;
                } else {
                    w.notifyPropertyChanged((short) 8202);
                    return;
                }
            case 1:
                CommandListener cb = this.callback;
                CameraDownloadController w2 = this.owner;
                Handler h2 = w2.mainHandler;
                CameraController2 cc = w2.formatHelper;
                if (cc == null || !cc.isConnected()) {
                    return;
                }
                // retried after a short pause while the camera answers 8217
                boolean done = false;
                // done is reset to true on each pass and only code 8217 sets it back to false, so
                // the command is re-sent every 150 ms until the camera answers something else,
                // with no retry limit. Example: 8217 and then success gives one sleep followed by
                // ShortAction 5.
                while (!done) {
                    done = true;
                    try {
                        cc.transferData(5000, (short) -28472, null);
                        if (cb != null) {
                            h2.post(new ShortAction(cb, 5));
                        }
                    } catch (ProtocolException pe) {
                        if (pe.code == 8217) done = false;
                        if (!done) {
                            try {
                                Thread.sleep(150);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else if (cb != null) {
                            // Other protocol codes hand the exception to the callback as
                            // TransferCallback 27; camera or connection errors post ShortAction 6,
                            // and in both cases nothing is posted when cb is null.
                            h2.post(new TransferCallback(cb, 27, pe));
                        }
                    } catch (CameraException2 | ConnectionException e2) {
                        e2.printStackTrace();
                        if (cb != null) {
                            h2.post(new ShortAction(cb, 6));
                        }
                    }
                }
                return;
            case 2:
                CommandListener cb2 = this.callback;
                CameraDownloadController uw2 = this.owner;
                Transport s6 = uw2.ptpSession;
                if (s6 == null || !s6.isConnected()) {
                    return;
                }
                try {
                    // Reaching the next line without an exception posts ShortAction 0 whatever
                    // hasPending returns; a ProtocolException ends the task without any report.
                    uw2.ptpSession.hasPending();
                    uw2.mainHandler.post(new ShortAction(cb2, 0));
                    return;
                } catch (CameraException2 | ConnectionException | OutOfMemoryError me) {
                    // OutOfMemoryError is treated like a lost connection and reported under
                    // checkevents.
                    uw2.reportError("Exception", "checkevents:" + me.getMessage());
                    uw2.pollingActive = false;
                    uw2.disconnect(false);
                    return;
                } catch (ProtocolException pe) {
                    return;
                }
            default:
                CommandListener cb3 = this.callback;
                CameraDownloadController uw = this.owner;
                Handler h1 = uw.mainHandler;
                Transport s5 = uw.ptpSession;
                if (s5 != null && s5.isConnected()) {
                    try {
                        // After a successful flush ShortAction 1 is posted; a ProtocolException is
                        // passed on as ResultTask type 1, which gives its code to the callback or
                        // to notifyPropertyChanged.
                        uw.ptpSession.flush();
                        h1.post(new ShortAction(cb3, 1));
                        return;
                    } catch (CameraException2 | ConnectionException e3) {
                        e3.printStackTrace();
                        uw.pollingActive = false;
                        uw.disconnect(false);
                        return;
                    } catch (ProtocolException pe) {
                        h1.post(new ResultTask(1, uw, cb3, pe.code));
                        return;
                    }
                }
                return;
        }
    }
}
