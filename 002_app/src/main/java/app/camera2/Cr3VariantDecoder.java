/*
 * Extends Cr3Decoder with an integer variant, chosen at construction, that changes only reset and
 * applySettings; frame decoding and the other queries are inherited. Variants 0 and 2 send their
 * own start-up operation values. Variant 3 runs the base reset, waits two seconds and then issues
 * one more request. Any other variant uses the base behaviour.
 */
package app.camera2;

import app.camera.ActionCallback;

public final class Cr3VariantDecoder extends Cr3Decoder {
    public final int variant;

    public Cr3VariantDecoder(CameraDownloadController host, int variant) {
        super(host);
        this.variant = variant;
    }

    @Override // app.camera2.Cr3Decoder, app.camera2.CameraOps
    public void reset() {
        // Case 0 differs from the base reset only in sending 21 instead of 5 for -28396; case 2
        // also sends 2 instead of 1 for -28395.
        switch (variant) {
            case 0: {
                callbacks.CommandCallback callback = new callbacks.CommandCallback(13);
                CameraDownloadController controller = this.host;
                if (controller.isSupportedOperation((short) -28396)) {
                    controller.sendOperation((short) -28396, 21, callback, false);
                }
                if (controller.isSupportedOperation((short) -28395)) {
                    controller.sendOperation((short) -28395, 1, callback, false);
                }
                if (controller.isSupportedOperation((short) -28355)) {
                    controller.sendOperation((short) -28355, 78, callback, true);
                    return;
                }
                return;
            }
            default:
                super.reset();
                return;
            case 2: {
                callbacks.CommandCallback callback = new callbacks.CommandCallback(13);
                CameraDownloadController controller = this.host;
                if (controller.isSupportedOperation((short) -28396)) {
                    controller.sendOperation((short) -28396, 21, callback, false);
                }
                if (controller.isSupportedOperation((short) -28395)) {
                    controller.sendOperation((short) -28395, 2, callback, false);
                }
                if (controller.isSupportedOperation((short) -28355)) {
                    controller.sendOperation((short) -28355, 78, callback, true);
                    return;
                }
                return;
            }
            case 3: {
                super.reset();
                try {
                    // The sleep blocks the calling thread for two seconds; if interrupted, the
                    // trace is printed and the follow-up request is still sent.
                    Thread.sleep(2000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                CameraDownloadController controller = this.host;
                if (controller.isSupportedOperation((short) -28332)) {
                    // Sent only when -28332 is supported; otherwise reset ends after the base
                    // steps.
                    controller.sendRequest((short) -28332, new ActionCallback(22, this), true);
                    return;
                }
                return;
            }
        }
    }

    @Override // app.camera2.Cr3Decoder, app.camera2.CameraOps
    public void applySettings(CommandListener any) {
        // Variants 0 and 3 share the same sequence; variant 2 and any other value use the base
        // request.
        switch (variant) {
            case 0: {
                CameraDownloadController controller = this.host;
                if (controller.isSupportedOperation((short) -28376) && controller.isSupportedOperation((short) -28375)) {
                    // The four operations go out in order: -28376 with 1 then 2, then -28375 with
                    // 2 then 1. The caller's listener is attached only to the last one, and the
                    // first three each use a fresh CommandCallback(13).
                    controller.sendOperation((short) -28376, 1, new callbacks.CommandCallback(13), true);
                    controller.sendOperation((short) -28376, 2, new callbacks.CommandCallback(13), true);
                    controller.sendOperation((short) -28375, 2, new callbacks.CommandCallback(13), true);
                    controller.sendOperation((short) -28375, 1, any, true);
                    return;
                }
                // If either operation is unsupported, the whole sequence is skipped in favour of
                // the base request.
                super.applySettings(any);
                return;
            }
            default:
                super.applySettings(any);
                return;
            case 3: {
                CameraDownloadController controller = this.host;
                if (controller.isSupportedOperation((short) -28376) && controller.isSupportedOperation((short) -28375)) {
                    controller.sendOperation((short) -28376, 1, new callbacks.CommandCallback(13), true);
                    controller.sendOperation((short) -28376, 2, new callbacks.CommandCallback(13), true);
                    controller.sendOperation((short) -28375, 2, new callbacks.CommandCallback(13), true);
                    controller.sendOperation((short) -28375, 1, any, true);
                    return;
                }
                super.applySettings(any);
                return;
            }
        }
    }
}
