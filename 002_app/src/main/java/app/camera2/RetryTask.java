/*
 * Mode 0 writes a text payload through writeText and reports through a PropertySetCallback. Any
 * other mode writes an int array through writeVector. Each path makes up to five attempts 250 ms
 * apart, retrying transport failures and the 0x2019 response. Each result goes back through the
 * main handler, and a final transport failure ends in a disconnect.
 */
package app.camera2;

import android.os.Handler;

import java.io.Serializable;

import errors.CameraException2;
import errors.ConnectionException;
import errors.ProtocolException;

/**
 * Runnable that writes a payload for a code to the camera, trying up to five times
 * 
 *
 */

public final class RetryTask implements Runnable {
    public final int mode;
    public final CameraDownloadController owner;
    public final short code;
    /**
     * Must be a String in mode 0 and an int[] otherwise; the casts in run throw on a mismatch.
     */
    public final Serializable payload;
    public final CommandListener callback;

    public RetryTask(final CameraDownloadController owner, final short code, final Serializable payload, final CommandListener callback, final int mode) {
        this.mode = mode;
        this.owner = owner;
        this.code = code;
        this.payload = payload;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (mode == 0) {
            final short code = this.code;
            final String s = (String) payload;
            final PropertySetCallback cb = (PropertySetCallback) this.callback;
            final CameraDownloadController controller = this.owner;
            final Handler handler = controller.mainHandler;
            final Transport session = controller.ptpSession;
            // Without a connected session the write is dropped and no callback is posted.
            if (session == null) return;
            if (!session.isConnected()) return;
            // Response 0x2019 is retried after a pause while attempts remain
            for (int i = 5; i > 0; i--) {
                try {
                    controller.ptpSession.writeText(code, s);
                    final Runnable r = new DispatchTask(0, cb);
                    handler.post(r);
                    return;
                }
                catch (CameraException2 | ConnectionException ex) {
                    // Camera and connection failures are retried silently. Only the fifth one is
                    // printed, stops polling and disconnects.
                    if (i <= 1) {
                        ex.printStackTrace();
                        controller.pollingActive = false;
                        controller.disconnect(false);
                        return;
                    }
                }
                catch (ProtocolException ex) {
                    final short code2 = ex.code;
                    // Any other response code ends the loop at once, even on the first attempt. It
                    // is handed to the PropertySetCallback through CommandRunnable kind 1.
                    if (code2 != 0x2019 || i <= 1) {
                        handler.post(new CommandRunnable(1, controller, cb, code2));
                        return;
                    }
                }
                // With four 0x2019 answers there are four 250 ms pauses, about 1 s in all, before
                // the fifth answer is passed on. An interrupted pause is ignored and the next
                // attempt follows at once.
                try {
                    Thread.sleep(250L);
                }
                catch (InterruptedException ex) {
                }
            }
            controller.pollingActive = false;
            controller.disconnect(false);
            return;
        }
        final short code = this.code;
        final int[] args = (int[]) payload;
        final CommandListener cb2 = this.callback;
        final CameraDownloadController controller2 = this.owner;
        final Handler handler = controller2.mainHandler;
        final Transport session = controller2.ptpSession;
        if (session == null) return;
        if (!session.isConnected()) return;

        for (int attempts = 5; attempts > 0; attempts--) {
            try {
                controller2.ptpSession.writeVector(code, args);
                // On success the listener is reached through ShortAction posted to the main
                // handler.
                handler.post(new ShortAction(cb2, 4));
                return;
            }
            catch (CameraException2 | ConnectionException ex) {
                if (attempts <= 1) {
                    ex.printStackTrace();
                    controller2.pollingActive = false;
                    controller2.disconnect(false);
                    return;
                }
            }
            catch (ProtocolException ex) {
                final short code2 = ex.code;
                if (code2 != 0x2019 || attempts <= 1) {
                    // Codes that cannot be retried, and the fifth 0x2019, go to the listener
                    // through ResultTask kind 4.
                    handler.post(new ResultTask(4, controller2, cb2, code2));
                    return;
                }
            }
            try {
                Thread.sleep(250L);
            }
            catch (InterruptedException ex) {
            }
        }
        controller2.pollingActive = false;
        controller2.disconnect(false);
    }
}
