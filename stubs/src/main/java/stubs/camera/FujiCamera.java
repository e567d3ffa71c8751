// Stand-in for a Fujifilm camera's Wi-Fi interface (a device, which can't be had here): Fujifilm's variant of PTP/IP
// on 127.0.0.1 as the app's camera.wifi.protocol.CameraClient (variant 1) speaks it - an 82-byte init request that
// the camera answers with its name, then PTP containers as over USB (length, type, code, transaction id, then
// parameters or data) on the same connection - over JPEGs and one RAF (a JPEG preview in Fujifilm's RAW container)
// held in memory. As the app's Fuji driver (app.billing.BillingProbe) expects, the camera numbers its images 1 to n,
// tells their count in property 0xD222 and the properties changed since the last read in property 0xD212, and serves
// images only once the host has set back the image-get version (0xDF22) it read. After InitiateOpenCapture it streams
// live-view frames on its second port (55741) until TerminateOpenCapture: each a u64 length (its own 8 bytes
// included), a 10-byte frame header (zeros here: the app's generic frame decoder skips it), then a JPEG.
package stubs.camera;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import stubs.camera.CameraImages.Image;
import stubs.camera.PtpDatasets.CameraModel;
import stubs.camera.PtpDatasets.Writer;
import stubs.camera.PtpIpCamera.Reply;

/** A Fujifilm X-T3 on 127.0.0.1: {@code FujiCamera.start(55740)}. One host at a time. */
public final class FujiCamera implements AutoCloseable {
    private static final int INIT_REQUEST = 1, INIT_ACK = 2, INIT_FAIL = 5, PROTOCOL_VERSION = 0x8F53E4F2;
    private static final int OPEN_SESSION = 0x1002, CLOSE_SESSION = 0x1003, GET_STORAGE_IDS = 0x1004,
            GET_OBJECT_INFO = 0x1008, GET_OBJECT = 0x1009, GET_THUMB = 0x100A, DELETE_OBJECT = 0x100B,
            GET_DEVICE_PROP_VALUE = 0x1015, SET_DEVICE_PROP_VALUE = 0x1016, TERMINATE_OPEN_CAPTURE = 0x1018,
            GET_PARTIAL_OBJECT = 0x101B, INITIATE_OPEN_CAPTURE = 0x101C;
    // Fujifilm's Wi-Fi properties: changed properties (u16 count, then u16 code and u32 value each), image count,
    // image-get version
    private static final int CHANGED_PROPERTIES = 0xD212, OBJECT_COUNT = 0xD222, IMAGE_GET_VERSION = 0xDF22;
    private static final int FORMAT_RAF = 0xB103;

    final CameraModel model = new CameraModel("FUJIFILM", "X-T3", 0, "", "1.40", "93A01234", "DSCF", "", 0x300D, "DSCF%04d.MOV");
    final CameraImages images = new CameraImages(model);
    /** Properties changed on the camera since the host last read 0xD212: code, new value. */
    private final Map<Integer, Integer> changed = new LinkedHashMap<>();
    private final ServerSocket server, frames;
    private volatile boolean capturing; // live view: InitiateOpenCapture came, TerminateOpenCapture not yet
    private int sessionId;
    private boolean imagesEnabled; // the host set back the image-get version

    private FujiCamera(int port) throws IOException {
        for (int i = 0; i < 4; i++) {
            takePicture();
        }
        Image last = images.get(images.handles()[3]);
        images.addRaw(last, FORMAT_RAF, "RAF", raf(model.model(), last.jpeg()));
        server = new ServerSocket(port, 2, InetAddress.getLoopbackAddress());
        frames = new ServerSocket(server.getLocalPort() + 1, 2, InetAddress.getLoopbackAddress());
    }

    /** Starts the camera listening on 127.0.0.1:port (0 = any free port). */
    public static FujiCamera start(int port) {
        try {
            FujiCamera camera = new FujiCamera(port);
            for (Runnable loop : new Runnable[] {camera::acceptLoop, camera::frameLoop}) {
                Thread thread = new Thread(loop, "fuji-camera-" + camera.server.getLocalPort());
                thread.setDaemon(true);
                thread.start();
            }
            return camera;
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
        }
    }

    /** {@code FujiCamera [port]}: listens until killed. */
    public static void main(String[] args) throws InterruptedException {
        FujiCamera camera = start(args.length > 0 ? Integer.parseInt(args[0]) : 55740);
        System.out.println("FujiCamera: " + camera.model.model() + " listening on 127.0.0.1:" + camera.server.getLocalPort());
        Thread.currentThread().join();
    }

    public int objectCount() {
        return images.count();
    }

    /** Presses the shutter on the camera: one image more, which the host sees in the changed properties. */
    public synchronized void capture() {
        takePicture();
        changed.put(OBJECT_COUNT, images.count());
    }

    @Override
    public void close() {
        try {
            server.close();
            frames.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private void takePicture() {
        images.take(new CameraImages.Settings(80, 560, 160, 0, 3500)); // 1/125 s, f/5.6, ISO 160, 0 EV, 35 mm
    }

    /**
     * A RAF: magic, format version, camera id, camera name (32 bytes), then at 84 and 88 the offset and length of the
     * embedded JPEG, little-endian as the app's HeaderWriter reads them, then the JPEG.
     */
    static byte[] raf(String cameraName, byte[] jpeg) {
        int jpegOffset = 0x94;
        Writer w = new Writer().bytes("FUJIFILMCCD-RAW 0201FF129502".getBytes(StandardCharsets.US_ASCII))
                .bytes(Arrays.copyOf(cameraName.getBytes(StandardCharsets.US_ASCII), 32)).bytes(new byte[24]);
        return w.u32(jpegOffset).u32(jpeg.length).bytes(new byte[jpegOffset - 92]).bytes(jpeg).toBytes();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                serve(new DataInputStream(new BufferedInputStream(socket.getInputStream())), socket.getOutputStream());
            } catch (SocketException | EOFException e) {
                // the host went away, or close()
            } catch (IOException | RuntimeException e) {
                System.err.println("FujiCamera: connection ended: " + e);
            }
        }
    }

    /** Live view: streams frames to the host that connected to the second port, while capturing. */
    private void frameLoop() {
        while (!frames.isClosed()) {
            try (Socket socket = frames.accept()) {
                for (int n = 1; capturing; n++) {
                    byte[] jpeg = CameraImages.encode(CameraImages.draw(n));
                    socket.getOutputStream().write(new Writer().u64(8 + 10 + jpeg.length).bytes(new byte[10]).bytes(jpeg).toBytes());
                    Thread.sleep(100);
                }
            } catch (IOException | InterruptedException e) {
                // the host closed the channel, or close()
            }
        }
    }

    /** The init request (type 1, protocol version, host GUID and name), then containers until the host closes. */
    private void serve(DataInputStream in, OutputStream out) throws IOException {
        byte[] init = PtpContainers.readContainer(in);
        if (init.length != 82 || PtpIpCamera.u32(init, 4) != INIT_REQUEST || PtpIpCamera.u32(init, 8) != PROTOCOL_VERSION) {
            out.write(new Writer().u32(12).u32(INIT_FAIL).u32(1).toBytes()); // reason 1: rejected
            return;
        }
        Writer ack = new Writer().u32(INIT_ACK).u32(0).bytes(new byte[16]); // status, then the camera's GUID (none)
        model.model().chars().forEach(ack::u16);
        byte[] body = ack.u16(0).toBytes();
        out.write(new Writer().u32(4 + body.length).bytes(body).toBytes());
        synchronized (this) {
            sessionId = 0;
            imagesEnabled = capturing = false;
        }
        while (true) {
            byte[] operation = PtpContainers.readContainer(in);
            if (PtpIpCamera.u16(operation, 4) != PtpContainers.TYPE_OPERATION) {
                continue; // data the host sends for an operation it was refused
            }
            int code = PtpIpCamera.u16(operation, 6);
            byte[] hostData = null;
            if (code == SET_DEVICE_PROP_VALUE) {
                byte[] data = PtpContainers.readContainer(in);
                hostData = Arrays.copyOfRange(data, PtpContainers.HEADER, data.length);
            }
            for (byte[] container : PtpContainers.answer(operation, execute(code, PtpContainers.params(operation), hostData))) {
                out.write(container);
            }
            out.flush();
        }
    }

    private synchronized Reply execute(int code, int[] p, byte[] hostData) {
        if (code == OPEN_SESSION) {
            if (sessionId != 0) {
                return new Reply(PtpIpCamera.SESSION_ALREADY_OPEN);
            }
            sessionId = p[0];
            return new Reply(p[0] == 0 ? PtpIpCamera.INVALID_PARAMETER : PtpIpCamera.OK);
        }
        if (sessionId == 0) {
            return new Reply(PtpIpCamera.SESSION_NOT_OPEN);
        }
        switch (code) {
            case CLOSE_SESSION:
                sessionId = 0;
                return new Reply(PtpIpCamera.OK);
            case INITIATE_OPEN_CAPTURE:
            case TERMINATE_OPEN_CAPTURE:
                capturing = code == INITIATE_OPEN_CAPTURE;
                return new Reply(PtpIpCamera.OK);
            case GET_STORAGE_IDS:
                return new Reply(PtpIpCamera.OK, new Writer().u32s(PtpDatasets.STORAGES[0]).toBytes());
            case GET_DEVICE_PROP_VALUE:
                return property(p[0]);
            case SET_DEVICE_PROP_VALUE:
                if (p[0] != IMAGE_GET_VERSION) {
                    return new Reply(PtpIpCamera.DEVICE_PROP_NOT_SUPPORTED);
                }
                if (hostData == null || hostData.length != 4) {
                    return new Reply(PtpIpCamera.INVALID_DEVICE_PROP_FORMAT);
                }
                imagesEnabled = PtpIpCamera.u32(hostData, 0) == 2;
                return new Reply(imagesEnabled ? PtpIpCamera.OK : PtpIpCamera.INVALID_DEVICE_PROP_VALUE);
            case GET_OBJECT_INFO:
            case GET_OBJECT:
            case GET_THUMB:
            case GET_PARTIAL_OBJECT:
            case DELETE_OBJECT:
                return object(code, p);
            default:
                return new Reply(PtpIpCamera.OPERATION_NOT_SUPPORTED);
        }
    }

    private Reply property(int code) {
        switch (code) {
            case CHANGED_PROPERTIES: {
                Writer list = new Writer().u16(changed.size());
                changed.forEach((property, value) -> list.u16(property).u32(value));
                changed.clear();
                return new Reply(PtpIpCamera.OK, list.toBytes());
            }
            case OBJECT_COUNT:
                return new Reply(PtpIpCamera.OK, new Writer().u32(images.count()).toBytes());
            case IMAGE_GET_VERSION:
                return new Reply(PtpIpCamera.OK, new Writer().u32(2).toBytes());
            default:
                return new Reply(PtpIpCamera.DEVICE_PROP_NOT_SUPPORTED);
        }
    }

    /** An operation on image n (1..count); GetPartialObject: offset, max bytes. */
    private Reply object(int code, int[] p) {
        if (!imagesEnabled) {
            return new Reply(PtpIpCamera.ACCESS_DENIED);
        }
        int[] handles = images.handles();
        if (p[0] < 1 || p[0] > handles.length) {
            return new Reply(PtpIpCamera.INVALID_OBJECT_HANDLE);
        }
        Image image = images.get(handles[p[0] - 1]);
        switch (code) {
            case GET_OBJECT_INFO:
                return new Reply(PtpIpCamera.OK, PtpDatasets.objectInfo(image));
            case GET_OBJECT:
                return new Reply(PtpIpCamera.OK, image.jpeg());
            case GET_THUMB:
                return new Reply(PtpIpCamera.OK, image.thumbWithExif());
            case GET_PARTIAL_OBJECT: {
                long offset = Integer.toUnsignedLong(p[1]), size = image.jpeg().length;
                if (offset > size) {
                    return new Reply(PtpIpCamera.INVALID_PARAMETER);
                }
                int n = (int) Math.min(Integer.toUnsignedLong(p[2]), size - offset);
                return new Reply(PtpIpCamera.OK, Arrays.copyOfRange(image.jpeg(), (int) offset, (int) offset + n), n);
            }
            default: // DeleteObject: the images after it move up one number
                images.remove(image.handle());
                changed.put(OBJECT_COUNT, images.count());
                return new Reply(PtpIpCamera.OK);
        }
    }
}
