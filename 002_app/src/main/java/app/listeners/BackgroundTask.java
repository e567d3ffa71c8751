/*
 * Runs one of five jobs picked by mode, and the four generic fields hold that job's arguments,
 * cast to different types in each case. Mode 0 finishes a storage request in the image viewer.
 * Modes 1 to 3 hand a full bitmap or thumbnail bytes to the download controller. Any other mode
 * writes an event through the synchronization guard and then either sends the event, queues a
 * retry or reschedules it. The caller must pair each mode with argument objects of the types that
 * case casts to, or run throws ClassCastException.
 */
package app.listeners;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import app.camera.CallbackAdapter;
import app.camera2.BitmapCallback2;
import app.camera2.CameraDownloadController;
import app.camera2.ImageInfo;
import app.exif.PhotoMetadata;

import com.google.android.datatransport.runtime.TransportContext;

import com.ralrovik.cameraconnectcast.GridActivity;
import com.ralrovik.cameraconnectcast.ImageViewerActivity;

import persistence.EventDatabase;
import persistence.EventDatabaseHolder;

import java.util.Objects;

import java.util.ArrayList;

import scheduling.PurchaseFlowHost;

import app.results.StorageResult;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;

import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import tasks.EventStoreTask;

public final class BackgroundTask implements Runnable {

    /**
     * The meaning and type of target, target2, data1 and data2 depend on mode: for example, data1
     * is an image id in mode 0 and a transport code in the default case.
     */
    public final Object target;
    public final int mode;
    public final Object target2;
    public final int data1;
    public final Object data2;

    @Override
    public final void run() {

        switch (mode) {

            case 0: {
                ImageViewerActivity viewer = (ImageViewerActivity) target;
                StorageResult responseCode = (StorageResult) target2;
                int id = data1;
                Uri destination = (Uri) data2;
                // The flag is cleared before the branch, so the viewer stops counting as
                // downloading whether the request succeeded or failed.
                viewer.downloading = false;
                if (responseCode.success) {
                    // queueDownloads takes a list, so the single id is wrapped in a one-element
                    // list.
                    final ArrayList ids = new ArrayList<>();
                    ids.add(Integer.valueOf(id));
                    viewer.camera.queueDownloads(ids, destination);
                    viewer.invalidateOptionsMenu();
                    GridActivity.requestNotificationPermission(viewer);
                }
                else {
                    // A failed result with a null error shows no toast, but the menu is still
                    // rebuilt below.
                    String msg = responseCode.error;
                    if (msg != null) {
                        viewer.showToast(msg);
                    }


                    viewer.invalidateOptionsMenu();
                }

                break;
            }

            case 1: {
                CameraDownloadController controller = (CameraDownloadController) target;
                int imageId = data1;
                Bitmap image = (Bitmap) target2;
                BitmapCallback2 callback = (BitmapCallback2) data2;
                // The bitmap goes into the cache before the callback runs, so it is already cached
                // when onBitmapReady is called.
                controller.fullBitmapCache.put(imageId, image);
                callback.onBitmapReady(imageId, image);
                break;
            }

            case 2: {
                CameraDownloadController controller = (CameraDownloadController) target;
                int handle = data1;
                byte[] data = (byte[]) target2;
                ImageInfo info = (ImageInfo) data2;
                // Each call gets a fresh PhotoMetadata, and the orientation falls back to 1 when
                // no ImageInfo was passed.
                controller.storeThumbnail(handle, data, new PhotoMetadata(), info != null ? info.getOrientation() : 1);
                break;
            }

            case 3: {
                androidx.appcompat.widget.DownloadCallback holder = (androidx.appcompat.widget.DownloadCallback) target;
                int handle = data1;
                byte[] data = (byte[]) target2;
                // This metadata must be non-null, because its orientation field is read directly.
                PhotoMetadata metadata = (PhotoMetadata) data2;
                ((CameraDownloadController) holder.s).storeThumbnail(handle, data, metadata, metadata.orientation);
                break;
            }

            default: {
                PurchaseFlowHost host = (PurchaseFlowHost) this.target;
                TransportContext callback2 = (TransportContext) target2;
                int code = data1;
                Runnable postTask = (Runnable) this.data2;

                SynchronizationGuard guard = (SynchronizationGuard) host.guard;
                try {
                    EventDatabaseHolder holder2 = (EventDatabaseHolder) host.eventDatabaseHolder;
                    // A missing holder throws NullPointerException here, before anything is
                    // executed. That exception is not the SynchronizationException caught below,
                    // but the finally block still runs postTask.
                    Objects.requireNonNull(holder2);
                    EventStoreTask storeTask = new EventStoreTask(1, holder2);
                    ((EventDatabase) guard).execute(storeTask);
                    Context context = (Context) host.context;
                    // "connectivity" is the service name Context.CONNECTIVITY_SERVICE.
                    ConnectivityManager connectMan = (ConnectivityManager) context.getSystemService("connectivity");
                    NetworkInfo info = connectMan.getActiveNetworkInfo();
                    // A null NetworkInfo means there is no active network, and it is handled the
                    // same as a disconnected one.
                    if (info != null && info.isConnected()) {
                        // Returning from inside try still runs the finally block, so postTask runs
                        // after a direct send as well.
                        host.send(callback2, code);
                        return;
                    }
                    // no network: hand the work back to the guard for a later attempt
                    CallbackAdapter retryTask = new CallbackAdapter(host, callback2, code, 2);
                    ((EventDatabase) guard).execute(retryTask);
                }
                catch (SynchronizationException e) {
                    WorkScheduler callbackResult = (WorkScheduler) host.retryScheduler;
                    // The reschedule uses the next code: a failure with code 2 schedules the event
                    // with code 3.
                    int newCode = code + 1;
                    callbackResult.schedule(callback2, newCode, false);
                }

                finally {
                    // postTask runs on every exit path: after a direct send, after a queued retry,
                    // after a SynchronizationException, and when an unchecked exception escapes.
                    postTask.run();
                }
                break;
            }
        }
    }


    /**
     * Both constructors fill the same fields. They differ only in parameter order, (Object, int,
     * Object, Object, int) here against (Object, Object, int, Object, int) below.
     */
    public BackgroundTask(final Object target, final int data1, final Object target2, final Object data2, final int mode) {
        this.mode = mode;
        this.target = target;
        this.data1 = data1;
        this.target2 = target2;
        this.data2 = data2;
    }

    public BackgroundTask(final Object target, final Object target2, final int data1, final Object data2, final int mode) {
        this.mode = mode;
        this.target = target;
        this.target2 = target2;
        this.data1 = data1;
        this.data2 = data2;
    }
}
