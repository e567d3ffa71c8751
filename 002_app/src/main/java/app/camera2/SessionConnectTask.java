/*
 * Opens a camera connection to a given address and wires the resulting client into the
 * controller's session state. When no connected transport exists, it builds one of two client
 * kinds, connects with the payload and reports success or failure to the listener through posted
 * tasks. It then stores the client, sets up a ChannelPoller, and starts device or session
 * initialisation. At the end, whichever path ran, the host's cameraAddress is updated, but only if
 * its session reports connected. The shared state lives in host.formatHelper and host.ptpSession,
 * and this task changes both.
 */
package app.camera2;

import java.net.InetAddress;

import errors.CameraException;
import camera.CameraApi;
import channel.ChannelPoller;
import transfer.TransferCallback;
import camera.wifi.protocol.CameraClient;
import camera.wifi.protocol.CameraConnection2;

public final class SessionConnectTask implements Runnable {
    public final CameraDownloadController host;
    public final InetAddress address;
    public final byte[] payload;
    public final int channelType;
    public final TransferListener listener;
    public final boolean reuse;

    public SessionConnectTask(CameraDownloadController host, InetAddress address, byte[] payload, int channelType, TransferListener listener, boolean reuse) {
        this.host = host;
        this.address = address;
        this.payload = payload;
        this.channelType = channelType;
        this.listener = listener;
        this.reuse = reuse;
    }

    @Override
    public void run() {
        byte[] authData = this.payload;
        TransferListener listener = this.listener;
        CameraDownloadController host = this.host;
        CameraController2 state = host.formatHelper;
        CameraApi api = state.transport;
        InetAddress address = this.address;
        // An already connected transport skips the whole connect path and goes straight to the
        // address check at the end.
        if (api == null || !api.isConnected()) {
            CameraDownloadController handler = state.handler;
            int protocolType = com.google.android.gms.internal.wearable.k0_2.i(this.channelType);
            CameraClient client;
            // The mapped value 1227 selects client kind 1, then channel 1 and initDevice; every
            // other value uses kind 0, channel 65 and initSession.
            if (protocolType == 1227) {
                CameraConnection2 endpoint = new CameraConnection2(address);
                client = new CameraClient(1);
                client.connection = endpoint;
                client.deviceName = "";
            } else {
                CameraConnection2 endpoint = new CameraConnection2(address);
                client = new CameraClient(0);
                client.connection = endpoint;
                client.deviceName = "";
            }
            boolean connected;
            boolean rejected;
            // Only CameraException is caught; a failure with code 6 counts as rejected and is
            // reported with message 7, and any other code with message 8. Other exceptions
            // propagate out of run.
            try {
                client.connect(authData, "ShutterLink", new TransferCallback(state, 29, listener));
                connected = true;
                rejected = false;
            } catch (CameraException e) {
                connected = false;
                rejected = e.code == 6;
            }
            if (connected) {
                String name = client.getDeviceName();
                handler.postToMain(new SourceAction(state, listener, name, 1));
            } else {
                // A failed client is disconnected and cleared, so state.transport is set to null
                // below and no poller or session setup follows.
                client.disconnect();
                client = null;
                if (rejected) {
                    handler.postToMain(new MessageTask(listener, 7));
                } else {
                    handler.postToMain(new MessageTask(listener, 8));
                }
            }
            state.transport = client;
            if (client != null && client.isConnected()) {
                state.verbose = false;
            }
            CameraApi opened = state.transport;
            if (opened != null) {
                int channelId = protocolType == 1227 ? 1 : 65;
                state.protocol = new ChannelPoller(opened, channelId);
            }
            CameraApi current = state.transport;
            if (current != null && current.isConnected()) {
                // Once connected, the timing fields get fixed starting values and the controller's
                // session is pointed at this state before initialisation begins.
                host.lastFrameTime = 3145728L;
                host.lastEventTime = 1L;
                host.ptpSession = state;
                boolean reuse = this.reuse;
                if (protocolType == 1227) {
                    state.initDevice(reuse, listener, true);
                } else {
                    state.initSession(reuse, listener, true);
                }
            }
        }
        // Runs on both paths, so an already connected transport also records this address.
        Transport session = host.ptpSession;
        if (session != null && session.isConnected()) {
            host.cameraAddress = address;
        }
    }
}
