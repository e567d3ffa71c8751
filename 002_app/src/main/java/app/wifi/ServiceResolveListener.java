/*
 * Reacts to mDNS service resolution from the jmDNS library. Added and removed events are ignored.
 * Each resolved service whose application protocol is "ptp" is logged and given a camera type from
 * its name. It is then handed on only when the searcher's stop flag is not yet set. The listener
 * shares WifiSearcher's search lock and stop flag: it notifies a thread waiting on that lock, then
 * sets the flag and posts a RemoveTask to the activity's UI thread with the service's first
 * address.
 */
package app.wifi;

import java.util.Objects;

import java.net.InetAddress;

import actions.RemoveTask;

import app.listeners.ConnectCallbacks;

import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

public final class ServiceResolveListener implements ServiceListener {
    public final WifiSearcher controller;

    public ServiceResolveListener(WifiSearcher wifiSearcher) {
        this.controller = wifiSearcher;
    }

    @Override // javax.jmdns.ServiceListener
    public final void serviceAdded(ServiceEvent event) {
    }

    @Override // javax.jmdns.ServiceListener
    public final void serviceRemoved(ServiceEvent event) {
    }

    @Override // javax.jmdns.ServiceListener
    public final void serviceResolved(ServiceEvent event) {
        int cameraType;
        String application = ((ServiceInfo) event.getInfo()).getApplication();
        // A null application is mapped to an empty string so the equals check below simply fails
        // instead of throwing.
        if (application == null) {
            application = "";
        }
        // only PTP services are handled
        if (application.equals("ptp")) {
            InetAddress[] addresses = ((ServiceInfo) event.getInfo()).getInetAddresses();
            // Only the first resolved address is used; with no addresses the RemoveTask below
            // receives null.
            InetAddress inetAddress = addresses.length > 0 ? addresses[0] : null;
            event.getInfo().getServer();
            Objects.toString(inetAddress);
            int port = ((ServiceInfo) event.getInfo()).getPort();
            this.controller.getCallbacks().logTrial("ServiceName", event.getName());
            ConnectCallbacks connectCallbacks = this.controller.getCallbacks();
            ServiceInfo info = (ServiceInfo) event.getInfo();
            StringBuilder builder = new StringBuilder();
            // Builds a printable copy of the TXT record bytes for logging. At most 200 bytes are
            // rendered, then "..." is appended. Bytes below 32 or above 127 become a backslash, a
            // zero and the octal value, so byte 10 becomes \012 and byte 200 becomes \0310, while
            // byte 65 stays A.
            int length = info.getTextBytes().length;
            int index = 0;
            while (true) {
                if (index >= length) {
                    break;
                } else if (index >= 200) {
                    builder.append("...");
                    break;
                } else {
                    // Masking with 255 turns the signed byte into 0..255, so a stored byte of -56
                    // is treated as 200.
                    int value = info.getTextBytes()[index] & 255;
                    if (value < 32 || value > 127) {
                        builder.append("\\0");
                        builder.append(Integer.toString(value, 8));
                    } else {
                        builder.append((char) value);
                    }
                    index++;
                }
            }
            connectCallbacks.logTrial("NiceTextString", builder.toString());
            String serviceName = event.getName();
            // camera type derived from the service name prefix
            if (serviceName.startsWith("ILCE-") || serviceName.startsWith("DSC-") || serviceName.startsWith("NEX-")) {
                cameraType = 4;
            } else {
                cameraType = 2;
            }
            // Z_ or Z followed by a digit overrides the type to 3, so Z6_0000 gives 3. Such names
            // never match the prefixes above, so only names that were 2 change.
            if (serviceName.startsWith("Z_") || serviceName.startsWith("Z1") || serviceName.startsWith("Z2") || serviceName.startsWith("Z3") || serviceName.startsWith("Z4") || serviceName.startsWith("Z5") || serviceName.startsWith("Z6") || serviceName.startsWith("Z7") || serviceName.startsWith("Z8") || serviceName.startsWith("Z9")) {
                cameraType = 3;
            }
            Object lock = WifiSearcher.Companion.getSearchLock();
            // The stop flag is checked and set inside the lock, so two resolutions racing here
            // cannot both post the task. Notify runs first and wakes one waiting thread even when
            // the flag is already set.
            synchronized (lock) {
                lock.notify();
                if (!this.controller.getStopRequested()) {
                    this.controller.setStopRequested(true);
                    ConnectCallbacks callbacks = this.controller.getCallbacks();
                    callbacks.activity.runOnUiThread(new RemoveTask(callbacks, inetAddress, cameraType, 4));
                }
            }
        }
    }
}
