/*
 * Runs one camera operation, chosen by an integer type, against a shared CameraDownloadController,
 * and can be posted to a handler or executor as a Runnable. Each branch reads and writes the
 * controller's fields directly: its PTP session, service intents and bound flags, listener list,
 * handle sets and pollingActive flag. Branches that talk to the session first check isConnected
 * and send results back by posting new tasks to mainHandler. Connection failures clear
 * pollingActive and disconnect, while protocol failures post an ErrorTask carrying the camera's
 * code and a number naming the step.
 */
package app.camera2;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import errors.CameraException2;
import errors.ConnectionException;
import errors.ProtocolException;
import packet.ByteReader;
import transfer.TransferCallback;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

public final class CameraActionTask implements Runnable {
    /**
     * Selects the branch in run(); values with no case of their own, including 27 and 28, fall to
     * the default and poll the camera.
     */
    public final int type;
    public final CameraDownloadController owner;

    public CameraActionTask(CameraDownloadController c, int state) {
        this.type = state;
        this.owner = c;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                CameraDownloadController c = this.owner;
                Handler h = c.mainHandler;
                Transport ses = c.ptpSession;
                // Without a session, or with a session that is down, the task does nothing, so a
                // task queued before a disconnect is harmless.
                if (ses != null && ses.isConnected()) {
                    try {
                        // A ConnectionException stops polling and then disconnects; a
                        // CameraException2 posts ResetTask type 0 instead, and a ProtocolException
                        // becomes ErrorTask with step 11.
                        c.ptpSession.start();
                    } catch (ConnectionException e) {
                        e.printStackTrace();
                        c.pollingActive = false;
                        c.disconnect(false);
                    } catch (CameraException2 e2) {
                        h.post(new ResetTask(c, 0));
                    } catch (ProtocolException e3) {
                        h.post(new ErrorTask(c, e3.code, 11));
                    }
                }
                return;
            case 1:
                CameraDownloadController tq = this.owner;
                // When processThumbQueue returns true the task ends here; only a false result lets
                // the full-image queue run, so thumbnails take priority.
                if (tq.processThumbQueue()) break;
                tq.processImageQueue();
                return;
            case 2:
                CameraDownloadController w = this.owner;
                w.pendingHandles.clear();
                return;
            case 3:
                CameraDownloadController w2 = this.owner;
                w2.requestedHandles.clear();
                return;
            case 4:
                CameraDownloadController cw = this.owner;
                cw.getClass();
                try {
                    cw.ptpSession.reset();
                } catch (Exception e4) {
                    // ignore
                }
                return;
            case 5:
                CameraDownloadController s = this.owner;
                s.getClass();
                // The listener list is copied into a new Vector first, here and in the other
                // listener cases, so a listener can add or remove itself during onConnected
                // without breaking the loop.
                for (CameraListener l : new Vector<CameraListener>(s.listeners)) {
                    l.onConnected();
                }
                return;
            case 6:
                CameraDownloadController s2 = this.owner;
                s2.getClass();
                for (CameraListener l2 : new Vector<CameraListener>(s2.listeners)) {
                    l2.onConnected();
                }
                return;
            case 7:
                CameraDownloadController s3 = this.owner;
                s3.getClass();
                for (CameraListener l3 : new Vector<CameraListener>(s3.listeners)) {
                    l3.onConnected();
                }
                return;
            case 8:
                this.owner.advanceBulkDownload();
                return;
            case 9:
                for (CameraListener l4 : new Vector<CameraListener>(this.owner.listeners)) {
                    l4.onConnected();
                }
                return;
            case 10:
                this.owner.advanceBulkDownload();
                return;
            case 11:
                this.owner.advanceBulkDownload();
                return;
            case 12:
                this.owner.advanceBulkDownload();
                return;
            case 13:
                CameraDownloadController s4 = this.owner;
                s4.getClass();
                for (CameraListener l5 : new Vector<CameraListener>(s4.listeners)) {
                    l5.onConnected();
                }
                return;
            case 14:
                CameraDownloadController s5 = this.owner;
                s5.getClass();
                for (CameraListener l6 : new Vector<CameraListener>(s5.listeners)) {
                    l6.onConnected();
                }
                return;
            case 15:
                CameraDownloadController k = this.owner;
                Context ctx = k.context;
                Intent svc = k.downloadServiceIntent;
                // Nothing happens unless the download service was started; unbinding only when
                // both the bound flag and the connection are set, then clearing the intent and
                // flag, makes a second run a no-op.
                if (svc != null) {
                    if (k.downloadBound && k.downloadServiceConnection != null) {
                        ctx.unbindService(k.downloadServiceConnection);
                    }
                    ctx.stopService(svc);
                    k.downloadServiceIntent = null;
                    k.downloadBound = false;
                }
                return;
            case 16:
                CameraDownloadController k2 = this.owner;
                Context ctx2 = k2.context;
                Intent stIntent = k2.serviceIntent;
                // Same stop sequence for the status service, keyed on serviceIntent and
                // statusBound.
                if (stIntent != null) {
                    if (k2.statusBound && k2.statusServiceConnection != null) {
                        ctx2.unbindService(k2.statusServiceConnection);
                    }
                    ctx2.stopService(stIntent);
                    k2.serviceIntent = null;
                    k2.statusBound = false;
                }
                return;
            case 17:
                CameraDownloadController v = this.owner;
                if (v.cameraAddress != null) {
                    // short-timeout HTTP request to the camera's ccapi root
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    // Timeouts are 3 s to connect, 1 s to write and 5 s to read, so an unreachable
                    // camera address fails within seconds.
                    builder.connectTimeout(3L, TimeUnit.SECONDS);
                    builder.writeTimeout(1L, TimeUnit.SECONDS);
                    builder.readTimeout(5L, TimeUnit.SECONDS);
                    OkHttpClient http = builder.build();
                    // The URL is built from the camera's host address, port 80 and the path
                    // /ccapi.
                    String url = "http://" + v.cameraAddress.getHostAddress() + ":80/ccapi";
                    Request.Builder ch = new Request.Builder();
                    ch.url(url);
                    Request req = ch.build();
                    try {
                        // The call runs synchronously through the Firebase performance wrapper;
                        // the body of a successful reply is read in full and not kept, and IO
                        // failures are only printed.
                        Response resp = FirebasePerfOkHttpClient.execute(http.newCall(req));
                        if (resp.isSuccessful()) {
                            resp.body().string();
                        }
                    } catch (IOException io) {
                        io.printStackTrace();
                    }
                }
                return;
            case 18:
                CameraDownloadController b = this.owner;
                Transport s7 = b.ptpSession;
                if (s7 != null && s7.isConnected()) {
                    try {
                        // On ProtocolException code 8217 the task waits 150 ms and calls
                        // stopLiveView(false); any other code becomes ErrorTask step 5, and camera
                        // or connection errors stop polling and disconnect.
                        b.ptpSession.finish();
                    } catch (CameraException2 | ConnectionException e) {
                        e.printStackTrace();
                        b.pollingActive = false;
                        b.disconnect(false);
                    } catch (ProtocolException e4) {
                        short code = e4.code;
                        if (code == 8217) {
                            try {
                                Thread.sleep(150);
                            } catch (InterruptedException ie) {
                                ie.printStackTrace();
                            }
                            b.stopLiveView(false);
                        } else {
                            b.mainHandler.post(new ErrorTask(b, code, 5));
                        }
                    }
                }
                return;
            case 19:
                CameraDownloadController c2 = this.owner;
                Transport s8 = c2.ptpSession;
                if (s8 == null || !s8.isConnected()) return;
                try {
                    System.currentTimeMillis();
                    // The handle list goes to the main handler inside a CacheTask of type 1; an
                    // OutOfMemoryError is handled like a connection error, reported under
                    // getallhandles and followed by disconnect.
                    List handles = c2.ptpSession.listSessions();
                    c2.postToMain(new CacheTask(c2, handles, 1));
                    return;
                } catch (CameraException2 | ConnectionException | OutOfMemoryError me) {
                    Throwable cause = me;
                    c2.reportError("Exception", "getallhandles:" + cause.getMessage());
                    cause.printStackTrace();
                    c2.disconnect(false);
                    return;
                } catch (ProtocolException e5) {
                    c2.postToMain(new ErrorTask(c2, e5.code, 4));
                    return;
                }
            case 20:
                CameraDownloadController g2 = this.owner;
                Handler h2 = g2.mainHandler;
                Transport s9 = g2.ptpSession;
                if (s9 == null || !s9.isConnected()) return;
                try {
                    // A null status reader posts nothing; otherwise TransferCallback 26 carries it
                    // to the main handler.
                    ByteReader dpd = g2.ptpSession.getStatus();
                    if (dpd != null) {
                        h2.post(new TransferCallback(g2, 26, dpd));
                    }
                } catch (ConnectionException e) {
                    g2.reportError("Exception", "devpropdesc:" + e.getMessage());
                    e.printStackTrace();
                    g2.pollingActive = false;
                    g2.disconnect(false);
                } catch (CameraException2 e4) {
                    // A CameraException2 queues CameraActionTask type 26, which reports property
                    // change 8202.
                    h2.post(new CameraActionTask(g2, 26));
                } catch (ProtocolException e5) {
                    h2.post(new ErrorTask(g2, e5.code, 10));
                }
                return;
            case 21:
                for (CameraListener l7 : new Vector<CameraListener>(this.owner.listeners)) {
                    l7.onConnected();
                }
                return;
            case 22:
                this.owner.disconnect(true);
                return;
            case 23:
                CameraDownloadController u = this.owner;
                Transport s10 = u.ptpSession;
                if (s10 == null || !s10.isConnected()) return;
                try {
                    List ids = u.ptpSession.listSlots();
                    // A null or empty ID list posts nothing, so the CacheTask of type 0 only ever
                    // receives a non-empty list.
                    if (ids != null && ids.size() != 0) {
                        u.postToMain(new CacheTask(u, ids, 0));
                    }
                    return;
                } catch (CameraException2 | ConnectionException | OutOfMemoryError e6) {
                    Throwable cause2 = e6;
                    u.reportError("Exception", "getStorageIDs:" + cause2.getMessage());
                    cause2.printStackTrace();
                    u.disconnect(false);
                    return;
                } catch (ProtocolException e7) {
                    u.postToMain(new ErrorTask(u, e7.code, 3));
                    return;
                }
            case 24:
                CameraDownloadController g = this.owner;
                Transport session = g.ptpSession;
                // pollingActive is set before pollCamera, so a second type 24 task arriving while
                // polling runs does not start another loop; the failure paths in other cases clear
                // it again.
                if (session != null && session.isConnected() && !g.pollingActive) {
                    g.pollingActive = true;
                    g.pollCamera();
                }
                return;
            case 25:
                CameraDownloadController t = this.owner;
                Context ctx3 = t.context;
                Intent thumbIntent = t.thumbServiceIntent;
                if (thumbIntent != null) {
                    // This case uses queueBusy as the bound flag of the thumbnail service
                    // connection.
                    if (t.queueBusy && t.thumbServiceConnection != null) {
                        ctx3.unbindService(t.thumbServiceConnection);
                    }
                    ctx3.stopService(thumbIntent);
                    t.thumbServiceIntent = null;
                    t.queueBusy = false;
                }
                return;
            case 26:
                // Also reached from case 20 when the status read fails with CameraException2.
                this.owner.notifyPropertyChanged((short) 8202);
                return;
            case 27:
                this.owner.pollCamera();
                return;
            case 28:
                this.owner.pollCamera();
                return;
            default:
                this.owner.pollCamera();
                return;
        }
    }
}
