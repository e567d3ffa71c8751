// Stand-in for a Canon EOS camera's own PTP operations (part of the PTP/IP camera stand-in, PtpIpCamera): storage
// and object listing, star ratings (GetCTGInfo), the event list the host polls (GetEvent), its property values
// (SetDevicePropValueEx, RequestDevicePropValue; the shutter count), thumbnails with EXIF (GetThumbEx), live-view
// frames (GetViewFinderData), the shutter button (RemoteReleaseOn/Off: a full press takes a picture; at Bulb the
// picture is exposed until the full press ends), focusing (DoAf, DriveLens, AfCancel; the AF frame moved by
// ZoomPosition) and RAW files (CR2 and CR3).
package stubs.camera;

import java.time.ZoneOffset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import stubs.camera.CameraImages.Entry;
import stubs.camera.CameraImages.Image;
import stubs.camera.PtpDatasets.Writer;
import stubs.camera.PtpIpCamera.Reply;

final class CanonOperations implements PtpIpCamera.Vendor {
    private static final int GET_STORAGE_IDS = 0x9101, GET_STORAGE_INFO = 0x9102, GET_THUMB_EX = 0x910A,
            SET_PROP_VALUE_EX = 0x9110, GET_EVENT = 0x9116, REQUEST_PROP_VALUE = 0x9127, GET_CTG_INFO = 0x9135,
            GET_VIEWFINDER_DATA = 0x9153, GET_OBJECT_INFO_LIST = 0x9173, REMOTE_RELEASE_ON = 0x9128,
            REMOTE_RELEASE_OFF = 0x9129, DO_AF = 0x9154, DRIVE_LENS = 0x9155, AF_CANCEL = 0x9160, ZOOM = 0x9158,
            ZOOM_POSITION = 0x9159;
    private static final int OBJECT_ADDED_EX = 0xC181, OBJECT_REMOVED_EX = 0xC182, PROP_VALUE_CHANGED = 0xC189,
            ALLOWED_VALUES = 0xC18A;
    private static final int FORMAT_CR2 = 0xB103, FORMAT_CR3 = 0xB108, SHUTTER_COUNTER = 0xD1AC, EVF_OUTPUT = 0xD1B0,
            NOT_READY = 0xA102, MOVIE_RECORDING = 0xD1B8, AEB = 0xD1D9, MIRROR_UP = 0xD13A;
    /** The shutter speed (Tv) and its Bulb value: the exposure lasts while the shutter button is fully pressed. */
    private static final int TV = 0xD102, BULB = 0x0C;
    /** The boxes of a CR3 that hold Canon's metadata and the XMP packet. */
    private static final byte[] CANON_UUID = HexFormat.of().parseHex("85c0b687820f11e08111f4ce462b6a48"),
            XMP_UUID = HexFormat.of().parseHex("be7acfcb97a942e89c71999491e3afac");
    private final PtpIpCamera camera;
    /** The values the camera allows (its GetEvent lists them, AllowedValues 0xC18A): aperture, shutter speed, ISO,
     *  exposure compensation, white balance and exposure bracketing (off, then 1/3 EV up to 3 EV), in Canon's
     *  codes. */
    private static final Map<Integer, int[]> ALLOWED = Map.of(
            0xD101, new int[] {0x28, 0x2B, 0x2D, 0x30, 0x33, 0x35, 0x38, 0x40, 0x48},
            TV, new int[] {BULB, 0x60, 0x63, 0x65, 0x68, 0x6B, 0x6D, 0x70, 0x78, 0x80},
            0xD103, new int[] {0x48, 0x50, 0x58, 0x60, 0x68, 0x70},
            0xD104, new int[] {0xF8, 0xFB, 0xFD, 0x00, 0x03, 0x05, 0x08},
            0xD109, new int[] {0, 1, 2, 3, 4, 5, 8, 9},
            AEB, new int[] {0, 0x03, 0x05, 0x08, 0x0B, 0x0D, 0x10, 0x13, 0x15, 0x18});
    /** Canon's own properties: Av, Tv, ISO (Canon's codes), date/time, summer time, live-view output device, movie
     *  recording (4 while it records), exposure bracketing (AEB, its step), mirror lock-up, and the shutter count
     *  (read only). */
    private final Map<Integer, Integer> values = new LinkedHashMap<>(Map.of(0xD101, 0x30, 0xD102, 0x68,
            0xD103, 0x68, 0xD17C, 0, 0xD17E, 0, EVF_OUTPUT, 0, MOVIE_RECORDING, 0, AEB, 0,
            MIRROR_UP, 0));
    /** What the host reads with its next GetEvent: size, code, parameters each. */
    private final ArrayDeque<int[]> events = new ArrayDeque<>();
    private boolean viewfinderStarting;
    private int frames;
    private int afRuns, lens;
    private static final int[] STEPS = {1, 10, 100};
    /** The shutter button as the host holds it with RemoteReleaseOn/Off: 0 up, 1 half, 2 fully pressed. */
    private int release;
    /** The sensor, in whose coordinates live view's positions are (the viewfinder data gives its size, block 14):
     *  five times the pictures' size. */
    private static final int SENSOR_WIDTH = 5 * CameraImages.WIDTH, SENSOR_HEIGHT = 5 * CameraImages.HEIGHT;
    /** Live-view magnification (Zoom: 1, 5 or 10) and the centre of the AF frame, which is the magnified area's
     *  (ZoomPosition). */
    private int zoom = 1, zoomX = SENSOR_WIDTH / 2, zoomY = SENSOR_HEIGHT / 2;

    CanonOperations(PtpIpCamera camera) {
        this.camera = camera;
        values.put(SHUTTER_COUNTER, camera.images.shots());
        values.put(0xD104, 0); // exposure compensation
        values.put(0xD109, 0); // white balance: auto
        ALLOWED.forEach((code, allowed) -> events.add(IntStream.concat(IntStream.of(ALLOWED_VALUES, code, 3,
                allowed.length), IntStream.of(allowed)).toArray())); // enumeration (3), count, the values
        values.forEach((code, value) -> events.add(new int[] {PROP_VALUE_CHANGED, code, value}));
    }

    @Override
    public int[] operations() {
        return new int[] {GET_STORAGE_IDS, GET_STORAGE_INFO, GET_THUMB_EX, SET_PROP_VALUE_EX, GET_EVENT,
                REQUEST_PROP_VALUE, GET_CTG_INFO, GET_VIEWFINDER_DATA, GET_OBJECT_INFO_LIST, REMOTE_RELEASE_ON,
                REMOTE_RELEASE_OFF, DO_AF, DRIVE_LENS, AF_CANCEL, ZOOM, ZOOM_POSITION};
    }

    @Override
    public synchronized Reply execute(int code, int[] p, byte[] hostData) {
        switch (code) {
            case GET_STORAGE_IDS:
                return new Reply(PtpIpCamera.OK, new Writer().u32s(PtpDatasets.STORAGES).toBytes());
            case GET_STORAGE_INFO:
                return camera.storageInfo(p[0]);
            case GET_OBJECT_INFO_LIST: { // storage, parent (ALL: root, where all images are), 0x200000
                if (!PtpDatasets.isStorage(p[0])) {
                    return new Reply(PtpIpCamera.INVALID_STORAGE_ID);
                }
                int[] handles = p[1] == PtpIpCamera.ALL ? camera.images.handles(p[0], 0) : new int[0];
                Writer list = new Writer().u32(handles.length);
                for (int handle : handles) {
                    Image image = camera.images.get(handle);
                    if (image != null) {
                        list.bytes(objectEntry(image));
                    }
                }
                return new Reply(PtpIpCamera.OK, list.toBytes());
            }
            case GET_CTG_INFO: { // storage, parent (ALL: root) or an object, 3 (ratings), 0x200000
                if (!PtpDatasets.isStorage(p[0])) {
                    return new Reply(PtpIpCamera.INVALID_STORAGE_ID);
                }
                int[] handles = p[1] == PtpIpCamera.ALL ? camera.images.handles(p[0], 0) : new int[] {p[1]};
                Writer list = new Writer().u32(handles.length);
                for (int handle : handles) { // size, handle, storage, format, group, rating (0-5 stars)
                    Image image = camera.images.get(handle);
                    if (image == null) {
                        return new Reply(PtpIpCamera.INVALID_OBJECT_HANDLE);
                    }
                    list.u32(24).u32(handle).u32(image.storage()).u32(image.format()).u32(p[2]).u32(image.rating());
                }
                return new Reply(PtpIpCamera.OK, list.toBytes());
            }
            case GET_THUMB_EX: {
                Image image = camera.images.get(p[0]);
                return image == null ? new Reply(PtpIpCamera.INVALID_OBJECT_HANDLE)
                        : new Reply(PtpIpCamera.OK, image.thumbWithExif());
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
                if (ALLOWED.containsKey(property) && IntStream.of(ALLOWED.get(property)).noneMatch(v -> v == value)) {
                    return new Reply(PtpIpCamera.INVALID_DEVICE_PROP_VALUE);
                }
                if (property == SHUTTER_COUNTER) {
                    return new Reply(PtpIpCamera.ACCESS_DENIED);
                }
                if (property == EVF_OUTPUT) {
                    viewfinderStarting = value != 0 && values.get(EVF_OUTPUT) == 0;
                }
                if (property == MOVIE_RECORDING && value != 4 && values.get(MOVIE_RECORDING) == 4) {
                    objectAdded(camera.images.recordMovie()); // the recording ends: the movie is on the card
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
            case REMOTE_RELEASE_ON: { // 1: half press (focus), 2 or 3: full press, which takes the picture
                if (p[0] < 1 || p[0] > 3) {
                    return new Reply(PtpIpCamera.INVALID_PARAMETER);
                }
                if (release == 0) { // the button goes down: the camera focuses first
                    afRuns++;
                }
                if (p[0] >= 2 && release < 2 && values.get(TV) != BULB) {
                    objectAdded(camera.takePicture());
                }
                release = Math.max(release, Math.min(p[0], 2));
                return new Reply(PtpIpCamera.OK);
            }
            case REMOTE_RELEASE_OFF: // 2: the full press ends (the half press stays), 1: the button is up
                if (release == 2 && values.get(TV) == BULB) { // the bulb exposure ends: its picture
                    objectAdded(camera.takePicture());
                }
                release = p[0] >= 2 ? Math.min(release, 1) : 0;
                return new Reply(PtpIpCamera.OK);
            case ZOOM: // the magnification of the live image
                if (p[0] != 1 && p[0] != 5 && p[0] != 10) {
                    return new Reply(PtpIpCamera.INVALID_PARAMETER);
                }
                zoom = p[0];
                return new Reply(PtpIpCamera.OK);
            case ZOOM_POSITION: // x, y on the sensor
                if (p[0] < 0 || p[0] >= SENSOR_WIDTH || p[1] < 0 || p[1] >= SENSOR_HEIGHT) {
                    return new Reply(PtpIpCamera.INVALID_PARAMETER);
                }
                zoomX = p[0];
                zoomY = p[1];
                return new Reply(PtpIpCamera.OK);
            case DO_AF:
            case DRIVE_LENS: // 1..3 a step of 1, 10 or 100 towards near, 0x8001..0x8003 towards infinity
            case AF_CANCEL: // focusing works only while the viewfinder is on
                if (values.get(EVF_OUTPUT) == 0) {
                    return new Reply(NOT_READY);
                }
                if (code == DO_AF) {
                    afRuns++;
                } else if (code == DRIVE_LENS) {
                    int size = p[0] & 0x7FFF;
                    if (size < 1 || size > 3) {
                        return new Reply(PtpIpCamera.INVALID_PARAMETER);
                    }
                    lens += (p[0] & 0x8000) != 0 ? STEPS[size - 1] : -STEPS[size - 1];
                }
                return new Reply(PtpIpCamera.OK);
            default: { // GET_VIEWFINDER_DATA: not ready while the output is off or its first frame is being made
                if (values.get(EVF_OUTPUT) == 0 || viewfinderStarting) {
                    viewfinderStarting = false;
                    return new Reply(NOT_READY);
                }
                byte[] jpeg = CameraImages.encode(CameraImages.draw(++frames));
                return new Reply(PtpIpCamera.OK, new Writer().u32(8 + jpeg.length).u32(1).bytes(jpeg)
                        .u32(16).u32(14).u32(SENSOR_WIDTH).u32(SENSOR_HEIGHT).toBytes());
            }
        }
    }

    /** An entry of the object list: size, handle, storage, format, attributes (0x20 archive, 0x21 with read-only:
     *  protected), size, name, date. */
    private static byte[] objectEntry(Image image) {
        byte[] name = image.fileName().getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        Writer entry = new Writer().u32(image.handle()).u32(image.storage()).u16(image.format()).u16(0).u32(0)
                .u32(image.locked() ? 0x21 : 0x20).u64(image.jpeg().length).u32(PtpIpCamera.ALL).u32(0).bytes(name)
                .u32(0).u64(image.captured().toEpochSecond(ZoneOffset.UTC));
        byte[] body = entry.toBytes();
        return new Writer().u32(4 + body.length).bytes(body).toBytes();
    }

    @Override
    public synchronized int autofocusRuns() {
        return afRuns;
    }

    @Override
    public synchronized int lensPosition() {
        return lens;
    }

    @Override
    public synchronized int[] afPoint() {
        return new int[] {zoomX, zoomY};
    }

    @Override
    public synchronized int liveViewWidth() {
        return CameraImages.WIDTH / zoom;
    }

    @Override
    public synchronized void objectAdded(Image image) {
        events.add(new int[] {OBJECT_ADDED_EX, image.handle()});
        values.put(SHUTTER_COUNTER, camera.images.shots());
        events.add(new int[] {PROP_VALUE_CHANGED, SHUTTER_COUNTER, values.get(SHUTTER_COUNTER)});
    }

    @Override
    public synchronized void objectRemoved(int handle) {
        events.add(new int[] {OBJECT_REMOVED_EX, handle});
    }

    /** A CR2 and a CR3 of the picture. */
    @Override
    public void addRaw(Image picture) {
        camera.images.addRaw(picture, FORMAT_CR2, "CR2", cr2(picture));
        camera.images.addRaw(picture, FORMAT_CR3, "CR3", cr3(picture));
    }

    /** A CR2: TIFF header with "CR" 2.0, IFD0 (the picture's, with its size and the full JPEG as its strip; the Exif
     *  and GPS IFDs after it), IFD1 (the thumbnail JPEG), the two JPEGs, then sensor data. */
    private static byte[] cr2(Image picture) {
        byte[] full = picture.jpeg(), thumb = picture.thumb(), sensor = new byte[64 * 1024], ifds = new byte[0];
        int ifd1 = 0, thumbAt = 0;
        for (int pass = 0; pass < 2; pass++) { // the first pass sizes the IFDs, the second has the offsets
            ifds = picture.exif().ifds(List.of(Entry.u32(256, CameraImages.WIDTH), Entry.u32(257, CameraImages.HEIGHT),
                    Entry.u32(273, thumbAt + thumb.length), Entry.u32(279, full.length)), 16, ifd1);
            ifd1 = 16 + ifds.length;
            thumbAt = ifd1 + 2 + 2 * 12 + 4;
        }
        return new Writer().u16(0x4949).u16(42).u32(16).u16(0x5243).u16(2).u32(0).bytes(ifds)
                .bytes(CameraImages.ifd(List.of(Entry.u32(513, thumbAt), Entry.u32(514, thumb.length)), ifd1, 0))
                .bytes(thumb).bytes(full).bytes(sensor).toBytes();
    }

    /** A CR3 (ISO BMFF): ftyp; moov with Canon's box (CMT1 IFD0, CMT2 the Exif IFD, CMT4 the GPS IFD, each a TIFF
     *  structure; THMB the thumbnail), mvhd and the preview track (the full JPEG); the XMP box; mdat. */
    private static byte[] cr3(Image picture) {
        CameraImages.Exif exif = picture.exif();
        List<Entry> ifd0 = new ArrayList<>(exif.ifd0());
        ifd0.addAll(List.of(Entry.u32(256, CameraImages.WIDTH), Entry.u32(257, CameraImages.HEIGHT)));
        byte[] full = picture.jpeg(), thumb = picture.thumb(), moov = new byte[0];
        byte[] ftyp = CameraImages.box("ftyp", "crx ", new int[] {1}, "crx isom");
        byte[] xmp = CameraImages.box("uuid", XMP_UUID, CameraImages.xmp(picture.rating()));
        byte[] canon = CameraImages.box("uuid", CANON_UUID, CameraImages.box("CNCV", "CanonCR3_001/01.09.00/00.00.00"),
                cmt("CMT1", ifd0), cmt("CMT2", exif.exif()), cmt("CMT4", exif.gps()),
                CameraImages.box("THMB", new int[] {0, CameraImages.THUMB_WIDTH << 16 | CameraImages.THUMB_HEIGHT,
                    thumb.length, 0x00010000}, thumb));
        for (int pass = 0; pass < 2; pass++) { // the first pass sizes moov, the second has the JPEG's offset
            moov = CameraImages.box("moov", canon, CameraImages.mvhd(1),
                    CameraImages.track("CRAW", 1, ftyp.length + moov.length + xmp.length + 8, List.of(full)));
        }
        return new Writer().bytes(ftyp).bytes(moov).bytes(xmp).bytes(CameraImages.box("mdat", full)).toBytes();
    }

    /** A CMT box of a CR3: one IFD as a TIFF structure of its own. */
    private static byte[] cmt(String name, List<Entry> entries) {
        return CameraImages.box(name, CameraImages.tiffOf(CameraImages.ifd(entries, 8, 0)));
    }
}
