/*
 * Twenty-four shared instances, TYPE_0 to TYPE_23, each fix an index that getFlagValue switches on
 * to read one configuration value and box it, so one class serves as many single-value suppliers.
 * Most branches first read FlagRegistry.allFlags and make a get() call on another static field
 * before reading the value through a b() call. The same instances also implement object and
 * property calls that never read index: several return fixed values or do nothing, and the rest
 * delegate to ChannelPoller methods or to static k0_2 helpers. convert unwraps a ResultHolder, and
 * get hands out a new single-thread executor on each call.
 */
package app.flags;

import com.google.android.gms.internal.measurement.a8_2;
import com.google.android.gms.internal.measurement.b7_2;
import com.google.android.gms.internal.measurement.b8_2;
import com.google.android.gms.internal.measurement.b9_2;
import com.google.android.gms.internal.measurement.c8_2;
import com.google.android.gms.internal.measurement.c9_2;
import com.google.android.gms.internal.measurement.d9_2;
import com.google.android.gms.internal.measurement.e9_2;
import com.google.android.gms.internal.measurement.f9_2;
import com.google.android.gms.internal.measurement.g9_2;
import com.google.android.gms.internal.measurement.i7_2;
import com.google.android.gms.internal.measurement.j7_2;
import com.google.android.gms.internal.measurement.j8_2;
import com.google.android.gms.internal.measurement.k7_2;
import com.google.android.gms.internal.measurement.k9_2;
import com.google.android.gms.internal.measurement.l8_2;
import com.google.android.gms.internal.measurement.l9_2;
import com.google.android.gms.internal.measurement.m8;
import com.google.android.gms.internal.measurement.m9_2;
import com.google.android.gms.internal.measurement.o7_2;
import com.google.android.gms.internal.measurement.o8;
import com.google.android.gms.internal.measurement.p7;
import com.google.android.gms.internal.measurement.q7_2;
import com.google.android.gms.internal.measurement.s8_2;
import com.google.android.gms.internal.measurement.t8_2;
import com.google.android.gms.internal.measurement.u8_2;
import com.google.android.gms.internal.measurement.z6_2;
import com.google.android.gms.internal.wearable.k0_2;

import com.google.android.gms.common.api.Result;
import app.camera2.CameraDownloadController;
import app.camera2.LiveViewCallback;
import app.camera2.ImageInfo;
import app.exif.MetadataListener;
import app.exif.OutputStage;
import app.vision.TypedWrapper;
import packet.ByteReader;
import channel.ChannelPoller;
import com.google.android.gms.common.internal.PendingResultUtil;
import sink.DataSink;
import errors.CameraException2;
import errors.ConnectionException;
import errors.ProtocolException;
import providers.ObjectProvider;
import tasks.ResultHolder;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;

public class FlagType implements FlagValueSupplier, LiveViewCallback, ObjectProvider, PendingResultUtil.ResultConverter {

    /**
     * Each constant fixes one index from 0 to 23; TYPE_23 has no case of its own and reaches the
     * default branch of getFlagValue.
     */
    public static final FlagType TYPE_0 = new FlagType(0);
    public static final FlagType TYPE_1 = new FlagType(1);
    public static final FlagType TYPE_2 = new FlagType(2);
    public static final FlagType TYPE_3 = new FlagType(3);
    public static final FlagType TYPE_4 = new FlagType(4);
    public static final FlagType TYPE_5 = new FlagType(5);
    public static final FlagType TYPE_6 = new FlagType(6);
    public static final FlagType TYPE_7 = new FlagType(7);
    public static final FlagType TYPE_8 = new FlagType(8);
    public static final FlagType TYPE_9 = new FlagType(9);
    public static final FlagType TYPE_10 = new FlagType(10);
    public static final FlagType TYPE_11 = new FlagType(11);
    public static final FlagType TYPE_12 = new FlagType(12);
    public static final FlagType TYPE_13 = new FlagType(13);
    public static final FlagType TYPE_14 = new FlagType(14);
    public static final FlagType TYPE_15 = new FlagType(15);
    public static final FlagType TYPE_16 = new FlagType(16);
    public static final FlagType TYPE_17 = new FlagType(17);
    public static final FlagType TYPE_18 = new FlagType(18);
    public static final FlagType TYPE_19 = new FlagType(19);
    public static final FlagType TYPE_20 = new FlagType(20);
    public static final FlagType TYPE_21 = new FlagType(21);
    public static final FlagType TYPE_22 = new FlagType(22);
    public static final FlagType TYPE_23 = new FlagType(23);

    /**
     * Only getFlagValue reads this; the constructor is public, so an index outside 0 to 23 is
     * possible and reads the default branch's flag.
     */
    public final int index;
    public FlagType(int i) {
        this.index = i;
    }

    // Returns the current value of the flag selected by index.
    @Override
    public Object getFlagValue() {
        // The return type depends on the branch: Integer for 0, 1, 4, 5, 7 and 11 to 14, Long for
        // 2 and 6, String for 3 and 8 to 10, and Boolean for 15 to 22 and default, so callers must
        // cast to match the constant they use.
        switch (this.index) {
            case 0: {
                // Reading the static field FlagRegistry.allFlags, though the local stays unused,
                // makes the JVM initialize FlagRegistry before the value is read; case 22 and
                // default skip this read.
                List flags = FlagRegistry.allFlags;
                // The get() result is discarded; the call only has to happen before the value is
                // read.
                z6_2.q.get();
                // Narrowing keeps the low 32 bits of the long: a stored 5L gives 5, while
                // 4294967297L (2^32 + 1) gives 1. A null from b() throws NullPointerException on
                // unboxing.
                return Integer.valueOf((int) ((Long) b7_2.s0.b()).longValue());
            }
            case 1: {
                List flags = FlagRegistry.allFlags;
                z6_2.q.get();
                return Integer.valueOf((int) ((Long) b7_2.o.b()).longValue());
            }
            case 2: {
                List flags = FlagRegistry.allFlags;
                z6_2.q.get();
                Long load = (Long) b7_2.H.b();
                // getClass() serves as a null check: a null value throws NullPointerException here
                // instead of being returned, and a non-null Long is returned without narrowing.
                load.getClass();
                return load;
            }
            case 3: {
                List flags = FlagRegistry.allFlags;
                z6_2.q.get();
                // The cast lets null through, so the String branches can return null, unlike the
                // checked Long and Boolean branches.
                return (String) b7_2.g.b();
            }
            case 4: {
                List flags = FlagRegistry.allFlags;
                // Unlike the other Integer branches, this one calls get() on j8_2.q and reads its
                // value from l8_2.d.
                j8_2.q.get();
                return Integer.valueOf((int) ((Long) l8_2.d.b()).longValue());
            }
            case 5: {
                List flags = FlagRegistry.allFlags;
                z6_2.q.get();
                return Integer.valueOf((int) ((Long) b7_2.u.b()).longValue());
            }
            case 6: {
                List flags = FlagRegistry.allFlags;
                z6_2.q.get();
                Long value = (Long) b7_2.d0.b();
                value.getClass();
                return value;
            }
            case 7: {
                List flags = FlagRegistry.allFlags;
                z6_2.q.get();
                return Integer.valueOf((int) ((Long) b7_2.x.b()).longValue());
            }
            case 8: {
                List flags = FlagRegistry.allFlags;
                z6_2.q.get();
                return (String) b7_2.Y.b();
            }
            case 9: {
                List flags = FlagRegistry.allFlags;
                z6_2.q.get();
                return (String) b7_2.D.b();
            }
            case 10: {
                List flags = FlagRegistry.allFlags;
                z6_2.q.get();
                return (String) b7_2.b0.b();
            }
            case 11: {
                List flags = FlagRegistry.allFlags;
                z6_2.q.get();
                return Integer.valueOf((int) ((Long) b7_2.W.b()).longValue());
            }
            case 12: {
                List flags = FlagRegistry.allFlags;
                z6_2.q.get();
                return Integer.valueOf((int) ((Long) b7_2.v.b()).longValue());
            }
            case 13: {
                List flags = FlagRegistry.allFlags;
                z6_2.q.get();
                return Integer.valueOf((int) ((Long) b7_2.B.b()).longValue());
            }
            case 14: {
                List flags = FlagRegistry.allFlags;
                z6_2.q.get();
                return Integer.valueOf((int) ((Long) b7_2.i0.b()).longValue());
            }
            case 15: {
                List flags = FlagRegistry.allFlags;
                // The cast result is unused, but the cast throws ClassCastException if the object
                // held in that field is not an l9_2; cases 16, 17, 20, 21, 22 and default repeat
                // this pattern with their own types.
                l9_2 flagSource = (l9_2) k9_2.q.p.p;
                Boolean value = (Boolean) m9_2.a.b();
                value.getClass();
                return value;
            }
            case 16: {
                List flags = FlagRegistry.allFlags;
                p7 flagSource = (p7) o7_2.q.p.p;
                Boolean value = (Boolean) q7_2.a.b();
                value.getClass();
                return value;
            }
            case 17: {
                List flags = FlagRegistry.allFlags;
                f9_2 flagSource = (f9_2) e9_2.q.p.p;
                Boolean value = (Boolean) g9_2.a.b();
                value.getClass();
                return value;
            }
            case 18: {
                List flags = FlagRegistry.allFlags;
                // Cases 18 and 19 make the same m8.q.get() call and then read two different
                // fields, a and b, of o8.
                m8.q.get();
                Boolean value = (Boolean) o8.a.b();
                value.getClass();
                return value;
            }
            case 19: {
                List flags = FlagRegistry.allFlags;
                m8.q.get();
                Boolean value = (Boolean) o8.b.b();
                value.getClass();
                return value;
            }
            case 20: {
                List flags = FlagRegistry.allFlags;
                // Same unused-cast pattern as case 15, with the value read from k7_2.a.
                j7_2 flagSource = (j7_2) i7_2.q.p.p;
                Boolean value = (Boolean) k7_2.a.b();
                value.getClass();
                return value;
            }
            case 21: {
                List flags = FlagRegistry.allFlags;
                t8_2 flagSource = (t8_2) s8_2.q.p.p;
                Boolean value = (Boolean) u8_2.a.b();
                value.getClass();
                return value;
            }
            case 22: {
                b8_2 flagSource = (b8_2) a8_2.q.p.p;
                // Unboxing throws NullPointerException on null; new Boolean then makes a fresh
                // instance on every call, so comparing the result with == against Boolean.TRUE
                // yields false even for a true value, while equals still works.
                boolean enabled = (Boolean) c8_2.a.b();
                return new Boolean(enabled);
            }
            default: {
                // Reached for index 23 and for any index not matched above.
                c9_2 flagSource = (c9_2) b9_2.q.p.p;
                boolean enabled = (Boolean) d9_2.a.b();
                return new Boolean(enabled);
            }
        }
    }

    @Override
    public int getObjectHandle(ByteReader reader) {
        return 0;
    }

    @Override
    public OutputStage newWriter(OutputStream outputStream, MetadataListener metadataListener, short s) {
        return null;
    }

    @Override
    public void resetDevice(ChannelPoller channelPoller) {
    }

    @Override
    public void closeSession(ChannelPoller channelPoller) {
    }

    @Override
    public void openSession(ChannelPoller channelPoller) {
    }

    @Override
    public int getSessionCount() {
        return 524288;
    }

    @Override
    public ImageInfo closeObject(int i, ChannelPoller channelPoller, CameraDownloadController cameraDownloadController) throws CameraException2, ProtocolException, ConnectionException {
        // Delegates to k0_2.f, passing this provider along with the poller, the controller and
        // handle i; checked exceptions from it propagate unchanged.
        return k0_2.f(this, channelPoller, cameraDownloadController, i);
    }

    @Override
    public void deleteObject(ChannelPoller channelPoller) {
    }

    @Override
    public void moveObject(ChannelPoller channelPoller, int i, int i2) {
    }

    @Override
    public int getSessionId(CameraDownloadController cameraDownloadController) {
        return 0;
    }

    @Override
    public void getThumbnail(ChannelPoller channelPoller, int i, TypedWrapper typedWrapper) {
    }

    @Override
    public ByteReader getObjectProperties(ChannelPoller channelPoller) {
        return null;
    }

    @Override
    public byte[] readData(ChannelPoller channelPoller) {
        return null;
    }

    @Override
    public void sendObjectChunk(ChannelPoller channelPoller, int i, int i2, int i3, DataSink dataSink) throws CameraException2, ProtocolException, ConnectionException {
        // k0_2.b derives the third argument from i3 using this provider; i, i2 and the sink pass
        // through to sendTimedPoll unchanged, and poller exceptions propagate.
        channelPoller.sendTimedPoll(i, i2, k0_2.b(this, i3), dataSink);
    }

    @Override
    public void attachListener(CameraDownloadController cameraDownloadController, ByteReader reader) {
    }

    @Override
    public ImageInfo openObject(int i, ChannelPoller channelPoller, CameraDownloadController cameraDownloadController) throws CameraException2, ProtocolException, ConnectionException {
        // Only the poller and handle i reach k0_2.a; the download controller is not used.
        return k0_2.a(channelPoller, i);
    }

    @Override
    public List listDevices(ChannelPoller channelPoller) throws CameraException2, ProtocolException, ConnectionException {
        return k0_2.c(channelPoller);
    }

    @Override
    public int getStorageCount() {
        return 3145728;
    }

    @Override
    public List listStorages(ChannelPoller channelPoller) {
        return null;
    }

    @Override
    public List listObjects(CameraDownloadController cameraDownloadController, ChannelPoller channelPoller) throws CameraException2, ProtocolException, ConnectionException {
        // The controller argument is ignored; the list comes straight from the poller.
        return channelPoller.readObjectList();
    }

    @Override
    public ByteReader getProperty(ChannelPoller channelPoller, short s) throws CameraException2, ProtocolException, ConnectionException {
        // Returns the poller's ByteReader for property code s unchanged; decoding is left to the
        // caller.
        return channelPoller.fetchProperty(s);
    }

    @Override
    public ByteReader getObjectInfo(ChannelPoller channelPoller, int i, int i2) throws CameraException2, ProtocolException, ConnectionException {
        return k0_2.d(channelPoller, i, i2);
    }

    @Override
    public Object convert(Result result) {
        // A Result that is not a ResultHolder throws ClassCastException, and a null result throws
        // NullPointerException when value is read.
        return ((ResultHolder) result).value;
    }

    @Override
    public boolean isBusy() {
        return false;
    }

    @Override
    public void setByteProperty(ChannelPoller poller, short property, byte value) throws CameraException2, ProtocolException, ConnectionException {
        // The byte, short and string setters pass the property code first and the value second.
        poller.setPropertyByte(property, value);
    }

    @Override
    public boolean isSupported(short s) {
        // Reports every property code as unsupported, whatever s is.
        return false;
    }

    @Override
    public void setShortProperty(ChannelPoller channelPoller, short s, short s2) throws CameraException2, ProtocolException, ConnectionException {
        channelPoller.setPropertyShort(s, s2);
    }

    @Override
    public void setIntProperty(ChannelPoller channelPoller, short s, int i) throws CameraException2, ProtocolException, ConnectionException {
        // Here the value goes first and the property code second, the order this call takes them
        // in.
        channelPoller.setPropertyInt(i, s);
    }

    @Override
    public void setStringProperty(ChannelPoller channelPoller, short s, String str) throws CameraException2, ProtocolException, ConnectionException {
        channelPoller.setPropertyString(s, str);
    }

    @Override
    public void setArrayProperty(ChannelPoller channelPoller, short s, int[] iArr) {
    }

    @Override
    public HashMap getCache() {
        return null;
    }

    @Override
    public Object get() {
        // Each call builds a new ExecutorWrapper around a new single-thread executor, so two calls
        // give two independent executors; tasks submitted to either one run one at a time in
        // submission order.
        return new ExecutorWrapper(1, Executors.newSingleThreadExecutor());
    }
}
