// Stand-in for a Canon/Nikon camera's PTP/IP interface (a device, which can't be had here): the images on its
// memory card, held in memory. Each is a JPEG drawn with java.awt (headless) carrying an EXIF APP1 segment written
// here (make, model, date, exposure settings), plus a 160x120 thumbnail JPEG.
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
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import javax.imageio.ImageIO;

import stubs.camera.PtpDatasets.CameraModel;
import stubs.camera.PtpDatasets.Writer;

final class CameraImages {
    static final int WIDTH = 1200, HEIGHT = 800, THUMB_WIDTH = 160, THUMB_HEIGHT = 120;
    /** Image n (1, 2, ...) was taken FIRST_SHOT + 7 (n - 1) minutes, so capture dates are distinct and repeatable. */
    private static final LocalDateTime FIRST_SHOT = LocalDateTime.of(2024, 6, 1, 10, 0, 0);
    private static final DateTimeFormatter PTP_DATE = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss");
    private static final DateTimeFormatter EXIF_DATE = DateTimeFormatter.ofPattern("yyyy:MM:dd HH:mm:ss");
    // Seven-segment masks for 0-9; bits: top, top right, bottom right, bottom, bottom left, top left, middle.
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

    static {
        System.setProperty("java.awt.headless", "true");
    }

    /** One image on the card: jpeg is the object's bytes (a RAW file's too, for format other than JPEG). */
    record Image(int handle, int format, String fileName, LocalDateTime captured, byte[] jpeg, byte[] thumb) {
        String ptpDate() {
            return PTP_DATE.format(captured);
        }
    }

    /** The exposure settings an image is taken with, from the current device properties. */
    record Settings(long exposureTime, int fNumber, int iso, int biasMilliEv) { // 1/10000 s, x100, ISO, 1/1000 EV
    }

    private final CameraModel model;
    private final Map<Integer, Image> images = new LinkedHashMap<>();
    private int nextNumber = 1;

    CameraImages(CameraModel model) {
        this.model = model;
    }

    /** Takes a picture: draws it, encodes it and puts it on the card. Handles are the image numbers. */
    Image take(Settings settings) {
        int number;
        synchronized (this) {
            number = nextNumber++;
        }
        LocalDateTime captured = FIRST_SHOT.plusMinutes(7L * (number - 1));
        BufferedImage picture = draw(number);
        BufferedImage small = new BufferedImage(THUMB_WIDTH, THUMB_HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = small.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(picture, 0, 0, THUMB_WIDTH, THUMB_HEIGHT, null);
        g.dispose();
        byte[] jpeg = withExif(encode(picture), exif(settings, captured));
        Image image = new Image(number, PtpDatasets.FORMAT_JPEG, String.format("%s%04d.JPG", model.filePrefix(), number), captured, jpeg,
                encode(small)); // a camera's counter (and handle) never goes back, even after deletions
        synchronized (this) {
            images.put(image.handle(), image);
        }
        return image;
    }

    /** Puts a RAW file of a picture on the card under the next number: format, file extension, file bytes. */
    synchronized Image addRaw(Image picture, int format, String extension, byte[] raw) {
        int number = nextNumber++;
        Image image = new Image(number, format, String.format("%s%04d.%s", model.filePrefix(), number, extension),
                picture.captured(), raw, picture.thumb());
        images.put(number, image);
        return image;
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

    synchronized int count() {
        return images.size();
    }

    synchronized long totalBytes() {
        return images.values().stream().mapToLong(i -> i.jpeg().length).sum();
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
    private static byte[] withExif(byte[] jpeg, byte[] tiff) {
        int rest = (jpeg[3] & 0xFF) == 0xE0 ? 4 + ((jpeg[4] & 0xFF) << 8 | (jpeg[5] & 0xFF)) : 2;
        int length = 2 + 6 + tiff.length; // big-endian, as JPEG segment lengths are
        ByteArrayOutputStream out = new ByteArrayOutputStream(jpeg.length + length + 2);
        out.writeBytes(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE1, (byte) (length >> 8),
            (byte) length, 'E', 'x', 'i', 'f', 0, 0});
        out.writeBytes(tiff);
        out.write(jpeg, rest, jpeg.length - rest);
        return out.toByteArray();
    }

    /** TIFF structure (little-endian): IFD0 with Make, Model, Orientation, DateTime, pointing to the Exif IFD. */
    private byte[] exif(Settings s, LocalDateTime captured) {
        String date = EXIF_DATE.format(captured);
        long gcd = gcd(s.exposureTime(), 10000);
        List<Entry> exifIfd = List.of(
                Entry.rational(0x829A, s.exposureTime() / gcd, 10000 / gcd, false), // ExposureTime
                Entry.rational(0x829D, s.fNumber(), 100, false),                    // FNumber
                Entry.u16(0x8827, s.iso()),                                         // ISOSpeedRatings
                new Entry(0x9000, 7, 4, "0231".getBytes(StandardCharsets.US_ASCII)), // ExifVersion 2.31
                Entry.ascii(0x9003, date),                                          // DateTimeOriginal
                Entry.rational(0x9204, s.biasMilliEv(), 1000, true),                // ExposureBiasValue
                Entry.u32(0xA002, WIDTH),                                           // PixelXDimension
                Entry.u32(0xA003, HEIGHT));                                         // PixelYDimension
        List<Entry> ifd0 = new ArrayList<>(List.of(
                Entry.ascii(0x010F, model.manufacturer()), // Make
                Entry.ascii(0x0110, model.model()),        // Model
                Entry.u16(0x0112, 1),                      // Orientation: normal
                Entry.ascii(0x0132, date)));               // DateTime
        int exifOffset = 8 + ifd(ifd0, 8).length + 12; // IFD0 grows by one inline entry, the Exif IFD pointer
        ifd0.add(Entry.u32(0x8769, exifOffset));
        return new Writer().u16(0x4949).u16(42).u32(8)
                .bytes(ifd(ifd0, 8)).bytes(ifd(exifIfd, exifOffset)).toBytes();
    }

    private static long gcd(long a, long b) {
        return b == 0 ? Math.max(a, 1) : gcd(b, a % b);
    }

    /** One IFD entry: tag, TIFF type, count and the value bytes (inline when 4 bytes or fewer). */
    private record Entry(int tag, int type, int count, byte[] value) {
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
    }

    /** Writes an IFD that starts at {@code offset} in the TIFF structure, its out-of-line values right after it. */
    private static byte[] ifd(List<Entry> entries, int offset) {
        Writer main = new Writer().u16(entries.size());
        ByteArrayOutputStream values = new ByteArrayOutputStream();
        int valuesStart = offset + 2 + 12 * entries.size() + 4;
        for (Entry e : entries) {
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
        return main.u32(0).bytes(values.toByteArray()).toBytes(); // no next IFD
    }
}
