package channel;

import androidx.appcompat.widget.g0_2;

/** How a USB PTP link is opened: the USB parameters, and whether the interface is left to another driver. */
public final class ChannelConfig {
    public g0_2 usbInterface;
    /** When set, the interface is claimed without forcing off a kernel driver bound to it. */
    public boolean reservedFlag;
}
