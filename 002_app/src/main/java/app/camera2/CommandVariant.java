/*
 * Chooses session, data and listing behaviour by variant number, and uses BillingHelper's versions
 * for any case it does not handle. Variants 1 and 2 open a session by setting the value -11856
 * through the poller, on 2 or 8. They read data with fetchData(0) or fetchData(1). Variant 0 keeps
 * the inherited open and read but delays listing.
 */
package app.camera2;

import java.util.List;

import app.billing.BillingHelper;
import channel.ChannelPoller;
import errors.CameraException2;
import errors.ConnectionException;
import errors.ProtocolException;

/**
 * Variants of the base command behaviour, selected by an index
 */

public final class CommandVariant extends BillingHelper {
    public final int variant;

    public CommandVariant(final int variant, final boolean disabled) {
        super(disabled);
        this.variant = variant;
    }

    @Override
    public void openSession(ChannelPoller poller) throws CameraException2, ProtocolException, ConnectionException {
        // Any variant other than 1 or 2, including 0, opens the session the inherited way.
        switch (variant) {
            case 1:
                poller.setProperty(2, (short) -11856);
                break;
            case 2:
                poller.setProperty(8, (short) -11856);
                break;
            default:
                super.openSession(poller);
        }
    }

    @Override
    public byte[] readData(ChannelPoller poller) throws CameraException2, ProtocolException, ConnectionException {
        switch (variant) {
            case 1:
                return poller.fetchData(0);
            case 2:
                return poller.fetchData(1);
            default:
                return super.readData(poller);
        }
    }

    @Override
    public List listObjects(CameraDownloadController controller, ChannelPoller poller) throws CameraException2, ProtocolException, ConnectionException {
        switch (variant) {
            case 0:
                // Variant 0 blocks the calling thread for 4000 ms unless alternate is set. An
                // interrupt ends the wait early and is printed, and the listing still goes ahead.
                if (!alternate) {
                    // Wait before listing the objects
                    try {
                        Thread.sleep(4000L);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                }
            // Case 0 falls through to here, so every variant lists through BillingHelper.
            default:
                return super.listObjects(controller, poller);
        }
    }
}
