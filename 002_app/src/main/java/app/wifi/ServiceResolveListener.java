package app.wifi;

import java.util.Objects;

import java.net.InetAddress;

import actions.RemoveTask;

import app.listeners.ConnectCallbacks;

import ua.e_2;

import va.s0_2;
import va.u0;

public final class ServiceResolveListener implements e_2 {
    public final WifiSearcher controller;

    public ServiceResolveListener(WifiSearcher wifiSearcher) {
        this.controller = wifiSearcher;
    }

    @Override // ua.e_2
    public final void c(s0_2 event) {
    }

    @Override // ua.e_2
    public final void a(s0_2 event) {
    }

    @Override // ua.e_2
    public final void b(s0_2 event) {
        int cameraType;
        String application = ((u0) event.r).r;
        if (application == null) {
            application = "";
        }
        // only PTP services are handled
        if (application.equals("ptp")) {
            InetAddress[] addresses = ((u0) event.r).a();
            InetAddress inetAddress = addresses.length > 0 ? addresses[0] : null;
            event.r.c();
            Objects.toString(inetAddress);
            int port = ((u0) event.r).v;
            this.controller.callbacks.logTrial("ServiceName", event.q);
            ConnectCallbacks connectCallbacks = this.controller.callbacks;
            u0 info = (u0) event.r;
            StringBuilder builder = new StringBuilder();
            int length = info.f().length;
            int index = 0;
            while (true) {
                if (index >= length) {
                    break;
                } else if (index >= 200) {
                    builder.append("...");
                    break;
                } else {
                    int value = info.f()[index] & 255;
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
            String serviceName = event.q;
            // camera type derived from the service name prefix
            if (serviceName.startsWith("ILCE-") || serviceName.startsWith("DSC-") || serviceName.startsWith("NEX-")) {
                cameraType = 4;
            } else {
                cameraType = 2;
            }
            if (serviceName.startsWith("Z_") || serviceName.startsWith("Z1") || serviceName.startsWith("Z2") || serviceName.startsWith("Z3") || serviceName.startsWith("Z4") || serviceName.startsWith("Z5") || serviceName.startsWith("Z6") || serviceName.startsWith("Z7") || serviceName.startsWith("Z8") || serviceName.startsWith("Z9")) {
                cameraType = 3;
            }
            Object lock = WifiSearcher.searchLock;
            synchronized (lock) {
                lock.notify();
                if (!this.controller.stopRequested) {
                    this.controller.stopRequested = true;
                    ConnectCallbacks callbacks = this.controller.callbacks;
                    callbacks.activity.runOnUiThread(new RemoveTask(callbacks, inetAddress, cameraType, 4));
                }
            }
        }
    }
}
