// Stand-in for a Canon/Nikon camera's PTP/IP interface (a device, which can't be had here): the images on its
// memory cards, held in memory. Each picture is a JPEG drawn with java.awt (headless) carrying an EXIF APP1 segment
// written here (make, model, date, exposure settings, focal length, the camera's GPS position, its star rating as
// XMP), plus a 160x120 thumbnail JPEG; a movie is Motion-JPEG frames in an ISO BMFF file whose boxes are written here.
package stubs.camera;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import javax.imageio.ImageIO;

import stubs.camera.PtpDatasets.CameraModel;
import stubs.camera.PtpDatasets.Writer;

final class CameraImages {
    static final int WIDTH = 1200, HEIGHT = 800, THUMB_WIDTH = 160, THUMB_HEIGHT = 120;
    /** Image n (1, 2, ...) was taken FIRST_SHOT + 5 (n - 1) hours, so capture dates are distinct and repeatable, and
     *  the card holds pictures of two days. */
    private static final LocalDateTime FIRST_SHOT = LocalDateTime.of(2024, 6, 1, 10, 0, 0);
    /** Where the camera is (its GPS receiver's fix), in degrees north and east. */
    static final double LATITUDE = 35.6812, LONGITUDE = 139.7671;
    /** A movie: frames, each shown for FRAME_MS. */
    private static final int MOVIE_FRAMES = 4, FRAME_MS = 500;
    private static final DateTimeFormatter PTP_DATE = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss");
    private static final DateTimeFormatter EXIF_DATE = DateTimeFormatter.ofPattern("yyyy:MM:dd HH:mm:ss");
    // Seven-segment masks for 0-9; bits: top, top right, bottom right, bottom, bottom left, top left, middle.
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

    static {
        System.setProperty("java.awt.headless", "true");
    }

    /** One image on a card: jpeg is the object's bytes (a RAW file's or a movie's too, for format other than JPEG);
     *  storage its card; rating 0 to 5 stars; locked: protected; exif the picture's metadata (null for a movie). */
    record Image(int handle, int format, String fileName, LocalDateTime captured, byte[] jpeg, byte[] thumb,
            int storage, int rating, boolean locked, Exif exif) {
        /** The thumbnail JPEG with the picture's EXIF segment, as cameras hand it out (a movie's without). */
        byte[] thumbWithExif() {
            return exif == null ? thumb : withExif(thumb, exif.tiff(thumb));
        }

        String ptpDate() {
            return PTP_DATE.format(captured);
        }
    }

    /** The settings an image is taken with, from the current device properties: exposure time (1/10000 s),
     *  f-number (x100), ISO, exposure bias (1/1000 EV), focal length (1/100 mm). */
    record Settings(long exposureTime, int fNumber, int iso, int biasMilliEv, int focalLength) {
    }

    /** The EXIF metadata of a picture: the entries of IFD0, of the Exif IFD and of the GPS IFD. */
    record Exif(List<Entry> ifd0, List<Entry> exif, List<Entry> gps) {
        /** IFD0 at offset, with extra entries and pointers to the Exif and GPS IFDs that follow it; next: its link. */
        byte[] ifds(List<Entry> extra, int offset, int next) {
            List<Entry> main = new ArrayList<>(ifd0);
            main.addAll(extra);
            int exifAt = offset + ifd(main, offset, next).length + 24, gpsAt = exifAt + ifd(exif, exifAt, 0).length;
            main.addAll(List.of(Entry.u32(0x8769, exifAt), Entry.u32(0x8825, gpsAt))); // two entries more: 24 bytes
            return new Writer().bytes(ifd(main, offset, next)).bytes(ifd(exif, exifAt, 0)).bytes(ifd(gps, gpsAt, 0))
                    .toBytes();
        }

        /** The TIFF structure of the picture's APP1 segment, with the thumbnail JPEG in IFD1 (as cameras write it). */
        byte[] tiff(byte[] thumbnail) {
            int ifd1 = 8 + ifds(List.of(), 8, 0).length, thumbnailAt = ifd1 + 2 + 3 * 12 + 4;
            return tiffOf(new Writer().bytes(ifds(List.of(), 8, ifd1)).bytes(ifd(List.of(Entry.u16(0x0103, 6), // JPEG
                    Entry.u32(0x0201, thumbnailAt), Entry.u32(0x0202, thumbnail.length)), ifd1, 0)).bytes(thumbnail).toBytes());
        }
    }

    private final CameraModel model;
    private final Map<Integer, Image> images = new LinkedHashMap<>();
    private int nextNumber = 1, shots;

    CameraImages(CameraModel model) {
        this.model = model;
    }

    /** Takes a picture: draws it, encodes it and puts it on card 1. Handles are the image numbers. The first picture
     *  is protected. */
    Image take(Settings settings) {
        int number;
        synchronized (this) {
            number = nextNumber++;
            shots++;
        }
        BufferedImage picture = draw(number);
        Exif exif = exif(settings, captured(number), rating(number));
        // a camera's counter (and handle) never goes back, even after deletions
        byte[] thumbnail = thumbnail(picture);
        Image image = new Image(number, PtpDatasets.FORMAT_JPEG, String.format("%s%04d.JPG", model.filePrefix(),
                number), captured(number), withExif(encode(picture), exif.tiff(thumbnail)), thumbnail,
                PtpDatasets.STORAGES[0], rating(number), number == 1, exif);
        synchronized (this) {
            images.put(image.handle(), image);
        }
        return image;
    }

    /** Puts a RAW file of a picture on card 2 under the next number: format, file extension, file bytes. */
    synchronized Image addRaw(Image picture, int format, String extension, byte[] raw) {
        int number = nextNumber++;
        Image image = new Image(number, format, String.format("%s%04d.%s", model.filePrefix(), number, extension),
                picture.captured(), raw, picture.thumb(), PtpDatasets.STORAGES[1], picture.rating(), picture.locked(),
                picture.exif());
        images.put(number, image);
        return image;
    }

    /** Records a movie on card 1: Motion-JPEG frames of the scene with a disc moving across it, in an ISO BMFF file
     *  (ftyp; moov with the movie header and one video track; mdat with the frames). */
    Image recordMovie() {
        int number;
        synchronized (this) {
            number = nextNumber++;
        }
        BufferedImage scene = draw(number);
        List<byte[]> frames = new ArrayList<>();
        for (int i = 0; i < MOVIE_FRAMES; i++) {
            BufferedImage frame = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = frame.createGraphics();
            g.drawImage(scene, 0, 0, null);
            g.setColor(Color.WHITE);
            g.fillOval(WIDTH * i / MOVIE_FRAMES, HEIGHT - 150, 100, 100);
            g.dispose();
            frames.add(encode(frame));
        }
        byte[] ftyp = box("ftyp", "isom", new int[] {0x200}, "isommp42"), moov = new byte[0];
        for (int pass = 0; pass < 2; pass++) { // the first pass sizes moov, the second has the frames' offset
            moov = box("moov", mvhd(MOVIE_FRAMES * FRAME_MS),
                    track("jpeg", FRAME_MS, ftyp.length + moov.length + 8, frames));
        }
        Image movie = new Image(number, model.movieFormat(), String.format(model.movieName(), number), captured(number),
                new Writer().bytes(ftyp).bytes(moov).bytes(box("mdat", frames.toArray())).toBytes(), thumbnail(scene),
                PtpDatasets.STORAGES[0], rating(number), false, null);
        synchronized (this) {
            images.put(number, movie);
        }
        return movie;
    }

    private static LocalDateTime captured(int number) {
        return FIRST_SHOT.plusHours(5L * (number - 1));
    }

    /** The stars the camera gave image n: none for the first, then 1 to 5, over again from the seventh. */
    private static int rating(int number) {
        return (number - 1) % 6;
    }

    synchronized Image get(int handle) {
        return images.get(handle);
    }

    synchronized Image remove(int handle) {
        return images.remove(handle);
    }

    synchronized int[] handles() {
        return images.keySet().stream().mapToInt(Integer::intValue).toArray();
    }

    /** The handles of the images on a card (ALL: on either) of a format (0: any). */
    synchronized int[] handles(int storage, int format) {
        return images.values().stream().filter(i -> (storage == PtpIpCamera.ALL || i.storage() == storage)
                && (format == 0 || i.format() == format)).mapToInt(Image::handle).toArray();
    }

    synchronized int count() {
        return images.size();
    }

    /** Pictures taken (the shutter count). */
    synchronized int shots() {
        return shots;
    }

    synchronized long totalBytes(int storage) {
        return images.values().stream().filter(i -> i.storage() == storage).mapToLong(i -> i.jpeg().length).sum();
    }

    static BufferedImage draw(int number) {
        BufferedImage img = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        float hue = (number * 0.173f) % 1f;
        g.setPaint(new GradientPaint(0, 0, Color.getHSBColor(hue, 0.6f, 0.95f),
                WIDTH, HEIGHT, Color.getHSBColor((hue + 0.3f) % 1f, 0.8f, 0.35f)));
        g.fillRect(0, 0, WIDTH, HEIGHT);
        g.setStroke(new BasicStroke(6));
        Random random = new Random(number); // the same picture for the same number
        for (int i = 0; i < 8; i++) {
            int r = 40 + random.nextInt(160), x = random.nextInt(WIDTH), y = random.nextInt(HEIGHT);
            g.setColor(Color.getHSBColor((hue + i * 0.11f) % 1f, 0.5f, 1f));
            g.drawOval(x - r, y - r, 2 * r, 2 * r);
        }
        // The image number as four seven-segment digits (no fonts needed) on a dark panel.
        int w = 110, h = 200, t = 22, gap = 30, left = (WIDTH - 4 * w - 3 * gap) / 2, top = (HEIGHT - h) / 2;
        g.setColor(new Color(0, 0, 0, 150));
        g.fillRoundRect(left - 40, top - 40, 4 * w + 3 * gap + 80, h + 80, 40, 40);
        g.setColor(Color.WHITE);
        String digits = String.format("%04d", number % 10000);
        for (int d = 0; d < 4; d++) {
            int mask = SEGMENTS[digits.charAt(d) - '0'], x = left + d * (w + gap), y = top;
            int[][] rects = {
                {x + t, y, w - 2 * t, t}, {x + w - t, y + t, t, h / 2 - t}, {x + w - t, y + h / 2, t, h / 2 - t},
                {x + t, y + h - t, w - 2 * t, t}, {x, y + h / 2, t, h / 2 - t}, {x, y + t, t, h / 2 - t},
                {x + t, y + h / 2 - t / 2, w - 2 * t, t}};
            for (int s = 0; s < 7; s++) {
                if ((mask & (1 << s)) != 0) {
                    g.fillRect(rects[s][0], rects[s][1], rects[s][2], rects[s][3]);
                }
            }
        }
        g.dispose();
        return img;
    }

    private static byte[] thumbnail(BufferedImage picture) {
        BufferedImage small = new BufferedImage(THUMB_WIDTH, THUMB_HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = small.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(picture, 0, 0, THUMB_WIDTH, THUMB_HEIGHT, null);
        g.dispose();
        return encode(small);
    }

    static byte[] encode(BufferedImage img) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (!ImageIO.write(img, "jpg", out)) {
                throw new IllegalStateException("no JPEG writer");
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** Puts the EXIF APP1 segment right after SOI, in place of the JFIF APP0 segment ImageIO writes (as cameras do). */
    static byte[] withExif(byte[] jpeg, byte[] tiff) {
        int rest = (jpeg[3] & 0xFF) == 0xE0 ? 4 + ((jpeg[4] & 0xFF) << 8 | (jpeg[5] & 0xFF)) : 2;
        int length = 2 + 6 + tiff.length; // big-endian, as JPEG segment lengths are
        ByteArrayOutputStream out = new ByteArrayOutputStream(jpeg.length + length + 2);
        out.writeBytes(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE1, (byte) (length >> 8),
            (byte) length, 'E', 'x', 'i', 'f', 0, 0});
        out.writeBytes(tiff);
        out.write(jpeg, rest, jpeg.length - rest);
        return out.toByteArray();
    }

    /** IFD0 with Make, Model, Orientation, DateTime and the XMP packet (the rating); the Exif IFD with the exposure
     *  and the focal length; the GPS IFD with the camera's position. */
    private Exif exif(Settings s, LocalDateTime captured, int rating) {
        String date = EXIF_DATE.format(captured);
        long gcd = gcd(s.exposureTime(), 10000);
        byte[] xmp = xmp(rating);
        return new Exif(List.of(
                Entry.ascii(0x010F, model.manufacturer()), // Make
                Entry.ascii(0x0110, model.model()),        // Model
                Entry.u16(0x0112, 1),                      // Orientation: normal
                Entry.ascii(0x0132, date),                 // DateTime
                new Entry(0x02BC, 1, xmp.length, xmp)),    // XMP
            List.of(
                Entry.rational(0x829A, s.exposureTime() / gcd, 10000 / gcd, false), // ExposureTime
                Entry.rational(0x829D, s.fNumber(), 100, false),                    // FNumber
                Entry.u16(0x8827, s.iso()),                                         // ISOSpeedRatings
                new Entry(0x9000, 7, 4, "0231".getBytes(StandardCharsets.US_ASCII)), // ExifVersion 2.31
                Entry.ascii(0x9003, date),                                          // DateTimeOriginal
                Entry.rational(0x9204, s.biasMilliEv(), 1000, true),                // ExposureBiasValue
                Entry.rational(0x920A, s.focalLength(), 100, false),                // FocalLength
                Entry.u32(0xA002, WIDTH),                                           // PixelXDimension
                Entry.u32(0xA003, HEIGHT)),                                         // PixelYDimension
            List.of(
                new Entry(0x0000, 1, 4, new byte[] {2, 3, 0, 0}),                   // GPSVersionID 2.3
                Entry.ascii(0x0001, "N"), Entry.gps(0x0002, LATITUDE),              // GPSLatitudeRef, GPSLatitude
                Entry.ascii(0x0003, "E"), Entry.gps(0x0004, LONGITUDE)));           // GPSLongitudeRef, GPSLongitude
    }

    /** An XMP packet with the star rating, as the camera writes it. */
    static byte[] xmp(int rating) {
        return ("<?xpacket begin=\"\uFEFF\" id=\"W5M0MpCehiHzreSzNTczkc9d\"?><x:xmpmeta xmlns:x=\"adobe:ns:meta/\">"
                + "<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\"><rdf:Description rdf:about=\"\" "
                + "xmlns:xmp=\"http://ns.adobe.com/xap/1.0/\"><xmp:Rating>" + rating + "</xmp:Rating></rdf:Description>"
                + "</rdf:RDF></x:xmpmeta><?xpacket end=\"w\"?>").getBytes(StandardCharsets.UTF_8);
    }

    /** A little-endian TIFF structure with its first IFD right after the header. */
    static byte[] tiffOf(byte[] ifds) {
        return new Writer().u16(0x4949).u16(42).u32(8).bytes(ifds).toBytes();
    }

    private static long gcd(long a, long b) {
        return b == 0 ? Math.max(a, 1) : gcd(b, a % b);
    }

    /** One IFD entry: tag, TIFF type, count and the value bytes (inline when 4 bytes or fewer). */
    record Entry(int tag, int type, int count, byte[] value) {
        static Entry u16(int tag, int value) {
            return new Entry(tag, 3, 1, new Writer().u16(value).toBytes());
        }

        static Entry u32(int tag, int value) {
            return new Entry(tag, 4, 1, new Writer().u32(value).toBytes());
        }

        static Entry ascii(int tag, String s) {
            byte[] b = (s + "\0").getBytes(StandardCharsets.US_ASCII);
            return new Entry(tag, 2, b.length, b);
        }

        static Entry rational(int tag, long numerator, long denominator, boolean signed) {
            byte[] value = new Writer().u32((int) numerator).u32((int) denominator).toBytes();
            return new Entry(tag, signed ? 10 : 5, 1, value);
        }

        /** A GPS coordinate: degrees, minutes and seconds (in 1/100) as three RATIONALs. */
        static Entry gps(int tag, double degrees) {
            long hundredths = Math.round(degrees * 360_000);
            return new Entry(tag, 5, 3, new Writer().u32((int) (hundredths / 360_000)).u32(1)
                    .u32((int) (hundredths / 6000 % 60)).u32(1).u32((int) (hundredths % 6000)).u32(100).toBytes());
        }
    }

    /** Writes an IFD that starts at {@code offset} in the TIFF structure, entries sorted by tag, its out-of-line values
     *  right after it; next: the offset of the next IFD (0: none). */
    static byte[] ifd(List<Entry> entries, int offset, int next) {
        Writer main = new Writer().u16(entries.size());
        ByteArrayOutputStream values = new ByteArrayOutputStream();
        int valuesStart = offset + 2 + 12 * entries.size() + 4;
        for (Entry e : entries.stream().sorted(Comparator.comparingInt(Entry::tag)).toList()) {
            main.u16(e.tag()).u16(e.type()).u32(e.count());
            if (e.value().length <= 4) {
                main.bytes(Arrays.copyOf(e.value(), 4));
            } else {
                main.u32(valuesStart + values.size());
                values.writeBytes(e.value());
                if (values.size() % 2 != 0) {
                    values.write(0);
                }
            }
        }
        return main.u32(next).bytes(values.toByteArray()).toBytes();
    }

    /** An ISO BMFF box: size and type, then its parts: bytes, ASCII text, or big-endian 32-bit values (int[]). */
    static byte[] box(String type, Object... parts) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (Object part : parts) {
            if (part instanceof int[] values) {
                Arrays.stream(values).forEach(v -> body.writeBytes(ByteBuffer.allocate(4).putInt(v).array()));
            } else {
                body.writeBytes(part instanceof String s ? s.getBytes(StandardCharsets.US_ASCII) : (byte[]) part);
            }
        }
        return ByteBuffer.allocate(8 + body.size()).putInt(8 + body.size())
                .put(type.getBytes(StandardCharsets.US_ASCII)).put(body.toByteArray()).array();
    }

    /** The movie header (version 0): time scale 1/1000 s, the duration, rate and volume 1, unity matrix, next track. */
    static byte[] mvhd(int durationMs) {
        return box("mvhd", new int[] {0, 0, 0, 1000, durationMs, 0x00010000, 0x01000000, 0, 0,
            0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000, 0, 0, 0, 0, 0, 0, 2});
    }

    /** A video track of WIDTH x HEIGHT JPEG samples (sample entry type: "jpeg", Canon's "CRAW"), each shown for
     *  deltaMs, all in one chunk at offset {@code at} of the file: tkhd, mdia (mdhd, hdlr, minf (vmhd, dinf, stbl)). */
    static byte[] track(String entry, int deltaMs, long at, List<byte[]> samples) {
        int n = samples.size();
        return box("trak",
            box("tkhd", new int[] {3, 0, 0, 1, 0, n * deltaMs, 0, 0, 0, 0,
                0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000, WIDTH << 16, HEIGHT << 16}),
            box("mdia", box("mdhd", new int[] {0, 0, 0, 1000, n * deltaMs, 0x55C40000}), // language "und"
                box("hdlr", new int[] {0, 0}, "vide", new int[] {0, 0, 0}, new byte[1]),
                box("minf", box("vmhd", new int[] {1, 0, 0}), box("dinf", box("dref", new int[] {0, 1}, box("url ",
                        new int[] {1}))),
                    box("stbl", box("stsd", new int[] {0, 1}, box(entry, new int[] {0, 1, 0, 0, 0, 0,
                            WIDTH << 16 | HEIGHT, 0x480000, 0x480000, 0, 0x10000}, new byte[30],
                            new byte[] {0, 24, -1, -1})), // 72 dpi, one frame a sample, 24-bit colour
                        box("stts", new int[] {0, 1, n, deltaMs}), box("stsc", new int[] {0, 1, 1, n, 1}),
                        box("stsz", new int[] {0, 0, n}, samples.stream().mapToInt(s -> s.length).toArray()),
                        box("co64", new int[] {0, 1, (int) (at >>> 32), (int) at})))));
    }
}
