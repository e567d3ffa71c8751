/*
 * Reports a command outcome, or for type 3 fetches a property descriptor, delivering the code to a
 * CommandListener or, without one, to the controller's notifyPropertyChanged. Type 3 runs the
 * camera call and posts follow-up tasks to mainHandler, among them ResultTask type 0, which
 * reports code 8202. Types 1, 2 and any other value simply forward the stored code.
 */
package app.camera2;

import android.os.Handler;

import errors.CameraException2;
import errors.ConnectionException;
import errors.ProtocolException;
import packet.ByteReader;

public final class ResultTask implements Runnable {
    public final int type;
    public final CameraDownloadController owner;
    public final CommandListener callback;
    public final short code;

    /**
     * The three-argument constructor always builds a type 3 task that looks up the descriptor for
     * the given property id.
     */
    public ResultTask(CameraDownloadController c, short id, CommandListener cb) {
        this.type = 3;
        this.owner = c;
        this.code = id;
        this.callback = cb;
    }

    public ResultTask(int state, CameraDownloadController c, CommandListener cb, short code) {
        this.type = state;
        this.owner = c;
        this.callback = cb;
        this.code = code;
    }

    @Override
    public final void run() {
        CommandListener cb2;
        switch (this.type) {
            // Type 0 always reports 8202 rather than the stored code; the stored code only goes to
            // ByteReader.describe when there is no callback.
            case 0:
                CameraDownloadController r2 = this.owner;
                r2.getClass();
                CommandListener cb = this.callback;
                if (cb != null) {
                    cb.onCommand((short) 8202);
                    return;
                } else {
                    ByteReader.describe(this.code);
                    r2.notifyPropertyChanged((short) 8202);
                    return;
                }
            case 1:
                CameraDownloadController uw = this.owner;
                cb2 = this.callback;
                short die = this.code;
                if (cb2 != null) {
                    uw.getClass();
                    cb2.onCommand(die);
                    return;
                } else {
                    uw.notifyPropertyChanged(die);
                    return;
                }
            case 2:
                CameraDownloadController uw2 = this.owner;
                cb2 = this.callback;
                short sended_a = this.code;
                if (cb2 != null) {
                    uw2.getClass();
                    cb2.onCommand(sended_a);
                    return;
                } else {
                    uw2.notifyPropertyChanged(sended_a);
                    return;
                }
            case 3:
                short id = this.code;
                CommandListener listener = this.callback;
                CameraDownloadController re = this.owner;
                Handler h3 = re.mainHandler;
                CameraController2 cc = re.formatHelper;
                if (cc == null || !cc.isConnected()) return;
                try {
                    // The descriptor is read through formatHelper's protocol. Example: a 3-byte
                    // result goes to ResultTask type 0 and reports 8202, while 5 bytes or more go
                    // to the m_2 runnable together with the listener and 9.
                    ByteReader dpd2 = cc.protocol.getPropertyDesc(id);
                    byte[] array2 = dpd2 == null ? null : dpd2.data;
                    // a descriptor shorter than 5 bytes is reported as code 8202
                    if (array2 == null || array2.length < 5) {
                        h3.post(new ResultTask(0, re, listener, id));
                    } else {
                        h3.post(new androidx.emoji2.text.m_2(re, array2, listener, 9));
                    }
                    return;
                } catch (ConnectionException ce) {
                    re.reportError("Exception", "devpropdesc:" + ce.getMessage());
                    ce.printStackTrace();
                    re.pollingActive = false;
                    re.disconnect(false);
                    return;
                } catch (CameraException2 e) {
                    ByteReader.describe(id);
                    h3.post(new PreviewTask(re, listener, 0));
                    return;
                } catch (ProtocolException e2) {
                    h3.post(new ResultCallbackTask(re, listener, e2.code, id));
                    return;
                }
            default:
                CameraDownloadController uxw = this.owner;
                cb2 = this.callback;
                short disc = this.code;
                if (cb2 != null) {
                    uxw.getClass();
                    cb2.onCommand(disc);
                    return;
                } else {
                    uxw.notifyPropertyChanged(disc);
                    return;
                }
        }
    }
}
