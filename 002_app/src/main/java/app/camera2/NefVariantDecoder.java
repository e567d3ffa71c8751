/*
 * Frame decoder for a header layout that differs from the base only in where fields sit. Variant 0
 * moves every header offset 8 bytes earlier than the base layout, for example width from 12 to 4
 * and the flag byte from 48 to 40. Any other variant keeps the base offsets, and decodeFrame
 * parses both layouts with the same code. reset also differs: only variant 1 sends a property
 * request to the controller.
 */
package app.camera2;

public final class NefVariantDecoder extends NefDecoder {
    public final int variant;
    /**
     * variant is set once here and never changes, so the offsets an instance reports stay fixed
     * for its whole life.
     */
    public NefVariantDecoder(CameraDownloadController client, int variant) {
        super(client);
        this.variant = variant;
    }

    @Override
    public int getWidthTag() {
        switch (variant) {
        case 0: return 4;
        default: return super.getWidthTag();
        }
    }

    @Override
    public int getCountTag() {
        switch (variant) {
        case 0: return 6;
        default: return super.getCountTag();
        }
    }

    @Override
    public int getIfdOffset() {
        switch (variant) {
        case 0: return 44;
        default: return super.getIfdOffset();
        }
    }

    /**
     * All four preview offsets shift by the same 8, so the guard in decodeFrame, which compares
     * the JPEG start with getPreviewDepthTag(), still covers the highest of them (347 here).
     */
    @Override
    public int getPreviewOffsetTag() {
        switch (variant) {
        case 0: return 346;
        default: return super.getPreviewOffsetTag();
        }
    }

    @Override
    public int getPreviewLengthTag() {
        switch (variant) {
        case 0: return 344;
        default: return super.getPreviewLengthTag();
        }
    }

    @Override
    public int getPreviewDepthTag() {
        switch (variant) {
        case 0: return 347;
        default: return super.getPreviewDepthTag();
        }
    }

    @Override
    public int getPreviewWidthTag() {
        switch (variant) {
        case 0: return 345;
        default: return super.getPreviewWidthTag();
        }
    }

    @Override
    public int getDepthTag() {
        switch (variant) {
        case 0: return 18;
        default: return super.getDepthTag();
        }
    }

    /**
     * The earlier flag offset also lowers the point past which decodeFrame reads the flag byte, so
     * a JPEG starting at 44 has its flag read for variant 0 but not for the base layout.
     */
    @Override
    public int getFlagOffset() {
        switch (variant) {
        case 0: return 40;
        default: return super.getFlagOffset();
        }
    }

    @Override
    public int getSampleTag() {
        switch (variant) {
        case 0: return 16;
        default: return super.getSampleTag();
        }
    }

    @Override
    public int getBlockOffset() {
        switch (variant) {
        case 0: return 20;
        default: return super.getBlockOffset();
        }
    }

    @Override
    public int getBlockSizeTag() {
        switch (variant) {
        case 0: return 22;
        default: return super.getBlockSizeTag();
        }
    }

    @Override
    public int getOrientationTag() {
        switch (variant) {
        case 0: return 29;
        default: return super.getOrientationTag();
        }
    }

    /**
     * Variants 0 and 2 do nothing; the request in variant 1 passes null as its second argument.
     */
    @Override
    public void reset() {
        switch (variant) {
        case 0: break;
        case 1: this.host.requestProperty((short) 0x5004, null); break;
        case 2: break;
        }
    }


}
