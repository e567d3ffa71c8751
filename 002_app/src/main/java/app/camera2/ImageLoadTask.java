/*
 * Performs one download step or one report for a CameraDownloadController, chosen by kind. Kind 5
 * transfers a whole image, kind 4 transfers it in sized chunks, kind 2 fetches metadata or a video
 * thumbnail into memory, and kind 3 stores a property value. The remaining kinds tell the
 * controller that a property code changed and that work on a handle is done. The download kinds
 * first check that their transport is connected and that the handle is visible. Failures are split
 * by type: camera and connection exceptions end polling and disconnect the controller. I/O and
 * protocol errors instead become follow-up tasks posted to the main handler, and in kinds 4 and 5
 * a protocol error's code travels in a new ImageLoadTask whose kind only reports it.
 */
package app.camera2;

import android.os.Build;
import android.os.Handler;

import app.exif.MetadataWriter;
import app.exif.Mp4ThumbnailExtractor;
import app.exif.OutputStage;
import sink.DataSink;
import packet.ByteReader;
import errors.CameraException2;
import errors.ConnectionException;
import errors.ProtocolException;
import camera.wifi.protocol.ListenerAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.concurrent.Future;

public final class ImageLoadTask implements Runnable {

    private final CameraDownloadController owner;
    private final int requestId;
    /**
     * Used as the format code for downloads, as the property code in kind 3, and as the reported
     * code in the notify kinds.
     */
    private final short format;
    private final int kind;

    public ImageLoadTask(CameraDownloadController owner, int requestId, short format, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.requestId = requestId;
        this.format = format;
    }

    /** Full image download for kind 5: piped on API 28+, through a cache file before that. */
    private void loadImage() {
        CameraDownloadController controller = owner;
        Handler handler = controller.mainHandler;
        if(Build.VERSION.SDK_INT >= 28) {
            Transport transport = controller.ptpSession;
            // A missing or disconnected transport ends the task silently, with nothing posted.
            if(transport == null || !transport.isConnected()) {
                return;
            }
            // A null visibleHandles means no filter; otherwise only listed handles are downloaded.
            if(controller.visibleHandles == null || controller.visibleHandles.contains(this.requestId)) {
                // The pipe's capacity defaults to 32768 bytes and is replaced by
                // capabilities.getState() when capabilities exist; the writing side waits whenever
                // this many bytes are still unread.
                int bufferSize = 32768;
                CameraOps driver = controller.capabilities;
                if(driver != null) {
                    bufferSize = driver.getState();
                }

                PipedOutputStream output = new PipedOutputStream();
                // Cleared before the transfer so the error handlers below can only cancel a
                // pendingTask stored after this point, never one left from an earlier download.
                controller.pendingTask = null;

                try {
                    PipedInputStream input = new PipedInputStream(output, bufferSize);
                    // A one-element array gives ThumbnailProcessor a long slot it can change,
                    // starting at -1.
                    long[] marker = new long[]{-1L};
                    ThumbnailProcessor processor = new ThumbnailProcessor(controller, input, bufferSize, this.requestId, marker);
                    OutputStage stage = transport.createWriter(output, processor, this.format);
                    transport.sendTo(this.requestId, output, stage, processor);
                    System.currentTimeMillis();
                } catch(CameraException2 | ConnectionException | OutOfMemoryError e) {
                    // On a camera or connection failure or an OutOfMemoryError, a still-running
                    // pendingTask is cancelled with interruption before polling stops and the
                    // controller disconnects.
                    Future pending = controller.pendingTask;
                    if(pending != null && !pending.isDone()) {
                        controller.pendingTask.cancel(true);
                    }

                    e.printStackTrace();
                    controller.pollingActive = false;
                    controller.disconnect(false);
                    return;
                } catch(IOException e) {
                    Future pending = controller.pendingTask;
                    if(pending != null && !pending.isDone()) {
                        controller.pendingTask.cancel(true);
                    }

                    // An I/O failure also cancels a running pendingTask and then posts
                    // ImageDownloadTask kind 17; the file path below uses kind 11 for the same
                    // case.
                    handler.post(new ImageDownloadTask(controller, this.requestId, 17));
                    return;
                } catch(ProtocolException e) {
                    Future pending = controller.pendingTask;
                    if(pending != null && !pending.isDone()) {
                        controller.pendingTask.cancel(true);
                    }

                    // Overload resolution picks the second constructor, so the protocol error's
                    // code becomes format and this handle stays requestId; kind 10 then reports
                    // both.
                    handler.post(new ImageLoadTask(controller, e.code, this.requestId, 10));
                    return;
                } finally {
                    try {
                        // Closing the writing end, on success and on failure alike, lets the
                        // reading side see end of stream instead of waiting for more bytes.
                        output.close();
                    } catch(IOException e) {
                        e.printStackTrace();
                    }

                }

                return;
            }

            // A filtered-out handle gets ImageDownloadTask kind 16 on this path and kind 10 on the
            // older path below.
            handler.post(new ImageDownloadTask(controller, this.requestId, 16));
        } else {
            Transport transport = controller.ptpSession;
            if(transport == null || !transport.isConnected()) {
                return;
            }
            if(controller.visibleHandles == null || controller.visibleHandles.contains(this.requestId)) {
                try {
                    // The cache file is named from the handle in hex, so repeated downloads of one
                    // handle write to the same path.
                    File file = new File(controller.context.getCacheDir(), "img_" + ByteReader.toHex(this.requestId) + ".jpg");
                    file.deleteOnExit();
                    FileOutputStream output = new FileOutputStream(file);
                    // FileWriterTask kind 1 here; the chunked pre-28 path in run uses kind 0 of
                    // the same class.
                    FileWriterTask writer = new FileWriterTask(this.requestId, 1, file, controller);
                    OutputStage stage = transport.createWriter(output, writer, this.format);
                    transport.sendTo(this.requestId, output, stage, writer);
                } catch(CameraException2 | ConnectionException | OutOfMemoryError e) {
                    e.printStackTrace();
                    controller.pollingActive = false;
                    controller.disconnect(false);
                } catch(ProtocolException e) {
                    // As on the piped path, the error code becomes format and kind 7 reports it
                    // together with the handle.
                    handler.post(new ImageLoadTask(controller, e.code, this.requestId, 7));
                } catch(IOException e) {
                    handler.post(new ImageDownloadTask(controller, this.requestId, 11));
                }

            } else {
                handler.post(new ImageDownloadTask(controller, this.requestId, 10));
            }
        }
    }

    /**
     * Fills the same fields as the first constructor with the short and int parameters swapped;
     * overload resolution picks by argument types, so a call passing a short code and then an int
     * handle lands here.
     */
    public ImageLoadTask(CameraDownloadController owner, short format, int requestId, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.format = format;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0: {
                CameraDownloadController controller = this.owner;
                short type = this.format;
                int handle = this.requestId;
                // notifyPropertyChanged receives format as a property code, and then
                // notifyActivityDone receives the handle; kinds 1, 6 to 10 and the default make
                // the same two calls in this order.
                controller.notifyPropertyChanged(type);
                controller.notifyActivityDone(handle);
                return;
            }
            case 1: {
                CameraDownloadController controller = this.owner;
                short type = this.format;
                int handle = this.requestId;
                controller.notifyPropertyChanged(type);
                controller.notifyActivityDone(handle);
                return;
            }
            case 2: {
                CameraDownloadController controller = this.owner;
                int handle = this.requestId;
                short type = this.format;
                Handler handler = controller.mainHandler;
                // Kind 2 uses formatHelper rather than ptpSession and returns silently if it is
                // missing or disconnected.
                CameraController2 helper = controller.formatHelper;
                if(helper == null || !helper.isConnected()) {
                    return;
                }
                if(controller.visibleHandles == null || controller.visibleHandles.contains(handle)) {
                    try {
                        // Bytes gather in memory in a buffer that starts at 10240 bytes and grows
                        // as needed, and the callback receives that buffer along with the handle.
                        ByteArrayOutputStream buffer = new ByteArrayOutputStream(10240);
                        androidx.appcompat.widget.DownloadCallback callback =
                                new androidx.appcompat.widget.DownloadCallback(controller, buffer, handle, 13, false);
                        DataSink sink;
                        // The format picks the sink: -20221 writes through MetadataWriter, -20216
                        // through Mp4ThumbnailExtractor, and any other format posts CameraTask
                        // kind 16 without sending anything.
                        if(type == -20221) {
                            sink = new MetadataWriter(buffer, callback);
                        } else {
                            if(type != -20216) {
                                handler.post(new CameraTask(controller, handle, 16));
                                return;
                            }

                            sink = new Mp4ThumbnailExtractor(buffer, callback);
                        }

                        helper.protocol.send(handle, sink);
                    } catch(CameraException2 | ConnectionException | OutOfMemoryError e) {
                        e.printStackTrace();
                        controller.pollingActive = false;
                        controller.disconnect(false);
                    } catch(ProtocolException e) {
                        // Protocol errors in this kind become a CameraTask of kind 17 that carries
                        // only the handle.
                        handler.post(new CameraTask(controller, handle, 17));
                    }
                } else {
                    // Handles outside visibleHandles get CameraTask kind 15.
                    handler.post(new CameraTask(controller, handle, 15));
                }

                return;
            }
            case 3: {
                CameraDownloadController controller = this.owner;
                short type = this.format;
                // Here requestId is the value and format is the property code, matching
                // setPropertyValue's value-then-code order.
                controller.setPropertyValue(this.requestId, type);
                return;
            }
            case 4: {
                CameraDownloadController controller = this.owner;
                int handle = this.requestId;
                short type = this.format;
                if(Build.VERSION.SDK_INT >= 28) {
                    Transport transport = controller.ptpSession;
                    if(transport == null || !transport.isConnected()) {
                        return;
                    }

                    // This is the inverse form of the other visibility checks: a null
                    // visibleHandles still lets every handle through, and others get
                    // ImageDownloadTask kind 18.
                    if(controller.visibleHandles != null && !controller.visibleHandles.contains(handle)) {
                        controller.mainHandler.post(new ImageDownloadTask(controller, handle, 18));
                        return;
                    }

                    int bufferSize = 32768;
                    CameraOps driver = controller.capabilities;
                    if(driver != null) {
                        bufferSize = driver.getState();
                    }

                    PipedOutputStream output = new PipedOutputStream();
                    controller.pendingTask = null;

                    try {
                        PipedInputStream input = new PipedInputStream(output, bufferSize);
                        System.currentTimeMillis();
                        ListenerAdapter listener = new ListenerAdapter(controller, input, bufferSize, handle);
                        OutputStage stage = transport.createWriter(output, listener, type);
                        // The first chunk asks for a third more than the running average size: an
                        // average of 300000 gives 399000.
                        int chunkSize = (int)((double)controller.lastFrameTime * 1.33D);

                        // Request chunks sized from the running average until done or stopped
                        for(controller.stopping = false; !stage.isFinished() && !controller.stopping; chunkSize = stage.getOffset() < controller.lastFrameTime?(int)controller.lastFrameTime:(int)((double)controller.lastFrameTime * 0.25D)) {
                            // Later chunks use the whole average while the offset is still below
                            // it, and a quarter of it after that: with an average of 300000, if
                            // the first request yields all 399000 bytes, the next asks for 75000.
                            // stopping is reset when the loop starts, so a stop left set from an
                            // earlier transfer does not end this one.
                            transport.sendRequest(handle, stage.getOffset(), chunkSize, stage);
                        }

                        // Only a finished transfer that received bytes updates the average; a
                        // stopped one cancels pendingTask and posts ImageDownloadTask kind 19.
                        if(stage.isFinished()) {
                            long received = stage.getOffset();
                            if(received > 0L) {
                                long average = controller.lastFrameTime;
                                long count = controller.lastEventTime;
                                // lastFrameTime holds the mean size and lastEventTime the count: a
                                // mean of 300000 over 2 transfers plus 390000 received gives a
                                // total of 990000, a count of 3 and a mean of 330000, with integer
                                // division dropping any remainder.
                                long total = average * count + received;
                                long newCount = count + 1L;
                                controller.lastFrameTime = total / newCount;
                                controller.lastEventTime = newCount;
                            }
                        } else {
                            Future pending = controller.pendingTask;
                            if(pending != null && !pending.isDone()) {
                                controller.pendingTask.cancel(true);
                            }

                            controller.postToMain(new ImageDownloadTask(controller, handle, 19));
                        }
                    } catch(CameraException2 | ConnectionException e) {
                        Future pending = controller.pendingTask;
                        if(pending != null && !pending.isDone()) {
                            controller.pendingTask.cancel(true);
                        }

                        // The camera or connection failure is reported with tag "Exception" and
                        // the prefixed message before polling stops and the controller
                        // disconnects.
                        String tag = "Exception";
                        String message = "getrawpartial:" + e.getMessage();
                        controller.reportError(tag, message);
                        e.printStackTrace();
                        controller.pollingActive = false;
                        controller.disconnect(false);
                    } catch(IOException e) {
                        Future pending = controller.pendingTask;
                        if(pending != null && !pending.isDone()) {
                            controller.pendingTask.cancel(true);
                        }

                        controller.mainHandler.post(new ImageDownloadTask(controller, handle, 20));
                    } catch(ProtocolException e) {
                        Future pending = controller.pendingTask;
                        if(pending != null && !pending.isDone()) {
                            controller.pendingTask.cancel(true);
                        }

                        // The protocol code goes to a kind 11 ImageLoadTask, which reaches the
                        // default branch of run.
                        short code = e.code;
                        controller.mainHandler.post(new ImageLoadTask(controller, code, handle, 11));
                    } finally {
                        try {
                            output.close();
                        } catch(IOException e) {
                            e.printStackTrace();
                        }

                    }

                    return;
                }
                // Before API 28 the chunks go straight into a cache file through FileWriterTask
                // kind 0, with the same chunk sizing and the same average update.
                Transport transport = controller.ptpSession;
                if(transport == null || !transport.isConnected()) {
                    return;
                }

                if(controller.visibleHandles == null || controller.visibleHandles.contains(handle)) {
                    try {
                        File file = new File(controller.context.getCacheDir(), "img_" + ByteReader.toHex(handle) + ".jpg");
                        file.deleteOnExit();
                        System.currentTimeMillis();
                        FileOutputStream output = new FileOutputStream(file);
                        FileWriterTask writer = new FileWriterTask(handle, 0, file, controller);
                        OutputStage stage = transport.createWriter(output, writer, type);
                        int chunkSize = (int)((double)controller.lastFrameTime * 1.33D);

                        for(controller.stopping = false; !stage.isFinished() && !controller.stopping; chunkSize = stage.getOffset() < controller.lastFrameTime?(int)controller.lastFrameTime:(int)((double)controller.lastFrameTime * 0.25D)) {
                            transport.sendRequest(handle, stage.getOffset(), chunkSize, stage);
                        }

                        if(stage.isFinished()) {
                            long received = stage.getOffset();
                            if(received > 0L) {
                                long average = controller.lastFrameTime;
                                long count = controller.lastEventTime;
                                long total = average * count + received;
                                long newCount = count + 1L;
                                controller.lastFrameTime = total / newCount;
                                controller.lastEventTime = newCount;
                            }

                            return;
                        }

                        // A stopped transfer posts FileCleanupTask kind 1 with the file, while a
                        // finished one has already returned above.
                        controller.postToMain(new FileCleanupTask(handle, 1, file, controller));
                    } catch(CameraException2 | ConnectionException e) {
                        String tag = "Exception";
                        String message = "getrawpartial:" + e.getMessage();
                        controller.reportError(tag, message);
                        e.printStackTrace();
                        controller.pollingActive = false;
                        controller.disconnect(false);
                    } catch(ProtocolException e) {
                        short code = e.code;
                        // The arguments are handle then code, so the first constructor is chosen;
                        // the code still ends up in format for kind 9 to report.
                        controller.mainHandler.post(new ImageLoadTask(controller, handle, code, 9));
                    } catch(IOException e) {
                        controller.mainHandler.post(new ImageDownloadTask(controller, handle, 15));
                    }

                    return;
                }
                // Handles outside visibleHandles get ImageDownloadTask kind 14 here and kind 18 on
                // API 28 and up.
                controller.mainHandler.post(new ImageDownloadTask(controller, handle, 14));
                return;
            }
            case 5:
                loadImage();
                return;
            case 6: {
                CameraDownloadController controller = this.owner;
                short type = this.format;
                int handle = this.requestId;
                controller.notifyPropertyChanged(type);
                controller.notifyActivityDone(handle);
                return;
            }
            case 7: {
                CameraDownloadController controller = this.owner;
                short type = this.format;
                int handle = this.requestId;
                controller.notifyPropertyChanged(type);
                controller.notifyActivityDone(handle);
                return;
            }
            case 8: {
                CameraDownloadController controller = this.owner;
                short type = this.format;
                int handle = this.requestId;
                controller.notifyPropertyChanged(type);
                controller.notifyActivityDone(handle);
                return;
            }
            case 9: {
                CameraDownloadController controller = this.owner;
                short type = this.format;
                int handle = this.requestId;
                controller.notifyPropertyChanged(type);
                controller.notifyActivityDone(handle);
                return;
            }
            case 10: {
                CameraDownloadController controller = this.owner;
                short type = this.format;
                int handle = this.requestId;
                controller.notifyPropertyChanged(type);
                controller.notifyActivityDone(handle);
                return;
            }
            // Kind 11, posted after a protocol error in kind 4, and any unlisted kind end here.
            default: {
                CameraDownloadController controller = this.owner;
                short type = this.format;
                int handle = this.requestId;
                controller.notifyPropertyChanged(type);
                controller.notifyActivityDone(handle);
            }
        }
    }
}
