/*
 * Adapts ImageDecoder's header callback so one listener class can apply any of four decoders'
 * configuration rules, chosen by an integer type fixed at construction. Both flags pass through
 * unchanged in constructor order. Cr3Decoder, for instance, passes type 0, its hasExif argument as
 * allowMutable and its own allowMutable as preferSoftware.
 */
package app.camera2;

import android.graphics.ImageDecoder;

public final class HeaderDecodeListener implements android.graphics.ImageDecoder.OnHeaderDecodedListener {
    public final int decoderType;
    public final boolean allowMutable;
    public final boolean preferSoftware;

    public HeaderDecodeListener(int decoderType, boolean allowMutable, boolean preferSoftware) {
        this.decoderType = decoderType;
        this.allowMutable = allowMutable;
        this.preferSoftware = preferSoftware;
    }

    @Override // android.graphics.ImageDecoder.OnHeaderDecodedListener
    public final void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
        // the decoder type selects whose mutability rule is applied
        switch (decoderType) {
            case 0:
                Cr3Decoder.applyMutable(allowMutable, preferSoftware, decoder);
                return;
            case 1:
                ThumbnailDecoder.configureDecoder(allowMutable, preferSoftware, decoder);
                return;
            case 2:
                NefDecoder.configureDecoder(allowMutable, preferSoftware, decoder);
                return;
            // Any type other than 0, 1 or 2 uses the frame configuration.
            default:
                ThumbnailDecoder.configureFrameDecoder(allowMutable, preferSoftware, decoder);
                return;
        }
    }
}
