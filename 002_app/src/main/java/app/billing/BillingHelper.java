/*
 * Adapts one object to three roles, and the constructor decides which role works, because its
 * untyped fields hold different objects in each. When built with a boolean, it talks to a camera
 * through a ChannelPoller session. In that role, listObjects gets storage ids from listDevices,
 * and collectObjects walks each storage's folder tree into a handle list. It caches per-handle
 * file records in cache and 0–5 property values in values, while openObject, newWriter and the
 * property setters serve later transfers. When built with a PurchaseActivity, onProductsLoaded
 * queries one subscription product. When built with an ApiManager, connection results go to the
 * client registered under its key.
 */
package app.billing;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.internal.wearable.k0_2;
import com.ralrovik.cameraconnectcast.PurchaseActivity;

import java.util.TimeZone;
import java.util.Objects;

import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import apiclient.ApiClientEntry;
import com.google.android.gms.common.api.internal.ApiKey;
import apiclient.ApiManager;
import buffer.SegmentBuffer;
import buffers.ExifInfo;
import packet.ByteReader;
import callbacks.CallbackHolder;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.BaseGmsClient.ConnectionProgressReportCallbacks;
import dispatch.ResultRunnable;
import errors.ConnectionException;
import errors.ProtocolException;
import errors.CameraException2;
import app.camera2.CameraDownloadController;
import app.camera2.LiveViewCallback;
import app.camera2.ExifImageInfo;
import app.camera2.FileRecord;
import app.camera2.ImageInfo;
import app.camera2.ImageDownloadTask;
import app.listeners.CameraItem2;
import purchase.ProductListListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import channel.ChannelPoller;
import session.OperationRequest;
import camera.CameraApi;
import camera.CameraSetting;
import tasks.ProductQueryTask;
import sink.DataSink;
import app.vision.TypedWrapper;
import app.exif.Mp4MetadataWriter;
import app.exif.OutputStage;
import app.exif.ExifMetadataParser;
import app.exif.PhotoMetadata;
import app.exif.MetadataListener;

public class BillingHelper implements ProductListListener, ConnectionProgressReportCallbacks, LiveViewCallback {
    /**
     * Holds the Context, the Api.Client or the first ListView, depending on the constructor; the
     * camera methods cast it to the UTC SimpleDateFormat set by the boolean constructor.
     */
    public final Object primary;
    public final Object secondary;
    /**
     * In the camera role, maps an object handle to a property value, kept only when that value
     * lies in 0 through 5; getCache hands this map out.
     */
    public Object values;
    /**
     * In the camera role, maps an object handle to the FileRecord that collectObjects builds;
     * openObject returns an entry cast to ImageInfo, and deleteObject clears the map.
     */
    public Object cache;
    /**
     * In the camera role it starts null and caches the storage id list on the first listDevices
     * call; otherwise it holds the PurchaseActivity or ApiManager that the other roles cast it to.
     */
    public Object owner;
    /**
     * Selects between the two mode values openSession writes, and the flag readData passes to
     * fetchData.
     */
    public boolean alternate;

    /**
     * Stores the context, store listener and callbacks in the generic fields, and builds two
     * PurchaseUpdateHandler objects that differ only in their boolean argument.
     */
    public BillingHelper(Context context, PurchasesUpdatedListener store, CallbackHolder callbacks) {
        this.primary = context;
        secondary = store;
        this.values = callbacks;
        cache = new PurchaseUpdateHandler(this, true);
        owner = new PurchaseUpdateHandler(this, false);
    }

    @Override
    public void setStringProperty(ChannelPoller session, short code, String value) {}

    @Override
    public void setShortProperty(ChannelPoller session, short code, short value) throws ConnectionException, ProtocolException, CameraException2 {
        session.setProperty(value, code);
    }

    @Override
    public void closeSession(ChannelPoller session) throws ConnectionException, ProtocolException, CameraException2 {
        CameraSetting iso = CameraSetting.Iso_Auto;
        // Writes 0 to the same property code that openSession sets to 2 or 8.
        session.setProperty(0, (short) -11856);
    }

    @Override
    public ByteReader getObjectInfo(ChannelPoller session, int handle, int part) throws ConnectionException, ProtocolException, CameraException2 {
        return k0_2.d(session, handle, part);
    }

    /**
     * Appends each supported file handle under parentHandle to handles, descending into folders,
     * in two passes. The first pass is an object list request whose entries give the handle,
     * storage and format, plus flag, size, name and date for uncached handles. The second runs
     * only if a file was found and the property operation is supported, and records 0–5 values per
     * handle. A failed or null request ends the method quietly, keeping whatever was already
     * added.
     */
    public void collectObjects(CameraDownloadController model, ChannelPoller session, int storageId, int parentHandle, List handles) {
        HashMap objectCache = (HashMap) this.cache;
        boolean extended;
        ByteReader response;
        try {
            // Prefers the extended list operation, whose entries have a fixed 44-byte header and a
            // text name; fallback entries instead carry their own size in their first int.
            if (model.isSupportedOperation((short) -28294)) {
                if (!session.started) {
                    session.begin();
                }
                // The session is begun lazily before the first exchange, here and before every
                // later request.
                response = session.receiveData((short) -28294, session.nextId(), new int[]{storageId, parentHandle, 2097152}, 1000);
                extended = true;
            } else {
                if (!session.started) {
                    session.begin();
                }
                response = session.receiveData((short) -28301, session.nextId(), new int[]{storageId, parentHandle, 2097152}, 1000);
                extended = false;
            }
            if (response == null) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        boolean found;
        // Four bytes or fewer holds at most the count, so no entries are read and found stays
        // false.
        if (response.length() > 4) {
            int count = response.getInt(0);
            found = false;
            int offset = 4;
            // Each entry is checked against the buffer length before it is read; a short buffer
            // stops the loop but keeps handles already found. Example in the fallback format: the
            // first entry starts at 4, and if its size int is 60 then entryEnd is 64, the handle
            // is at 8, storage at 12 and format at 16.
            for (int index = 0; index < count; index++) {
                int available = response.length();
                int handleOffset = offset + 4;
                if (available < handleOffset) {
                    break;
                }
                int entrySize = extended ? 44 : response.getInt(offset);
                int remaining = response.length();
                int entryEnd = entrySize + offset;
                if (remaining < entryEnd) {
                    break;
                }
                int objectHandle = response.getInt(handleOffset);
                int storage = response.getInt(offset + 8);
                short format = response.getShort(offset + 12);
                // A handle already in the cache skips all metadata parsing; it is still tested
                // with an empty name and added if supported.
                boolean cached = objectCache.containsKey(objectHandle);
                long size;
                Date date;
                boolean flagged;
                String name;
                if (!cached) {
                    if (extended) {
                        // The flag is true only when this field equals 33; extended entries read
                        // the field as an int, fallback entries as a single byte.
                        flagged = response.getInt(offset + 20) == 33;
                        size = response.getLong(offset + 24);
                        long seconds = response.getLong(offset + 40);
                        // The stored value is taken as seconds and multiplied by 1000 to give Date
                        // its milliseconds.
                        date = new Date(seconds * 1000L);
                        offset += 44;
                        name = response.readText(offset);
                    } else {
                        flagged = response.getByte(offset + 20) == 33;
                        size = response.getLong(offset + 24);
                        offset += 40;
                        name = response.readAscii(offset);
                        // In fallback entries the date follows the ASCII name after a run of four
                        // zero bytes; without that run the entry cannot be read and the loop
                        // stops.
                        int dateOffset = response.findTerminator(offset, new byte[]{0, 0, 0, 0});
                        if (dateOffset == -1) {
                            break;
                        }
                        dateOffset += 4;
                        long seconds = response.getLong(dateOffset);
                        date = new Date(seconds * 1000L);
                    }
                    // Re-read the UTC timestamp as local time
                    String formatted = ((SimpleDateFormat) primary).format(date);
                    try {
                        // primary formats in UTC and secondary parses in the default zone, so the
                        // wall-clock digits carry over: 12:00 UTC becomes 12:00 local. If the
                        // parse fails, the UTC date is kept.
                        date = ((SimpleDateFormat) secondary).parse(formatted);
                    } catch (Exception e) {}
                } else {
                    // These are placeholders only; a cached handle never overwrites its stored
                    // record.
                    size = 0L;
                    name = "";
                    date = null;
                    flagged = false;
                }
                // Folders are searched recursively
                if (format == 12289) {
                    // The recursive call shares handles and the cache, and runs its own property
                    // pass for the folder's children.
                    collectObjects(model, session, storageId, objectHandle, handles);
                } else if (model.isSupportedFile(format, name)) {
                    handles.add(Integer.valueOf(objectHandle));
                    if (!cached) {
                        objectCache.put(objectHandle, new FileRecord(storage, format, flagged, size, name, date));
                    }
                    found = true;
                }
                // An extended entry is followed by a variable-length name, so the next entry is
                // found by searching from entryEnd for a fixed four-byte pattern; if the pattern
                // is missing, the loop stops. The last entry needs no search.
                if (extended && index < count - 1) {
                    offset = response.findTerminator(entryEnd, new byte[]{-84, 0, 0, 0});
                    if (offset == -1) {
                        break;
                    }
                } else {
                    // Fallback entries are contiguous: the next one begins where this one's
                    // declared size ends.
                    offset = entryEnd;
                }
            }
        } else {
            found = false;
        }
        ByteReader properties;
        try {
            // This pass is skipped when no supported file was found, so folders holding only
            // subfolders or unsupported files send no property request.
            if (!found || !model.isSupportedOperation((short) -28363)) {
                return;
            }
            if (!session.started) {
                session.begin();
            }
            // Uses the same storage and parent as the list request, plus two more arguments; a
            // null reply leaves values unchanged.
            properties = session.receiveData((short) -28363, session.nextId(), new int[]{storageId, parentHandle, 3, 2097152}, -1);
            if (properties == null) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        int length = properties.length();
        int offset = 4;
        if (length > 4) {
            int count = properties.getInt(0);
            int index = 0;
            while (index < count) {
                int available = properties.length();
                int handleOffset = offset + 4;
                if (available < handleOffset) {
                    return;
                }
                // Each property entry begins with its size, with the handle 4 bytes in and the
                // value 20 bytes in. So an entry at 4 with size 24 gives the handle at 8, the
                // value at 24 and the next entry at 28.
                int entrySize = properties.getInt(offset);
                int remaining = properties.length();
                int entryEnd = entrySize + offset;
                if (remaining < entryEnd) {
                    return;
                }
                int objectHandle = properties.getInt(handleOffset);
                offset += 20;
                int value = properties.getInt(offset);
                // Values outside 0–5 are dropped, leaving any earlier value for that handle in
                // place.
                if (value >= 0 && value <= 5) {
                    ((HashMap) this.values).put(objectHandle, value);
                }
                index++;
                offset = entryEnd;
            }
        }
    }

    @Override
    public void attachListener(CameraDownloadController model, ByteReader event) {
        // Reads a flag word at byte 12 whose bits 1, 2, 3 and 6 each announce one field. The
        // fields appear in that bit order and each has a variable width. So offset advances field
        // by field, and where a later field sits depends on which earlier ones are present.
        int flags = event.getInt(12);
        int bit6Value = 0;
        boolean hasBit1 = (flags & 2) != 0;
        boolean hasBit2 = (flags & 4) != 0;
        boolean hasBit3 = (flags & 8) != 0;
        boolean hasBit6 = (flags & 0x40) != 0;
        int bit1Value;
        int offset;
        // Example: flags 6 sets bits 1 and 2. Bit 1's value is the byte at 21, and offset moves to
        // 22, or to 23 when the buffer is longer than 22 and byte 22 is zero; bit 2's field starts
        // there.
        if (hasBit1) {
            bit1Value = event.getValue(21, 1);
            int length = event.length();
            offset = 22;
            if (length > 22 && event.getByte(22) == 0) {
                offset = 23;
            }
        } else {
            offset = 16;
            bit1Value = 0;
        }
        int bit2Value;
        if (hasBit2) {
            // A leading zero byte means the field is one byte longer, which shifts both the value
            // and the next offset by one.
            if (event.getByte(offset) == 0) {
                bit2Value = event.getValue(offset + 5, 1);
                offset += 6;
            } else {
                bit2Value = event.getValue(offset + 4, 1);
                offset += 5;
            }
        } else {
            bit2Value = 0;
        }
        int bit3Value;
        if (hasBit3) {
            int marker = event.getInt(offset);
            // For these two marker ints, the value is the byte after the marker when the buffer
            // holds it; otherwise, and for any other marker, the value is the marker's last byte.
            if (marker == 65792 || marker == 66048) {
                int length = event.length();
                int valueOffset = offset + 4;
                if (length > valueOffset) {
                    bit3Value = event.getValue(valueOffset, 1);
                    offset += 5;
                } else {
                    bit3Value = event.getValue(offset + 3, 1);
                    offset += 4;
                }
            } else {
                bit3Value = event.getValue(offset + 3, 1);
                offset += 4;
            }
        } else {
            bit3Value = 0;
        }
        if (hasBit6) {
            // Uses the same leading-zero rule as bit 2 but with a shorter field: the value is at
            // offset+3 or offset+2.
            if (event.getByte(offset) == 0) {
                offset += 3;
                bit6Value = event.getValue(offset, 1);
            } else {
                offset += 2;
                bit6Value = event.getValue(offset, 1);
            }
        }
        // Tasks are posted to the main thread in the order bit 2, 1, 3, 6 with codes 22, 23, 24,
        // 25, not in parse order; an absent bit posts nothing.
        if (hasBit2) {
            model.postToMain(new ImageDownloadTask(model, bit2Value, 22));
        }
        if (hasBit1) {
            model.postToMain(new ImageDownloadTask(model, bit1Value, 23));
        }
        if (hasBit3) {
            model.postToMain(new ImageDownloadTask(model, bit3Value, 24));
        }
        if (hasBit6) {
            model.postToMain(new ImageDownloadTask(model, bit6Value, 25));
        }
    }

    @Override
    public void onProductsLoaded(ArrayList products) {
        // A null list is ignored; an empty list still sends the query, with an empty map.
        if (products == null) {
            return;
        }
        // Keyed by name, so a later product with the same name replaces the earlier one; the map
        // goes to the CallbackHolder that receives the query result.
        HashMap productsById = new HashMap<>();
        int size = products.size();
        int index = 0;
        while (index < size) {
            Object item = products.get(index);
            index++;
            CameraItem2 product = (CameraItem2) item;
            productsById.put(product.name, product);
        }
        androidx.emoji2.text.w_2 client = ((PurchaseActivity) owner).billing;
        // Each listed id becomes a query entry of type subs; the list holds one id.
        List productIds = Arrays.asList(new String[]{"ccc_1year"});
        CallbackHolder callback = new CallbackHolder(this, productsById, 20, false);
        ArrayList queryProducts = new ArrayList<>(productIds.size());
        for (String productId : (List<String>) productIds) {
            ProductEntryBuilder builder = new ProductEntryBuilder();
            builder.productId = productId;
            builder.productType = "subs";
            queryProducts.add(builder.build());
        }
        ProductQueryParams params = new ProductQueryParams();
        params.setProducts(queryProducts);
        // Throws if setProducts left the list null; an empty list passes this check.
        if (params.products == null) {
            throw new IllegalArgumentException("Product list must be set to a non empty list.");
        }
        // The copied parameters are wrapped in a ProductQueryTask and handed to the billing client
        // of the owning PurchaseActivity.
        ProductQueryParams queryParams = new ProductQueryParams(params);
        client.I(new ProductQueryTask(client, callback, queryParams, 7));
    }

    @Override
    public void setIntProperty(ChannelPoller session, short code, int value) throws ConnectionException, ProtocolException, CameraException2 {
        session.setProperty(value, code);
    }

    /**
     * Always true, so listObjects always first asks the session for its own object list.
     */
    public boolean usesCachedHandles() {
        return true;
    }

    public void deliverConnectionResult(ConnectionResult result) {
        // Looks up the client entry registered under this instance's key; with no entry, the
        // result is dropped.
        ApiClientEntry entry = (ApiClientEntry) ((ApiManager) owner).clients.get((ApiKey) secondary);
        if (entry != null) {
            entry.onConnectionFailed(result);
        }
    }

    @Override
    public void onReportServiceBinding(ConnectionResult result) {
        // Posted to the manager's handler rather than handled on the calling thread.
        ResultRunnable runnable = new ResultRunnable(this, result, 21, false);
        ((ApiManager) owner).handler.post(runnable);
    }

    // Picks the writer by object format code; other formats get none
    @Override
    public OutputStage newWriter(OutputStream outputStream, MetadataListener callback, short format) {
        // Each writer gets its own empty buffers and metadata, so one instance serves one stream;
        // its parse flags and offset start cleared.
        if (format == -20221) {
            ExifMetadataParser writer = new ExifMetadataParser();
            writer.hasStripOffset = false;
            writer.finished = false;
            writer.offset = 0;
            writer.stripByteCount = 0;
            writer.hasExifIfdOffset = false;
            writer.exifIfdParsed = false;
            writer.outputStream = outputStream;
            writer.listener = callback;
            writer.exifIfdBuffer = new SegmentBuffer(1);
            writer.hasGpsIfdOffset = false;
            writer.gpsIfdParsed = false;
            writer.gpsIfdBuffer = new SegmentBuffer(1);
            writer.hasXmpOffset = false;
            writer.xmpParsed = false;
            writer.xmpBuffer = new SegmentBuffer(1);
            writer.ifd0Buffer = new SegmentBuffer(1);
            writer.exposureTimeBuffer = new SegmentBuffer(1);
            writer.fNumberBuffer = new SegmentBuffer(1);
            writer.exposureBiasBuffer = new SegmentBuffer(1);
            writer.focalLengthBuffer = new SegmentBuffer(1);
            writer.latitudeBuffer = new SegmentBuffer(1);
            writer.longitudeBuffer = new SegmentBuffer(1);
            // The ByteBuffer wraps the byte array, so a write through either one is seen by the
            // other.
            writer.intBuffer = ByteBuffer.wrap(writer.intBytes = new byte[4]);
            writer.shortBuffer = ByteBuffer.wrap(writer.shortBytes = new byte[2]);
            writer.metadata = new PhotoMetadata();
            writer.hasStripByteCount = false;
            return writer;
        }
        if (format == -20216) {
            // Follows the same pattern for the second format code, with buffers for the box
            // segments.
            Mp4MetadataWriter writer = new Mp4MetadataWriter();
            writer.output = outputStream;
            writer.listener = callback;
            writer.metadata = new PhotoMetadata();
            writer.udtaFound = false;
            writer.moovBox = new SegmentBuffer(1);
            writer.sampleTableBox = new SegmentBuffer(1);
            writer.exifBox = new SegmentBuffer(1);
            writer.xmpBox = new SegmentBuffer(1);
            writer.xmpFound = false;
            writer.thumbnailFound = false;
            writer.offset = 0;
            writer.done = false;
            writer.scratchBuffer = ByteBuffer.wrap(writer.scratchBytes = new byte[4]);
            writer.shortBuffer = ByteBuffer.wrap(writer.shortBytes = new byte[2]);
            return writer;
        }
        return null;
    }

    @Override
    public boolean isBusy() {
        return false;
    }

    @Override
    public HashMap getCache() {
        return (HashMap) values;
    }

    @Override
    public void getThumbnail(ChannelPoller session, int code, TypedWrapper value) throws ConnectionException, ProtocolException, CameraException2 {
        session.fetchThumbnail(code, value);
    }

    @Override
    public int getSessionId(CameraDownloadController model) {
        return 0;
    }

    @Override
    public ImageInfo openObject(int handle, ChannelPoller session, CameraDownloadController model) throws ConnectionException, ProtocolException, CameraException2 {
        // A cached record is returned without touching the session.
        ImageInfo cached = (ImageInfo) ((HashMap) cache).get(handle);
        if (cached != null) {
            return cached;
        }
        if (model.isSupportedOperation((short) -28413)) {
            boolean connected = ((CameraApi) session.transport).isConnected();
            ByteReader extendedInfo = null;
            ByteReader response;
            // A disconnected transport yields null, as does a null reply.
            if (!connected) {
                response = null;
            } else {
                if (!session.started) {
                    session.begin();
                }
                response = session.receiveData((short) -28413, session.nextId(), new int[]{handle}, -1);
            }
            if (response == null) {
                return null;
            }
            ExifInfo info = new ExifInfo(response.data);
            // When the info has a zero long at byte 8 and a video format, the list entry for the
            // object's storage is also fetched and paired with it. The error report is sent first
            // and does not stop the call.
            if (info.getLong(8) == 0L && CameraDownloadController.isVideoFormat(info.getShort(4)) && model.isSupportedOperation((short) -28301)) {
                model.reportError("getObjectInfoEx64", "");
                int storageId = info.getInt(0);
                if (!session.started) {
                    session.begin();
                }
                extendedInfo = session.receiveData((short) -28301, session.nextId(), new int[]{storageId, handle, 2097152}, 1000);
                if (extendedInfo != null) {
                    ByteReader.dump(extendedInfo.data);
                }
            }
            // extendedInfo stays null when the condition fails or the request returns nothing.
            return new ExifImageInfo(info, extendedInfo);
        }
        // If the operation is unsupported, k0_2.a produces the info instead.
        return k0_2.a(session, handle);
    }

    @Override
    public int getObjectHandle(ByteReader event) {
        return event.getInt(4);
    }

    @Override
    public void deleteObject(ChannelPoller session) {
        ((HashMap) cache).clear();
    }

    @Override
    public ByteReader getObjectProperties(ChannelPoller session) throws ConnectionException, ProtocolException, CameraException2 {
        // Returns null whatever the command does, so callers get no data from here.
        session.sendCommand((short) -11908);
        return null;
    }

    @Override
    public void resetDevice(ChannelPoller session) throws ConnectionException, ProtocolException, CameraException2 {
        Date now = new Date();
        // The daylight flag is 1 when the default zone is in daylight time at this moment.
        int daylight = TimeZone.getDefault().inDaylightTime(now) ? 1 : 0;
        try {
            // A failure here is swallowed so the time is still written; a failure of the time
            // write propagates.
            session.setProperty(daylight, (short) -11906);
        } catch (Exception e) {}
        // Milliseconds are cut to whole seconds, so 1700000000999 ms becomes 1700000000.
        session.setProperty((int) (now.getTime() / 1000L), (short) -11908);
    }

    @Override
    public void setByteProperty(ChannelPoller session, short code, byte value) throws ConnectionException, ProtocolException, CameraException2 {
        session.setProperty(value, code);
    }

    @Override
    public void sendObjectChunk(ChannelPoller session, int handle, int part, int chunk, DataSink sink) throws ConnectionException, ProtocolException, CameraException2 {
        session.sendTimedPoll(handle, part, k0_2.b(this, chunk), sink);
    }

    @Override
    public void setArrayProperty(ChannelPoller session, short code, int[] params) throws ConnectionException, ProtocolException, CameraException2 {
        // With no connection, the request is skipped without error.
        if (!((CameraApi) session.transport).isConnected()) {
            return;
        }
        if (!session.started) {
            session.begin();
        }
        // The length is 4 bytes per parameter plus 8, so two parameters give 16.
        OperationRequest request = new OperationRequest(params.length * 4 + 8, code, params);
        ((CameraApi) session.transport).sendData(request, (short) -28400, session.nextId(), null, -1);
    }

    @Override
    public boolean isSupported(short code) {
        return false;
    }

    @Override
    public void reset() {}

    @Override
    public int getStorageCount() {
        return 3145728;
    }

    @Override
    public ImageInfo closeObject(int handle, ChannelPoller session, CameraDownloadController model) throws ConnectionException, ProtocolException, CameraException2 {
        return k0_2.f(this, session, model, handle);
    }

    @Override
    public ByteReader getProperty(ChannelPoller session, short code) throws ConnectionException, ProtocolException, CameraException2 {
        session.sendCommand(code);
        return null;
    }

    @Override
    public void moveObject(ChannelPoller session, int storageId, int parentHandle) throws ConnectionException, ProtocolException, CameraException2 {
        if (!session.started) {
            session.begin();
        }
        // Uses the same entry layout and 0–5 rule as the property pass in collectObjects, for one
        // folder and without the list pass; a null reply changes nothing.
        ByteReader response = session.receiveData((short) -28363, session.nextId(), new int[]{storageId, parentHandle, 3, 2097152}, -1);
        if (response != null) {
            int length = response.length();
            int offset = 4;
            if (length > 4) {
                int index = 0;
                int count = response.getInt(0);
                while (index < count) {
                    int available = response.length();
                    int handleOffset = offset + 4;
                    if (available < handleOffset) {
                        return;
                    }
                    int entrySize = response.getInt(offset);
                    int remaining = response.length();
                    int entryEnd = entrySize + offset;
                    if (remaining < entryEnd) {
                        return;
                    }
                    int objectHandle = response.getInt(handleOffset);
                    offset += 20;
                    int value = response.getInt(offset);
                    if (value >= 0 && value <= 5) {
                        ((HashMap) values).put(objectHandle, value);
                    }
                    index++;
                    offset = entryEnd;
                }
            }
        }
    }

    @Override
    public List listStorages(ChannelPoller session) throws ConnectionException, ProtocolException, CameraException2 {
        if (!((CameraApi) session.transport).isConnected()) {
            return Collections.EMPTY_LIST;
        }
        if (!session.started) {
            session.begin();
        }
        int transactionId = session.nextId();
        int offset = 0;
        // The reply is a run of length-prefixed records; a non-positive length, or one running
        // past the end, stops parsing, so trailing bytes are ignored.
        ByteReader response = session.receiveData((short) -28394, transactionId, new int[]{0, 0, 0}, -1);
        if (response != null && response.length() >= 4) {
            byte[] data = response.data;
            int length = response.length();
            int count = 0;
            int size;
            // The first pass only counts records to size the list; the second builds a ByteReader
            // from data, offset and length for each record. Example: 30 bytes with lengths 12 and
            // 12 give two records, and at 24 any length above 6 stops the loop.
            for (int position = 0; position + 4 <= length; position += size) {
                size = response.getInt(position);
                if (size <= 0 || size > length - position) {
                    break;
                }
                count++;
            }
            ArrayList events = new ArrayList<>(count);
            int eventSize;
            for (; offset + 4 <= length; offset += eventSize) {
                eventSize = response.getInt(offset);
                if (eventSize <= 0 || eventSize > length - offset) {
                    break;
                }
                events.add(new ByteReader(data, offset, eventSize));
            }
            return events;
        }
        return Collections.EMPTY_LIST;
    }

    @Override
    public List listObjects(CameraDownloadController model, ChannelPoller session) throws ConnectionException, ProtocolException, CameraException2 {
        List handles = Collections.EMPTY_LIST;
        if (usesCachedHandles()) {
            handles = session.readObjectList();
        }
        boolean empty = handles.isEmpty();
        boolean searched = false;
        // An empty session list means every storage is walked with parent -1; otherwise the
        // session's list is extended by one walk with storage and parent -1.
        if (empty) {
            List storageIds = listDevices(session);
            handles = new ArrayList<>();
            int size = storageIds.size();
            int index = 0;
            while (index < size) {
                Object storageId = storageIds.get(index);
                index++;
                collectObjects(model, session, (Integer) storageId, -1, handles);
            }
            searched = true;
        }
        if (!searched) {
            collectObjects(model, session, -1, -1, handles);
        }
        return handles;
    }

    @Override
    public List listDevices(ChannelPoller session) throws ConnectionException, ProtocolException, CameraException2 {
        // The storage id list is fetched once and kept in owner; later calls return it without
        // talking to the camera.
        if (owner == null) {
            ArrayList storageIds = new ArrayList<>();
            if (!session.started) {
                session.begin();
            }
            int transactionId = session.nextId();
            int index = 0;
            ByteReader response = session.receiveData((short) -28415, transactionId, new int[0], -1);
            if (response != null && response.length() >= 4) {
                int count = response.getInt(0);
                // The reply is a count followed by that many ints, so a count of 2 puts the ids at
                // bytes 4 and 8.
                for (int position = 0; position < count; position++) {
                    storageIds.add(Integer.valueOf(response.getInt(position * 4 + 4)));
                }
            }
            // Stored before the per-storage requests, so a failure in them still leaves the ids
            // cached.
            owner = storageIds;
            int size = storageIds.size();
            while (index < size) {
                Object item = storageIds.get(index);
                index++;
                int storageId = (Integer) item;
                if (!session.started) {
                    session.begin();
                }
                // Each storage's info reply is only printed, not kept.
                ByteReader storageInfo = session.receiveData((short) -28414, session.nextId(), new int[]{storageId}, -1);
                System.out.println(storageInfo);
            }
        }
        return (ArrayList) owner;
    }

    @Override
    public byte[] readData(ChannelPoller session) throws ConnectionException, ProtocolException, CameraException2 {
        // alternate false passes 1, and true passes 0.
        return session.fetchData(!alternate ? 1 : 0);
    }

    @Override
    public int getSessionCount() {
        return 524288;
    }

    @Override
    public void openSession(ChannelPoller session) throws ConnectionException, ProtocolException, CameraException2 {
        int mode;
        // The mode is 2 when alternate and 8 otherwise; closeSession later writes 0 to the same
        // code.
        if (alternate) {
            CameraSetting iso = CameraSetting.Iso_Auto;
            mode = 2;
        } else {
            CameraSetting iso = CameraSetting.Iso_Auto;
            mode = 8;
        }
        session.setProperty(mode, (short) -11856);
    }

    /**
     * Connection-callback role: owner is the manager, primary the client, and secondary the key
     * that deliverConnectionResult looks up; the camera maps stay null.
     */
    public BillingHelper(ApiManager manager, Api.Client client, ApiKey key) {
        Objects.requireNonNull(manager);
        owner = manager;
        values = null;
        cache = null;
        alternate = false;
        this.primary = client;
        secondary = key;
    }

    /**
     * Camera role: fresh handle maps and no cached storage list.
     */
    public BillingHelper(boolean alternate) {
        owner = null;
        this.alternate = alternate;
        values = new HashMap<>();
        cache = new HashMap<>();
        // Two formatters share one pattern, and only the first is fixed to UTC; collectObjects
        // formats with one and parses with the other to turn camera UTC timestamps into local
        // dates.
        primary = new SimpleDateFormat("yyyyMMdd'T'HHmmss.S", Locale.getDefault());
        ((DateFormat) primary).setTimeZone(TimeZone.getTimeZone("UTC"));
        secondary = new SimpleDateFormat("yyyyMMdd'T'HHmmss.S", Locale.getDefault());
    }

    /**
     * List-view role: holds the activity, two lists and two views; onProductsLoaded relies on
     * owner being this activity.
     */
    public BillingHelper(PurchaseActivity activity, boolean alternate, ListView primaryList, ListView secondaryList, View primaryView, View secondaryView) {
        owner = activity;
        this.alternate = alternate;
        this.primary = primaryList;
        secondary = secondaryList;
        this.values = primaryView;
        this.cache = secondaryView;
    }
}
