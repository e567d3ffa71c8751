/*
 * Pulls an embedded JPEG preview and a set of header fields out of a camera frame buffer, and
 * answers capability questions by asking the controller which operations it supports. decodeFrame
 * finds the JPEG start and reads size, block, orientation and flag fields at offsets given by
 * overridable getters. It then decodes the JPEG into a reused bitmap and packs everything into a
 * DecodeResult. The getters let a subclass move every header offset without changing the parsing.
 * bitmap, info, entries and lastOffset all carry state from one call to the next.
 */
package app.camera2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.os.Build;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Locale;

import packet.ByteReader;

public class NefDecoder implements CameraOps {
    /**
     * Last decoded bitmap; on older API levels it is offered as the decode target, and it is
     * recycled on failure or release.
     */
    public Bitmap bitmap;
    /**
     * A single layout object reused for every frame; its fields are overwritten on each call, and
     * it goes into entries only when both block values are positive.
     */
    public final PreviewLayout info;
    public final ArrayList entries;
    /**
     * Candidate JPEG start offsets, tried in this order before the byte-by-byte scan.
     */
    public final int[] thumbnailSizes;
    public final CameraDownloadController host;
    /**
     * Offset where the JPEG was found last time, tried first on the next frame; it stays -1 until
     * the first success, and isJpegAt rejects -1.
     */
    public int lastOffset;

    public NefDecoder(CameraDownloadController host) {
        thumbnailSizes = new int[]{64, 112, 128, 376, 384};
        lastOffset = -1;
        info = new PreviewLayout();
        entries = new ArrayList();
        this.host = host;
    }

    // Requests a mutable bitmap unless the first flag is set and the second is not.
    public static void configureDecoder(boolean optional, boolean forced, ImageDecoder decoder) {
        if (optional && !forced) {
            return;
        }
        decoder.setMutableRequired(true);
    }

    /**
     * Each getter below returns a byte offset into the frame header that decodeFrame reads, so a
     * subclass can move fields without touching the parsing code.
     */
    public int getWidthTag() {
        return 12;
    }

    public int getCountTag() {
        return 14;
    }

    public int getIfdOffset() {
        return 52;
    }

    public int getPreviewOffsetTag() {
        return 354;
    }

    public int getPreviewLengthTag() {
        return 352;
    }

    public int getPreviewDepthTag() {
        return 355;
    }

    public int getPreviewWidthTag() {
        return 353;
    }

    public int getDepthTag() {
        return 26;
    }

    public int getFlagOffset() {
        return 48;
    }

    public int getSampleTag() {
        return 24;
    }

    public int getBlockOffset() {
        return 28;
    }

    public int getBlockSizeTag() {
        return 30;
    }

    public int getOrientationTag() {
        return 37;
    }

    @Override
    public void reset() {
    }

    @Override
    public boolean isBusy() {
        return false;
    }

    /**
     * True when the bytes FF D8 FF sit at offset with at least four bytes available; negative
     * offsets, such as the initial lastOffset, return false.
     */
    public static boolean isJpegAt(int offset, byte[] data) {
        return offset >= 0 && offset + 4 <= data.length && data[offset] == (byte) 0xFF && data[offset + 1] == (byte) 0xD8 && data[offset + 2] == (byte) 0xFF;
    }

    /**
     * Matches only this one property code, and only for values ending in NEF in any letter case,
     * e.g. "dsc_0001.nef".
     */
    @Override
    public boolean setProperty(short property, String value) {
        return property == (short) 0x3000 && value.toUpperCase(Locale.ENGLISH).endsWith("NEF");
    }

    /**
     * Sends the parameterised command when the controller supports that operation, and otherwise
     * falls back to a plain request; the callback goes to whichever one is sent.
     */
    @Override
    public void applySettings(CommandListener callback) {
        CameraDownloadController client = host;
        if (client.isSupportedOperation((short) 0x9207)) {
            host.sendCommandWithParams((short) 0x9207, -1, 0, callback, false);
            return;
        }
        client.sendRequest((short) 4110, callback, false);
    }

    @Override
    public boolean isOpen() {
        return true;
    }

    @Override
    public int getState() {
        return 0x8000;
    }

    @Override
    public DecodeResult decodeFrame(byte[] data, boolean reuseBitmap, boolean simpleMode) {
        // Buffers of 520 bytes or fewer are rejected, which also keeps the 512-offset scan below
        // (last check ends at byte 515) inside the buffer.
        if (data == null || data.length <= 520) {
            return null;
        }
        boolean hasThumbnail = false;
        int foundOffset = -1;
        if (isJpegAt(lastOffset, data)) {
            hasThumbnail = true;
            foundOffset = lastOffset;
        }
        // The loops stop as soon as hasThumbnail is set, so the earliest candidate wins; e.g. a
        // JPEG at 128 is taken before one at 384.
        for (int i = 0; !hasThumbnail && i < thumbnailSizes.length; i++) {
            int offset = thumbnailSizes[i];
            if (isJpegAt(offset, data)) {
                hasThumbnail = true;
                foundOffset = offset;
            }
        }
        // Last resort: test every offset from 0 to 511.
        if (!hasThumbnail) {
            for (int i = 0; !hasThumbnail && i < 0x200; i++) {
                if (isJpegAt(i, data)) {
                    hasThumbnail = true;
                    foundOffset = i;
                }
            }
        }
        if (!hasThumbnail) {
            return null;
        }
        // The next frame from the same source is checked at this offset first.
        lastOffset = foundOffset;
        ByteReader tiff = new ByteReader(data);
        int imageWidth = tiff.readShort(getWidthTag());
        int imageHeight = tiff.readShort(getCountTag());
        entries.clear();
        int blockOffset = tiff.readShort(getBlockOffset());
        int blockSize = tiff.readShort(getBlockSizeTag());
        PreviewLayout info = this.info;
        info.offsetX = blockOffset;
        info.offsetY = blockSize;
        int sampleCount = tiff.readShort(getSampleTag());
        int segmentCount = tiff.readShort(getDepthTag());
        // The integer division happens before conversion to float, so width 6000 over 7 samples
        // gives 857.0, not 857.14; a zero or negative count falls back to 5.0.
        info.scaleX = sampleCount > 0 ? imageWidth / sampleCount : 5.0f;
        info.scaleY = segmentCount > 0 ? imageHeight / segmentCount : 5.0f;
        // entries was cleared above, so it holds this layout only when both block values are
        // positive and is empty otherwise.
        if (info.offsetX > 0 && info.offsetY > 0) {
            entries.add(info);
        }
        int orientation = tiff.readByte(getOrientationTag());
        // Orientation values 2 and 3 swap places; every other value passes through unchanged.
        if (orientation == 2) {
            orientation = 3;
        } else if (orientation == 3) {
            orientation = 2;
        }
        info.zoomIndex = 1;
        boolean hasThumbnailInfo = false;
        // The flag byte is read only when the JPEG starts after it. Flag 1 selects zoom index 3
        // and flag 2 selects 2; any other nonzero value keeps 1 but still sets hasThumbnailInfo.
        if (foundOffset > getFlagOffset()) {
            byte thumbnailFlag = data[getFlagOffset()];
            if (thumbnailFlag != 0) {
                hasThumbnailInfo = true;
                if (thumbnailFlag == 1) {
                    info.zoomIndex = 3;
                }
                if (thumbnailFlag == 2) {
                    info.zoomIndex = 2;
                }
            }
        }
        int exifOffset = -1;
        int tileWidth = -1;
        // Both ints are read only when the JPEG begins more than 12 bytes past getIfdOffset();
        // otherwise each stays -1.
        if (foundOffset > getIfdOffset() + 12) {
            exifOffset = tiff.readInt(getIfdOffset());
            tileWidth = tiff.readInt(getIfdOffset() + 4);
        }
        int colorCount = -1;
        int colorDepth = -1;
        int  previewOffset = -1;
        int previewWidth = -1;
        // The four preview values are read only when the JPEG begins after the highest of their
        // offsets; otherwise each stays -1.
        if (foundOffset > getPreviewDepthTag()) {
            colorCount = tiff.getValue(getPreviewLengthTag(), 1);
            colorDepth = tiff.getValue(getPreviewWidthTag(), 1);
            previewWidth = tiff.getValue(getPreviewOffsetTag(), 1);
            previewOffset = tiff.getValue(getPreviewDepthTag(), 1);
        }
        try {
            // Below Android Q the previous bitmap is offered as inBitmap for reuse; from Q on,
            // ImageDecoder decodes from the JPEG start with a HeaderDecodeListener built from the
            // two flags.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inMutable = true;
                if (bitmap != null && !bitmap.isRecycled()) {
                    opts.inBitmap = bitmap;
                }
                bitmap = BitmapFactory.decodeByteArray(data, foundOffset, data.length - foundOffset, opts);
            } else {
                ImageDecoder.Source src = ImageDecoder.createSource(ByteBuffer.wrap(data, foundOffset, data.length - foundOffset));
                bitmap = ImageDecoder.decodeBitmap(src, new HeaderDecodeListener(2, simpleMode, reuseBitmap));
            }
            // For the first derived value, a positive exifOffset gives exifOffset * 100 (5 gives
            // 500); otherwise it is orientation * 9000 (orientation 2, swapped to 3, gives 27000).
            // For the second, a tileWidth above 180 gives (tileWidth - 360) * 100, so 200 gives
            // -16000 and 90 gives 9000; an unread tileWidth of -1 gives -100.
            return new DecodeResult(bitmap, true, entries, imageWidth, imageHeight, previewWidth, previewOffset, colorCount, colorDepth, exifOffset > 0 ? exifOffset * 100 : orientation * 9000, tileWidth > 180 ? (tileWidth - 360) * 100 : tileWidth * 100, null, null, null, null, blockOffset, blockSize, hasThumbnailInfo, -1);
        } catch (Exception e) {
            if (bitmap != null) {
                bitmap.recycle();
            }
            bitmap = null;
            return null;
        }
    }

    @Override
    public boolean isPaused() {
        return true;
    }

    @Override
    public void release() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }

    @Override
    public String getModel() {
        StringBuilder sb = new StringBuilder();
        CameraDownloadController client = host;
        // Builds five characters, one per operation code in this fixed order, with '1' when that
        // operation is supported; e.g. if only the first two are supported the result is "11000".
        return sb.append(client.isSupportedOperation((short) 0x9201) ? "1" : "0").append(client.isSupportedOperation((short) 0x9203) ? "1" : "0").append(client.isSupportedOperation((short) 0x90C1) ? "1" : "0").append(client.isSupportedOperation((short) 0x9204) ? "1" : "0").append(client.isSupportedOperation((short) 0x9205) ? "1" : "0").toString();
    }

    @Override
    public String getSerial() {
        return "image/x-nikon-nef";
    }

    @Override
    public boolean isReady() {
        CameraDownloadController client = host;
        // Ready requires the first operation to be supported and the property value not to be 1.
        return client.isSupportedOperation((short) 0x9201) && client.getPropertyValue((short) 0xD1A2) != 1;
    }

    @Override
    public double getScale() {
        return 1.0d;
    }

    @Override
    public boolean isRecording() {
        CameraDownloadController client = host;
        // All three operations must be supported.
        return client.isSupportedOperation((short) 0x9201) && client.isSupportedOperation((short) 0x9203) && client.isSupportedOperation((short) 0x90C1);
    }

    @Override
    public boolean isLocked() {
        return true;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isSupported() {
        return host.isSupportedOperation((short) 0x90C7);
    }

    @Override
    public boolean isIdle() {
        return host.isSupportedOperation((short) 4110);
    }
}
