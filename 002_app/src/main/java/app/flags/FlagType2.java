/*
 * Provides one class that serves three roles: reading a configuration flag, unwrapping a Result,
 * and forwarding camera-protocol operations to a ChannelPoller. Within this class only getValue
 * and convert read the integer id fixed at construction. Most transfer methods follow one order:
 * return early when the transport reports no connection, call begin() if the poller has not
 * started, take a fresh id from nextId(), and then receive the reply. newWriter gives each output
 * stream its own ExifParser, so two writers share no parse state.
 */
package app.flags;

import com.google.android.gms.internal.measurement.b7_2;
import com.google.android.gms.internal.measurement.d8_2;
import com.google.android.gms.internal.measurement.e8_2;
import com.google.android.gms.internal.measurement.f8_2;
import com.google.android.gms.internal.measurement.j8_2;
import com.google.android.gms.internal.measurement.l8_2;
import com.google.android.gms.internal.measurement.m8;
import com.google.android.gms.internal.measurement.n9_2;
import com.google.android.gms.internal.measurement.o7_2;
import com.google.android.gms.internal.measurement.o8;
import com.google.android.gms.internal.measurement.o9_2;
import com.google.android.gms.internal.measurement.p7;
import com.google.android.gms.internal.measurement.p9_2;
import com.google.android.gms.internal.measurement.q7_2;
import com.google.android.gms.internal.measurement.r7_2;
import com.google.android.gms.internal.measurement.s7_2;
import com.google.android.gms.internal.measurement.t6_2;
import com.google.android.gms.internal.measurement.t7_2;
import com.google.android.gms.internal.measurement.u6_2;
import com.google.android.gms.internal.measurement.v6_2;
import com.google.android.gms.internal.measurement.z6_2;

import camera.CameraApi;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.PendingResultUtil;
import channel.ChannelPoller;
import errors.CameraException2;
import errors.ConnectionException;
import errors.ProtocolException;
import packet.ByteReader;
import buffer.SegmentBuffer;
import app.vision.TypedWrapper;
import sink.DataSink;
import app.camera2.CameraDownloadController;
import app.camera2.LiveViewCallback;
import app.camera2.ExifImageInfo;
import app.camera2.FileRecord;
import app.camera2.ImageInfo;
import app.exif.ExifParser;
import app.exif.MetadataListener;
import app.exif.OutputStage;
import app.exif.PhotoMetadata;

import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class FlagType2 implements DelayedRunnable, o0.w_2, LiveViewCallback, PendingResultUtil.ResultConverter {
    /**
     * The shared constants cover ids 0 through 22. The public constructor accepts any other id.
     */
    public static final FlagType2 VALUE_0 = new FlagType2(0);
    public static final FlagType2 VALUE_1 = new FlagType2(1);
    public static final FlagType2 VALUE_2 = new FlagType2(2);
    public static final FlagType2 VALUE_3 = new FlagType2(3);
    public static final FlagType2 VALUE_4 = new FlagType2(4);
    public static final FlagType2 VALUE_5 = new FlagType2(5);
    public static final FlagType2 VALUE_6 = new FlagType2(6);
    public static final FlagType2 VALUE_7 = new FlagType2(7);
    public static final FlagType2 VALUE_8 = new FlagType2(8);
    public static final FlagType2 VALUE_9 = new FlagType2(9);
    public static final FlagType2 VALUE_10 = new FlagType2(10);
    public static final FlagType2 VALUE_11 = new FlagType2(11);
    public static final FlagType2 VALUE_12 = new FlagType2(12);
    public static final FlagType2 VALUE_13 = new FlagType2(13);
    public static final FlagType2 VALUE_14 = new FlagType2(14);
    public static final FlagType2 VALUE_15 = new FlagType2(15);
    public static final FlagType2 VALUE_16 = new FlagType2(16);
    public static final FlagType2 VALUE_17 = new FlagType2(17);
    public static final FlagType2 VALUE_18 = new FlagType2(18);
    public static final FlagType2 VALUE_19 = new FlagType2(19);
    public static final FlagType2 VALUE_20 = new FlagType2(20);
    public static final FlagType2 VALUE_21 = new FlagType2(21);
    public static final FlagType2 VALUE_22 = new FlagType2(22);
    /**
     * Selects the branch in getValue and convert. In getValue, ids 0 to 21 have their own case,
     * while 22 and any unmatched id take the default branch.
     */
    public final int type;

    public FlagType2(int id) {
        this.type = id;
    }

    @Override
    public void setStringProperty(ChannelPoller channelPoller, short prop, String value) throws CameraException2, ProtocolException, ConnectionException {
        channelPoller.setPropertyString(prop, value);
    }

    @Override
    public void setShortProperty(ChannelPoller channelPoller, short prop, short value) throws CameraException2, ProtocolException, ConnectionException {
        channelPoller.setPropertyShort(prop, value);
    }

    @Override
    public void closeSession(ChannelPoller channelPoller) throws CameraException2, ProtocolException, ConnectionException {
        // Sends the command with -1 and no parameters. openSession makes the same call with a
        // different code, so the two differ only in that code.
        channelPoller.sendCommand(-1, (short) -28158, null);
    }

    @Override
    public ByteReader getObjectInfo(ChannelPoller channelPoller, int objectId, int index) throws CameraException2, ProtocolException, ConnectionException {
        return com.google.android.gms.internal.wearable.k0_2.d(channelPoller, objectId, index);
    }

    @Override
    public void attachListener(CameraDownloadController cameraDownloadController, ByteReader byteReader) {
    }

    @Override
    public void setIntProperty(ChannelPoller channelPoller, short prop, int value) throws CameraException2, ProtocolException, ConnectionException {
        channelPoller.setPropertyInt(value, prop);
    }

    // Each case touches the flag registry and the flag's holder before reading the flag.
    @Override
    public Object getValue() {
        // The result is boxed as Object, so callers cast it by id: Long for 0, 3 and 6; Integer
        // for 1, 5, 7, 10, 11 and 21; Double for 4; String for 8 and 9; Boolean for all the rest,
        // including the default.
        switch (type) {
            case 0: {
                List flags = FlagRegistry.flags;
                z6_2.q.get();
                Long value = (Long) b7_2.p0.b();
                // Calling getClass() throws NullPointerException when the flag yields null, so
                // this case never returns null. The same guard repeats in the other boxed cases.
                value.getClass();
                return value;
            }
            case 1: {
                List flags = FlagRegistry.flags;
                z6_2.q.get();
                // The Long is narrowed with a plain int cast, which keeps only its low 32 bits, so
                // 4294967297 becomes 1. A null Long throws NullPointerException on unboxing.
                return (int) ((Long) b7_2.t.b()).longValue();
            }
            case 2: {
                List flags = FlagRegistry.flags;
                j8_2.q.get();
                Boolean value = (Boolean) l8_2.a.b();
                value.getClass();
                return value;
            }
            case 3: {
                List flags = FlagRegistry.flags;
                j8_2.q.get();
                Long value = (Long) l8_2.e.b();
                value.getClass();
                return value;
            }
            case 4: {
                List flags = FlagRegistry.flags;
                j8_2.q.get();
                Double value = (Double) l8_2.c.b();
                value.getClass();
                return value;
            }
            case 5: {
                List flags = FlagRegistry.flags;
                z6_2.q.get();
                return (int) ((Long) b7_2.q.b()).longValue();
            }
            case 6: {
                List flags = FlagRegistry.flags;
                z6_2.q.get();
                Long value = (Long) b7_2.e0.b();
                value.getClass();
                return value;
            }
            case 7: {
                List flags = FlagRegistry.flags;
                z6_2.q.get();
                return (int) ((Long) b7_2.p.b()).longValue();
            }
            case 8: {
                List flags = FlagRegistry.flags;
                z6_2.q.get();
                // The String cases return the flag as it is, without the getClass() guard that the
                // boxed cases use.
                return (String) b7_2.a0.b();
            }
            case 9: {
                List flags = FlagRegistry.flags;
                z6_2.q.get();
                return (String) b7_2.w0.b();
            }
            case 10: {
                List flags = FlagRegistry.flags;
                z6_2.q.get();
                return (int) ((Long) b7_2.r0.b()).longValue();
            }
            case 11: {
                List flags = FlagRegistry.flags;
                z6_2.q.get();
                return (int) ((Long) b7_2.X.b()).longValue();
            }
            case 12: {
                List flags = FlagRegistry.flags;
                z6_2.q.get();
                Boolean value = (Boolean) b7_2.c.b();
                value.getClass();
                return value;
            }
            case 13: {
                List flags = FlagRegistry.flags;
                // The cast throws ClassCastException before the flag is read if the object held
                // there is not an s7_2. The later holder casts behave the same way.
                s7_2 holder = (s7_2) r7_2.q.p.p;
                Boolean value = (Boolean) t7_2.b.b();
                value.getClass();
                return value;
            }
            case 14: {
                List flags = FlagRegistry.flags;
                s7_2 holder2 = (s7_2) r7_2.q.p.p;
                Boolean value = (Boolean) t7_2.c.b();
                value.getClass();
                return value;
            }
            case 15: {
                List flags = FlagRegistry.flags;
                o9_2 holder3 = (o9_2) n9_2.q.p.p;
                Boolean value = (Boolean) p9_2.a.b();
                value.getClass();
                return value;
            }
            case 16: {
                List flags = FlagRegistry.flags;
                p7 holder4 = (p7) o7_2.q.p.p;
                Boolean value = (Boolean) q7_2.b.b();
                value.getClass();
                return value;
            }
            case 17: {
                List flags = FlagRegistry.flags;
                m8.q.get();
                Boolean value = (Boolean) o8.f.b();
                value.getClass();
                return value;
            }
            case 18: {
                List flags = FlagRegistry.flags;
                m8.q.get();
                Boolean value = (Boolean) o8.h.b();
                value.getClass();
                return value;
            }
            case 19: {
                List flags = FlagRegistry.flags;
                m8.q.get();
                Boolean value = (Boolean) o8.e.b();
                value.getClass();
                return value;
            }
            case 20: {
                List flags = FlagRegistry.flags;
                u6_2 holder5 = (u6_2) t6_2.q.p.p;
                Boolean value = (Boolean) v6_2.a.b();
                value.getClass();
                return value;
            }
            case 21: {
                List flags = FlagRegistry.flags;
                z6_2.q.get();
                return (int) ((Long) b7_2.n0.b()).longValue();
            }
            // Reached by VALUE_22 and by any id outside 0 to 21.
            default: {
                e8_2 holder6 = (e8_2) d8_2.q.p.p;
                // Unboxing into a primitive throws NullPointerException on a null flag. The value
                // is then boxed again for the Object return.
                boolean enabled = (Boolean) f8_2.a.b();
                return new Boolean(enabled);
            }
        }
    }

    @Override
    public OutputStage newWriter(OutputStream outputStream, MetadataListener listener, short model) {
        // Every call builds a new parser with its own byte arrays and segment buffers.
        ExifParser parser = new ExifParser();
        parser.latSouth = false;
        parser.lonWest = false;
        parser.output = outputStream;
        parser.listener = listener;
        parser.intBytes = new byte[4];
        // ByteBuffer.wrap backs the buffer with the array, so bytes placed in intBytes or
        // shortBytes can be read through intBuffer or shortBuffer.
        parser.intBuffer = ByteBuffer.wrap(parser.intBytes);
        parser.shortBytes = new byte[2];
        parser.shortBuffer = ByteBuffer.wrap(parser.shortBytes);
        // The value -1 marks the JPEG offset and length as unknown, and the paired has-flags below
        // start false alongside them.
        parser.jpegOffset = -1;
        parser.jpegLength = -1;
        parser.hasJpegOffset = false;
        parser.hasJpegLength = false;
        parser.hasZOffset = false;
        parser.zEntriesParsed = false;
        parser.ifdOffset = 8;
        parser.ifdBuffer = new SegmentBuffer(1);
        parser.zBuffer = new SegmentBuffer(1);
        parser.gpsBuffer = new SegmentBuffer(1);
        parser.latBuffer = new SegmentBuffer(1);
        parser.lonBuffer = new SegmentBuffer(1);
        parser.apertureBuffer = new SegmentBuffer(1);
        parser.exposureBuffer = new SegmentBuffer(1);
        parser.focalBuffer = new SegmentBuffer(1);
        parser.isoBuffer = new SegmentBuffer(1);
        parser.subIfdBuffer = new SegmentBuffer(1);
        parser.secondSubIfdBuffer = new SegmentBuffer(1);
        parser.thumbnailBuffer = new SegmentBuffer(1);
        // A stream position of 0 and finished set to false describe a parser that has consumed
        // nothing yet.
        parser.streamPosition = 0;
        // Because byteOrderDetected starts false, BIG_ENDIAN is only a default rather than an
        // order taken from the data.
        parser.byteOrder = ByteOrder.BIG_ENDIAN;
        parser.byteOrderDetected = false;
        parser.metadata = new PhotoMetadata();
        parser.finished = false;
        return parser;
    }

    @Override
    public boolean isBusy() {
        return false;
    }

    @Override
    public HashMap getCache() {
        return null;
    }

    @Override
    public void getThumbnail(ChannelPoller channelPoller, int objectId, TypedWrapper typedWrapper) throws CameraException2, ProtocolException, ConnectionException {
        // When the transport is not connected, the method returns without error and typedWrapper
        // receives nothing.
        if (((CameraApi) channelPoller.transport).isConnected()) {
            // begin() runs lazily, on the first request that finds the poller not yet started.
            if (!channelPoller.started) {
                channelPoller.begin();
            }
            int sessionId = channelPoller.nextId();
            // The object id is the request's only parameter. The reply goes into typedWrapper
            // instead of being returned.
            int[] params = {objectId};
            ((CameraApi) channelPoller.transport).receiveData(typedWrapper, (short) -28476, sessionId, params, -1);
        }
    }

    @Override
    public int getSessionId(CameraDownloadController cameraDownloadController) {
        // Returns 0 for every instance, whatever controller is passed.
        return 0;
    }

    @Override
    public ImageInfo openObject(int objectId, ChannelPoller channelPoller, CameraDownloadController cameraDownloadController) throws CameraException2, ProtocolException, ConnectionException {
        ExifImageInfo imageInfo = com.google.android.gms.internal.wearable.k0_2.a(channelPoller, objectId);
        // Null info, or any length other than 0xFFFFFFFF, is returned unchanged and no further
        // request is sent.
        if (imageInfo == null || imageInfo.getDataLength() != 0xFFFFFFFFL) {
            return imageInfo;
        }
        // A length of 0xFFFFFFFF does not hold the real size; ask the device for the full size.
        long realSize = 0;
        // realSize stays 0 when the transport is disconnected or the reply is missing or empty,
        // and that leads to the early return below.
        if (((CameraApi) channelPoller.transport).isConnected()) {
            if (!channelPoller.started) {
                channelPoller.begin();
            }
            int sessionId = channelPoller.nextId();
            int[] params = {objectId};
            ByteReader response = channelPoller.receiveData((short) -27615, sessionId, params, -1);
            if (response != null) {
                if (response.length() > 0) {
                    // The full size is read as a long starting at byte 0 of the reply.
                    realSize = response.getLong(0);
                }
            }
        }
        // Only a size above 0xFFFFFFFF replaces the record. A reply of 6000000000 yields a
        // FileRecord, while 4294967295 or less, including 0, returns the original info, which
        // still carries the 0xFFFFFFFF length.
        if (realSize <= 0xFFFFFFFFL) {
            return imageInfo;
        }
        // The new record copies the size, status, lock flag, file name and date from the original
        // info and puts realSize in the length position.
        return new FileRecord(imageInfo.getSize(), imageInfo.getStatus(), imageInfo.isLocked(), realSize, imageInfo.getFileName(), imageInfo.getDateTime());
    }

    @Override
    public int getObjectHandle(ByteReader byteReader) {
        // The mask reads the first 16 bits as unsigned, so a raw short of -1 gives 65535 instead
        // of -1.
        return byteReader.getShort(0) & 0xFFFF;
    }

    @Override
    public void deleteObject(ChannelPoller channelPoller) {
    }

    @Override
    public ByteReader getObjectProperties(ChannelPoller channelPoller) throws CameraException2, ProtocolException, ConnectionException {
        return channelPoller.getPropertyDesc((short) 20497);
    }

    @Override
    public void resetDevice(ChannelPoller channelPoller) throws CameraException2, ProtocolException, ConnectionException {
        // The pattern produces 15 characters: eight date digits, a literal T, and six time digits
        // on a 24-hour clock. The default locale and the default time zone both affect the result.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.getDefault());
        String date = format.format(new Date());
        // Writes to property code 20497, the same code whose description getObjectProperties
        // fetches.
        channelPoller.setPropertyString((short) 20497, date);
    }

    @Override
    public void setByteProperty(ChannelPoller channelPoller, short prop, byte value) throws CameraException2, ProtocolException, ConnectionException {
        channelPoller.setPropertyByte(prop, value);
    }

    @Override
    public void sendObjectChunk(ChannelPoller channelPoller, int objectId, int chunkIndex, int chunkLength, DataSink dataSink) throws CameraException2, ProtocolException, ConnectionException {
        channelPoller.sendTimedPoll(objectId, chunkIndex, com.google.android.gms.internal.wearable.k0_2.b(this, chunkLength), dataSink);
    }

    @Override
    public void setArrayProperty(ChannelPoller channelPoller, short prop, int[] values) {
    }

    @Override
    public boolean isSupported(short prop) {
        return false;
    }

    @Override
    public void onScrollLimit(int direction, int current, int maxScroll, boolean hitEdge) {
    }

    @Override
    public void onScrollProgress(int direction, int current, int maxScroll, int progress) {
    }

    @Override
    public Object convert(Result result) {
        Object value;
        // Only id 27 takes the first cast. Every other id, including every VALUE_ constant, casts
        // to s4.m_2. A Result of another class throws ClassCastException.
        switch (type) {
            case 27:
                s4.c_2 firstResult = (s4.c_2) result;
                value = firstResult.q;
                break;
            default:
                s4.m_2 otherResult = (s4.m_2) result;
                value = otherResult.q;
                break;
        }
        return value;
    }

    @Override
    public int getStorageCount() {
        // This is a fixed value, the same for every instance whatever its id.
        return 5242880;
    }

    @Override
    public ImageInfo closeObject(int objectId, ChannelPoller channelPoller, CameraDownloadController cameraDownloadController) throws CameraException2, ProtocolException, ConnectionException {
        return com.google.android.gms.internal.wearable.k0_2.f(this, channelPoller, cameraDownloadController, objectId);
    }

    @Override
    public ByteReader getProperty(ChannelPoller channelPoller, short prop) throws CameraException2, ProtocolException, ConnectionException {
        return channelPoller.fetchProperty(prop);
    }

    @Override
    public void moveObject(ChannelPoller channelPoller, int src, int dest) {
    }

    @Override
    public List listStorages(ChannelPoller channelPoller) throws CameraException2, ProtocolException, ConnectionException {
        // Each early exit returns the shared immutable empty list, so a caller that adds to it
        // gets UnsupportedOperationException.
        List empty = Collections.EMPTY_LIST;
        if (!((CameraApi) channelPoller.transport).isConnected()) {
            return empty;
        }
        if (!channelPoller.started) {
            channelPoller.begin();
        }
        ByteReader response = channelPoller.receiveData((short) -28473, channelPoller.nextId(), null, -1);
        // A reply shorter than 4 bytes yields the empty list.
        if (response == null || response.length() < 4) {
            return empty;
        }
        // A 16-bit count followed by 6-byte entries.
        byte[] data = response.data;
        int length = response.length();
        int count = response.getShort(0);
        // Bounding the count to 0 through 10000 before it sizes the ArrayList keeps the initial
        // capacity at 10000 or less.
        if (count < 0 || count > 10000) {
            return empty;
        }
        ArrayList storages = new ArrayList(count);
        // Entries start right after the 2-byte count. The loop ends when the count runs out or
        // when the next 6 bytes would pass the end of the data. For example, a length of 14 with a
        // count of 3 adds entries at offsets 2 and 8, and then stops because 14 + 6 > 14, leaving
        // two entries.
        for (int offset = 2; offset + 6 <= length; offset += 6) {
            if (count <= 0) {
                break;
            }
            storages.add(new ByteReader(data, offset, 6));
            count--;
        }
        return storages;
    }

    @Override
    public List listObjects(CameraDownloadController cameraDownloadController, ChannelPoller channelPoller) throws CameraException2, ProtocolException, ConnectionException {
        return channelPoller.readObjectList();
    }

    @Override
    public List listDevices(ChannelPoller channelPoller) throws CameraException2, ProtocolException, ConnectionException {
        return com.google.android.gms.internal.wearable.k0_2.c(channelPoller);
    }

    @Override
    public byte[] readData(ChannelPoller channelPoller) throws CameraException2, ProtocolException, ConnectionException {
        // Returns null when the transport is disconnected. Otherwise the result is whatever
        // receiveData left in the sink's r field, and that field is cleared after it is taken.
        if (!((CameraApi) channelPoller.transport).isConnected()) {
            return null;
        }
        if (!channelPoller.started) {
            channelPoller.begin();
        }
        androidx.appcompat.widget.r0_2 sink = new androidx.appcompat.widget.r0_2(10, (byte) 0);
        int sessionId = channelPoller.nextId();
        ((CameraApi) channelPoller.transport).receiveData(sink, (short) -28157, sessionId, null, -1);
        byte[] data = (byte[]) sink.r;
        sink.r = null;
        return data;
    }

    @Override
    public int getSessionCount() {
        // A fixed value, the same for every instance.
        return 524288;
    }

    @Override
    public void openSession(ChannelPoller channelPoller) throws CameraException2, ProtocolException, ConnectionException {
        // Makes the same call as closeSession, but with its own code.
        channelPoller.sendCommand(-1, (short) -28159, null);
    }
}
