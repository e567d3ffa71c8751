/*
 * Connects a camera over USB when the controller's transport is absent or disconnected. It looks
 * for a permitted device with the given id, opens its first interface and connects a
 * FutureCallbackHolder over it. Each failure posts a MessageTask to the main thread: 3 when there
 * is no interface, 4 when open fails, 5 when connect throws. Success posts a SourceAction carrying
 * the name returned in outputError. The holder, or null on failure, becomes the wrapper's
 * transport. A ChannelPoller is built when a transport exists, and a connected transport also sets
 * the timing fields and starts initSession.
 */
package app.camera2;

import camera.CameraApi;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import androidx.appcompat.widget.g0_2;


import channel.ChannelPoller;

import device.FutureCallbackHolder;

import channel.ChannelConfig;

import errors.CameraException;

import java.util.Iterator;

public final class UsbOpenTask implements Runnable {
    public final int deviceId;
    public final TransferListener listener;
    public final CameraDownloadController session;
    public final boolean reopen;

    public UsbOpenTask(CameraDownloadController ctrl, int deviceId, TransferListener obj, boolean reopen) {
        session = ctrl;
        this.deviceId = deviceId;
        listener = obj;
        this.reopen = reopen;
    }

    @Override
    public final void run() {
        CameraDownloadController ctrl = session;
        Context ctx = ctrl.context;
        UsbManager usbManager = (UsbManager) ctx.getSystemService("usb");
        CameraController2 wrapper = ctrl.formatHelper;
        CameraApi transport = wrapper.transport;
        // When a transport is already connected, the whole open path is skipped and only the final
        // check runs.
        if (transport == null || !transport.isConnected()) {
            CameraDownloadController conn = wrapper.handler;
            FutureCallbackHolder cb = null;
            Iterator devIt = usbManager.getDeviceList().values().iterator();
            TransferListener listener = this.listener;
            while (true) {
                if (!devIt.hasNext()) {
                    break;
                }
                UsbDevice usbDevice = (UsbDevice) devIt.next();
                int devId = usbDevice.getDeviceId();
                // skip other devices and those without permission
                if (deviceId != devId || !usbManager.hasPermission(usbDevice)) {
                    continue;
                }
                String name = usbDevice.getProductName();
                if (usbDevice.getInterfaceCount() == 0) {
                    MessageTask msg = new MessageTask(listener, 3);
                    conn.postToMain(msg);
                    break;
                }
                // Only interface 0 is used, even on devices that report several.
                UsbInterface iface = usbDevice.getInterface(0);
                UsbDeviceConnection conn2 = usbManager.openDevice(usbDevice);
                if (conn2 == null) {
                    MessageTask msg = new MessageTask(listener, 4);
                    conn.postToMain(msg);
                    break;
                }
                // g0_2 carries the opened connection, interface 0 and the value 15000 into the
                // channel config.
                g0_2 params = new g0_2();
                params.b = conn2;
                params.c = iface;
                params.a = 15000;
                ChannelConfig cfg = new ChannelConfig();
                cfg.usbInterface = params;
                cfg.reservedFlag = false;
                FutureCallbackHolder f = new FutureCallbackHolder(10);
                f.channelConfig = cfg;
                f.outputError = "";
                try {
                    f.connect(null, name, null);
                } catch (CameraException e) {
                    MessageTask msg = new MessageTask(listener, 5);
                    conn.postToMain(msg);
                    break;
                }
                // outputError was preset to "" and is read back after connect as the name passed
                // to SourceAction.
                String deviceName = (String) f.outputError;
                SourceAction sa = new SourceAction(wrapper, listener, deviceName, 0);
                conn.postToMain(sa);
                cb = f;
                break;
            }
            // cb is still null after every failure and when no device matched, so a stale
            // disconnected transport is cleared here.
            wrapper.transport = cb;
            CameraApi t2 = wrapper.transport;
            if (t2 != null && t2.isConnected()) {
                wrapper.verbose = true;
            }
            CameraApi t3 = wrapper.transport;
            if (t3 != null) {
                // The poller is created whenever a transport exists, even one that reports not
                // connected.
                wrapper.protocol = new ChannelPoller(t3, 1);
            }
            CameraApi t4 = wrapper.transport;
            if (t4 != null && t4.isConnected()) {
                long timeout = 3145728;
                ctrl.lastFrameTime = timeout;
                ctrl.lastEventTime = 1;
                CameraController2 wrapper2 = wrapper;
                ctrl.ptpSession = wrapper2;
                // initSession runs only with a connected transport, after the wrapper has been
                // stored as the controller's ptpSession.
                wrapper2.initSession(reopen, listener, true);
            }
        }
        // This runs on both paths, including when the transport was already connected at the
        // start.
        Transport t5 = ctrl.ptpSession;
        if (t5 != null) {
            t5.isConnected();
        }
    }
}
