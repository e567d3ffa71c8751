package transfer;

import android.app.NotificationManager;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

import app.camera.ExposureSimController;
import app.camera.PurchaseRunnable;
import app.camera.RemoteCameraController;
import app.camera2.CameraDownloadController;
import app.camera2.CameraListener;
import app.camera2.CommandListener;
import app.camera2.ImageInfo;
import app.camera2.MessageTask;
import app.camera2.TransferListener;
import app.listeners.ConnectCallbacks;
import app.listeners.LiveViewListener;
import app.vision.TypedWrapper;
import com.ralrovik.cameraconnectcast.GridActivity;
import com.ralrovik.cameraconnectcast.ImageViewerActivity;
import com.ralrovik.cameraconnectcast.PartymodeActivity;
import com.ralrovik.cameraconnectcast.R;
import com.ralrovik.ptpandroid.PtpDownloadService;
import errors.ProtocolException;
import packet.ByteReader;
import protocol.DeviceInfo;

/**
 * Runnables of several origins, picked by kind (owner, kind, target).
 * Canon remote release, one step each (owner: the Canon live-view controller, target: the listener
 * that retries the step until the camera answers OK), in the order a shot takes them:
 *  5: press the shutter half way (RemoteReleaseOn 0x9128, 1);
 *  4: press it fully (RemoteReleaseOn 0x9128, 2); 7 the same for the controller that queues its steps
 *     (target: its listener adapter);
 *  1: release the full press (RemoteReleaseOff 0x9129, 2);
 *  3: release the half press (RemoteReleaseOff 0x9129, 1).
 *  2: runs the action waiting for the shot once the camera had time to focus (target: the action).
 *  8: the Nikon capture command was answered: the controller is no longer busy and the waiting
 *     action runs (owner: the Nikon controller, target: the action).
 * 11: Nikon DSLR capture once live view has stopped: InitiateCaptureRecInSdram (0x9207) where the
 *     camera has it, InitiateCapture (0x100E) otherwise (target: the answer's listener).
 * 14 (UI thread): a Sony camera with the Remote API answered the network search: the connect screen
 *     connects to it (owner: the connect callbacks, target: the camera's device description).
 * 15 (worker): the folder chosen for a bulk download is checked; the grid screen then starts the
 *     download or reports why it cannot (owner: the grid screen, target: the picker's answer).
 * 16: the temporary files of a finished share are deleted (owner: the grid screen, target: the files).
 * 17 (main): the bitmap to share was written to a file: the viewer shares it (owner: the share task,
 *     target: the file, null when writing failed).
 * 18: the viewer's share sheet opens for the written file (owner: the viewer, target: the image).
 * 19: a timed shot was answered with an error and retries remain: the live view starts again (owner
 *     and target: the shot's answer callback, whose target is the live view's listener).
 * 21 (main): party mode runs: its notification takes the place of the download service's one
 *     (owner: the party-mode screen, target: the NotificationManager).
 * 26 (main): the camera's date and time descriptor was read: it is stored and the listeners told
 *     (owner: the session, target: the descriptor).
 * 27 (main): a live-view stop was refused: the caller's listener gets the camera's answer code
 *     (owner: the listener, target: the ProtocolException).
 * 29: run by the camera link while it waits for the camera to accept the connection (owner: the PTP
 *     link, target: its listener): the listener is told on the main thread.
 */
public final class TransferCallback implements Runnable {
    /** Canon EOS RemoteReleaseOn / RemoteReleaseOff. */
    private static final short RELEASE_ON = (short) 0x9128;
    private static final short RELEASE_OFF = (short) 0x9129;

    public final int kind;
    public final Object owner;
    public final Object target;

    public TransferCallback(Object owner, int kind, Object target) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1:
                release(RELEASE_OFF, 2);
                return;
            case 2: {
                RemoteCameraController controller = (RemoteCameraController) this.owner;
                CameraDownloadController camera = (CameraDownloadController) controller.camera;
                if (camera != null && camera.connected && this.target != null) {
                    ((Runnable) this.target).run();
                }
                return;
            }
            case 3:
                release(RELEASE_OFF, 1);
                return;
            case 4:
            case 7:
                release(RELEASE_ON, 2);
                return;
            case 5:
                release(RELEASE_ON, 1);
                return;
            case 8: {
                ExposureSimController controller = (ExposureSimController) this.owner;
                controller.pending = false;
                if (this.target != null) {
                    ((Runnable) this.target).run();
                }
                return;
            }
            case 11: {
                RemoteCameraController controller = (RemoteCameraController) this.owner;
                CameraDownloadController camera = (CameraDownloadController) controller.camera;
                if (camera == null || !camera.connected) {
                    return;
                }
                CommandListener listener = (CommandListener) this.target;
                if (camera.isSupportedOperation((short) 0x9207)) {
                    camera.sendCommandWithParams((short) 0x9207, -1, 0, listener, false);
                } else {
                    camera.sendRequest((short) 0x100E, listener, false);
                }
                return;
            }
            case 14: {
                ConnectCallbacks callbacks = (ConnectCallbacks) this.owner;
                callbacks.logConnect("Sony Remote API camera found");
                callbacks.activity.connectToRemoteApi((camera.rpc.ConnectHolder) this.target, callbacks);
                return;
            }
            case 15:
                checkBulkFolder((GridActivity) this.owner, (Intent) this.target);
                return;
            case 16: {
                ArrayList files = (ArrayList) this.target;
                for (Object file : files) {
                    if (file instanceof File && ((File) file).exists() && !((File) file).delete()) {
                        ((File) file).deleteOnExit();
                    }
                }
                files.clear();
                return;
            }
            case 17:
                ImageViewerActivity.onFileReady((PurchaseRunnable) this.owner, (File) this.target);
                return;
            case 18:
                share((ImageViewerActivity) this.owner, (ImageInfo) this.target);
                return;
            case 19: {
                // the answer callback wraps the live view's listener, whose screen restarts the live view
                ((LiveViewListener) ((TypedWrapper) this.owner).target).activity.liveViewRunnable.run();
                return;
            }
            case 21: {
                PartymodeActivity activity = (PartymodeActivity) this.owner;
                if (activity.notificationBuilder != null && !activity.isFinishing()) {
                    ((NotificationManager) this.target).notify(PtpDownloadService.notificationId, activity.notificationBuilder.build());
                }
                return;
            }
            case 26:
                storeDescriptor((CameraDownloadController) this.owner, (ByteReader) this.target);
                return;
            case 27: {
                CommandListener listener = (CommandListener) this.owner;
                listener.onCommand(((ProtocolException) this.target).code);
                return;
            }
            default:
                // 29: the camera may ask its user to accept the connection: tell the listener, on the main thread
                new Handler(Looper.getMainLooper()).post(new MessageTask((TransferListener) this.target, 0));
                return;
        }
    }

    // One Canon remote-release step, answered to the target listener.
    private void release(short operation, int mode) {
        RemoteCameraController controller = (RemoteCameraController) this.owner;
        CameraDownloadController camera = (CameraDownloadController) controller.camera;
        if (camera == null || !camera.connected) {
            return;
        }
        camera.sendOperation(operation, mode, (CommandListener) this.target, false);
    }

    // A DevicePropDesc read outside the event flow (the camera clock): stored, then the listeners hear of it.
    private static void storeDescriptor(CameraDownloadController session, ByteReader descriptor) {
        if (descriptor == null || descriptor.length() < 5) {
            session.notifyPropertyChanged((short) 0x200A);
            return;
        }
        DeviceInfo info = new DeviceInfo(descriptor);
        short code = info.getCode();
        session.deviceInfos.put(Short.valueOf(code), info);
        if (info.isString()) {
            session.propertyNames.put(Short.valueOf(code), info.text);
        } else {
            session.propertyValues.put(Short.valueOf(code), Integer.valueOf(info.getValue()));
        }
        for (Object listener : new Vector<>(session.listeners)) {
            ((CameraListener) listener).onFormatChanged(info.getValue(), code);
        }
    }

    // Worker thread: can the app write to the folder the user picked? Then back to the grid screen.
    private static void checkBulkFolder(GridActivity activity, Intent data) {
        Uri uri = data.getData();
        boolean ok = false;
        String error = null;
        if (uri == null) {
            error = "No folder selected.";
        } else {
            try {
                activity.app.takeUriPermission(uri, data.getFlags()
                        & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                DocumentFile folder = DocumentFile.fromTreeUri(activity, uri);
                if (folder == null || !folder.exists()) {
                    error = "Folder does not exist.";
                } else if (!folder.canWrite()) {
                    error = "Cannot write to the selected folder.";
                } else {
                    ok = true;
                }
            } catch (RuntimeException e) {
                error = "Unable to access the selected folder.";
            }
        }
        final app.results.StorageResult result = new app.results.StorageResult(ok, error);
        final Uri folderUri = uri;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GridActivity.onBulkDownloadResult(activity, result, folderUri);
            }
        });
    }

    // The viewer wrote the image to pendingFile: offer it to other apps.
    private static void share(ImageViewerActivity activity, ImageInfo image) {
        File file = activity.pendingFile;
        activity.dismissProgress();
        if (file == null || !activity.alive || activity.isFinishing()) {
            activity.sharing = false;
            activity.invalidateOptionsMenu();
            return;
        }
        try {
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName(), file);
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("image/jpeg");
            send.putExtra(Intent.EXTRA_STREAM, uri);
            if (image != null && image.getFileName() != null) {
                send.putExtra(Intent.EXTRA_SUBJECT, image.getFileName());
            }
            send.setClipData(ClipData.newRawUri("", uri));
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivityForResult(Intent.createChooser(send, activity.getResources().getText(R.string.share_chooser_title)), 1010);
        } catch (RuntimeException e) {
            Log.w("Share", "cannot share " + file + ": " + e.getMessage());
            activity.sharing = false;
            activity.invalidateOptionsMenu();
        }
    }
}
