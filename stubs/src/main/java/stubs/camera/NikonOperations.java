// Stand-in for a Nikon Z camera's own PTP operations (part of the PTP/IP camera stand-in, PtpIpCamera).
package stubs.camera;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import javax.imageio.ImageIO;

import stubs.camera.CameraImages.Image;
import stubs.camera.PtpDatasets.Writer;
import stubs.camera.PtpIpCamera.Reply;

/**
 * The Nikon operations the app's Z 6 driver (FlagType2) sends: events read by polling (GetEvent), the large
 * thumbnail (the picture with its Exif thumbnail), the 64-bit object size, live view (start, end, frames), AF and
 * capture to the card (its ObjectAdded read by GetEvent; at Bulb when TerminateCapture ends it), the AF area (ChangeAfArea), movie recording from the live view, DeviceReady, the shutter speed (0xD100, with Bulb), and the camera clock (the standard DateTime property, a string). RAW files are NEFs: a big-endian
 * TIFF whose first SubIFD holds the full-size JPEG preview, the second the Bayer data.
 */
final class NikonOperations implements PtpIpCamera.Vendor {
    // Nikon operations
    static final int GET_LARGE_THUMB = 0x90C4, GET_EVENT = 0x90C7, DEVICE_READY = 0x90C8, START_LIVE_VIEW = 0x9201,
            END_LIVE_VIEW = 0x9202, GET_LIVE_VIEW_IMAGE = 0x9203, GET_OBJECT_SIZE = 0x9421, AF_DRIVE = 0x90C1,
            CAPTURE_REC_IN_MEDIA = 0x9207, START_MOVIE_REC = 0x920A, END_MOVIE_REC = 0x920B, MF_DRIVE = 0x9204,
            CHANGE_AF_AREA = 0x9205, TERMINATE_CAPTURE = 0x920C;
    // Nikon responses; the object format Nikon cameras report for NEF files (Undefined)
    static final int DEVICE_BUSY = 0x2019, NOT_LIVE_VIEW = 0xA00B, NOT_MOVIE_REC = 0xA00C, FORMAT_NEF = 0x3000;
    /** The standard DateTime property and the operation that reads its description. */
    static final int DATE_TIME = 0x5011, GET_DEVICE_PROP_DESC = 0x1014, APPLICATION_MODE = 0xD1F0;
    /** Live-view magnification: the zoom ratio (0 none; 1x, 2x, 3x, 4x, 6x, 8x) and, on the Z series, the width of
     *  the area shown (0: all). */
    static final int ZOOM_RATIO = 0xD1A3, ZOOM_AREA = 0xD1BD;
    static final int[] RATIOS = {1, 2, 3, 4, 6, 8};
    /** Exposure bracketing: on/off, its step (an index, as the app's bracketing list has them), and the burst it
     *  takes. */
    static final int BRACKETING = 0xD0C0, BRACKETING_STEP = 0xD0C1, BURST_NUMBER = 0x5018;
    /** Nikon's shutter speed: numerator << 16 | denominator of the time ExposureTime (1/10000 s) holds. */
    static final int SHUTTER_SPEED = 0xD100, EXPOSURE_TIME = 0x500D;
    /** Shutter speed Bulb: the exposure lasts until the host terminates the capture. */
    static final long BULB = 0xFFFFFFFFL;
    static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss");
    /** Live view: frame size, the Z 6 header before the JPEG, the AF frame's size, start-up; the header's positions
     *  are on the sensor, five times the pictures' size. */
    static final int LV_WIDTH = 640, LV_HEIGHT = 424, LV_HEADER = 384, AF_SIZE = 500, LV_START_MS = 200,
            SENSOR_WIDTH = 5 * CameraImages.WIDTH, SENSOR_HEIGHT = 5 * CameraImages.HEIGHT;

    private final PtpIpCamera camera;
    /** Events not yet read by GetEvent: code, parameter. */
    private final ArrayDeque<int[]> events = new ArrayDeque<>();
    /** The camera clock's offset from this machine's: it has not been set, and starts at 1 Jan 2019, 00:00. */
    private Duration clockOffset = Duration.between(LocalDateTime.now(), LocalDateTime.of(2019, 1, 1, 0, 0));
    private long liveViewReadyAt = -1; // -1: live view off
    private int frame;
    private boolean recording, exposing;
    private int afRuns, lens;
    /** The AF area's centre (ChangeAfArea), on the sensor. */
    private int afX = SENSOR_WIDTH / 2, afY = SENSOR_HEIGHT / 2;

    NikonOperations(PtpIpCamera camera) {
        this.camera = camera;
        // ApplicationMode: 1 while the host controls the camera (the app sets it for a movie recording)
        camera.properties.put(APPLICATION_MODE,
                new PtpDatasets.Property(APPLICATION_MODE, PtpDatasets.UINT8, 0, null, 0, 1));
        camera.properties.put(ZOOM_RATIO,
                new PtpDatasets.Property(ZOOM_RATIO, PtpDatasets.UINT8, 0, null, 0, 1, 2, 3, 4, 5));
        camera.properties.put(BRACKETING, new PtpDatasets.Property(BRACKETING, PtpDatasets.UINT8, 0, null, 0, 1));
        camera.properties.put(BRACKETING_STEP, new PtpDatasets.Property(BRACKETING_STEP, PtpDatasets.UINT8, 0, null,
                0, 1, 2, 3, 4, 5, 6, 7)); // 1/3 EV up to 3 EV
        camera.properties.put(BURST_NUMBER, new PtpDatasets.Property(BURST_NUMBER, PtpDatasets.UINT16, 1, null,
                1, 2, 3, 4, 5, 6, 7, 8, 9));
        camera.properties.put(ZOOM_AREA,
                new PtpDatasets.Property(ZOOM_AREA, PtpDatasets.UINT16, 0, null, 0, 360, 512, 720, 1024));
        PtpDatasets.Property time = camera.properties.get(EXPOSURE_TIME);
        camera.properties.put(SHUTTER_SPEED, new PtpDatasets.Property(SHUTTER_SPEED, PtpDatasets.UINT32,
                fraction(time.current), null, java.util.stream.LongStream.concat(Arrays.stream(time.enumeration).map(NikonOperations::fraction),
                        java.util.stream.LongStream.of(BULB)).toArray()));
    }

    /** A time in 1/10000 s as Nikon's shutter speed: whole seconds over 1 below 1 s, 1 over a whole number. */
    static long fraction(long time) {
        return time >= 10000 ? time / 1000 << 16 | 10 : 1 << 16 | Math.round(10000.0 / time);
    }

    @Override
    public int[] operations() {
        return new int[] {GET_LARGE_THUMB, GET_EVENT, DEVICE_READY, START_LIVE_VIEW, END_LIVE_VIEW,
            GET_LIVE_VIEW_IMAGE, GET_OBJECT_SIZE, AF_DRIVE, CAPTURE_REC_IN_MEDIA, START_MOVIE_REC, END_MOVIE_REC, MF_DRIVE,
            CHANGE_AF_AREA, TERMINATE_CAPTURE};
    }

    @Override
    public synchronized Reply execute(int code, int[] p, byte[] hostData) {
        boolean starting = liveViewReadyAt > System.currentTimeMillis();
        switch (code) {
            case GET_EVENT: { // u16 count, then per event u16 code and u32 parameter
                Writer w = new Writer().u16(events.size());
                events.forEach(e -> w.u16(e[0]).u32(e[1]));
                events.clear();
                return new Reply(PtpIpCamera.OK, w.toBytes());
            }
            case DEVICE_READY:
                return new Reply(starting ? DEVICE_BUSY : PtpIpCamera.OK);
            case START_LIVE_VIEW:
                if (liveViewReadyAt < 0) {
                    liveViewReadyAt = System.currentTimeMillis() + LV_START_MS;
                }
                return new Reply(PtpIpCamera.OK);
            case END_LIVE_VIEW:
                if (liveViewReadyAt < 0) {
                    return new Reply(NOT_LIVE_VIEW);
                }
                liveViewReadyAt = -1;
                return new Reply(PtpIpCamera.OK);
            case AF_DRIVE: // focuses (busy while live view starts)
                if (!starting) {
                    afRuns++;
                }
                return new Reply(starting ? DEVICE_BUSY : PtpIpCamera.OK);
            case CHANGE_AF_AREA: // x, y: the AF area's centre on the sensor; in live view only
                if (liveViewReadyAt < 0 || starting) {
                    return new Reply(liveViewReadyAt < 0 ? NOT_LIVE_VIEW : DEVICE_BUSY);
                }
                if (p[0] < 0 || p[0] >= SENSOR_WIDTH || p[1] < 0 || p[1] >= SENSOR_HEIGHT) {
                    return new Reply(PtpIpCamera.INVALID_PARAMETER);
                }
                afX = p[0];
                afY = p[1];
                return new Reply(PtpIpCamera.OK);
            case MF_DRIVE: // direction (1: towards near, 2: towards infinity), steps; in live view only
                if (liveViewReadyAt < 0 || starting) {
                    return new Reply(liveViewReadyAt < 0 ? NOT_LIVE_VIEW : DEVICE_BUSY);
                }
                if (p[0] != 1 && p[0] != 2) {
                    return new Reply(PtpIpCamera.INVALID_PARAMETER);
                }
                lens += p[0] == 2 ? p[1] : -p[1];
                return new Reply(PtpIpCamera.OK);
            case CAPTURE_REC_IN_MEDIA: { // AF mode (-1: as set), where (0: the card); the picture goes to card 1
                if (starting || exposing) {
                    return new Reply(DEVICE_BUSY);
                }
                exposing = camera.properties.get(SHUTTER_SPEED).current == BULB; // a bulb exposure lasts till its end
                if (!exposing) {
                    objectAdded(camera.takePicture());
                    events.add(new int[] {PtpIpCamera.CAPTURE_COMPLETE, 0});
                }
                return new Reply(PtpIpCamera.OK);
            }
            case TERMINATE_CAPTURE: // the bulb exposure ends: its picture goes to the card
                if (!exposing) {
                    return new Reply(PtpIpCamera.INVALID_PARAMETER);
                }
                exposing = false;
                objectAdded(camera.takePicture());
                events.add(new int[] {PtpIpCamera.CAPTURE_COMPLETE, 0});
                return new Reply(PtpIpCamera.OK);
            case START_MOVIE_REC: // records from the live view
                if (liveViewReadyAt < 0 || starting) {
                    return new Reply(liveViewReadyAt < 0 ? NOT_LIVE_VIEW : DEVICE_BUSY);
                }
                recording = true;
                return new Reply(PtpIpCamera.OK);
            case END_MOVIE_REC: // the movie goes to the card
                if (!recording) {
                    return new Reply(NOT_MOVIE_REC);
                }
                recording = false;
                objectAdded(camera.images.recordMovie());
                return new Reply(PtpIpCamera.OK);
            case GET_LIVE_VIEW_IMAGE:
                return liveViewReadyAt < 0 ? new Reply(NOT_LIVE_VIEW)
                        : starting ? new Reply(DEVICE_BUSY) : new Reply(PtpIpCamera.OK, liveViewObject());
            default: { // GetLargeThumb, GetObjectSize: handle
                Image image = camera.images.get(p[0]);
                if (image == null) {
                    return new Reply(PtpIpCamera.INVALID_OBJECT_HANDLE);
                }
                if (code == GET_OBJECT_SIZE) {
                    return new Reply(PtpIpCamera.OK, new Writer().u64(image.jpeg().length).toBytes());
                }
                if (image.exif() == null) { // a movie: its thumbnail
                    return new Reply(PtpIpCamera.OK, image.thumb());
                }
                byte[] picture = image.format() == FORMAT_NEF ? nefPreview(image.jpeg()) : image.jpeg();
                return new Reply(PtpIpCamera.OK, withThumbnail(picture, image.thumb()));
            }
        }
    }

    @Override
    public synchronized int autofocusRuns() {
        return afRuns;
    }

    @Override
    public synchronized int[] afPoint() {
        return new int[] {afX, afY};
    }

    @Override
    public synchronized int lensPosition() {
        return lens;
    }

    @Override
    public int liveViewWidth() {
        int area = (int) camera.properties.get(ZOOM_AREA).current;
        return area != 0 ? area : CameraImages.WIDTH / RATIOS[(int) camera.properties.get(ZOOM_RATIO).current];
    }

    @Override
    public synchronized void objectAdded(Image image) {
        events.add(new int[] {PtpIpCamera.OBJECT_ADDED, image.handle()});
    }

    @Override
    public synchronized void objectRemoved(int handle) {
        events.add(new int[] {PtpIpCamera.OBJECT_REMOVED, handle});
    }

    @Override
    public synchronized void propertyChanged(int code) {
        events.add(new int[] {PtpIpCamera.DEVICE_PROP_CHANGED, code});
        if (code == SHUTTER_SPEED || code == EXPOSURE_TIME) { // the other one follows: the same time
            PtpDatasets.Property set = camera.properties.get(code),
                    other = camera.properties.get(code == SHUTTER_SPEED ? EXPOSURE_TIME : SHUTTER_SPEED);
            int at = 0;
            while (set.enumeration[at] != set.current) {
                at++;
            }
            if (at == other.enumeration.length) { // Bulb: ExposureTime keeps the last time
                return;
            }
            other.current = other.enumeration[at]; // the two lists hold the same times in the same order
            events.add(new int[] {PtpIpCamera.DEVICE_PROP_CHANGED, other.code});
        }
    }

    /** DateTime (0x5011), the camera clock: a PTP string "YYYYMMDDThhmmss", kept as its offset from this machine's. */
    @Override
    public synchronized Reply property(int code, int propertyCode, byte[] hostData) {
        if (propertyCode != DATE_TIME) {
            return new Reply(PtpIpCamera.DEVICE_PROP_NOT_SUPPORTED);
        }
        if (hostData == null) { // GetDevicePropDesc (datatype STR, settable, no form) or GetDevicePropValue
            String now = LocalDateTime.now().plus(clockOffset).format(CLOCK);
            return new Reply(PtpIpCamera.OK, code == GET_DEVICE_PROP_DESC
                    ? new Writer().u16(DATE_TIME).u16(0xFFFF).u8(1).str("").str(now).u8(0).toBytes()
                    : new Writer().str(now).toBytes());
        }
        int count = hostData.length > 0 ? hostData[0] & 0xFF : 0;
        try {
            if (count < 1 || hostData.length != 1 + 2 * count) {
                throw new DateTimeParseException("not a PTP string", "", 0);
            }
            String text = new String(hostData, 1, 2 * (count - 1), StandardCharsets.UTF_16LE);
            clockOffset = Duration.between(LocalDateTime.now(), LocalDateTime.parse(text, CLOCK));
        } catch (DateTimeParseException e) {
            return new Reply(PtpIpCamera.INVALID_DEVICE_PROP_VALUE);
        }
        propertyChanged(DATE_TIME);
        return new Reply(PtpIpCamera.OK).event(PtpIpCamera.DEVICE_PROP_CHANGED, DATE_TIME);
    }

    /**
     * LiveViewObject of the Z series: a 384-byte header (read as the app's NefVariantDecoder variant 0 reads it, u16
     * little-endian: LV image size at 0, whole size 4, display area 8, display centre 12, AF frame size 16, AF frame
     * centre 20; rotation byte 29, focusing result byte 40, level angles 44 and 48), then the JPEG frame.
     */
    private byte[] liveViewObject() {
        int w = SENSOR_WIDTH, h = SENSOR_HEIGHT, area = liveViewWidth() * w / CameraImages.WIDTH;
        Writer header = new Writer().u16(LV_WIDTH).u16(LV_HEIGHT).u16(w).u16(h).u16(area).u16(area * h / w)
                .u16(w / 2).u16(h / 2).u16(AF_SIZE).u16(AF_SIZE).u16(afX).u16(afY); // rotation 0, not focused yet, level
        return new Writer().bytes(Arrays.copyOf(header.toBytes(), LV_HEADER)).bytes(liveViewFrame()).toBytes();
    }

    /** The scene, brighter or darker by the exposure the current settings give (0 EV at the factory values). */
    private byte[] liveViewFrame() {
        double ev = Math.log((double) camera.properties.get(0x500D).current / 80 * camera.properties.get(0x500F).current
                / 400 * 16 / Math.pow(camera.properties.get(0x5007).current / 100.0, 2)) / Math.log(2)
                + camera.properties.get(0x5010).current / 1000.0;
        float brightness = (float) Math.max(0.1, Math.min(1, 0.6 * Math.pow(2, ev / 2)));
        BufferedImage img = new BufferedImage(LV_WIDTH, LV_HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setPaint(new GradientPaint(0, 0, Color.getHSBColor(0.55f, 0.5f, brightness), LV_WIDTH, LV_HEIGHT,
                Color.getHSBColor(0.1f, 0.6f, brightness * 0.5f)));
        g.fillRect(0, 0, LV_WIDTH, LV_HEIGHT);
        g.setColor(Color.getHSBColor(0f, 0f, brightness));
        g.fillOval(frame++ * 8 % LV_WIDTH, LV_HEIGHT / 2 - 30, 60, 60); // moves from frame to frame
        g.dispose();
        return CameraImages.encode(img);
    }

    /** A NEF of the picture under the next number, format Undefined (as Nikon cameras report NEF files). */
    @Override
    public void addRaw(Image picture) {
        camera.images.addRaw(picture, FORMAT_NEF, "NEF", nef(picture.jpeg(), read(picture.thumb())));
    }

    /**
     * A NEF ("MM", IFD0 at 8): IFD0 with the 160x120 RGB thumbnail, the picture's Make, Model, Orientation, DateTime
     * and XMP, SubIFDs (two), the Exif and the GPS IFD (the picture's); SubIFD 1 the full JPEG (JPEGInterchangeFormat
     * and its length), SubIFD 2 the 16-bit RGGB Bayer data; then the thumbnail strip, the JPEG and the Bayer data.
     */
    static byte[] nef(byte[] jpeg, BufferedImage thumb) {
        BufferedImage full = read(jpeg);
        int w = full.getWidth(), h = full.getHeight(), tw = thumb.getWidth(), th = thumb.getHeight();
        ByteBuffer strip = ByteBuffer.allocate(tw * th * 3), bayer = ByteBuffer.allocate(w * h * 2);
        for (int y = 0; y < th; y++) {
            for (int x = 0; x < tw; x++) {
                int rgb = thumb.getRGB(x, y);
                strip.put((byte) (rgb >> 16)).put((byte) (rgb >> 8)).put((byte) rgb);
            }
        }
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) { // R G / G B
                bayer.putShort((short) (257 * (full.getRGB(x, y) >> 8 * (2 - (y & 1) - (x & 1)) & 0xFF)));
            }
        }
        List<Entry> exif = new ArrayList<>(), gps = new ArrayList<>(), ifd0 = new ArrayList<>();
        ByteBuffer tiff = exifTiff(jpeg);
        for (Entry e : ifdEntries(tiff, tiff.getInt(4))) {
            if (e.tag == 0x8769 || e.tag == 0x8825) {
                (e.tag == 0x8769 ? exif : gps).addAll(ifdEntries(tiff, ByteBuffer.wrap(e.value).getInt()));
            } else {
                ifd0.add(e);
            }
        }
        byte[][] blocks = new byte[8][];
        int[] at = new int[9];
        at[0] = 8;
        for (int pass = 0; pass < 2; pass++) { // the first pass sizes the blocks, the second has their offsets
            List<Entry> main = new ArrayList<>(ifd0);
            main.addAll(List.of(Entry.u32(0x00FE, 1), Entry.u16(0x0100, tw), Entry.u16(0x0101, th),
                    Entry.u16(0x0102, 8, 8, 8), Entry.u16(0x0103, 1), Entry.u16(0x0106, 2), Entry.u32(0x0111, at[5]),
                    Entry.u16(0x0115, 3), Entry.u16(0x0116, th), Entry.u32(0x0117, strip.capacity()),
                    Entry.u32(0x014A, at[1], at[2]), Entry.u32(0x8769, at[3]), Entry.u32(0x8825, at[4])));
            blocks[0] = ifd(main, at[0]);
            blocks[1] = ifd(List.of(Entry.u32(0x00FE, 1), Entry.u16(0x0103, 6), Entry.u32(0x0201, at[6]),
                    Entry.u32(0x0202, jpeg.length)), at[1]);
            blocks[2] = ifd(List.of(Entry.u32(0x00FE, 0), Entry.u32(0x0100, w), Entry.u32(0x0101, h),
                    Entry.u16(0x0102, 16), Entry.u16(0x0103, 1), Entry.u16(0x0106, 32803), Entry.u32(0x0111, at[7]),
                    Entry.u16(0x0115, 1), Entry.u32(0x0116, h), Entry.u32(0x0117, bayer.capacity()),
                    Entry.u16(0x828D, 2, 2), new Entry(0x828E, 1, 4, new byte[] {0, 1, 1, 2})), at[2]);
            blocks[3] = ifd(exif, at[3]);
            blocks[4] = ifd(gps, at[4]);
            blocks[5] = strip.array();
            blocks[6] = jpeg;
            blocks[7] = bayer.array();
            for (int i = 0; i < blocks.length; i++) {
                at[i + 1] = at[i] + (blocks[i].length + 1 & ~1);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(at[8]);
        out.writeBytes(new byte[] {'M', 'M', 0, 42, 0, 0, 0, 8});
        for (byte[] block : blocks) {
            out.writeBytes(block);
            out.writeBytes(new byte[block.length & 1]);
        }
        return out.toByteArray();
    }

    /** The embedded JPEG of a NEF: offset and length in its first SubIFD. */
    static byte[] nefPreview(byte[] nef) {
        ByteBuffer b = ByteBuffer.wrap(nef);
        int subIfd = value(ifdEntries(b, b.getInt(4)), 0x014A); // the first of the two
        List<Entry> entries = ifdEntries(b, subIfd);
        int offset = value(entries, 0x0201);
        return Arrays.copyOfRange(nef, offset, offset + value(entries, 0x0202));
    }

    private static int value(List<Entry> entries, int tag) {
        Entry e = entries.stream().filter(x -> x.tag == tag).findFirst().orElseThrow();
        return e.value.length == 2 ? ByteBuffer.wrap(e.value).getShort() & 0xFFFF : ByteBuffer.wrap(e.value).getInt();
    }

    /**
     * The large thumbnail: the JPEG with the small thumbnail added to its Exif segment as IFD1 (Compression 6,
     * JPEGInterchangeFormat and its length), as camera JPEGs carry it; the app takes the thumbnail from there.
     */
    static byte[] withThumbnail(byte[] jpeg, byte[] thumb) {
        int at = exifSegment(jpeg), end = at + 2 + ((jpeg[at + 2] & 0xFF) << 8 | jpeg[at + 3] & 0xFF);
        ByteBuffer tiff = exifTiff(jpeg);
        int link = tiff.getInt(4) + 2 + 12 * tiff.getShort(tiff.getInt(4)), ifd1 = end - at - 10 + 1 & ~1;
        if (tiff.getInt(link) != 0) {
            return jpeg; // it has one
        }
        ByteBuffer t = ByteBuffer.allocate(ifd1 + 42 + thumb.length).order(tiff.order());
        t.put(Arrays.copyOfRange(jpeg, at + 10, end)).putInt(link, ifd1).position(ifd1);
        t.putShort((short) 3) // three entries, then no next IFD
                .putShort((short) 0x0103).putShort((short) 3).putInt(1).putShort((short) 6).putShort((short) 0)
                .putShort((short) 0x0201).putShort((short) 4).putInt(1).putInt(ifd1 + 42)
                .putShort((short) 0x0202).putShort((short) 4).putInt(1).putInt(thumb.length).putInt(0).put(thumb);
        int length = 8 + t.capacity(); // segment length: itself, "Exif\0\0", the TIFF structure
        ByteArrayOutputStream out = new ByteArrayOutputStream(jpeg.length + 64 + thumb.length);
        out.write(jpeg, 0, at + 2);
        out.writeBytes(new byte[] {(byte) (length >> 8), (byte) length, 'E', 'x', 'i', 'f', 0, 0});
        out.writeBytes(t.array());
        out.write(jpeg, end, jpeg.length - end);
        return out.toByteArray();
    }

    /** Where the Exif APP1 segment of a JPEG starts (its marker). */
    private static int exifSegment(byte[] jpeg) {
        for (int at = 2; at + 6 < jpeg.length; at += 2 + ((jpeg[at + 2] & 0xFF) << 8 | jpeg[at + 3] & 0xFF)) {
            if ((jpeg[at + 1] & 0xFF) == 0xE1 && jpeg[at + 4] == 'E' && jpeg[at + 5] == 'x') {
                return at;
            }
        }
        throw new IllegalArgumentException("no Exif segment");
    }

    /** The TIFF structure in the Exif APP1 segment of a JPEG, in its own byte order. */
    private static ByteBuffer exifTiff(byte[] jpeg) {
        int at = exifSegment(jpeg);
        ByteBuffer tiff = ByteBuffer.wrap(jpeg, at + 10, jpeg.length - at - 10).slice();
        return tiff.order(tiff.get(0) == 'I' ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
    }

    /** The entries of the IFD at an offset, their values made big-endian. */
    private static List<Entry> ifdEntries(ByteBuffer tiff, int offset) {
        List<Entry> entries = new ArrayList<>();
        for (int i = 0, n = tiff.getShort(offset); i < n; i++) {
            int at = offset + 2 + 12 * i, type = tiff.getShort(at + 2), count = tiff.getInt(at + 4);
            int unit = type == 3 || type == 8 ? 2 : type == 4 || type == 9 || type == 5 || type == 10 ? 4 : 1;
            byte[] value = new byte[unit * count * (type == 5 || type == 10 ? 2 : 1)];
            int from = value.length <= 4 ? at + 8 : tiff.getInt(at + 8);
            for (int j = 0; j < value.length; j++) { // each unit reversed when the TIFF is little-endian
                boolean same = tiff.order() == ByteOrder.BIG_ENDIAN;
                value[j] = tiff.get(from + (same ? j : j / unit * unit + unit - 1 - j % unit));
            }
            entries.add(new Entry(tiff.getShort(at) & 0xFFFF, type, count, value));
        }
        return entries;
    }

    /** One IFD entry, its value big-endian: tag, TIFF type, count and the value bytes. */
    record Entry(int tag, int type, int count, byte[] value) {
        static Entry u16(int tag, int... values) {
            ByteBuffer b = ByteBuffer.allocate(2 * values.length);
            Arrays.stream(values).forEach(v -> b.putShort((short) v));
            return new Entry(tag, 3, values.length, b.array());
        }

        static Entry u32(int tag, int... values) {
            ByteBuffer b = ByteBuffer.allocate(4 * values.length);
            Arrays.stream(values).forEach(b::putInt);
            return new Entry(tag, 4, values.length, b.array());
        }
    }

    /** A big-endian IFD that starts at {@code offset}, entries sorted by tag, out-of-line values right after it. */
    private static byte[] ifd(List<Entry> entries, int offset) {
        List<Entry> sorted = entries.stream().sorted(Comparator.comparingInt(Entry::tag)).toList();
        ByteBuffer main = ByteBuffer.allocate(2 + 12 * sorted.size() + 4);
        ByteArrayOutputStream values = new ByteArrayOutputStream();
        main.putShort((short) sorted.size());
        for (Entry e : sorted) {
            main.putShort((short) e.tag).putShort((short) e.type).putInt(e.count);
            if (e.value.length <= 4) {
                main.put(Arrays.copyOf(e.value, 4));
            } else {
                main.putInt(offset + main.capacity() + values.size());
                values.writeBytes(e.value);
                values.writeBytes(new byte[values.size() & 1]);
            }
        }
        main.putInt(0); // no next IFD
        return new Writer().bytes(main.array()).bytes(values.toByteArray()).toBytes();
    }

    private static BufferedImage read(byte[] jpeg) {
        try {
            return ImageIO.read(new ByteArrayInputStream(jpeg));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
