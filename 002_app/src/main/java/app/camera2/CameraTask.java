/*
 * Carries out one unit of camera-download work, chosen by the integer kind and applied through
 * owner to the given handle. Many branches only forward to one method of the controller, while
 * kinds 10, 18, 19, 25, 26 and 28 do the work here, and several chain onward by posting a new
 * CameraTask or another task to the main handler. For example, kind 10 reports failures as kinds
 * 20 to 24, which end in onThumbnailFailed, and kind 19 posts kind 26 once a move is done. Camera
 * branches usually react to connection-level errors by clearing pollingActive and calling
 * disconnect(false). Kind 18 notifies syncLock whenever it ends.
 */
package app.camera2;

import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import app.exif.PhotoMetadata;
import app.vision.TypedWrapper;
import com.ralrovik.cameraconnectcast.R;
import app.exif.reader.ExifDirectory;
import app.exif.reader.ImageField;
import app.exif.reader.ImageReader;
import errors.CameraException2;
import errors.ConnectionException;
import errors.ProtocolException;
import packet.ByteReader;
import toast.ToastMaker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.Future;

public final class CameraTask implements Runnable {

    /**
     * Selects the switch branch in run. Values 0 to 28 have their own branches, and any other
     * value falls to default, which deletes the item.
     */
    public final int kind;
    public final CameraDownloadController owner;
    /**
     * Usually a camera object handle, but kind 18 reads it as a window offset that is added to the
     * handle count.
     */
    public final int handle;

    public CameraTask(CameraDownloadController camera, int handle, int kind){
        this.kind = kind;
        this.owner = camera;
        this.handle = handle;
    }

    @Override
    public final void run() {

        switch(kind){
            // Kinds 0 to 5 and 9 only report that the activity for this handle is done.
            case 0: owner.notifyActivityDone(handle); break;
            case 1: owner.notifyActivityDone(handle); break;
            case 2: owner.notifyActivityDone(handle); break;
            case 3: owner.notifyActivityDone(handle); break;
            case 4: owner.notifyActivityDone(handle); break;
            case 5: owner.notifyActivityDone(handle); break;
            case 6: owner.loadItemNow(handle); break;

            case 7: {
                // Kinds 7 and 8 both remove the handle's row from the database.
                owner.database.deleteByHandle(handle);
                break;
            }

            case 8: {
                owner.database.deleteByHandle(handle);
                break;
            }

            case 9: owner.notifyActivityDone(handle); break;

            case 10: {
                CameraDownloadController main = owner;
                int handle = this.handle;

                // formatHelper supplies the connection and session used for the thumbnail fetch,
                // and a null or disconnected helper ends the branch without posting anything.
                CameraController2 transfer = main.formatHelper;

                Handler mainHandler = main.mainHandler;

                // From Android P on, the thumbnail streams through a pipe into a DecodeTask; older
                // versions write it to a cache file and parse it with the EXIF reader.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                    if(transfer == null || !transfer.isConnected()){
                        break;
                    }

                    ArrayList images = main.handleList;
                    // A handle that is no longer in handleList isn't fetched; it is reported
                    // through kind 22, which calls onThumbnailFailed.
                    if(images != null && !images.contains(handle)){
                        CameraTask task = new CameraTask(main, handle, 22);
                        mainHandler.post(task);
                        break;
                    }

                    PipedOutputStream pipedOutputStream = new PipedOutputStream();

                    // Clearing pendingTask first means the error handlers below can cancel only a
                    // future submitted in this run.
                    main.pendingTask = null;

                    try{
                        // The decoder is submitted before getThumbnail writes because the pipe
                        // buffers only 2048 bytes, and a writer blocks once it is full until the
                        // reading side drains it.
                        PipedInputStream pipedInputStream = new PipedInputStream(pipedOutputStream, 2048);
                        DecodeTask task = new DecodeTask(main, pipedInputStream, handle, 2);
                        main.pendingTask = main.workerPool.submit(task);
                        TypedWrapper wrapper = new TypedWrapper(5, pipedOutputStream);
                        // With no session nothing is written, and the close in finally then hands
                        // the decoder an empty stream.
                        LiveViewCallback driver = transfer.session;
                        if(driver != null){
                            driver.getThumbnail(transfer.protocol, handle, wrapper);
                        }

                    }catch (CameraException2 | ConnectionException | OutOfMemoryError e){

                        // Connection-level failures cancel the decoder if it is still running,
                        // then stop polling and drop the connection.
                        Future<?> future = main.pendingTask;
                        if(future != null && !future.isDone()) {
                            main.pendingTask.cancel(true);
                        }
                        main.pollingActive = false;
                        main.disconnect(false);

                    }catch(ProtocolException e){

                        Future<?> future = main.pendingTask;
                        if(future != null && !future.isDone()) {
                            main.pendingTask.cancel(true);
                        }

                        // A protocol error keeps the connection and reports the failure through
                        // kind 23; an I/O error does the same through kind 24.
                        CameraTask notify = new CameraTask(main, handle, 23);
                        mainHandler.post(notify);
                    }catch(IOException e){
                        Future<?> future = main.pendingTask;
                        if(future != null && !future.isDone()) {
                            main.pendingTask.cancel(true);
                        }

                        CameraTask notify = new CameraTask(main, handle, 24);
                        mainHandler.post(notify);
                    }finally{
                        try {
                            // Closing the writing end signals end of stream to the DecodeTask, on
                            // success and on every failure path.
                            pipedOutputStream.close();
                        }catch(IOException e){
                            e.printStackTrace();
                        }
                    }

                }else{

                    if(transfer == null || !transfer.isConnected()){
                        break;
                    }

                    ArrayList images = main.handleList;
                    if(images != null && !images.contains(handle)){
                        // The counterpart of the kind 22 check for older versions, reporting
                        // through kind 20.
                        CameraTask err = new CameraTask(main, handle, 20);
                        mainHandler.post(err);
                        break;
                    }

                    Context ctx = main.context;
                    File cacheDir = ctx.getCacheDir();
                    // The cache file name comes from the handle in hex, so each handle has its own
                    // file and fetching the same handle again overwrites it.
                    String hex = ByteReader.toHex(handle);

                    StringBuffer name = new StringBuffer();
                    name.append("img_");
                    name.append(hex);
                    name.append(".jpg");

                    File entry = new File(cacheDir, name.toString());
                    // deleteOnExit is only a backstop, because the file is also deleted explicitly
                    // once the thumbnail bytes are taken.
                    entry.deleteOnExit();

                    try{
                        FileOutputStream fos = new FileOutputStream(entry);
                        TypedWrapper streamWrapper = new TypedWrapper(5, fos);

                        try {
                            LiveViewCallback driver = transfer.session;
                            if(driver != null) {
                                driver.getThumbnail(transfer.protocol, handle, streamWrapper);
                            }

                        }catch(CameraException2 e){
                            // A camera error during the fetch drops the connection and ends the
                            // branch without posting a result.
                            main.pollingActive = false;
                            main.disconnect(false);
                            break;
                        }

                        // The stream is closed before ImageReader opens the file, so everything
                        // written is on disk.
                        fos.close();
                        PhotoMetadata info = new PhotoMetadata();
                        ImageReader reader = new ImageReader(entry);

                        try{
                            reader.close();
                        }catch(Exception ex){
                            // metadata is optional, continue without it
                        }

                        // Tags are read only when the root field is an EXIF directory; otherwise
                        // info keeps its PhotoMetadata defaults.
                        ImageField field = reader.rootField;

                        if(field instanceof ExifDirectory) {

                            ExifDirectory exifDir = (ExifDirectory)field;

                            try {
                                // An exception in any read skips the remaining reads, keeping the
                                // values already set and leaving the rest at their defaults.
                                info.orientation = CameraDownloadController.readIntTag(exifDir, 274, 1);
                                info.imageWidth = CameraDownloadController.readIntTag(exifDir, 256, 1);
                                info.imageHeight = CameraDownloadController.readIntTag(exifDir, 257, 0);
                                info.iso = CameraDownloadController.readIntTag(exifDir, 34855, 0);
                                info.exposureTime = CameraDownloadController.readRationalTag(exifDir, 33434);
                                info.exposureBias = CameraDownloadController.readRationalTag(exifDir, 37380);
                                info.fNumber = CameraDownloadController.readRationalTag(exifDir, 33437);
                                info.focalLength = CameraDownloadController.readRationalTag(exifDir, 37386);

                                String latRef = CameraDownloadController.readStringTag(exifDir, 1);
                                String lonRef = CameraDownloadController.readStringTag(exifDir, 3);

                                info.gpsLatitude = CameraDownloadController.readGpsCoordinate(exifDir, 2);
                                info.gpsLongitude = CameraDownloadController.readGpsCoordinate(exifDir, 4);

                                // A reference of S or W negates the coordinate that was read, so
                                // 33.9 with reference S becomes -33.9.
                                if ("S".equals(latRef)) info.gpsLatitude = -info.gpsLatitude;
                                if ("W".equals(lonRef)) info.gpsLongitude = -info.gpsLongitude;

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        // Orientation values are remapped so that 6 becomes 2, 3 stays 3 and 8
                        // becomes 4; any other value passes through unchanged.
                        if(info.orientation == 6){
                            info.orientation = 2;
                        } else if(info.orientation == 3){
                            info.orientation = 3;
                        } else if(info.orientation == 8){
                            info.orientation = 4;
                        }

                        byte[] bytes;

                        // fall back to fetching the thumbnail from the camera
                        try{
                            // The thumbnail embedded in the file is preferred. If there is none,
                            // or reading it throws, the bytes are fetched from the camera with
                            // readBytes.
                            bytes = reader.readThumbnail();
                            if(bytes == null){
                                bytes = transfer.readBytes(handle, 5000);
                            }
                        }catch(Exception ex){
                            bytes = transfer.readBytes(handle, 5000);
                        }

                        // The temporary file is removed before the result is posted, so the cache
                        // keeps no copy.
                        entry.delete();

                        // The bytes and metadata go to an ExchangeTask with kind 0 on the main
                        // handler.
                        ExchangeTask task = new ExchangeTask(main, handle, bytes, info, 0);
                        mainHandler.post(task);
                    }catch (CameraException2 | ConnectionException | OutOfMemoryError e){
                        main.pollingActive = false;
                        main.disconnect(false);
                        break;
                    }catch(ProtocolException e){
                        // A protocol error is reported through kind 21 without disconnecting,
                        // while I/O errors here drop the connection, unlike on the pipe path.
                        CameraTask notify = new CameraTask(main, handle, 21);
                        mainHandler.post(notify);
                    }catch(IOException e){
                        main.pollingActive = false;
                        main.disconnect(false);
                        break;
                    }
                }

                break;
            }

            case 11: {
                owner.loadThumbnail(handle);
                break;
            }

            case 12: {
                owner.onThumbnailFailed(handle);
                break;
            }

            case 13: {
                // Kind 13 stores a result with no bytes and empty metadata, passing 1 as the last
                // argument.
                owner.storeThumbnail(handle, null, new PhotoMetadata(), 1);
                break;
            }

            // Kinds 12, 14 to 17 and 20 to 24 all end in onThumbnailFailed, and 20 to 24 are the
            // ones that kind 10 posts.
            case 14: owner.onThumbnailFailed(handle); break;
            case 15: owner.onThumbnailFailed(handle); break;
            case 16: owner.onThumbnailFailed(handle); break;
            case 17: owner.onThumbnailFailed(handle); break;

            // Kind 18 reconciles itemsByHandle with the camera's object list. It compares local
            // items with camera slots fetched by openSlot and caches each fetched slot in seen, so
            // the search asks the camera for a given slot at most once.
            case 18: {
                CameraDownloadController cam = owner;
                int window = handle;
                try{
                    Transport ses = cam.ptpSession;
                    if(ses == null || !ses.isConnected()){
                        break;
                    }

                    // base is the highest local position to check; for example, 10 handles and a
                    // window of 2 give a base of 12.
                    int base = cam.getHandleCount() + window;
                    int needShift = base;

                    // skip trailing slots that are not loaded yet
                    while(needShift >= 1 && cam.itemsByHandle.get(needShift) == null){
                        needShift--;
                    }

                    int count;
                    if(needShift >= 1){
                        int gap = base - needShift;
                        count = gap + 1;
                        cam.shiftItems(count, base, gap);
                    }else{
                        count = 1;
                    }

                    SparseArray seen = new SparseArray();
                    int slot = base - window;
                    // The camera slot at base minus window is compared below against local
                    // positions, and where it matches shows how far the local items lag.
                    ImageInfo match = cam.ptpSession.openSlot(slot);
                    seen.put(slot, match);

                    // find where the newest camera object sits in the local list
                    boolean found = false;
                    // Scanning down from base to count, a match at position 10 with base 12 gives
                    // a shift of 2, so count grows by 2 and the items are shifted by 2.
                    for(int pos = base; pos >= count; pos--){
                        if(CameraDownloadController.sameFile(match, (ImageInfo)cam.itemsByHandle.get(pos))){
                            int shift = base - pos;
                            count += shift;
                            cam.shiftItems(count, base, shift);
                            found = true;
                            break;
                        }
                    }

                    if(!found){
                        // If no local item matches, the whole local map is cleared when the window
                        // is 0, and in every case the branch ends.
                        if(window == 0){
                            cam.itemsByHandle.clear();
                        }
                        break;
                    }

                    // bisect the remaining range until local items match the camera slots
                    int boundShift = -1;
                    // cursor probes local positions, and boundShift remembers the lower bound of
                    // the current range, with -1 meaning none is set.
                    int cursor = count;
                    while(true){
                        int index = cursor - window;
                        ImageInfo item = (ImageInfo)seen.get(index, null);

                        if(item == null && index >= 1){
                            item = cam.ptpSession.openSlot(index);
                            seen.put(index, item);
                        }

                        if(CameraDownloadController.sameFile(item, (ImageInfo)cam.itemsByHandle.get(cursor))){
                            // handleListValid is true only when no shift was needed (count is 1)
                            // and base still equals the handle count.
                            cam.handleListValid = count == 1 && base == cam.getHandleCount();

                            if(boundShift == -1){
                                boundShift = count;
                            }

                            // Once a matching cursor is at or below count, the search stops and
                            // prints how many slots were fetched.
                            if(count >= cursor){
                                System.out.println("#getObjectInfo: " + seen.size());
                                break;
                            }

                            // After a match above count, the upper bound drops to cursor and the
                            // search restarts from the remembered lower bound.
                            base = cursor;
                            cursor = boundShift;
                            boundShift = -1;
                        }else{
                            // On a mismatch with base and cursor adjacent, count grows by 1, items
                            // from cursor shift by 1 and the scan restarts at count. Otherwise
                            // cursor moves halfway up: base 12 and cursor 4 give a diff of 8 and a
                            // new cursor of 8, with 4 kept as the lower bound.
                            int diff = base - cursor;
                            if(diff <= 1){
                                count++;
                                cam.shiftItems(count, cursor, 1);
                                base = cursor;
                                boundShift = -1;
                                cursor = count;
                            }
                            else {
                                boundShift = cursor;
                                cursor = diff / 2 + cursor;
                            }
                        }
                    }

                }catch(Exception ignored){
                }finally{
                    // Notifying in finally wakes any thread waiting on syncLock after success, an
                    // early break or an exception.
                    Object lock = CameraDownloadController.syncLock;
                    synchronized (lock){
                        lock.notify();
                    }
                }

                break;
            }

            case 19: {
                CameraDownloadController camera = owner;
                int handle = this.handle;

                // The move is tried only when the camera reports this operation code as supported.
                if(camera.isSupportedOperation((short)-28363)){

                    ImageInfo item = camera.getItem(handle);

                    if(item != null) {
                        try {

                            CameraController2 cr = camera.formatHelper;
                            // The item's size is passed to moveObject with the handle, and a
                            // handle with no known item does nothing.
                            int size = item.getSize();

                            LiveViewCallback driver = cr.session;
                            if(driver != null){
                                driver.moveObject(cr.protocol, size, handle);
                            }

                            // After the move, kind 26 is posted so the list re-sort and the
                            // listener calls happen on the main thread.
                            CameraTask task = new CameraTask(camera, handle, 26);

                            camera.postToMain(task);

                        } catch (CameraException2 | ConnectionException | OutOfMemoryError ex) {

                            ex.printStackTrace();

                            camera.pollingActive = false;
                            // Connection errors drop the connection, while protocol errors are
                            // ignored.
                            camera.disconnect(false);

                        }catch(ProtocolException ex){
                        }
                    }
                    break;
                }else{
                    break;
                }
            }

            case 20: owner.onThumbnailFailed(handle); break;
            case 21: owner.onThumbnailFailed(handle); break;
            case 22: owner.onThumbnailFailed(handle); break;
            case 23: owner.onThumbnailFailed(handle); break;
            case 24: owner.onThumbnailFailed(handle); break;

            case 25: {
                CameraDownloadController gallery = owner;
                int idx = handle;

                ImageInfo photo = gallery.getItem(idx);

                // Kind 25 records the handle as downloaded, using an empty file name when the item
                // is unknown.
                String name = photo != null ? photo.getFileName() : "";
                ImageDatabase imageDB = gallery.database;

                imageDB.openDatabases();

                ContentValues row = new ContentValues();
                row.put("handle", idx);
                row.put("filename", name);
                row.put("device", imageDB.deviceId);
                row.put("timestamp", ImageDatabase.currentTimestamp());

                // SQLiteDatabase.insert returns -1 when the row can't be inserted, and the code
                // then updates the filename and timestamp of the row that matches this handle and
                // device.
                long inserted = imageDB.writeDb.insert("downloaded", null, row);

                if(inserted == -1){
                    Log.d("DB", "new row " + inserted);

                    imageDB.openDatabases();

                    ContentValues entry = new ContentValues();
                    entry.put("filename", name);
                    entry.put("timestamp", ImageDatabase.currentTimestamp());

                    String keyId = String.valueOf(idx);
                    String devId = imageDB.deviceId;

                    String[] matches = new String[2];
                    matches[0] = keyId;
                    matches[1] = devId;

                    int rowsChanged = imageDB.writeDb.update("downloaded", entry, "handle=? AND device=?", matches);

                    Log.d("DB", "nr of lines updated: " + rowsChanged);
                }

                // Listeners are iterated over a copy, so one that registers or unregisters during
                // its callback doesn't disturb the loop.
                Vector listenersCopy = new Vector(gallery.listeners);

                for(Iterator iter = listenersCopy.iterator(); iter.hasNext(); ){
                    CameraListener listener = (CameraListener)iter.next();
                    listener.onHandleUpdated(idx);
                }

                break;
            }

            case 26: {

                CameraDownloadController gallery = owner;
                int idx = handle;

                ArrayList imageList = gallery.handleList;
                // Kind 26 sorts handleList, rebuilds the visible list from it, then passes this
                // handle to each listener's onStorageRemoved.
                gallery.sortHandles(imageList);

                gallery.rebuildVisibleList();

                Vector barUiState = new Vector(gallery.listeners);

                for(Iterator iter = barUiState.iterator(); iter.hasNext(); ){
                    CameraListener listener = (CameraListener)iter.next();
                    listener.onStorageRemoved(idx);
                }

                break;
            }

            case 27: {
                CameraDownloadController cam = owner;
                int handle = this.handle;

                // Kind 27 loads the handle's metadata.
                cam.loadItemMeta(handle);
                break;
            }

            case 28: {
                CameraDownloadController pictureController = owner;
                int imageId = handle;
                Transport activeSession = pictureController.ptpSession;

                if(activeSession != null && activeSession.isConnected()){
                    try{
                        // A handle that is still being transferred isn't selected; a short
                        // downloading toast is shown instead.
                        boolean inTransfer = pictureController.isPendingTransfer(imageId);

                        if(inTransfer){
                            Context context = pictureController.context;
                            String message = context.getString(R.string.downloading);

                            ToastMaker.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }else{
                            pictureController.ptpSession.selectSlot(imageId);
                        }

                    }catch(ConnectionException e){
                        // Connection errors are reported first, then polling stops and the
                        // connection drops.
                        pictureController.reportError("Exception", "delete:" + e.getMessage());
                        e.printStackTrace();

                        pictureController.pollingActive = false;
                        pictureController.disconnect(false);
                    }catch(CameraException2 e){

                    }catch(ProtocolException e){
                        // Protocol errors carry the camera's response code to an ErrorTask with
                        // kind 7, posted on the main handler.
                        short responseCode = e.code;
                        ErrorTask report = new ErrorTask(pictureController, responseCode, 7);
                        pictureController.mainHandler.post(report);
                    }
                }

                break;
            }

            default: {
                // Any kind not listed above, including negative values, deletes the item with true
                // as the second argument.
                owner.deleteItem(handle, true);
                break;
            }

        }

    }

}
