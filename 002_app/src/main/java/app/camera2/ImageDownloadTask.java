/*
 * Worker job for the download controller. Mode 0 fetches an object in chunks of up to 5 MiB, and
 * mode 1 fetches it in one transfer. On API 28 and later the bytes stream through a pipe to a
 * DecodeTask on the worker pool. Older versions write a cache file, read its EXIF data and decode
 * it on this thread. The remaining modes run follow-ups that the download paths post to the main
 * handler. Progress is shared through controller fields: pendingTask, pendingThumbs,
 * pendingDownloads and stopping.
 */
package app.camera2;

import android.os.Build;
import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Future;

import app.exif.PhotoMetadata;
import app.progress.ProgressRelay;
import packet.ByteReader;
import errors.CameraException2;
import errors.ConnectionException;
import errors.ProtocolException;

/**
 * Runnable that downloads an image by object handle, or reports the outcome of a download,
 * depending on its mode
 */

public final class ImageDownloadTask implements Runnable {
    /**
     * Modes 0 and 1 download, and 2 and 3 forward the handle to observers. Modes 4 through 21 all
     * report the handle done. Mode 22 and above, and any negative value, set a property value.
     */
    public final int mode;
    public final CameraDownloadController owner;
    /**
     * Camera object handle. Modes 22 and up pass it as the first argument of setPropertyValue.
     */
    public final int handle;

    public ImageDownloadTask(final CameraDownloadController owner, final int handle, final int mode) {
        this.mode = mode;
        this.owner = owner;
        this.handle = handle;
    }

    /**
     * Whole-object download: one sendTo call copies every byte, with no chunking and no stop
     * check. Its error reports use the "getjpg:" prefix.
     */
    private void downloadImage() {
        final CameraDownloadController owner = this.owner;
        final Handler handler = owner.mainHandler;
        final int handle = this.handle;
        if (Build.VERSION.SDK_INT >= 28) {
            final Transport session = owner.ptpSession;
            // A missing or disconnected session returns without posting anything, so no completion
            // or error follow-up is queued.
            if (session != null && session.isConnected()) {
                final ArrayList handles = owner.handleList;
                // A null handle list admits any handle. A non-null list that lacks the handle
                // rejects the request through CameraTask mode 4.
                if (handles != null && !handles.contains(handle)) {
                    handler.post(new CameraTask(owner, handle, 4));
                } else {
                    final PipedOutputStream pipedOut = new PipedOutputStream();
                    // Cleared before the submit so that, if the pipe cannot be created, the catch
                    // blocks never cancel a task left from an earlier download.
                    owner.pendingTask = null;
                    try {
                        // The pipe holds 128 KiB, and sendTo blocks while it is full until the
                        // DecodeTask reads. The reader therefore runs on the worker pool rather
                        // than on this thread.
                        final PipedInputStream pipedIn = new PipedInputStream(pipedOut, 0x20000);
                        owner.pendingTask = owner.workerPool.submit(new DecodeTask(owner, pipedIn, handle, 1));
                        owner.ptpSession.sendTo(handle, pipedOut, null, null);
                    }
                    catch (CameraException2 | ConnectionException | OutOfMemoryError ex) {
                        final Throwable t = ex;
                        final Future future = owner.pendingTask;
                        if (future != null && !future.isDone()) {
                            // cancel(true) interrupts a decoder that is still running, so it does
                            // not keep waiting on a pipe that will get no more data.
                            owner.pendingTask.cancel(true);
                        }
                        owner.reportError("Exception", "getjpg:" + t.getMessage());
                        t.printStackTrace();
                        owner.pollingActive = false;
                        owner.disconnect(false);
                    }
                    catch (IOException ex) {
                        final Future future = owner.pendingTask;
                        if (future != null && !future.isDone()) {
                            owner.pendingTask.cancel(true);
                        }
                        handler.post(new CameraTask(owner, handle, 5));
                    }
                    catch (ProtocolException ex) {
                        final Future future = owner.pendingTask;
                        if (future != null && !future.isDone()) {
                            owner.pendingTask.cancel(true);
                        }
                        final short code = ex.code;
                        // The camera's response code travels with the handle to ImageLoadTask mode
                        // 1.
                        handler.post(new ImageLoadTask(owner, code, handle, 1));
                    }
                    finally {
                        try {
                            // Closing the writer on every path lets the decoder see the end of the
                            // stream after the last byte instead of blocking.
                            pipedOut.close();
                        }
                        catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        } else {
            final Transport session = owner.ptpSession;
            if (session != null && session.isConnected()) {
                final ArrayList handles = owner.handleList;
                if (handles != null && !handles.contains(handle)) {
                    handler.post(new ImageDownloadTask(owner, handle, 12));
                } else {
                    try {
                        // The cache file is named from the hex form of the handle, so the same
                        // handle always reuses one file name.
                        final File tempFile = new File(owner.context.getCacheDir(), "img_" + ByteReader.toHex(handle) + ".jpg");
                        tempFile.deleteOnExit();
                        final FileOutputStream outStream = new FileOutputStream(tempFile);
                        owner.ptpSession.sendTo(handle, outStream, null, null);
                        // Closed before reading back, so the EXIF reader and the decoder see the
                        // complete file.
                        outStream.close();
                        final PhotoMetadata meta = CameraDownloadController.readExifFromFile(tempFile);
                        owner.decodeAndStoreImage(handle, new FileInputStream(tempFile), meta, meta.orientation);
                        // Deleted only after a successful decode. On the error paths the file
                        // stays until deleteOnExit runs.
                        tempFile.delete();
                    }
                    catch (CameraException2 | ConnectionException | OutOfMemoryError ex) {
                        final Throwable t = ex;
                        owner.reportError("Exception", "getjpg:" + t.getMessage());
                        t.printStackTrace();
                        owner.pollingActive = false;
                        owner.disconnect(false);
                    }
                    catch (ProtocolException ex) {
                        // Older devices report response codes through ImageLoadTask mode 8. I/O
                        // failures go through mode 13 below, which reports the handle done.
                        handler.post(new ImageLoadTask(owner, ex.code, handle, 8));
                    }
                    catch (IOException ex) {
                        handler.post(new ImageDownloadTask(owner, handle, 13));
                    }
                }
            }
        }
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                final CameraDownloadController controller = this.owner;
                final int handle = this.handle;
                // Chunked download with the same API split as downloadImage. Errors use the
                // "getjpgpartial:" prefix, and the stop flag is checked between chunks.
                if (Build.VERSION.SDK_INT >= 28) {
                    final Transport session = controller.ptpSession;
                    if (session != null && session.isConnected()) {
                        final ArrayList handles = controller.handleList;
                        if (handles != null && !handles.contains(handle)) {
                            controller.mainHandler.post(new CameraTask(controller, handle, 0));
                        } else {
                            final PipedOutputStream pipedOut = new PipedOutputStream();
                            controller.pendingTask = null;
                            try {
                                final PipedInputStream pipedIn = new PipedInputStream(pipedOut, 0x20000);
                                final ImageInfo item = controller.getItem(handle);
                                if (item == null) {
                                    // With no metadata for the handle nothing is requested, and
                                    // the finally block still closes the pipe writer.
                                    controller.mainHandler.post(new CameraTask(controller, handle, 1));
                                } else {
                                    // The decoder starts before the first request, so it is
                                    // already draining the pipe when bytes arrive.
                                    controller.pendingTask = controller.workerPool.submit(new DecodeTask(controller, pipedIn, handle, 0));
                                    // pendingThumbs counts the bytes still to fetch, and
                                    // pendingDownloads holds the next offset. stopping is reset so
                                    // an earlier stop does not end this download.
                                    controller.pendingThumbs = (int) item.getDataLength();
                                    controller.pendingDownloads = 0;
                                    controller.stopping = false;
                                    // Request the object in chunks of at most 5 MiB until done or stopped
                                    while (controller.pendingThumbs > 0 && !controller.stopping) {
                                        // Nothing in this loop changes its own fields, so the
                                        // chunk path or another thread must lower pendingThumbs,
                                        // advance pendingDownloads or set stopping. For 12,000,000
                                        // bytes advanced per chunk, the requests are 5,242,880 at
                                        // offset 0, 5,242,880 at offset 5,242,880, and 1,514,240
                                        // at offset 10,485,760.
                                        controller.ptpSession.sendRequest(handle, controller.pendingDownloads,
                                                Math.min(controller.pendingThumbs, 0x500000), new ProgressRelay(controller, 5, pipedOut));
                                    }
                                    // Bytes still outstanding mean the loop ended through
                                    // stopping. The decoder is then cancelled and CameraTask mode
                                    // 2 is posted.
                                    if (controller.pendingThumbs > 0) {
                                        final Future future = controller.pendingTask;
                                        if (future != null && !future.isDone()) {
                                            controller.pendingTask.cancel(true);
                                        }
                                        controller.mainHandler.post(new CameraTask(controller, handle, 2));
                                    }
                                }
                            }
                            catch (CameraException2 | ConnectionException | OutOfMemoryError ex) {
                                final Throwable t = ex;
                                final Future future = controller.pendingTask;
                                if (future != null && !future.isDone()) {
                                    controller.pendingTask.cancel(true);
                                }
                                controller.reportError("Exception", "getjpgpartial:" + t.getMessage());
                                t.printStackTrace();
                                controller.pollingActive = false;
                                controller.disconnect(false);
                            }
                            catch (IOException ex) {
                                final Future future = controller.pendingTask;
                                if (future != null && !future.isDone()) {
                                    controller.pendingTask.cancel(true);
                                }
                                controller.mainHandler.post(new CameraTask(controller, handle, 3));
                            }
                            catch (ProtocolException ex) {
                                final Future future = controller.pendingTask;
                                if (future != null && !future.isDone()) {
                                    controller.pendingTask.cancel(true);
                                }
                                final short code = ex.code;
                                // Response codes from the chunked path go to ImageLoadTask mode 0.
                                controller.mainHandler.post(new ImageLoadTask(controller, code, handle, 0));
                            }
                            finally {
                                try {
                                    pipedOut.close();
                                }
                                catch (IOException ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                } else {
                    final Transport session = controller.ptpSession;
                    if (session != null && session.isConnected()) {
                        final ArrayList handles = controller.handleList;
                        if (handles != null && !handles.contains(handle)) {
                            // Rejected handles on older devices post mode 4, which reports the
                            // handle done.
                            controller.mainHandler.post(new ImageDownloadTask(controller, handle, 4));
                        } else {
                            try {
                                final File tempFile = new File(controller.context.getCacheDir(), "img_" + ByteReader.toHex(handle) + ".jpg");
                                tempFile.deleteOnExit();
                                // The file stream is opened before the metadata lookup, and the
                                // relay below receives it instead of a pipe.
                                final FileOutputStream outStream = new FileOutputStream(tempFile);
                                final ImageInfo item = controller.getItem(handle);
                                if (item == null) {
                                    controller.mainHandler.post(new ImageDownloadTask(controller, handle, 5));
                                } else {
                                    controller.pendingThumbs = (int) item.getDataLength();
                                    controller.pendingDownloads = 0;
                                    controller.stopping = false;
                                    // Request the object in chunks of at most 5 MiB until done or stopped
                                    while (controller.pendingThumbs > 0 && !controller.stopping) {
                                        controller.ptpSession.sendRequest(handle, controller.pendingDownloads,
                                                Math.min(controller.pendingThumbs, 0x500000), new ProgressRelay(controller, 6, outStream));
                                    }
                                    // Closed before the outstanding-bytes check, so both branches
                                    // work on a finished file.
                                    outStream.close();
                                    if (controller.pendingThumbs > 0) {
                                        // A stopped download leaves a partial file.
                                        // FileCleanupTask reports the handle done on the main
                                        // handler and then removes the file.
                                        controller.mainHandler.post(new FileCleanupTask(handle, 0, tempFile, controller));
                                    } else {
                                        // When all bytes have arrived, the file is decoded the
                                        // same way as in the whole-object path and then deleted.
                                        final PhotoMetadata meta = CameraDownloadController.readExifFromFile(tempFile);
                                        controller.decodeAndStoreImage(handle, new FileInputStream(tempFile), meta, meta.orientation);
                                        tempFile.delete();
                                    }
                                }
                            }
                            catch (CameraException2 | ConnectionException | OutOfMemoryError ex) {
                                final Throwable t = ex;
                                controller.reportError("Exception", "getjpgpartial:" + t.getMessage());
                                t.printStackTrace();
                                controller.pollingActive = false;
                                controller.disconnect(false);
                            }
                            catch (IOException ex) {
                                // I/O failures post mode 6, and response codes go to ImageLoadTask
                                // mode 6.
                                controller.mainHandler.post(new ImageDownloadTask(controller, handle, 6));
                            }
                            catch (ProtocolException ex) {
                                final short code = ex.code;
                                controller.mainHandler.post(new ImageLoadTask(controller, code, handle, 6));
                            }
                        }
                    }
                }
                return;
            }
            case 1:
                downloadImage();
                return;
            case 2:
                owner.imageObserver.onImageId(handle);
                return;
            case 3:
                owner.notifyImageReady(handle);
                return;
            case 4:
                // Modes 4 through 21 all do only this.
                owner.notifyActivityDone(handle);
                return;
            case 5:
                owner.notifyActivityDone(handle);
                return;
            case 6:
                owner.notifyActivityDone(handle);
                return;
            case 7:
                owner.notifyActivityDone(handle);
                return;
            case 8:
                owner.notifyActivityDone(handle);
                return;
            case 9:
                owner.notifyActivityDone(handle);
                return;
            case 10:
                owner.notifyActivityDone(handle);
                return;
            case 11:
                owner.notifyActivityDone(handle);
                return;
            case 12:
                owner.notifyActivityDone(handle);
                return;
            case 13:
                owner.notifyActivityDone(handle);
                return;
            case 14:
                owner.notifyActivityDone(handle);
                return;
            case 15:
                owner.notifyActivityDone(handle);
                return;
            case 16:
                owner.notifyActivityDone(handle);
                return;
            case 17:
                owner.notifyActivityDone(handle);
                return;
            case 18:
                owner.notifyActivityDone(handle);
                return;
            case 19:
                owner.notifyActivityDone(handle);
                return;
            case 20:
                owner.notifyActivityDone(handle);
                return;
            case 21:
                owner.notifyActivityDone(handle);
                return;
            case 22:
                // Modes 22 to 28 cycle through four codes. Modes 22 and 26 use -252, 23 and 27 use
                // -253, 24 and 28 use -251, and 25 and the default use -250.
                owner.setPropertyValue(handle, (short) -252);
                return;
            case 23:
                owner.setPropertyValue(handle, (short) -253);
                return;
            case 24:
                owner.setPropertyValue(handle, (short) -251);
                return;
            case 25:
                owner.setPropertyValue(handle, (short) -250);
                return;
            case 26:
                owner.setPropertyValue(handle, (short) -252);
                return;
            case 27:
                owner.setPropertyValue(handle, (short) -253);
                return;
            case 28:
                owner.setPropertyValue(handle, (short) -251);
                return;
            default:
                owner.setPropertyValue(handle, (short) -250);
                return;
        }
    }
}
