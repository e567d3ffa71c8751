// Stand-in for a Canon/Nikon camera's PTP/IP interface (a device, which can't be had here): a PTP/IP server on
// 127.0.0.1 that speaks the protocol as the app's camera.wifi.protocol.CameraClient (variant 0) does - the init
// handshake on a command and an event connection, the standard PTP operations, data phases both ways and events -
// over images and device properties held in memory.
package stubs.camera;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.IntStream;

import stubs.camera.CameraImages.Image;
import stubs.camera.PtpDatasets.CameraModel;
import stubs.camera.PtpDatasets.Property;
import stubs.camera.PtpDatasets.Writer;

/**
 * A camera on 127.0.0.1 speaking PTP/IP: {@code PtpIpCamera.start("canon", 0)}, then connect to {@link #port()}.
 * One client (command + event connection) at a time; when it disconnects the next one is accepted.
 */
public final class PtpIpCamera implements AutoCloseable {
    // PTP/IP packet types
    private static final int INIT_COMMAND_REQUEST = 1, INIT_COMMAND_ACK = 2, INIT_EVENT_REQUEST = 3,
            INIT_EVENT_ACK = 4, INIT_FAIL = 5, OPERATION_REQUEST = 6, OPERATION_RESPONSE = 7, EVENT = 8,
            START_DATA = 9, DATA = 10, END_DATA = 12, PROBE_REQUEST = 13, PROBE_RESPONSE = 14;
    // PTP operations
    private static final int GET_DEVICE_INFO = 0x1001, OPEN_SESSION = 0x1002, CLOSE_SESSION = 0x1003,
            GET_STORAGE_IDS = 0x1004, GET_STORAGE_INFO = 0x1005, GET_NUM_OBJECTS = 0x1006,
            GET_OBJECT_HANDLES = 0x1007, GET_OBJECT_INFO = 0x1008, GET_OBJECT = 0x1009, GET_THUMB = 0x100A,
            DELETE_OBJECT = 0x100B, INITIATE_CAPTURE = 0x100E, GET_DEVICE_PROP_DESC = 0x1014,
            GET_DEVICE_PROP_VALUE = 0x1015, SET_DEVICE_PROP_VALUE = 0x1016, GET_PARTIAL_OBJECT = 0x101B;
    private static final int[] OPERATIONS = {GET_DEVICE_INFO, OPEN_SESSION, CLOSE_SESSION, GET_STORAGE_IDS,
            GET_STORAGE_INFO, GET_NUM_OBJECTS, GET_OBJECT_HANDLES, GET_OBJECT_INFO, GET_OBJECT, GET_THUMB,
            DELETE_OBJECT, INITIATE_CAPTURE, GET_DEVICE_PROP_DESC, GET_DEVICE_PROP_VALUE, SET_DEVICE_PROP_VALUE,
            GET_PARTIAL_OBJECT};
    // PTP responses
    static final int OK = 0x2001, SESSION_NOT_OPEN = 0x2003, OPERATION_NOT_SUPPORTED = 0x2005,
            INVALID_STORAGE_ID = 0x2008, INVALID_OBJECT_HANDLE = 0x2009, DEVICE_PROP_NOT_SUPPORTED = 0x200A,
            INVALID_OBJECT_FORMAT_CODE = 0x200B, OBJECT_WRITE_PROTECTED = 0x200D, ACCESS_DENIED = 0x200F,
            INVALID_PARENT_OBJECT = 0x201A,
            INVALID_DEVICE_PROP_FORMAT = 0x201B, INVALID_DEVICE_PROP_VALUE = 0x201C, INVALID_PARAMETER = 0x201D,
            SESSION_ALREADY_OPEN = 0x201E;
    // PTP events
    static final int OBJECT_ADDED = 0x4002, OBJECT_REMOVED = 0x4003, DEVICE_PROP_CHANGED = 0x4006,
            CAPTURE_COMPLETE = 0x400D;
    private static final int[] EVENTS = {OBJECT_ADDED, OBJECT_REMOVED, DEVICE_PROP_CHANGED, CAPTURE_COMPLETE};

    /** Transaction id of events the camera sends on its own, and the "all" storage / object handle. */
    static final int NO_TRANSACTION = 0xFFFFFFFF, ALL = 0xFFFFFFFF;
    private static final long CARD_CAPACITY = 64L << 30;
    private static final int DATA_CHUNK = 32 * 1024, MAX_PACKET = 16 << 20, HANDSHAKE_TIMEOUT_MS = 10_000;
    private static final byte[] INIT_FAIL_REJECTED = packet(INIT_FAIL, new Writer().u32(1)); // reason 1: rejected

    final CameraModel model;
    private final byte[] guid;
    final CameraImages images;
    final Map<Integer, Property> properties = new LinkedHashMap<>();
    /** The maker's own operations (Canon or Nikon), which the app's drivers send. */
    final Vendor vendor;
    private final ServerSocket server;
    private Thread acceptor;
    private volatile Client client;
    private volatile boolean closed;
    private int nextConnectionNumber = 1;
    private CameraDiscovery discovery;

    private PtpIpCamera(CameraModel model, int port) throws IOException {
        this.model = model;
        UUID id = UUID.nameUUIDFromBytes((model.model() + model.serialNumber()).getBytes(StandardCharsets.UTF_8));
        this.guid = new Writer().u64(id.getMostSignificantBits()).u64(id.getLeastSignificantBits()).toBytes();
        this.images = new CameraImages(model);
        for (Property p : PtpDatasets.standardProperties()) {
            properties.put(p.code, p);
        }
        for (int i = 0; i < 4; i++) {
            takePicture();
        }
        this.vendor = model.manufacturer().startsWith("Canon") ? new CanonOperations(this) : new NikonOperations(this);
        vendor.addRaw(images.get(images.handles()[3]));
        images.recordMovie();
        this.server = new ServerSocket(port, 4, InetAddress.getLoopbackAddress());
    }

    /** Starts a camera ("canon" or "nikon") listening on 127.0.0.1:port (0 = any free port). */
    public static PtpIpCamera start(String model, int port) {
        try {
            PtpIpCamera camera = new PtpIpCamera(CameraModel.named(model), port);
            camera.acceptor = daemon("ptpip-camera-" + camera.port(), camera::acceptLoop);
            return camera;
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
        }
    }

    /** Answers the Wi-Fi search's discovery too (SSDP for a Canon, mDNS for a Nikon), until closed. */
    public PtpIpCamera discoverable() {
        discovery = CameraDiscovery.start(this);
        return this;
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Drops the connected client and stops listening; when it returns, the port is free. */
    @Override
    public void close() {
        closed = true;
        if (discovery != null) {
            discovery.close();
        }
        closeQuietly(server);
        Client c = client;
        if (c != null) {
            c.close();
        }
        try {
            if (Thread.currentThread() != acceptor) {
                acceptor.join(2000);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Presses the shutter on the camera: adds an image and tells the connected client (ObjectAdded). */
    public void capture() {
        Image image = takePicture();
        vendor.objectAdded(image);
        Client c = client;
        if (c != null) {
            c.sendEvent(OBJECT_ADDED, NO_TRANSACTION, image.handle());
        }
    }

    public int objectCount() {
        return images.count();
    }

    /** The width (sensor pixels) of the part of the picture that the live view shows: less when magnified. */
    public int liveViewWidth() {
        return vendor.liveViewWidth();
    }

    /** How many times the camera has focused by itself (autofocus) since it started. */
    public int autofocusRuns() {
        return vendor.autofocusRuns();
    }

    /** Where the camera's AF frame is: its centre, x and y in the sensor coordinates live view uses. */
    public int[] afPoint() {
        return vendor.afPoint();
    }

    /** The lens's focus position, in steps towards infinity (negative: towards near) of manual focus drives. */
    public int lensPosition() {
        return vendor.lensPosition();
    }

    /** {@code PtpIpCamera [canon|nikon] [port]}: listens until killed. */
    public static void main(String[] args) throws InterruptedException {
        PtpIpCamera camera = start(args.length > 0 ? args[0] : "canon",
                args.length > 1 ? Integer.parseInt(args[1]) : 15740).discoverable();
        System.out.println("PtpIpCamera: " + camera.model.model() + " listening for PTP/IP on 127.0.0.1:"
                + camera.port() + ", answering the Wi-Fi search on lo");
        Thread.currentThread().join();
    }

    Image takePicture() {
        return images.take(new CameraImages.Settings(properties.get(0x500D).current,
                (int) properties.get(0x5007).current, (int) properties.get(0x500F).current,
                (int) properties.get(0x5010).current, (int) properties.get(0x5008).current));
    }

    /** StorageInfo of a card: its capacity, the space left beside its images and the pictures that still fit. */
    Reply storageInfo(int storage) {
        if (!PtpDatasets.isStorage(storage)) {
            return new Reply(INVALID_STORAGE_ID);
        }
        long free = CARD_CAPACITY - images.totalBytes(storage);
        return new Reply(OK, PtpDatasets.storageInfo(model, storage, CARD_CAPACITY, free, (int) (free / 8_000_000)));
    }

    private static Thread daemon(String name, Runnable body) {
        Thread thread = new Thread(body, name);
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    private static void closeQuietly(AutoCloseable c) {
        try {
            c.close();
        } catch (Exception ignored) {
            // already closed
        }
    }

    /** A PTP/IP packet: u32 length of the whole packet, u32 type, then the body. */
    private static byte[] packet(int type, Writer body) {
        byte[] b = body.toBytes();
        return new Writer().u32(8 + b.length).u32(type).bytes(b).toBytes();
    }

    static int u16(byte[] b, int at) {
        return (b[at] & 0xFF) | (b[at + 1] & 0xFF) << 8;
    }

    static int u32(byte[] b, int at) {
        return u16(b, at) | u16(b, at + 2) << 16;
    }

    private void acceptLoop() {
        while (!closed) {
            try (Channel command = new Channel(server.accept())) {
                serve(command);
            } catch (SocketException | EOFException e) {
                // the client went away (or close() closed the connection)
            } catch (IOException | RuntimeException e) {
                if (!closed) {
                    System.err.println("PtpIpCamera: connection ended: " + e);
                }
            }
        }
    }

    /** Init handshake on the command connection, then on the event connection, then operations until disconnect. */
    private void serve(Channel command) throws IOException {
        if (command.handshake(INIT_COMMAND_REQUEST, 24) == null) {
            return;
        }
        int connectionNumber = nextConnectionNumber++;
        Writer ack = new Writer().u32(connectionNumber).bytes(guid);
        model.model().chars().forEach(ack::u16);
        command.send(packet(INIT_COMMAND_ACK, ack.u16(0).u32(0x00010000))); // name terminator, protocol version 1.0

        server.setSoTimeout(HANDSHAKE_TIMEOUT_MS);
        Socket eventSocket;
        try {
            eventSocket = server.accept();
        } finally {
            server.setSoTimeout(0);
        }
        try (Channel event = new Channel(eventSocket)) {
            byte[] request = event.handshake(INIT_EVENT_REQUEST, 12);
            if (request == null || u32(request, 8) != connectionNumber) {
                event.send(INIT_FAIL_REJECTED);
                return;
            }
            event.send(packet(INIT_EVENT_ACK, new Writer()));
            Client c = new Client(command, event);
            client = c;
            try {
                if (!closed) {
                    daemon("ptpip-camera-events", c::readEvents);
                    c.serveOperations();
                }
            } finally {
                client = null;
                c.close();
            }
        }
    }

    /** One TCP connection: reads whole packets, answering Probe Requests on its own; sends are serialized. */
    private static final class Channel implements AutoCloseable {
        final Socket socket;
        final DataInputStream in;
        final OutputStream out;

        Channel(Socket socket) throws IOException {
            this.socket = socket;
            socket.setTcpNoDelay(true);
            this.in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            this.out = new BufferedOutputStream(socket.getOutputStream());
        }

        /** The next packet other than a Probe Request (length field included); null when the host closed. */
        byte[] next() throws IOException {
            while (true) {
                int length;
                try {
                    length = Integer.reverseBytes(in.readInt());
                } catch (EOFException e) {
                    return null;
                }
                if (length < 8 || length > MAX_PACKET) {
                    throw new IOException("bad PTP/IP packet length " + length);
                }
                byte[] packet = new byte[length];
                in.readFully(packet, 4, length - 4);
                System.arraycopy(new Writer().u32(length).toBytes(), 0, packet, 0, 4);
                if (u32(packet, 4) != PROBE_REQUEST) {
                    return packet;
                }
                send(packet(PROBE_RESPONSE, new Writer()));
            }
        }

        /** The first packet, within the handshake timeout; null (InitFail sent if the host sent another) if not. */
        byte[] handshake(int type, int minLength) throws IOException {
            socket.setSoTimeout(HANDSHAKE_TIMEOUT_MS);
            byte[] packet = next();
            socket.setSoTimeout(0);
            if (packet != null && (u32(packet, 4) != type || packet.length < minLength)) {
                send(INIT_FAIL_REJECTED);
                return null;
            }
            return packet;
        }

        synchronized void send(byte[]... parts) throws IOException {
            for (byte[] part : parts) {
                out.write(part);
            }
            out.flush();
        }

        @Override
        public void close() {
            closeQuietly(socket);
        }
    }

    /** A maker's own operations: their codes (listed in DeviceInfo) and their replies within a session; what
     *  happens on the camera, for the events the host reads by polling. */
    interface Vendor {
        int[] operations();

        Reply execute(int code, int[] p, byte[] hostData);

        /** Puts the RAW files of a picture on card 2 (at start, so there are some to browse). */
        void addRaw(Image picture);

        default void objectAdded(Image image) {
        }

        default void objectRemoved(int handle) {
        }

        default void propertyChanged(int code) {
        }

        /** The width of the sensor area the live view shows (its magnification set by the host). */
        int liveViewWidth();

        int autofocusRuns();

        int[] afPoint();

        int lensPosition();

        /** GetDevicePropDesc, GetDevicePropValue or SetDevicePropValue (hostData) of a property that the numeric
         *  property table doesn't hold. */
        default Reply property(int code, int propertyCode, byte[] hostData) {
            return new Reply(DEVICE_PROP_NOT_SUPPORTED);
        }
    }

    /** What an operation answers: response code and parameters, data to send first, events to send after. */
    static final class Reply {
        final int code;
        final int[] params;
        final byte[] data;
        final List<int[]> events = new ArrayList<>(); // event code, then parameters

        Reply(int code, byte[] data, int... params) {
            this.code = code;
            this.data = data;
            this.params = params;
        }

        Reply(int code) {
            this(code, null);
        }

        Reply event(int... codeAndParams) {
            events.add(codeAndParams);
            return this;
        }
    }

    /** The connected client: its command and event connections and its session. */
    final class Client {
        final Channel command, event;
        int sessionId; // 0: no session open

        Client(Channel command, Channel event) {
            this.command = command;
            this.event = event;
        }

        void close() {
            command.close();
            event.close();
        }

        /** Event: code u16 at 8, transaction id u32 at 10, parameters from 14. A client gone is dropped. */
        void sendEvent(int code, int transactionId, int... params) {
            try {
                Writer body = new Writer().u16(code).u32(transactionId);
                Arrays.stream(params).forEach(body::u32);
                event.send(packet(EVENT, body));
            } catch (IOException e) {
                close();
            }
        }

        /** The host sends only probes on the event connection; when it closes, the client is gone. */
        void readEvents() {
            try {
                while (event.next() != null) {
                    // nothing else is expected from the host here
                }
            } catch (IOException ignored) {
                // closed
            }
            close();
        }

        void serveOperations() throws IOException {
            for (byte[] p = command.next(); p != null; p = command.next()) {
                if (u32(p, 4) == OPERATION_REQUEST && p.length >= 18) {
                    operation(p);
                }
            }
        }

        /** Operation request: data phase at 8 (2: data from the host follows), opcode at 12, transaction id at 14,
         *  parameters from 18. Answered with data (if any), then the response, then events. */
        private void operation(byte[] request) throws IOException {
            int code = u16(request, 12), transactionId = u32(request, 14);
            int[] params = new int[5];
            for (int i = 0; i < params.length && 18 + 4 * i + 4 <= request.length; i++) {
                params[i] = u32(request, 18 + 4 * i);
            }
            byte[] hostData = u32(request, 8) == 2 ? readHostData() : null;
            Reply reply = execute(code, params, hostData);
            if (reply.data != null) {
                sendData(transactionId, reply.data);
            }
            Writer response = new Writer().u16(reply.code).u32(transactionId);
            Arrays.stream(reply.params).forEach(response::u32);
            command.send(packet(OPERATION_RESPONSE, response));
            for (int[] e : reply.events) {
                sendEvent(e[0], transactionId, Arrays.copyOfRange(e, 1, e.length));
            }
        }

        /** Data from the host: StartData (total length u64 at 12), then Data packets, the last one EndData. */
        private byte[] readHostData() throws IOException {
            byte[] start = command.next();
            if (start == null || u32(start, 4) != START_DATA) {
                throw new IOException("expected StartData");
            }
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            while (true) {
                byte[] p = command.next();
                if (p == null || (u32(p, 4) != DATA && u32(p, 4) != END_DATA) || p.length < 12) {
                    throw new IOException("expected Data or EndData");
                }
                data.write(p, 12, p.length - 12);
                if (u32(p, 4) == END_DATA) {
                    return data.toByteArray();
                }
            }
        }

        /** Data to the host: StartData (total length u64 at 12), then Data packets with a 12-byte header (length,
         *  type, transaction id) of at most 32 KiB, the last one (never empty unless all is) EndData. */
        private void sendData(int transactionId, byte[] data) throws IOException {
            command.send(packet(START_DATA, new Writer().u32(transactionId).u64(data.length)));
            int offset = 0;
            do {
                int n = Math.min(DATA_CHUNK, data.length - offset);
                int type = offset + n == data.length ? END_DATA : DATA;
                command.send(new Writer().u32(12 + n).u32(type).u32(transactionId).toBytes(),
                        Arrays.copyOfRange(data, offset, offset + n));
                offset += n;
            } while (offset < data.length);
        }

        Reply execute(int code, int[] p, byte[] hostData) {
            if (code == GET_DEVICE_INFO) {
                return new Reply(OK, PtpDatasets.deviceInfo(model,
                        IntStream.concat(Arrays.stream(OPERATIONS), Arrays.stream(vendor.operations())).toArray(), EVENTS,
                        properties.keySet().stream().mapToInt(Integer::intValue).toArray()));
            }
            if (code == OPEN_SESSION) {
                if (sessionId != 0) {
                    return new Reply(SESSION_ALREADY_OPEN, null, sessionId);
                }
                sessionId = p[0];
                return new Reply(p[0] == 0 ? INVALID_PARAMETER : OK);
            }
            boolean vendorOperation = Arrays.stream(vendor.operations()).anyMatch(op -> op == code);
            if (!vendorOperation && Arrays.stream(OPERATIONS).noneMatch(op -> op == code)) {
                return new Reply(OPERATION_NOT_SUPPORTED);
            }
            if (sessionId == 0) {
                return new Reply(SESSION_NOT_OPEN);
            }
            if (vendorOperation) {
                return vendor.execute(code, p, hostData);
            }
            switch (code) {
                case CLOSE_SESSION:
                    sessionId = 0;
                    return new Reply(OK);
                case GET_STORAGE_IDS:
                    return new Reply(OK, new Writer().u32s(PtpDatasets.STORAGES).toBytes());
                case GET_STORAGE_INFO:
                    return storageInfo(p[0]);
                case GET_NUM_OBJECTS:
                case GET_OBJECT_HANDLES: { // storage (ALL: every card), format (0: any), parent (0 or ALL: root)
                    if (p[0] != ALL && !PtpDatasets.isStorage(p[0])) {
                        return new Reply(INVALID_STORAGE_ID);
                    }
                    if (p[2] != 0 && p[2] != ALL) {
                        return new Reply(images.get(p[2]) == null ? INVALID_OBJECT_HANDLE : INVALID_PARENT_OBJECT);
                    }
                    int[] handles = images.handles(p[0], p[1]);
                    return code == GET_NUM_OBJECTS ? new Reply(OK, null, handles.length)
                            : new Reply(OK, new Writer().u32s(handles).toBytes());
                }
                case GET_OBJECT_INFO:
                case GET_OBJECT:
                case GET_THUMB:
                case GET_PARTIAL_OBJECT: { // handle; GetPartialObject: offset, max bytes
                    Image image = images.get(p[0]);
                    if (image == null) {
                        return new Reply(INVALID_OBJECT_HANDLE);
                    }
                    if (code != GET_PARTIAL_OBJECT) {
                        return new Reply(OK, code == GET_OBJECT_INFO ? PtpDatasets.objectInfo(image)
                                : code == GET_OBJECT ? image.jpeg() : image.thumb());
                    }
                    long offset = Integer.toUnsignedLong(p[1]), size = image.jpeg().length;
                    if (offset > size) {
                        return new Reply(INVALID_PARAMETER);
                    }
                    int n = (int) Math.min(Integer.toUnsignedLong(p[2]), size - offset);
                    return new Reply(OK, Arrays.copyOfRange(image.jpeg(), (int) offset, (int) offset + n), n);
                }
                case DELETE_OBJECT: { // handle (ALL: every image but the protected ones), format
                    Image image = images.get(p[0]);
                    if (p[0] != ALL && image == null) {
                        return new Reply(INVALID_OBJECT_HANDLE);
                    }
                    if (image != null && image.locked()) {
                        return new Reply(OBJECT_WRITE_PROTECTED);
                    }
                    Reply reply = new Reply(OK);
                    for (int handle : p[0] == ALL ? images.handles() : new int[] {p[0]}) {
                        if (!images.get(handle).locked() && images.remove(handle) != null) {
                            vendor.objectRemoved(handle);
                            reply.event(OBJECT_REMOVED, handle);
                        }
                    }
                    return reply;
                }
                case INITIATE_CAPTURE: { // storage (0: default), format (0: default); pictures go to card 1
                    if (p[0] != 0 && !PtpDatasets.isStorage(p[0])) {
                        return new Reply(INVALID_STORAGE_ID);
                    }
                    if (p[1] != 0 && p[1] != PtpDatasets.FORMAT_JPEG) {
                        return new Reply(INVALID_OBJECT_FORMAT_CODE);
                    }
                    Image image = takePicture();
                    vendor.objectAdded(image);
                    return new Reply(OK).event(OBJECT_ADDED, image.handle()).event(CAPTURE_COMPLETE);
                }
                default:
                    return property(code, p[0], hostData);
            }
        }

        private Reply property(int code, int propertyCode, byte[] hostData) {
            Property property = properties.get(propertyCode);
            if (property == null) {
                return vendor.property(code, propertyCode, hostData);
            }
            if (code == GET_DEVICE_PROP_DESC || code == GET_DEVICE_PROP_VALUE) {
                return new Reply(OK, code == GET_DEVICE_PROP_DESC ? property.desc() : property.valueBytes());
            }
            if (hostData == null || hostData.length != PtpDatasets.sizeOf(property.dataType)) {
                return new Reply(INVALID_DEVICE_PROP_FORMAT);
            }
            if (!property.writable) {
                return new Reply(ACCESS_DENIED);
            }
            long value = PtpDatasets.readValue(property.dataType, hostData);
            if (!property.accepts(value)) {
                return new Reply(INVALID_DEVICE_PROP_VALUE);
            }
            property.current = value;
            vendor.propertyChanged(propertyCode);
            return new Reply(OK).event(DEVICE_PROP_CHANGED, propertyCode);
        }
    }
}
