/*
 * Decodes a device status packet into up to four one-byte values, and posts an ImageDownloadTask
 * through the controller's postToMain for each value whose flag bit is set. openSession and
 * closeSession each set a property over the ChannelPoller. The olcSent field is instance state
 * kept across calls, so the "OLC" dump is reported at most once per instance.
 */
package app.camera2;

import app.billing.BillingHelper;
import channel.ChannelPoller;
import errors.CameraException2;
import errors.ConnectionException;
import errors.ProtocolException;
import packet.ByteReader;

public class FeatureLink extends BillingHelper
{
    /**
     * Set on the first packet whose flag word equals 14 and never cleared, so later matching
     * packets send no report.
     */
    public boolean olcSent = false;

    public FeatureLink(final boolean b) {
        super(b);
    }

    @Override
    public final void attachListener(final CameraDownloadController cameraDownloadController, final ByteReader byteReader) {
        // Flag bits at offset 12 tell which values follow; each present block moves the read offset on.
        final int index = byteReader.readInt(12);
        final boolean b = (index & 0x2) != 0x0;
        final boolean b2 = (index & 0x4) != 0x0;
        final boolean b3 = (index & 0x8) != 0x0;
        final boolean b4 = (index & 0x40) != 0x0;
        // Start of the optional blocks. Each block skips a fixed length, so a value's offset
        // depends on which earlier flags are set.
        int n = 16;
        int k;
        if (b) {
            // A zero byte at 18 moves the first block two bytes later. With flags 0x2 only and
            // byte 18 zero, k is read at 23 and n ends at 25; otherwise k is read at 21 and n ends
            // at 23.
            if (byteReader.readByte(18) == 0) {
                n = 18;
            }
            k = byteReader.getValue(n + 5, 1);
            n += 7;
        }
        else {
            k = 0;
        }
        int k2 = 0;
        if (b2) {
            k2 = byteReader.getValue(n + 7, 1);
            n += 9;
        }
        int k3 = 0;
        if (b3) {
            k3 = byteReader.getValue(n + 3, 1);
            n += 7;
        }
        int k4 = 0;
        if (b4) {
            n += 2;
            k4 = byteReader.getValue(n, 1);
        }
        // 14 is exactly bits 0x2, 0x4 and 0x8 with no other bits, so the dump is sent only for
        // that combination.
        if (index == 14 && !this.olcSent) {
            this.olcSent = true;
            cameraDownloadController.reportError("OLC", ByteReader.dump(byteReader.data));
        }
        // Tasks are posted in the order b2, b, b3, b4 rather than parse order, and each carries
        // its own code from 26 to 29.
        if (b2) {
            cameraDownloadController.postToMain(new ImageDownloadTask(cameraDownloadController, k2, 26));
        }
        if (b) {
            cameraDownloadController.postToMain(new ImageDownloadTask(cameraDownloadController, k, 27));
        }
        if (b3) {
            cameraDownloadController.postToMain(new ImageDownloadTask(cameraDownloadController, k3, 28));
        }
        if (b4) {
            cameraDownloadController.postToMain(new ImageDownloadTask(cameraDownloadController, k4, 29));
        }
    }

    @Override
    public final void closeSession(final ChannelPoller channelPoller) throws CameraException2, ProtocolException, ConnectionException {
        channelPoller.setProperty(1, (short)(-11856));
    }

    @Override
    public final boolean usesCachedHandles() {
        return false;
    }

    @Override
    public final void openSession(final ChannelPoller channelPoller) throws CameraException2, ProtocolException, ConnectionException {
        int n;
        // alternate comes from the superclass. Opening uses 3 or 9, while closing uses 1 with the
        // same short value.
        if (this.alternate) {
            n = 3;
        }
        else {
            n = 9;
        }
        channelPoller.setProperty(n, (short)(-11856));
    }
}
