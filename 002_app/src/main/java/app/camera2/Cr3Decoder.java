/*
 * Implements CameraOps by answering capability queries through the host controller's
 * supported-operation checks, and by turning each frame buffer into a bitmap plus overlay
 * metadata. decodeFrame finds an embedded JPEG in a length-prefixed chunk and decodes it into the
 * bitmap field. It then walks the chunks that follow to collect sizes, crop edges, angles, point
 * layouts and four 256-entry tables. When no JPEG marker is found, it converts packed YCbCr
 * samples into that same bitmap instead. The bitmap, pixel buffer and tables persist between calls
 * so later frames reuse their memory, and release frees the bitmap.
 */
package app.camera2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.os.Build;

import camera.CameraSetting;
import packet.ByteReader;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class Cr3Decoder implements CameraOps {
    /**
     * Reused across frames: decodeFrame decodes into or repaints this bitmap, and release or a
     * decode failure recycles it and sets it to null.
     */
    public Bitmap bitmap;
    public final CameraDownloadController host;
    /**
     * Scratch ARGB buffer for the raw path, grown only when a frame needs more than width times
     * height entries and otherwise kept.
     */
    public int[] pixels;
    /**
     * The four 256-entry tables are filled from a tag 17 chunk and kept between frames;
     * decodeFrame returns them only when the current frame carried that chunk.
     */
    public int[] table1 = null;
    public int[] table2 = null;
    public int[] table3 = null;
    public int[] table4 = null;

    public Cr3Decoder(CameraDownloadController host) {
        this.host = host;
    }

    /**
     * Requires a mutable result unless allowMutable is true and preferSoftware is false: (true,
     * false) leaves the decoder as it is, while (true, true) or (false, either) set mutable.
     */
    public static void applyMutable(boolean allowMutable, boolean preferSoftware, ImageDecoder decoder) {
        if (allowMutable && !preferSoftware) {
            return;
        }
        decoder.setMutableRequired(true);
    }

    /**
     * Signed -1, -40, -1 are bytes 0xFF 0xD8 0xFF, the JPEG start-of-image marker followed by the
     * prefix of the next marker; the offset + 4 bound keeps the reads inside the array and
     * negative offsets are rejected.
     */
    public static boolean isJpegAt(int offset, byte[] bytes) {
        return offset >= 0 && offset + 4 <= bytes.length && bytes[offset] == -1 && bytes[offset + 1] == -40 && bytes[offset + 2] == -1;
    }

    /**
     * Clamps a colour channel to 0..255, so -5 gives 0 and 300 gives 255.
     */
    public static int clampByte(int value) {
        if (value < 0) {
            return 0;
        }
        if (value > 255) {
            return 255;
        }
        return value;
    }

    /**
     * Reads four bytes as unsigned little-endian without bounds checks, so 0x10 0x00 0x00 0x00
     * gives 16, and an offset within three bytes of the end throws ArrayIndexOutOfBoundsException.
     */
    public static int readIntLe(int offset, byte[] bytes) {
        int partial = bytes[offset] & 0xff | (bytes[offset + 1] & 0xff) << 8 | (bytes[offset + 2] & 0xff) << 16;
        return (bytes[offset + 3] & 0xff) << 24 | partial;
    }

    @Override // app.camera2.CameraOps
    public void reset() {
        // One callback instance is shared by all three operations, each is sent only when the host
        // lists it as supported, and only the last is sent with true.
        callbacks.CommandCallback callback = new callbacks.CommandCallback(13);
        CameraDownloadController controller = this.host;
        if (controller.isSupportedOperation((short) -28396)) {
            controller.sendOperation((short) -28396, 5, callback, false);
        }
        if (controller.isSupportedOperation((short) -28395)) {
            controller.sendOperation((short) -28395, 1, callback, false);
        }
        if (controller.isSupportedOperation((short) -28355)) {
            controller.sendOperation((short) -28355, 78, callback, true);
        }
    }

    @Override // app.camera2.CameraOps
    public final boolean isBusy() {
        return true;
    }

    @Override // app.camera2.CameraOps
    public final boolean setProperty(short code, String value) {
        if (code == -20221) {
            return true;
        }
        return code == -20216;
    }

    @Override // app.camera2.CameraOps
    public void applySettings(CommandListener any) {
        // Sends -28401 when supported and otherwise 4110; isIdle is true exactly when one of these
        // two is supported.
        CameraDownloadController controller = this.host;
        if (controller.isSupportedOperation((short) -28401)) {
            controller.sendRequest((short) -28401, any, true);
        } else {
            controller.sendRequest((short) 4110, any, true);
        }
    }

    @Override // app.camera2.CameraOps
    public final boolean isOpen() {
        return true;
    }

    @Override // app.camera2.CameraOps
    public final int getState() {
        return 32768;
    }

    @Override // app.camera2.CameraOps
    public final void release() {
        Bitmap existing = this.bitmap;
        if (existing != null && !existing.isRecycled()) {
            this.bitmap.recycle();
        }
        this.bitmap = null;
    }

    @Override // app.camera2.CameraOps
    public final String getModel() {
        // Returns nine characters of '1' or '0' in a fixed order: eight supported-operation checks
        // followed by the host's camera-ready flag. For example, 110000001 means only -28332,
        // -28328 and readiness hold.
        StringBuilder builder = new StringBuilder();
        CameraDownloadController controller = this.host;
        return builder.append(controller.isSupportedOperation((short) -28332) ? "1" : "0").append(controller.isSupportedOperation((short) -28328) ? "1" : "0").append(controller.isSupportedOperation((short) -28376) ? "1" : "0").append(controller.isSupportedOperation((short) -28331) ? "1" : "0").append(controller.isSupportedOperation((short) -28327) ? "1" : "0").append(controller.isSupportedOperation((short) -28333) ? "1" : "0").append(controller.isSupportedOperation((short) -28400) ? "1" : "0").append(controller.isSupportedOperation((short) -28320) ? "1" : "0").append(controller.isCameraReady() ? "1" : "0").toString();
    }

    @Override // app.camera2.CameraOps
    public final String getSerial() {
        // Returns a fixed MIME type string rather than anything read from the device.
        return "image/x-canon-cr3";
    }

    @Override // app.camera2.CameraOps
    public final boolean isReady() {
        // True when property -11856 reads 0, or when a second read of it gives 1; any other value
        // returns false.
        CameraDownloadController controller = this.host;
        int isoValue = controller.getPropertyValue((short) -11856);
        CameraSetting isoSetting = CameraSetting.Iso_Auto;
        if (isoValue != 0) {
            int secondValue = controller.getPropertyValue((short) -11856);
            CameraSetting secondSetting = CameraSetting.Iso_Auto;
            if (secondValue != 1) {
                return false;
            }
        }
        return true;
    }

    @Override // app.camera2.CameraOps
    public final double getScale() {
        return 0.29d;
    }

    @Override // app.camera2.CameraOps
    public final boolean isRecording() {
        // True only when all three operations -28332, -28333 and -28400 are supported.
        CameraDownloadController controller = this.host;
        return controller.isSupportedOperation((short) -28332) && controller.isSupportedOperation((short) -28333) && controller.isSupportedOperation((short) -28400);
    }

    @Override // app.camera2.CameraOps
    public final boolean isLocked() {
        return true;
    }

    @Override // app.camera2.CameraOps
    public final boolean isEnabled() {
        return true;
    }

    @Override // app.camera2.CameraOps
    public final boolean isSupported() {
        return this.host.isSupportedOperation((short) -28394);
    }

    @Override // app.camera2.CameraOps
    public final boolean isPaused() {
        return true;
    }

    /**
     * Returns null for a null buffer or one of 100 bytes or fewer, when no layout is recognised,
     * or when decoding throws. Otherwise the DecodeResult wraps the bitmap field itself, which
     * later frames may overwrite or recycle.
     */
    @Override // app.camera2.CameraOps
    public final DecodeResult decodeFrame(byte[] bytes, boolean allowMutable, boolean hasExif) {
        if (bytes != null && bytes.length > 100) {
            int pixelIndex = 0;
            // The first int is taken as the offset of a length-prefixed chunk whose payload starts
            // 8 bytes in. If no marker sits there, a chunk at offset 0 is tried, and only then a
            // linear scan.
            int offset = readIntLe(0, bytes);
            if (!isJpegAt(offset + 8, bytes)) {
                if (isJpegAt(8, bytes)) {
                    offset = 0;
                } else {
                    int found;
                    int foundIndex;
                    // The scan runs only when the buffer extends more than 10000 bytes past that
                    // offset; otherwise the raw YCbCr path is taken directly.
                    if (offset + 10000 < bytes.length) {
                        found = 0;
                        foundIndex = 0;
                        for (int scan = 0; found == 0 && scan < bytes.length; scan++) {
                            if (isJpegAt(scan, bytes)) {
                                found = 1;
                                foundIndex = scan;
                            }
                        }
                    } else {
                        found = 0;
                        foundIndex = 0;
                    }
                    if (found == 0) {
                        // Raw path: ints at offsets 12, 16 and 32 supply the width, a second
                        // height used only for the reuse check, and the height used for allocation
                        // and setPixels.
                        ByteReader reader = new ByteReader(bytes);
                        int width = reader.readInt(12);
                        int altHeight = reader.readInt(16);
                        int height = reader.readInt(32);
                        // Each dimension must lie in 1..3999, which keeps width * height at most
                        // 15,992,001, well inside int range.
                        if (width > 0 && altHeight > 0 && height > 0 && width < 4000 && altHeight < 4000 && height < 4000) {
                            Bitmap existing = this.bitmap;
                            // An existing bitmap is kept only if its width matches the value at 12
                            // and its height the value at 16; otherwise it is recycled so a new
                            // one is allocated below.
                            if (existing != null && !existing.isRecycled() && (this.bitmap.getWidth() != width || this.bitmap.getHeight() != altHeight)) {
                                this.bitmap.recycle();
                                this.bitmap = null;
                            }
                            Bitmap current = this.bitmap;
                            if (current == null || current.isRecycled()) {
                                this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                            }
                            // A larger buffer can be reused because setPixels reads only width *
                            // height entries with stride width.
                            if (this.pixels == null || this.pixels.length < width * height) {
                                this.pixels = new int[width * height];
                            }
                            // each packed Cb Y0 Cr Y1 group becomes two ARGB pixels
                            for (int src = 40; src < offset - 40 && src + 3 < bytes.length && pixelIndex < this.pixels.length; src += 4) {
                                byte c0 = bytes[src];
                                int c1 = bytes[src + 1];
                                byte c2 = bytes[src + 2];
                                int c3 = bytes[src + 3];
                                if (c1 < 0) {
                                    c1 += 256;
                                }
                                if (c3 < 0) {
                                    c3 += 256;
                                }
                                // Chroma bytes c0 and c2 stay signed, so they act as values
                                // centred on zero, while luma c1 and c3 are made unsigned; the
                                // multipliers over 256 approximate 1.402, 0.714, 0.344 and 1.772.
                                // Example: c0 = 0, c1 = 100, c2 = 20, c3 = 200 gives t1 = 28, t2 =
                                // 14 and t3 = 0. The first pixel is then 0xFF805664 (R 128, G 86,
                                // B 100), and the second is R 228, G 186, B 200.
                                int t1 = c2 * 359 >> 8;
                                int r0 = clampByte(c1 + t1);
                                int t2 = c2 * 183 + c0 * 88 >> 8;
                                int g0 = clampByte(c1 - t2);
                                int t3 = c0 * 454 >> 8;
                                int b0 = clampByte(c1 + t3);
                                int[] px = this.pixels;
                                int next = pixelIndex + 1;
                                px[pixelIndex] = b0 | (r0 << 16) | 0xFF000000 | (g0 << 8);
                                int r1 = clampByte(t1 + c3);
                                int g1 = clampByte(c3 - t2);
                                int b1 = clampByte(c3 + t3);
                                int[] px2 = this.pixels;
                                pixelIndex += 2;
                                px2[next] = b1 | (r1 << 16) | 0xFF000000 | (g1 << 8);
                            }
                            // The loop reads from byte 40 up to the first header int minus 40.
                            // Pixels it did not reach keep whatever the buffer held from an
                            // earlier frame, or zero.
                            this.bitmap.setPixels(this.pixels, 0, width, 0, 0, width, height);
                            ArrayList list = new ArrayList<>();
                            // The raw path returns an empty layout list, -1 sizes and rotation,
                            // zero angles, no tables and the flag false.
                            return new DecodeResult(this.bitmap, true, list, -1, -1, -1, -1, -1, -1, 0, 0, null, null, null, null, -1, -1, false, -1);
                        }
                        return null;
                    }
                    offset = foundIndex;
                }
            }
            // The chunk length counts its own 8-byte header, so the JPEG payload is length - 8
            // bytes starting at offset + 8. A length of 1000 at offset 200 decodes bytes
            // 208..1199, and the next chunk begins at 1200.
            int length = readIntLe(offset, bytes);
            try {
                // Below API 29, BitmapFactory decodes with inMutable set and offers the previous
                // bitmap through inBitmap for reuse; from 29 on, ImageDecoder does the work.
                if (Build.VERSION.SDK_INT < 29) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inMutable = true;
                    Bitmap existing = this.bitmap;
                    if (existing != null && !existing.isRecycled()) {
                        options.inBitmap = this.bitmap;
                    }
                    this.bitmap = BitmapFactory.decodeByteArray(bytes, offset + 8, length - 8, options);
                } else {
                    // The listener takes hasExif in its allowMutable slot and allowMutable in its
                    // preferSoftware slot, so applyMutable skips setMutableRequired only when
                    // hasExif is true and allowMutable is false.
                    this.bitmap = ImageDecoder.decodeBitmap(ImageDecoder.createSource(ByteBuffer.wrap(bytes, offset + 8, length - 8)), new HeaderDecodeListener(0, hasExif, allowMutable));
                }
                ArrayList list = new ArrayList<>();
                int fullWidth = -1;
                int hasTables = 0;
                int yaw = 0;
                int pitch = 0;
                boolean hasAfPoints = false;
                int fullHeight = -1;
                int cropLeft = -1;
                int cropTop = -1;
                int cropRight = -1;
                int cropBottom = -1;
                int exifWidth = -1;
                int exifHeight = -1;
                int rotationTag = -1;
                // walk the tagged chunks that follow the embedded image
                while (true) {
                    // Each pass skips the previous chunk by its length; a zero or negative length,
                    // or running past the end, ends the walk and returns what was gathered.
                    offset += length;
                    if (length <= 0 || offset >= bytes.length) {
                        // Crop values are halved on return, and integer division turns an
                        // untouched -1 into 0, so absent crop reads as 0 while absent sizes stay
                        // -1.
                        return new DecodeResult(this.bitmap, true, list, fullWidth, fullHeight, cropLeft / 2, cropTop / 2, cropRight / 2, cropBottom / 2, yaw, pitch, hasTables != 0 ? this.table4 : null, hasTables != 0 ? this.table1 : null, hasTables != 0 ? this.table2 : null, hasTables != 0 ? this.table3 : null, exifWidth, exifHeight, hasAfPoints, rotationTag);
                    }
                    length = readIntLe(offset, bytes);
                    // Chunk header: length at +0 and tag byte at +4, with fields starting at +8.
                    // When several chunks set the same values, including crop from both tag 15 and
                    // tag 30, the later chunk wins.
                    byte tag = bytes[offset + 4];
                    if (tag == 5) {
                        exifWidth = readIntLe(offset + 8, bytes);
                        exifHeight = readIntLe(offset + 12, bytes);
                    } else if (tag == 14) {
                        fullWidth = readIntLe(offset + 8, bytes);
                        fullHeight = readIntLe(offset + 12, bytes);
                    } else if (tag == 15) {
                        // Tag 15 crop edges get 40 added before the final halving: a raw 100
                        // becomes 140 and is returned as 70.
                        cropLeft = readIntLe(offset + 8, bytes) + 40;
                        cropTop = readIntLe(offset + 12, bytes) + 40;
                        cropRight = readIntLe(offset + 16, bytes) + 40;
                        cropBottom = readIntLe(offset + 20, bytes) + 40;
                    } else if (tag == 16) {
                        yaw = readIntLe(offset + 16, bytes);
                        int rawPitch = readIntLe(offset + 20, bytes);
                        // Angles above 18000 are shifted down by 36000, mapping 0..36000 onto
                        // -18000..18000, so 35000 becomes -1000.
                        if (yaw > 18000) {
                            yaw -= 36000;
                        }
                        pitch = rawPitch > 18000 ? rawPitch - 36000 : rawPitch;
                    } else if (tag == 17 && allowMutable) {
                        // Accepted only when allowMutable is set and the chunk is exactly 4104
                        // bytes: 8 header bytes plus four tables of 256 four-byte ints. Tables
                        // fill in the order table4, table1, table2, table3, the same order they
                        // are returned.
                        if (length == 4104) {
                            if (this.table4 == null) {
                                this.table4 = new int[256];
                            }
                            int cursor = 8;
                            int index = 0;
                            while (true) {
                                int[] table = this.table4;
                                if (index >= table.length) {
                                    break;
                                }
                                table[index] = readIntLe(cursor + offset, bytes);
                                index++;
                                cursor += 4;
                            }
                            if (this.table1 == null) {
                                this.table1 = new int[256];
                            }
                            int index2 = 0;
                            while (true) {
                                int[] table = this.table1;
                                if (index2 >= table.length) {
                                    break;
                                }
                                table[index2] = readIntLe(cursor + offset, bytes);
                                index2++;
                                cursor += 4;
                            }
                            if (this.table2 == null) {
                                this.table2 = new int[256];
                            }
                            int index3 = 0;
                            while (true) {
                                int[] table = this.table2;
                                if (index3 >= table.length) {
                                    break;
                                }
                                table[index3] = readIntLe(cursor + offset, bytes);
                                index3++;
                                cursor += 4;
                            }
                            if (this.table3 == null) {
                                this.table3 = new int[256];
                            }
                            int index4 = 0;
                            while (true) {
                                int[] table = this.table3;
                                if (index4 >= table.length) {
                                    break;
                                }
                                table[index4] = readIntLe(cursor + offset, bytes);
                                index4++;
                                cursor += 4;
                            }
                            hasTables = 1;
                        }
                    } else if (tag == 8) {
                        // Tag 8 holds a count at +8 followed by 24-byte entries from +12. Reading
                        // stops at the count or when the next entry would pass the chunk end, so a
                        // count larger than the chunk holds is cut short.
                        int count = readIntLe(offset + 8, bytes);
                        int cursor = offset + 12;
                        for (int index = 0; index < count && cursor + 23 < offset + length; index++, cursor += 24) {
                            PreviewLayout layout = new PreviewLayout();
                            int typeCode = readIntLe(cursor, bytes);
                            readIntLe(cursor + 4, bytes);
                            int posX = readIntLe(cursor + 8, bytes);
                            int posY = readIntLe(cursor + 12, bytes);
                            int srcWidth = readIntLe(cursor + 16, bytes);
                            int srcHeight = readIntLe(cursor + 20, bytes);
                            // The flag turns on if any entry's type is 17, 18, 33 or 34. Types 17
                            // and 33 set zoomIndex 2, 18 and 34 set 3, and other types leave the
                            // PreviewLayout default.
                            hasAfPoints |= typeCode == 17 || typeCode == 18 || typeCode == 33 || typeCode == 34;
                            if (typeCode == 17 || typeCode == 33) {
                                layout.zoomIndex = 2;
                            }
                            if (typeCode == 18 || typeCode == 34) {
                                layout.zoomIndex = 3;
                            }
                            layout.offsetX = posX;
                            layout.offsetY = posY;
                            // Scales use fullWidth and fullHeight from a tag 14 chunk met earlier
                            // in this walk, otherwise -1; a non-positive source size falls back to
                            // 5.0.
                            layout.scaleX = srcWidth > 0 ? (float) fullWidth / srcWidth : 5.0F;
                            layout.scaleY = srcHeight > 0 ? (float) fullHeight / srcHeight : 5.0F;
                            list.add(layout);
                        }
                    } else if (tag == 28) {
                        int kind = readIntLe(offset + 8, bytes);
                        if (kind != 0 && length > 44) {
                            int originX = readIntLe(offset + 12, bytes);
                            int originY = readIntLe(offset + 16, bytes);
                            int stepX = readIntLe(offset + 20, bytes);
                            int stepY = readIntLe(offset + 24, bytes);
                            int cols = readIntLe(offset + 36, bytes);
                            int rows = readIntLe(offset + 40, bytes);
                            int cursor = offset + 44;
                            // Tag 28 is a bit grid after a 44-byte prefix: cell (row, col) is bit
                            // row * cols + col, low bit first within each byte. With cols = 10,
                            // row 1, col 3 is bit 13, which is mask 0x20 of byte 1.
                            long availableBits = (long) (length - 44) * 8;
                            // one bit per grid cell marks an active point
                            for (int row = 0; row < rows && (long) row * cols < availableBits; row++) {
                                for (int col = 0; col < cols && (long) row * cols + col < availableBits; col++) {
                                    int bitPos = row * cols + col;
                                    int byteOff = bitPos / 8;
                                    int bitMask = 1 << (bitPos % 8);
                                    if (length > byteOff + 44 && (bytes[cursor + byteOff] & bitMask) != 0) {
                                        PreviewLayout layout = new PreviewLayout();
                                        list.add(layout);
                                        if (kind == 17 || kind == 33) {
                                            layout.zoomIndex = 2;
                                        }
                                        if (kind == 18 || kind == 34) {
                                            layout.zoomIndex = 3;
                                        }
                                        // Each set cell becomes a point at the origin plus cell
                                        // index times step; with no positive step, the scale falls
                                        // back to 5 divided by the column or row count.
                                        layout.offsetX = (col * stepX) + originX;
                                        layout.offsetY = (row * stepY) + originY;
                                        float scale;
                                        if (stepX > 0) {
                                            scale = (float) fullWidth / stepX;
                                        } else {
                                            scale = 5.0F / cols;
                                        }
                                        layout.scaleX = scale;
                                        layout.scaleY = stepY > 0 ? (float) fullHeight / stepY : 5.0F / rows;
                                    }
                                }
                            }
                            // Set for any nonzero kind with more than 44 bytes, even when no grid
                            // bit is set.
                            hasAfPoints = true;
                        }
                    } else if (tag == 33) {
                        rotationTag = readIntLe(offset + 8, bytes);
                    } else if (tag == 30 && length > 20) {
                        // Tag 30 stores edges as 28 minus the raw value, so a raw 8 gives 20 and
                        // is returned as 10 after halving.
                        cropLeft = 28 - readIntLe(offset + 8, bytes);
                        cropTop = 28 - readIntLe(offset + 12, bytes);
                        cropRight = 28 - readIntLe(offset + 16, bytes);
                        cropBottom = 28 - readIntLe(offset + 20, bytes);
                    }
                }
            } catch (Exception ex) {
                // Any exception, including a chunk field read past the array end, recycles the
                // current bitmap and yields null; the next frame then allocates a fresh bitmap.
                Bitmap existing = this.bitmap;
                if (existing != null) {
                    existing.recycle();
                }
                this.bitmap = null;
                return null;
            }
        }
        return null;
    }

    @Override // app.camera2.CameraOps
    public final boolean isIdle() {
        CameraDownloadController controller = this.host;
        // True when either settings request used by applySettings is supported.
        return controller.isSupportedOperation((short) -28401) || controller.isSupportedOperation((short) 4110);
    }
}
