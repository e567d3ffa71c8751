package app.billing;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.internal.wearable.k0_2;
import com.ralrovik.cameraconnectcast.PurchaseActivity;

import j$.util.DesugarTimeZone;
import j$.util.Objects;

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
import apiclient.ApiKey;
import apiclient.ApiManager;
import buffer.SegmentBuffer;
import bytes.ByteArrayReader;
import packet.ByteReader;
import callbacks.CallbackHolder;
import client.ApiClient;
import connection.ConnectionCallback;
import dispatch.ResultRunnable;
import errors.ConnectionException;
import errors.ProtocolException;
import errors.TransferException;
import protocol.CameraModel;
import app.camera2.LiveViewCallback;
import protocol.ExtendedObjectInfo;
import protocol.ObjectEntry;
import app.camera2.ImageInfo;
import protocol.SettingUpdate;
import purchase.Product;
import purchase.ProductListListener;
import purchase.PurchaseStore;
import session.CameraSession;
import session.OperationRequest;
import session.SessionTransport;
import settings.Iso;
import tasks.ProductQueryTask;
import sink.DataSink;
import values.PropertyValue;
import writer.BufferedObjectWriter;
import writer.ObjectWriter;
import writer.SegmentedWriter;
import writer.WriteState;
import writer.WriterCallback;

public class BillingHelper implements ProductListListener, ConnectionCallback, LiveViewCallback {
    public final Object primary;
    public final Object secondary;
    public Object values;
    public Object cache;
    public Object owner;
    public boolean alternate;

    public BillingHelper(Context context, PurchaseStore store, CallbackHolder callbacks) {
        this.primary = context;
        secondary = store;
        this.values = callbacks;
        cache = new PurchaseUpdateHandler(this, true);
        owner = new PurchaseUpdateHandler(this, false);
    }

    @Override
    public void setStringProperty(CameraSession session, short code, String value) {}

    @Override
    public void setShortProperty(CameraSession session, short code, short value) throws ConnectionException, ProtocolException, TransferException {
        session.setProperty(value, code);
    }

    @Override
    public void resetIso(CameraSession session) throws ConnectionException, ProtocolException, TransferException {
        Iso iso = Iso.Iso_Auto;
        session.setProperty(0, (short) -11856);
    }

    @Override
    public ByteReader requestObject(CameraSession session, int handle, int part) throws ConnectionException, ProtocolException, TransferException {
        return k0_2.d(session, handle, part);
    }

    public void collectObjects(CameraModel model, CameraSession session, int storageId, int parentHandle, List handles) {
        HashMap objectCache = (HashMap) this.cache;
        boolean extended;
        ByteReader response;
        try {
            if (model.supportsOperation((short) -28294)) {
                if (!session.opened) {
                    session.open();
                }
                response = session.transact((short) -28294, session.nextTransactionId(), new int[]{storageId, parentHandle, 2097152}, 1000);
                extended = true;
            } else {
                if (!session.opened) {
                    session.open();
                }
                response = session.transact((short) -28301, session.nextTransactionId(), new int[]{storageId, parentHandle, 2097152}, 1000);
                extended = false;
            }
            if (response == null) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        boolean found;
        if (response.length() > 4) {
            int count = response.getInt(0);
            found = false;
            int offset = 4;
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
                boolean cached = objectCache.containsKey(objectHandle);
                long size;
                Date date;
                boolean flagged;
                String name;
                if (!cached) {
                    if (extended) {
                        flagged = response.getInt(offset + 20) == 33;
                        size = response.getLong(offset + 24);
                        long seconds = response.getLong(offset + 40);
                        date = new Date(seconds * 1000L);
                        offset += 44;
                        name = response.readText(offset);
                    } else {
                        flagged = response.getByte(offset + 20) == 33;
                        size = response.getLong(offset + 24);
                        offset += 40;
                        name = response.readAscii(offset);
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
                        date = ((SimpleDateFormat) secondary).parse(formatted);
                    } catch (Exception e) {}
                } else {
                    size = 0L;
                    name = "";
                    date = null;
                    flagged = false;
                }
                // Folders are searched recursively
                if (format == 12289) {
                    collectObjects(model, session, storageId, objectHandle, handles);
                } else if (model.isWantedObject(format, name)) {
                    handles.add(Integer.valueOf(objectHandle));
                    if (!cached) {
                        objectCache.put(objectHandle, new ObjectEntry(storage, format, flagged, size, name, date));
                    }
                    found = true;
                }
                if (extended && index < count - 1) {
                    offset = response.findTerminator(entryEnd, new byte[]{-84, 0, 0, 0});
                    if (offset == -1) {
                        break;
                    }
                } else {
                    offset = entryEnd;
                }
            }
        } else {
            found = false;
        }
        ByteReader properties;
        try {
            if (!found || !model.supportsOperation((short) -28363)) {
                return;
            }
            if (!session.opened) {
                session.open();
            }
            properties = session.transact((short) -28363, session.nextTransactionId(), new int[]{storageId, parentHandle, 3, 2097152}, -1);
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
                int entrySize = properties.getInt(offset);
                int remaining = properties.length();
                int entryEnd = entrySize + offset;
                if (remaining < entryEnd) {
                    return;
                }
                int objectHandle = properties.getInt(handleOffset);
                offset += 20;
                int value = properties.getInt(offset);
                if (value >= 0 && value <= 5) {
                    ((HashMap) this.values).put(objectHandle, value);
                }
                index++;
                offset = entryEnd;
            }
        }
    }

    @Override
    public void handleStatusUpdate(CameraModel model, ByteReader event) {
        int flags = event.getInt(12);
        int bit6Value = 0;
        boolean hasBit1 = (flags & 2) != 0;
        boolean hasBit2 = (flags & 4) != 0;
        boolean hasBit3 = (flags & 8) != 0;
        boolean hasBit6 = (flags & 0x40) != 0;
        int bit1Value;
        int offset;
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
            if (event.getByte(offset) == 0) {
                offset += 3;
                bit6Value = event.getValue(offset, 1);
            } else {
                offset += 2;
                bit6Value = event.getValue(offset, 1);
            }
        }
        if (hasBit2) {
            model.post(new SettingUpdate(model, bit2Value, 22));
        }
        if (hasBit1) {
            model.post(new SettingUpdate(model, bit1Value, 23));
        }
        if (hasBit3) {
            model.post(new SettingUpdate(model, bit3Value, 24));
        }
        if (hasBit6) {
            model.post(new SettingUpdate(model, bit6Value, 25));
        }
    }

    @Override
    public void onProductsLoaded(ArrayList products) {
        if (products == null) {
            return;
        }
        HashMap productsById = new HashMap<>();
        int size = products.size();
        int index = 0;
        while (index < size) {
            Object item = products.get(index);
            index++;
            Product product = (Product) item;
            productsById.put(product.id, product);
        }
        androidx.emoji2.text.w_2 client = ((PurchaseActivity) owner).billingClient;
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
        if (params.products == null) {
            throw new IllegalArgumentException("Product list must be set to a non empty list.");
        }
        ProductQueryParams queryParams = new ProductQueryParams(params);
        client.I(new ProductQueryTask(client, callback, queryParams, 7));
    }

    @Override
    public void setIntProperty(CameraSession session, short code, int value) throws ConnectionException, ProtocolException, TransferException {
        session.setProperty(value, code);
    }

    public boolean usesCachedHandles() {
        return true;
    }

    public void deliverConnectionResult(ConnectionResult result) {
        ApiClientEntry entry = (ApiClientEntry) ((ApiManager) owner).clients.get((ApiKey) secondary);
        if (entry != null) {
            entry.onConnectionFailed(result);
        }
    }

    @Override
    public void onConnectionResult(ConnectionResult result) {
        ResultRunnable runnable = new ResultRunnable(this, result, 21, false);
        ((ApiManager) owner).handler.post(runnable);
    }

    // Picks the writer by object format code; other formats get none
    @Override
    public ObjectWriter createWriter(OutputStream outputStream, WriterCallback callback, short format) {
        if (format == -20221) {
            SegmentedWriter writer = new SegmentedWriter();
            writer.started = false;
            writer.finished = false;
            writer.bytesWritten = 0;
            writer.bytesExpected = 0;
            writer.primaryOpen = false;
            writer.primaryDone = false;
            writer.outputStream = outputStream;
            writer.callback = callback;
            writer.primaryBuffer = new SegmentBuffer(1);
            writer.secondaryOpen = false;
            writer.secondaryDone = false;
            writer.secondaryBuffer = new SegmentBuffer(1);
            writer.tertiaryOpen = false;
            writer.tertiaryDone = false;
            writer.tertiaryBuffer = new SegmentBuffer(1);
            writer.headerBuffer = new SegmentBuffer(1);
            writer.metadataBuffer = new SegmentBuffer(1);
            writer.previewBuffer = new SegmentBuffer(1);
            writer.indexBuffer = new SegmentBuffer(1);
            writer.tableBuffer = new SegmentBuffer(1);
            writer.trailerBuffer = new SegmentBuffer(1);
            writer.footerBuffer = new SegmentBuffer(1);
            writer.intBuffer = ByteBuffer.wrap(writer.intBytes = new byte[4]);
            writer.shortBuffer = ByteBuffer.wrap(writer.shortBytes = new byte[2]);
            writer.state = new WriteState();
            writer.aborted = false;
            return writer;
        }
        if (format == -20216) {
            BufferedObjectWriter writer = new BufferedObjectWriter();
            writer.outputStream = outputStream;
            writer.callback = callback;
            writer.state = new WriteState();
            writer.started = false;
            writer.headerBuffer = new SegmentBuffer(1);
            writer.dataBuffer = new SegmentBuffer(1);
            writer.indexBuffer = new SegmentBuffer(1);
            writer.trailerBuffer = new SegmentBuffer(1);
            writer.headerDone = false;
            writer.dataDone = false;
            writer.position = 0;
            writer.aborted = false;
            writer.intBuffer = ByteBuffer.wrap(writer.intBytes = new byte[4]);
            writer.shortBuffer = ByteBuffer.wrap(writer.shortBytes = new byte[2]);
            return writer;
        }
        return null;
    }

    @Override
    public boolean isLegacy() {
        return false;
    }

    @Override
    public HashMap getPropertyValues() {
        return (HashMap) values;
    }

    @Override
    public void setPropertyValue(CameraSession session, int code, PropertyValue value) throws ConnectionException, ProtocolException, TransferException {
        session.setPropertyValue(code, value);
    }

    @Override
    public int getStartOffset(CameraModel model) {
        return 0;
    }

    @Override
    public ImageInfo getObjectInfo(int handle, CameraSession session, CameraModel model) throws ConnectionException, ProtocolException, TransferException {
        ImageInfo cached = (ImageInfo) ((HashMap) cache).get(handle);
        if (cached != null) {
            return cached;
        }
        if (model.supportsOperation((short) -28413)) {
            boolean connected = ((SessionTransport) session.transport).isConnected();
            ByteReader extendedInfo = null;
            ByteReader response;
            if (!connected) {
                response = null;
            } else {
                if (!session.opened) {
                    session.open();
                }
                response = session.transact((short) -28413, session.nextTransactionId(), new int[]{handle}, -1);
            }
            if (response == null) {
                return null;
            }
            ByteArrayReader info = new ByteArrayReader(response.data);
            if (info.getLong(8) == 0L && CameraModel.isMediaFormat(info.getShort(4)) && model.supportsOperation((short) -28301)) {
                model.logEvent("getObjectInfoEx64", "");
                int storageId = info.getInt(0);
                if (!session.opened) {
                    session.open();
                }
                extendedInfo = session.transact((short) -28301, session.nextTransactionId(), new int[]{storageId, handle, 2097152}, 1000);
                if (extendedInfo != null) {
                    ByteReader.dump(extendedInfo.data);
                }
            }
            return new ExtendedObjectInfo(info, extendedInfo);
        }
        return k0_2.a(session, handle);
    }

    @Override
    public int readCode(ByteReader event) {
        return event.getInt(4);
    }

    @Override
    public void clearCache(CameraSession session) {
        ((HashMap) cache).clear();
    }

    @Override
    public ByteReader sendTimeCommand(CameraSession session) throws ConnectionException, ProtocolException, TransferException {
        session.sendCommand((short) -11908);
        return null;
    }

    @Override
    public void syncDateTime(CameraSession session) throws ConnectionException, ProtocolException, TransferException {
        Date now = new Date();
        int daylight = TimeZone.getDefault().inDaylightTime(now) ? 1 : 0;
        try {
            session.setProperty(daylight, (short) -11906);
        } catch (Exception e) {}
        session.setProperty((int) (now.getTime() / 1000L), (short) -11908);
    }

    @Override
    public void setByteProperty(CameraSession session, short code, byte value) throws ConnectionException, ProtocolException, TransferException {
        session.setProperty(value, code);
    }

    @Override
    public void downloadObject(CameraSession session, int handle, int part, int chunk, DataSink sink) throws ConnectionException, ProtocolException, TransferException {
        session.downloadObject(handle, part, k0_2.b(this, chunk), sink);
    }

    @Override
    public void sendOperation(CameraSession session, short code, int[] params) throws ConnectionException, ProtocolException, TransferException {
        if (!((SessionTransport) session.transport).isConnected()) {
            return;
        }
        if (!session.opened) {
            session.open();
        }
        OperationRequest request = new OperationRequest(params.length * 4 + 8, code, params);
        ((SessionTransport) session.transport).send(request, (short) -28400, session.nextTransactionId(), null, -1);
    }

    @Override
    public boolean supportsProperty(short code) {
        return false;
    }

    @Override
    public void reset() {}

    @Override
    public int getChunkSize() {
        return 3145728;
    }

    @Override
    public ImageInfo loadObjectInfo(int handle, CameraSession session, CameraModel model) throws ConnectionException, ProtocolException, TransferException {
        return k0_2.f(this, session, model, handle);
    }

    @Override
    public ByteReader sendCommand(CameraSession session, short code) throws ConnectionException, ProtocolException, TransferException {
        session.sendCommand(code);
        return null;
    }

    @Override
    public void loadObjectProperties(CameraSession session, int storageId, int parentHandle) throws ConnectionException, ProtocolException, TransferException {
        if (!session.opened) {
            session.open();
        }
        ByteReader response = session.transact((short) -28363, session.nextTransactionId(), new int[]{storageId, parentHandle, 3, 2097152}, -1);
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
    public List pollEvents(CameraSession session) throws ConnectionException, ProtocolException, TransferException {
        if (!((SessionTransport) session.transport).isConnected()) {
            return Collections.EMPTY_LIST;
        }
        if (!session.opened) {
            session.open();
        }
        int transactionId = session.nextTransactionId();
        int offset = 0;
        ByteReader response = session.transact((short) -28394, transactionId, new int[]{0, 0, 0}, -1);
        if (response != null && response.length() >= 4) {
            byte[] data = response.data;
            int length = response.length();
            int count = 0;
            int size;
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
    public List listObjects(CameraModel model, CameraSession session) throws ConnectionException, ProtocolException, TransferException {
        List handles = Collections.EMPTY_LIST;
        if (usesCachedHandles()) {
            handles = session.getObjectHandles();
        }
        boolean empty = handles.isEmpty();
        boolean searched = false;
        if (empty) {
            List storageIds = getStorageIds(session);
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
    public List getStorageIds(CameraSession session) throws ConnectionException, ProtocolException, TransferException {
        if (owner == null) {
            ArrayList storageIds = new ArrayList<>();
            if (!session.opened) {
                session.open();
            }
            int transactionId = session.nextTransactionId();
            int index = 0;
            ByteReader response = session.transact((short) -28415, transactionId, new int[0], -1);
            if (response != null && response.length() >= 4) {
                int count = response.getInt(0);
                for (int position = 0; position < count; position++) {
                    storageIds.add(Integer.valueOf(response.getInt(position * 4 + 4)));
                }
            }
            owner = storageIds;
            int size = storageIds.size();
            while (index < size) {
                Object item = storageIds.get(index);
                index++;
                int storageId = (Integer) item;
                if (!session.opened) {
                    session.open();
                }
                ByteReader storageInfo = session.transact((short) -28414, session.nextTransactionId(), new int[]{storageId}, -1);
                System.out.println(storageInfo);
            }
        }
        return (ArrayList) owner;
    }

    @Override
    public byte[] requestFrame(CameraSession session) throws ConnectionException, ProtocolException, TransferException {
        return session.requestData(!alternate ? 1 : 0);
    }

    @Override
    public int getBufferSize() {
        return 524288;
    }

    @Override
    public void applyIsoMode(CameraSession session) throws ConnectionException, ProtocolException, TransferException {
        int mode;
        if (alternate) {
            Iso iso = Iso.Iso_Auto;
            mode = 2;
        } else {
            Iso iso = Iso.Iso_Auto;
            mode = 8;
        }
        session.setProperty(mode, (short) -11856);
    }

    public BillingHelper(ApiManager manager, ApiClient client, ApiKey key) {
        Objects.requireNonNull(manager);
        owner = manager;
        values = null;
        cache = null;
        alternate = false;
        this.primary = client;
        secondary = key;
    }

    public BillingHelper(boolean alternate) {
        owner = null;
        this.alternate = alternate;
        values = new HashMap<>();
        cache = new HashMap<>();
        primary = new SimpleDateFormat("yyyyMMdd'T'HHmmss.S", Locale.getDefault());
        ((DateFormat) primary).setTimeZone(DesugarTimeZone.getTimeZone("UTC"));
        secondary = new SimpleDateFormat("yyyyMMdd'T'HHmmss.S", Locale.getDefault());
    }

    public BillingHelper(PurchaseActivity activity, boolean alternate, ListView primaryList, ListView secondaryList, View primaryView, View secondaryView) {
        owner = activity;
        this.alternate = alternate;
        this.primary = primaryList;
        secondary = secondaryList;
        this.values = primaryView;
        this.cache = secondaryView;
    }
}
