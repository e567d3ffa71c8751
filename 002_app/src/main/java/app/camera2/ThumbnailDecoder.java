/*
 * Frame decoder with two behaviours chosen by kind. Kind 0 expects a JPEG at byte 10 and reports
 * it with a fixed 640 by 480 size. Any other kind reads a 136-byte header: when the second byte is
 * 1 it decodes a JPEG whose length is stored in the header. Otherwise it parses a table of
 * rectangles into regions on a 10000 by 10000 scale and returns the previous bitmap unchanged. The
 * capability methods answer from kind alone or from controller, which must be assigned before any
 * method that reads it is called, because nothing in this class sets it.
 */
package app.camera2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.os.Build;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class ThumbnailDecoder implements CameraOps {
    /**
     * Reused list returned in every DecodeResult; it is cleared only when a region table is
     * parsed, so a JPEG frame returns whatever the last table left in it.
     */
    public ArrayList regions = new ArrayList();
    public Bitmap bitmap;
    public final int kind;
    public CameraDownloadController controller;

    public ThumbnailDecoder(int mode) {
        kind = mode;
    }

    // Requests a mutable bitmap unless the first flag is set and the second is not.
    public static void configureDecoder(boolean optional, boolean forced, ImageDecoder decoder) {
        if (optional && !forced) {
            return;
        }
        decoder.setMutableRequired(true);
    }

    // Requests a mutable bitmap unless the first flag is set and the second is not.
    public static void configureFrameDecoder(boolean optional, boolean forced, ImageDecoder decoder) {
        if (optional && !forced) {
            return;
        }
        decoder.setMutableRequired(true);
    }

    @Override
    public void reset() {
        int current = kind;
    }

    private void clearState() {
    }

    /**
     * Delegates to isSupported for every kind.
     */
    @Override
    public boolean isBusy() {
        switch (kind) {
        case 0: default: return isSupported();
        }
    }

    @Override
    public boolean setProperty(short property, String value) {
        switch (kind) {
        case 0: return property == (short)0xB103;
        default: return property == (short)0xB101;
        }
    }

    @Override
    public void applySettings(CommandListener callback) {
        switch (kind) {
        case 0: default: controller.sendRequest((short)4110, callback, false);
        }
    }

    @Override
    public boolean isOpen() {
        switch (kind) {
        case 0: return false;
        default: return true;
        }
    }

    @Override
    public int getState() {
        switch (kind) {
        case 0: return 0x20000;
        default: return 0x8000;
        }
    }

    @Override
    public DecodeResult decodeFrame(byte[] buffer, boolean reuseBitmap, boolean simpleMode) {
        switch (kind) {
        case 0:
            // Needs at least 14 bytes and FF D8 FF at offsets 10 to 12; checking buffer.length
            // first keeps the indexed reads in range.
            if (14 > buffer.length || (buffer[10] != (byte)0xFF || buffer[11] != (byte)0xD8 || buffer[12] != (byte)0xFF)) {
                return null;
            }
            try {
                // Below Android Q the previous bitmap is reused through inBitmap; from Q on,
                // ImageDecoder is used with a HeaderDecodeListener.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inMutable = true;
                    if (bitmap != null && !bitmap.isRecycled()) {
                        opts.inBitmap = bitmap;
                    }
                    bitmap = BitmapFactory.decodeByteArray(buffer, 10, buffer.length - 10, opts);
                } else {
                    ImageDecoder.Source src = ImageDecoder.createSource(ByteBuffer.wrap(buffer, 10, buffer.length - 10));
                    bitmap = ImageDecoder.decodeBitmap(src, new HeaderDecodeListener(1, simpleMode, reuseBitmap));
                }
                return new DecodeResult(bitmap, true, regions, 640, 480, -1, -1, -1, -1, 0, 0, null, null, null, null, -1, -1, false, -1);
            } catch (Exception e) {
                if (bitmap != null) {
                    bitmap.recycle();
                }
                bitmap = null;
                return null;
            }
        default:
            // A null buffer, or one shorter than the 0x88-byte header, yields no result.
            if (buffer == null || buffer.length < 0x88) {
                return null;
            }
            // A second byte of 1 marks an image frame: the 3-byte big-endian value at offset 12
            // gives the JPEG length, and the JPEG starts right after the header at 0x88.
            if (buffer[1] == 1) {
                int frameType = readUnsigned(buffer, 12, 3);
                try {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        opts.inMutable = true;
                        if (bitmap != null && !bitmap.isRecycled()) {
                            opts.inBitmap = bitmap;
                        }
                        bitmap = BitmapFactory.decodeByteArray(buffer, 0x88, frameType, opts);
                    } else {
                        ImageDecoder.Source src = ImageDecoder.createSource(ByteBuffer.wrap(buffer, 0x88, frameType));
                        bitmap = ImageDecoder.decodeBitmap(src, new HeaderDecodeListener(3, simpleMode, reuseBitmap));
                    }
                } catch (Exception e) {
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    bitmap = null;
                }
                return new DecodeResult(bitmap, true, regions, 10000, 10000, -1, -1, -1, -1, 0, 0, null, null, null, null, -1, -1, false, -1);
            }
            // The values of these reads are discarded; only the count at 18 and the record size at
            // 20 drive the loop.
            readUnsigned(buffer, 12, 3);
            readUnsigned(buffer, 16, 1);
            readUnsigned(buffer, 17, 1);
            int overlayCount = readUnsigned(buffer, 18, 2);
            int entrySize = readUnsigned(buffer, 20, 2);
            regions.clear();
            // Records start right after the header. offset advances by entrySize before the
            // filter, so skipped records still use up their space, and an entrySize of 0 makes
            // every iteration read the same record.
            int offset = 136;
            for (int i = 0; i < overlayCount; i++) {
                int xMin = readUnsigned(buffer, offset, 2);
                int yMin = readUnsigned(buffer, offset + 2, 2);
                int xMax = readUnsigned(buffer, offset + 4, 2);
                int yMax = readUnsigned(buffer, offset + 6, 2);
                int regionProccessType = readUnsigned(buffer, offset + 8, 1);
                int isSelected = readUnsigned(buffer, offset + 9, 1);
                readUnsigned(buffer, offset + 10, 1);
                offset += entrySize;
                // Only records of type 1 or 2 with a nonzero selected byte become regions.
                if (regionProccessType != 1 && regionProccessType != 2) {
                    continue;
                }
                if (isSelected != 0) {
                    PreviewLayout region = new PreviewLayout();
                    region.offsetX = xMin;
                    region.offsetY = yMin;
                    // Each scale is 10000 divided by the box size, e.g. xMin 2000 and xMax 4500
                    // give 4.0; equal bounds give Infinity under float division.
                    region.scaleX = 10000.0f / (xMax - xMin);
                    region.scaleY = 10000.0f / (yMax - yMin);
                    region.zoomIndex = 2;
                    regions.add(region);
                }
            }
            // Region frames pass false as the second argument, together with the bitmap from the
            // last image frame, which may be null.
            return new DecodeResult(bitmap, false, regions, 10000, 10000, -1, -1, -1, -1, 0, 0, null, null, null, null, -1, -1, false, -1);
        }
    }

    private void prepareState() {
    }

    // Reads a big-endian unsigned value, stopping at the end of the buffer.
    public static int readUnsigned(byte[] buffer, int offset, int length) {
        // Bytes 01 02 03 read with length 3 give 0x010203 (66051); a read that runs past the end
        // keeps only the bytes available, so a 2-byte read at the last index returns that single
        // byte.
        int value = 0;
        for (int i = 0; i < length; i++) {
            if (offset + i >= buffer.length) {
                break;
            }
            int b = (int)(buffer[offset + i]);
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    private void releaseState() {
    }

    @Override
    public void release() {
        // Kind 0 keeps its bitmap here; only the other kinds recycle and clear it.
        switch (kind) {
        case 0:
            break;
        default:
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = null;
        }
    }

    @Override
    public String getModel() {
        switch (kind) {
        case 0: default: return "";
        }
    }

    @Override
    public String getSerial() {
        switch (kind) {
        case 0: default: return "application/octet-stream";
        }
    }

    @Override
    public boolean isReady() {
        switch (kind) {
        case 0: return true;
        // Kind 0 is always ready; other kinds are ready only when the controller's property value
        // is 1.
        default: return controller.getPropertyValue((short)2) == 1;
        }
    }

    @Override
    public double getScale() {
        switch (kind) {
        case 0: return 0.29d;
        default: return 0.34d;
        }
    }

    @Override
    public boolean isRecording() {
        // For kind 0, isRecording and isSupported return the inverse of controller.keepAlive while
        // isLocked returns it directly, so the two answers are always opposite.
        switch (kind) {
        case 0: return !controller.keepAlive;
        default: return controller.isSupportedOperation((short)2);
        }
    }

    @Override
    public boolean isLocked() {
        switch (kind) {
        case 0: return controller.keepAlive;
        default: return true;
        }
    }

    @Override
    public boolean isEnabled() {
        switch (kind) {
        case 0: return true;
        default: return false;
        }
    }

    @Override
    public boolean isSupported() {
        switch (kind) {
        case 0: return !controller.keepAlive;
        default: return controller.isSupportedOperation((short)1);
        }
    }

    @Override
    public boolean isPaused() {
        switch (kind) {
        case 0: return false;
        default: return true;
        }
    }

    @Override
    public boolean isIdle() {
        switch (kind) {
        case 0: return false;
        default: return controller.isSupportedOperation((short)4110);
        }
    }
}
