// Stand-in for the discovery that a camera on Wi-Fi answers (part of the device, which can't be had here): SSDP on
// 239.255.255.250:1900 (a Canon answers its own service type with the location of its UPnP device description, served
// over HTTP) and mDNS (a Nikon registers "_ptp._tcp.local." under its name), both on this machine's loopback
// interface, as the app's Wi-Fi search (app.task.DispatchRunnable kind 4, app.wifi.UiRunnable) looks for them.
package stubs.camera;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

/** A camera's answers to the Wi-Fi search: {@code CameraDiscovery.start(camera)}; {@link #close} ends them. */
public final class CameraDiscovery implements AutoCloseable {
    static final String CANON_SERVICE = "urn:schemas-canon-com:service:ICPO-SmartPhoneEOSSystemService:1";
    static final String PTP_SERVICE = "_ptp._tcp.local.";

    private final Ssdp ssdp;
    private final HttpServer description;
    private final JmDNS mdns;

    private CameraDiscovery(PtpIpCamera camera) throws IOException {
        String name = camera.model.model();
        String udn = "uuid:" + UUID.nameUUIDFromBytes((name + camera.model.serialNumber()).getBytes(StandardCharsets.UTF_8));
        if (camera.model.manufacturer().startsWith("Canon")) {
            description = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 4);
            String xml = "<?xml version=\"1.0\"?>\n<root xmlns=\"urn:schemas-upnp-org:device-1-0\">"
                    + "<specVersion><major>1</major><minor>0</minor></specVersion><device>"
                    + "<deviceType>urn:schemas-upnp-org:device:Basic:1</deviceType>"
                    + "<friendlyName>" + name + "</friendlyName><manufacturer>" + camera.model.manufacturer() + "</manufacturer>"
                    + "<modelName>" + name + "</modelName><serialNumber>" + camera.model.serialNumber() + "</serialNumber>"
                    + "<UDN>" + udn + "</UDN></device></root>";
            description.createContext("/upnp/CameraDevDesc.xml", exchange -> reply(exchange, "text/xml", xml.getBytes(StandardCharsets.UTF_8)));
            description.start();
            ssdp = new Ssdp(CANON_SERVICE, "http://127.0.0.1:" + description.getAddress().getPort() + "/upnp/CameraDevDesc.xml",
                    "Camera OS/1.0 UPnP/1.0 Canon Device Discovery/1.0", udn);
            mdns = null;
        } else { // a Nikon Z: its service is named as its network, "Z_6_" and the serial number
            description = null;
            ssdp = null;
            String service = name.replace(' ', '_') + "_" + camera.model.serialNumber();
            mdns = JmDNS.create(InetAddress.getLoopbackAddress(), service);
            mdns.registerService(ServiceInfo.create(PTP_SERVICE, service, camera.port(), ""));
        }
    }

    /** Answers the discovery for camera (a Canon by SSDP, a Nikon by mDNS) until closed. */
    public static CameraDiscovery start(PtpIpCamera camera) {
        try {
            return new CameraDiscovery(camera);
        } catch (IOException e) {
            throw new IllegalStateException("cannot answer the discovery on 127.0.0.1", e);
        }
    }

    @Override
    public void close() {
        if (ssdp != null) {
            ssdp.close();
        }
        if (description != null) {
            description.stop(0);
        }
        if (mdns != null) {
            try {
                mdns.close();
            } catch (IOException ignored) {
                // closed
            }
        }
    }

    /** Sends body as the answer to an HTTP request, with its Content-Length. */
    static void reply(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * An SSDP responder joined to 239.255.255.250 on the loopback interface: an M-SEARCH for its service type (or
     * ssdp:all) is answered, to the searching socket, with the device description's location.
     */
    public static final class Ssdp implements AutoCloseable {
        private static final InetSocketAddress GROUP = new InetSocketAddress("239.255.255.250", 1900);
        private final String serviceType;
        private final String answer;
        private final MulticastSocket socket;
        private final NetworkInterface lo;

        public Ssdp(String serviceType, String location, String server, String udn) throws IOException {
            this.serviceType = serviceType;
            this.answer = "HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\nLOCATION: " + location
                    + "\r\nSERVER: " + server + "\r\nST: " + serviceType + "\r\nUSN: " + udn + "::" + serviceType + "\r\n\r\n";
            this.lo = NetworkInterface.getByInetAddress(InetAddress.getLoopbackAddress());
            socket = new MulticastSocket(null);
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(GROUP.getPort()));
            socket.joinGroup(GROUP, lo);
            Thread thread = new Thread(this::answerLoop, "ssdp-" + serviceType);
            thread.setDaemon(true);
            thread.start();
        }

        private void answerLoop() {
            byte[] buffer = new byte[2048];
            while (!socket.isClosed()) {
                try {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    socket.receive(packet);
                    String request = new String(buffer, 0, packet.getLength(), StandardCharsets.UTF_8);
                    if (request.startsWith("M-SEARCH") && searches(request)) {
                        byte[] data = answer.getBytes(StandardCharsets.UTF_8);
                        socket.send(new DatagramPacket(data, data.length, packet.getSocketAddress()));
                    }
                } catch (SocketException e) {
                    return; // closed
                } catch (IOException e) {
                    System.err.println("SSDP: " + e);
                }
            }
        }

        /** Whether the M-SEARCH's ST header names this service (or all). */
        private boolean searches(String request) {
            for (String line : request.split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().toUpperCase(Locale.ROOT).equals("ST")) {
                    String st = line.substring(colon + 1).trim();
                    return st.equals(serviceType) || st.equals("ssdp:all");
                }
            }
            return false;
        }

        @Override
        public void close() {
            try {
                socket.leaveGroup(GROUP, lo);
            } catch (IOException ignored) {
                // not joined any more
            }
            socket.close();
        }
    }
}
