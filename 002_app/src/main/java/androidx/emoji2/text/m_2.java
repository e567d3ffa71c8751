package androidx.emoji2.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Vector;

import app.camera2.CameraController2;
import app.camera2.CameraDownloadController;
import app.camera2.CameraInfo;
import app.camera2.CameraListener;
import app.camera2.CommandListener;
import app.camera2.CommandRequest;
import app.camera2.TransferListener;
import protocol.DeviceInfo;

/**
 * Not AndroidX's: one of the app's merged runnables (R8 put it under this package), picked by kind.
 *  7 (camera thread): writes a bitmap as JPEG to an output target (a DocumentFile, a File or a Uri);
 *    owner: the grid screen, a: the target, b: the bitmap.
 *  9 (main): a property descriptor (GetDevicePropDesc) arrived: it is parsed and stored in the session
 *    (descriptor table, allowed values, current value), the listeners hear of the value, and the
 *    caller's listener gets OK. owner: the session, a: the descriptor bytes, b: the caller's listener.
 * 10 (main): a live-view frame arrived; the session decodes and shows it and schedules the next read.
 *    owner: the session, a: the frame bytes, b: the live-view run.
 * 13 (main): Sony Remote API drive modes (single, continuous speeds, self-timers) arrived; they become
 *    the options of setting 13. owner: the Sony camera link, a: the current mode, b: the modes.
 * 14 (main): Sony Remote API still sizes arrived: aspect ratios become the options of setting 16,
 *    sizes those of setting 17. owner: the Sony camera link, a: aspects, b: sizes.
 * 17, 18 (main): the device info of a newly connected camera was read and its driver chosen (17:
 *    Fujifilm, whose session is already open; 18: every other camera, whose session is opened next).
 *    The session keeps the info, the connect screen hears of it, and the session starts.
 *    owner: the PTP link, a: the device info, b: the connect listener.
 */
public final class m_2 implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object a;
    public final Object b;

    public m_2(Object owner, Object a, Object b, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.a = a;
        this.b = b;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 7:
                writeJpeg((Context) this.owner, this.a, (Bitmap) this.b);
                return;
            case 9: {
                CameraDownloadController session = (CameraDownloadController) this.owner;
                storeDescriptor(session, new DeviceInfo((byte[]) this.a));
                CommandListener listener = (CommandListener) this.b;
                if (listener != null) {
                    listener.onCommand((short) 0x2001);
                }
                return;
            }
            case 10: {
                CameraDownloadController session = (CameraDownloadController) this.owner;
                CommandRequest request = (CommandRequest) this.b;
                if (request != null) {
                    request.onFrame();
                }
                session.processCommandData((byte[]) this.a, request);
                return;
            }
            case 13: {
                camera.CameraController link = (camera.CameraController) this.owner;
                link.host.setPropertyOptions((short) 13, (String) this.a, (ArrayList) this.b);
                return;
            }
            case 14: {
                camera.CameraController link = (camera.CameraController) this.owner;
                link.host.setValueOptions((short) 16, (ArrayList) this.a);
                link.host.setValueOptions((short) 17, (ArrayList) this.b);
                return;
            }
            default: {
                // 17 and 18
                CameraController2 link = (CameraController2) this.owner;
                CameraDownloadController session = link.handler;
                CameraInfo info = (CameraInfo) this.a;
                TransferListener listener = (TransferListener) this.b;
                session.deviceInfo = info;
                if (listener != null) {
                    listener.onStatusChanged(info);
                }
                session.startSession(listener, this.kind == 18);
                return;
            }
        }
    }

    /**
     * Stores a parsed property descriptor in the session and tells the listeners about the value:
     * the descriptor table, the allowed values (numbers) or options (strings), the current value.
     */
    public static void storeDescriptor(CameraDownloadController session, DeviceInfo info) {
        short code = info.getCode();
        session.deviceInfos.put(Short.valueOf(code), info);
        if (info.isString()) {
            if (!info.texts.isEmpty()) {
                session.setPropertyOptions(code, info.text, new ArrayList<>(info.texts));
            }
            session.propertyNames.put(Short.valueOf(code), info.text);
            for (Object listener : new Vector<>(session.listeners)) {
                ((CameraListener) listener).onFormatChanged(0, code);
            }
            return;
        }
        if (info.formFlag != DeviceInfo.FORM_NONE) {
            session.setPropertyList(code, new ArrayList<>(info.values));
        }
        session.setPropertyValue(info.getValue(), code);
    }

    private static void writeJpeg(Context context, Object target, Bitmap bitmap) {
        if (target == null || bitmap == null) {
            return;
        }
        OutputStream out = null;
        try {
            if (target instanceof DocumentFile) {
                out = context.getContentResolver().openOutputStream(((DocumentFile) target).getUri());
            } else if (target instanceof File) {
                out = new FileOutputStream((File) target);
            } else if (target instanceof Uri) {
                out = context.getContentResolver().openOutputStream((Uri) target);
            }
            if (out == null) {
                Log.w("SaveJpeg", "no output for " + target);
                return;
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException | SecurityException e) {
            Log.w("SaveJpeg", "cannot write " + target + ": " + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
