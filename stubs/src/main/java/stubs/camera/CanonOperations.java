// Stand-in for a Canon EOS camera's own PTP operations (part of the PTP/IP camera stand-in, PtpIpCamera): storage
// and object listing, the event list the host polls (GetEvent), its property values (SetDevicePropValueEx,
// RequestDevicePropValue), thumbnails with EXIF (GetThumbEx), live-view frames (GetViewFinderData) and CR2 files.
package stubs.camera;

import java.time.ZoneOffset;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import stubs.camera.CameraImages.Image;
import stubs.camera.PtpDatasets.Writer;
import stubs.camera.PtpIpCamera.Reply;

final class CanonOperations implements PtpIpCamera.Vendor {
    private static final int GET_STORAGE_IDS = 0x9101, GET_STORAGE_INFO = 0x9102, GET_THUMB_EX = 0x910A,
            SET_PROP_VALUE_EX = 0x9110, GET_EVENT = 0x9116, REQUEST_PROP_VALUE = 0x9127,
            GET_VIEWFINDER_DATA = 0x9153, GET_OBJECT_INFO_LIST = 0x9173;
    private static final int OBJECT_ADDED_EX = 0xC181, OBJECT_REMOVED_EX = 0xC182, PROP_VALUE_CHANGED = 0xC189;
    private static final int FORMAT_CR2 = 0xB103, EVF_OUTPUT = 0xD1B0, NOT_READY = 0xA102;
    private final PtpIpCamera camera;
    /** Canon's own properties: Av, Tv, ISO (Canon's codes), date/time, summer time, live-view output device. */
    private final Map<Integer, Integer> values = new LinkedHashMap<>(Map.of(0xD101, 0x30, 0xD102, 0x68,
            0xD103, 0x68, 0xD17C, 0, 0xD17E, 0, EVF_OUTPUT, 0));
    /** What the host reads with its next GetEvent: size, code, parameters each. */
    private final ArrayDeque<int[]> events = new ArrayDeque<>();
    private boolean viewfinderStarting;
    private int frames;

    CanonOperations(PtpIpCamera camera) {
        this.camera = camera;
        values.forEach((code, value) -> events.add(new int[] {PROP_VALUE_CHANGED, code, value}));
    }

    @Override
    public int[] operations() {
        return new int[] {GET_STORAGE_IDS, GET_STORAGE_INFO, GET_THUMB_EX, SET_PROP_VALUE_EX, GET_EVENT,
                REQUEST_PROP_VALUE, GET_VIEWFINDER_DATA, GET_OBJECT_INFO_LIST};
    }

    @Override
    public synchronized Reply execute(int code, int[] p, byte[] hostData) {
        switch (code) {
            case GET_STORAGE_IDS:
                return new Reply(PtpIpCamera.OK, new Writer().u32s(PtpDatasets.STORAGE_ID).toBytes());
            case GET_STORAGE_INFO:
                return p[0] != PtpDatasets.STORAGE_ID ? new Reply(PtpIpCamera.INVALID_STORAGE_ID)
                        : new Reply(PtpIpCamera.OK, PtpDatasets.storageInfo(camera.model, 64L << 30, 32L << 30, 4000));
            case GET_OBJECT_INFO_LIST: { // storage, parent (ALL: root, where all images are), 0x200000
                if (p[0] != PtpDatasets.STORAGE_ID) {
                    return new Reply(PtpIpCamera.INVALID_STORAGE_ID);
                }
                int[] handles = p[1] == PtpIpCamera.ALL ? camera.images.handles() : new int[0];
                Writer list = new Writer().u32(handles.length);
                for (int handle : handles) {
                    Image image = camera.images.get(handle);
                    if (image != null) {
                        list.bytes(objectEntry(image));
                    }
                }
                return new Reply(PtpIpCamera.OK, list.toBytes());
            }
            case GET_THUMB_EX: {
                Image image = camera.images.get(p[0]);
                return image == null ? new Reply(PtpIpCamera.INVALID_OBJECT_HANDLE)
                        : new Reply(PtpIpCamera.OK, thumbWithExif(image));
            }
            case GET_EVENT: { // each event: size, code, parameters; the list ends with an empty event
                Writer list = new Writer();
                for (int[] event = events.poll(); event != null; event = events.poll()) {
                    list.u32(4 + 4 * event.length);
                    Arrays.stream(event).forEach(list::u32);
                }
                return new Reply(PtpIpCamera.OK, list.u32(8).u32(0).toBytes());
            }
            case SET_PROP_VALUE_EX: { // data: size 12, property, value
                if (hostData == null || hostData.length < 12) {
                    return new Reply(PtpIpCamera.INVALID_DEVICE_PROP_FORMAT);
                }
                int property = PtpIpCamera.u32(hostData, 4), value = PtpIpCamera.u32(hostData, 8);
                if (!values.containsKey(property)) {
                    return new Reply(PtpIpCamera.DEVICE_PROP_NOT_SUPPORTED);
                }
                if (property == EVF_OUTPUT) {
                    viewfinderStarting = value != 0 && values.get(EVF_OUTPUT) == 0;
                }
                values.put(property, value);
                events.add(new int[] {PROP_VALUE_CHANGED, property, value});
                return new Reply(PtpIpCamera.OK);
            }
            case REQUEST_PROP_VALUE: {
                Integer value = values.get(p[0]);
                if (value == null) {
                    return new Reply(PtpIpCamera.DEVICE_PROP_NOT_SUPPORTED);
                }
                events.add(new int[] {PROP_VALUE_CHANGED, p[0], value});
                return new Reply(PtpIpCamera.OK);
            }
            default: { // GET_VIEWFINDER_DATA: not ready while the output is off or its first frame is being made
                if (values.get(EVF_OUTPUT) == 0 || viewfinderStarting) {
                    viewfinderStarting = false;
                    return new Reply(NOT_READY);
                }
                byte[] jpeg = CameraImages.encode(CameraImages.draw(++frames));
                return new Reply(PtpIpCamera.OK, new Writer().u32(8 + jpeg.length).u32(1).bytes(jpeg).toBytes());
            }
        }
    }

    /** An entry of the object list: size, handle, storage, format, protection (0x21: protected), size, name, date. */
    private static byte[] objectEntry(Image image) {
        byte[] name = image.fileName().getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        Writer entry = new Writer().u32(image.handle()).u32(PtpDatasets.STORAGE_ID).u16(image.format()).u16(0).u32(0)
                .u32(0x20).u64(image.jpeg().length).u32(PtpIpCamera.ALL).u32(0).bytes(name).u32(0)
                .u64(image.captured().toEpochSecond(ZoneOffset.UTC));
        byte[] body = entry.toBytes();
        return new Writer().u32(4 + body.length).bytes(body).toBytes();
    }

    /** The thumbnail JPEG with the picture's EXIF segment (APP1, right after the picture's SOI). */
    private static byte[] thumbWithExif(Image image) {
        byte[] jpeg = image.jpeg(), thumb = image.thumb();
        int app1 = 4 + ((jpeg[4] & 0xFF) << 8 | (jpeg[5] & 0xFF));
        return new Writer().bytes(Arrays.copyOf(thumb, 2)).bytes(Arrays.copyOfRange(jpeg, 2, 2 + app1 - 2))
                .bytes(Arrays.copyOfRange(thumb, 2, thumb.length)).toBytes();
    }

    @Override
    public synchronized void objectAdded(Image image) {
        events.add(new int[] {OBJECT_ADDED_EX, image.handle()});
    }

    @Override
    public synchronized void objectRemoved(int handle) {
        events.add(new int[] {OBJECT_REMOVED_EX, handle});
    }

    /** A CR2: TIFF header with "CR" 2.0, IFD0 (size, orientation, the full JPEG as its strip, EXIF IFD), IFD1 (the
     *  thumbnail JPEG), the EXIF IFD (ISO), the two JPEGs, then sensor data. */
    @Override
    public void addRaw(Image picture) {
        byte[] full = picture.jpeg(), thumb = picture.thumb(), sensor = new byte[64 * 1024];
        int ifd0 = 16, ifd1 = ifd0 + 2 + 6 * 12 + 4, exif = ifd1 + 2 + 2 * 12 + 4, thumbAt = exif + 2 + 12 + 4,
                fullAt = thumbAt + thumb.length;
        Writer w = new Writer().u16(0x4949).u16(42).u32(ifd0).u16(0x5243).u16(2).u32(0)
                .u16(6).bytes(tag(256, 4, CameraImages.WIDTH)).bytes(tag(257, 4, CameraImages.HEIGHT))
                .bytes(tag(273, 4, fullAt)).bytes(tag(274, 3, 1)).bytes(tag(279, 4, full.length))
                .bytes(tag(0x8769, 4, exif)).u32(ifd1)
                .u16(2).bytes(tag(513, 4, thumbAt)).bytes(tag(514, 4, thumb.length)).u32(0)
                .u16(1).bytes(tag(0x8827, 3, (int) camera.properties.get(0x500F).current)).u32(0)
                .bytes(thumb).bytes(full).bytes(sensor);
        camera.images.addRaw(picture, FORMAT_CR2, "CR2", w.toBytes());
    }

    /** A TIFF entry with one value (SHORT 3 or LONG 4), held in the entry. */
    private static byte[] tag(int tag, int type, int value) {
        Writer w = new Writer().u16(tag).u16(type).u32(1);
        return (type == 3 ? w.u16(value).u16(0) : w.u32(value)).toBytes();
    }
}
