package actions;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import androidx.documentfile.provider.DocumentFile;

import java.net.InetAddress;

import app.camera.CameraView;
import app.camera.ExposureSimController;
import app.camera.NikonLegacyController;
import app.camera.RemoteCameraController;
import app.camera.SignInCoordinatorBase;
import app.camera2.CameraDownloadController;
import app.camera2.EventForwarder;
import app.camera2.ImageInfo;
import app.camera2.ImageListener;
import app.listeners.BackgroundTask;
import app.listeners.Callback;
import app.listeners.ConnectCallbacks;
import app.results.StorageResult;
import camera.rpc.ContentItem;
import com.ralrovik.cameraconnectcast.ImageViewerActivity;
import com.ralrovik.cameraconnectcast.PurchaseActivity;

/**
 * Runnables of several origins, picked by kind (owner, an object, a number).
 *  1: a Canon shot is over: the action waiting for it runs after the given delay in ms
 *     (owner: the Canon controller, object: the action).
 *  2: a timed Canon bulb exposure: the shutter is pressed and held, and released by the controller's
 *     stop runnable after the given seconds; the callback runs when it ends (owner: the Canon
 *     controller, object: the callback).
 *  3: a timed Nikon DSLR bulb exposure, once the shutter speed is set to bulb: the exposure starts and
 *     the controller's stop runnable ends it after the given seconds (owner: the Nikon controller,
 *     object: the callback).
 *  4 (UI thread): the network search found a PTP/IP camera: the connect screen connects to it
 *     (owner: the connect callbacks, object: its address, number: the camera type).
 *  5 (main): the download folder has room (or not) for the image: the viewer queues the download
 *     into Downloads or shows why not (owner: the viewer, object: the check's result, number: handle).
 *  6 (worker): download into the folder the user picked: the folder is checked, then the viewer
 *     queues the download or shows why not (owner: the viewer, number: handle, object: folder uri).
 *  7: the "waiting for internet" dialog times out: the connection is checked again, until it is up
 *     or the user cancels the dialog (owner: the purchase screen, number: the retry period).
 *  8 (main): the object info an image listener waited for arrived (owner: the listener, number:
 *     handle, object: the info).
 *  12 (dispatcher): the info of an object the camera just added is saved in the image database
 *     (owner: the session's object-event forwarder, number: handle, object: the info).
 *  13 (main): a Sony Remote API content was deleted on the camera: it leaves the gallery (owner: the
 *     Sony camera link, object: the content, number: its handle).
 */
public final class RemoveTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object object;
    public final int number;

    public RemoveTask(Object owner, Object object, int number, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.object = object;
        this.number = number;
    }

    public RemoveTask(Object owner, int number, Object object, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.object = object;
        this.number = number;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1: {
                RemoteCameraController controller = (RemoteCameraController) this.owner;
                if (this.object != null) {
                    ((Handler) controller.tag).postDelayed((Runnable) this.object, Math.max(0, this.number));
                }
                return;
            }
            case 2: {
                SignInCoordinatorBase controller = (SignInCoordinatorBase) this.owner;
                CameraDownloadController camera = (CameraDownloadController) controller.camera;
                if (camera == null || !camera.connected) {
                    return;
                }
                controller.captureJob = (Callback) this.object;
                controller.shutterReady = true;
                // RemoteReleaseOn: half, then full press, held until the stop runnable releases it
                camera.sendOperation((short) 0x9128, 1, null, true);
                camera.sendOperation((short) 0x9128, 2, null, true);
                ((Handler) controller.tag).postDelayed(controller.stopCaptureRunnable, Math.max(1, this.number) * 1000L);
                return;
            }
            case 3: {
                ExposureSimController controller = (ExposureSimController) this.owner;
                CameraDownloadController camera = (CameraDownloadController) controller.camera;
                if (camera == null || !camera.connected) {
                    return;
                }
                camera.sendToCamera(null);
                controller.pending = true;
                controller.pendingCallback = (Callback) this.object;
                controller.bulbActive = true;
                CameraView view = (CameraView) controller.sink;
                if (view != null) {
                    view.setCaptureEnabled(false);
                    view.setControlsEnabled(false);
                    view.onBulbStarted();
                }
                Runnable stop = controller.bulbStopTask;
                if (controller instanceof NikonLegacyController && ((NikonLegacyController) controller).pendingAction != null) {
                    stop = ((NikonLegacyController) controller).pendingAction;
                }
                ((Handler) controller.tag).postDelayed(stop, Math.max(1, this.number) * 1000L + 350L);
                return;
            }
            case 4: {
                ConnectCallbacks callbacks = (ConnectCallbacks) this.owner;
                callbacks.activity.connectToIp((InetAddress) this.object, this.number, callbacks, false);
                return;
            }
            case 5: {
                ImageViewerActivity viewer = (ImageViewerActivity) this.owner;
                Uri downloads = Uri.fromFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
                new BackgroundTask(viewer, this.object, this.number, downloads, 0).run();
                return;
            }
            case 6: {
                final ImageViewerActivity viewer = (ImageViewerActivity) this.owner;
                Uri folder = (Uri) this.object;
                StorageResult result;
                try {
                    DocumentFile tree = DocumentFile.fromTreeUri(viewer, folder);
                    if (tree == null || !tree.exists()) {
                        result = StorageResult.error("Path does not exist: " + folder.getPath());
                    } else if (!tree.canWrite()) {
                        result = StorageResult.error("Cannot write to " + folder.getPath());
                    } else {
                        result = new StorageResult(true, null);
                    }
                } catch (RuntimeException e) {
                    result = new StorageResult(false, "Unable to access download directory.");
                }
                viewer.handler.post(new BackgroundTask(viewer, result, this.number, folder, 0));
                return;
            }
            case 7: {
                PurchaseActivity activity = (PurchaseActivity) this.owner;
                ProgressDialog dialog = (ProgressDialog) this.object;
                boolean waiting = dialog.isShowing();
                if (waiting) {
                    dialog.dismiss();
                }
                activity.retryPending = false;
                if (waiting && !activity.isFinishing()) {
                    activity.checkInternetWithRetry(this.number);
                    if (activity.internetAvailable) {
                        activity.invalidateOptionsMenu();
                    }
                }
                return;
            }
            case 8:
                ((ImageListener) this.owner).onImageInfo(this.number, (ImageInfo) this.object);
                return;
            case 12: {
                CameraDownloadController session = (CameraDownloadController) ((EventForwarder) this.owner).target;
                ImageInfo info = (ImageInfo) this.object;
                if (info != null && info.isValid()) {
                    session.database.saveObjectInfo(this.number, info, session.infoCache);
                }
                return;
            }
            default: {
                // 13
                camera.CameraController link = (camera.CameraController) this.owner;
                ContentItem content = (ContentItem) this.object;
                int handle = this.number;
                link.contentItems.remove(handle);
                CameraDownloadController session = link.host;
                session.deleteItem(handle, true);
                if (content != null && content.secondary) {
                    session.deleteItem(handle | 0xFFFF0000, true);
                }
                return;
            }
        }
    }
}
