// Stand-in for a Sony camera's Wi-Fi interface, the Camera Remote API (a device, which can't be had here): an SSDP
// responder for urn:schemas-sony-com:service:ScalarWebAPI:1 on the loopback interface and an HTTP server on
// 127.0.0.1 with the UPnP device description, the JSON-RPC services "camera" and "avContent" as the app's
// camera.rpc.CameraRpcClient calls them, the pictures' URLs (thumbnail, large, original, postview) and the live-view
// stream in the packet layout that http.ByteBuffer2 reads. Its pictures are the camera stand-in's (CameraImages).
package stubs.camera;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import stubs.camera.CameraImages.Image;
import stubs.camera.PtpDatasets.CameraModel;

/** A Sony camera on 127.0.0.1: {@code SonyCamera.start(0)}; the Wi-Fi search finds it by SSDP. */
public final class SonyCamera implements AutoCloseable {
    static final String SERVICE_TYPE = "urn:schemas-sony-com:service:ScalarWebAPI:1";
    private static final CameraModel MODEL = new CameraModel("Sony Corporation", "ILCE-7M3", 0x11, "sony.net: 1.0;",
            "3.10", "3456789", "DSC0", "ILCE-7M3", 0, "C%04d.MP4");
    private static final String SOURCE = "storage:memoryCard1";
    private static final DateTimeFormatter CREATED = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'+09:00'");
    /** The camera's methods and the versions it answers: getEvent 1.0 to 1.2, the others 1.0. */
    private static final List<String> CAMERA_METHODS = List.of("getMethodTypes", "getAvailableApiList",
            "getApplicationInfo", "getEvent", "startRecMode", "stopRecMode", "setCameraFunction", "startLiveview",
            "stopLiveview", "setLiveviewFrameInfo", "actTakePicture", "awaitTakePicture", "actHalfPressShutter",
            "cancelHalfPressShutter", "setTouchAFPosition", "cancelTouchAFPosition", "actZoom", "startMovieRec",
            "stopMovieRec", "startContShooting", "stopContShooting", "startBulbShooting", "stopBulbShooting",
            "setShutterSpeed", "setFNumber", "setIsoSpeedRate", "setExposureCompensation", "setWhiteBalance",
            "getAvailableWhiteBalance", "setFocusMode", "setSelfTimer", "setContShootingMode", "setContShootingSpeed",
            "setStillQuality", "getAvailableStillQuality", "setStillSize", "getAvailableStillSize",
            "getAvailableColorSetting", "setExposureMode", "setShootMode");
    private static final List<String> FUNCTIONS = List.of("Remote Shooting", "Contents Transfer");
    private static final List<String> SHUTTERS = List.of("30\"", "2\"", "1\"", "1/30", "1/60", "1/125", "1/250",
            "1/500", "1/1000", "BULB");
    private static final List<String> F_NUMBERS = List.of("2.8", "4.0", "5.6", "8.0", "11", "16");
    private static final List<String> ISOS = List.of("AUTO", "100", "200", "400", "800", "1600", "3200");
    private static final List<String> EXPOSURE_MODES = List.of("Intelligent Auto", "Program Auto", "Aperture",
            "Shutter", "Manual");
    private static final List<String> FOCUS_MODES = List.of("AF-S", "AF-C", "MF");
    private static final List<String> WHITE_BALANCES = List.of("Auto WB", "Daylight", "Shade", "Cloudy",
            "Incandescent", "Color Temperature");
    private static final List<String> QUALITIES = List.of("RAW+JPEG", "Fine", "Standard");
    private static final List<String> CONT_MODES = List.of("Single", "Continuous");
    private static final List<String> CONT_SPEEDS = List.of("Hi", "Mid", "Lo");
    private static final List<Object> SELF_TIMERS = List.of(0L, 2L, 10L);
    private static final List<String> SHOOT_MODES = List.of("still", "movie");
    private static final List<String> COLORS = List.of("Standard", "Vivid", "Portrait");
    private static final int MIN_EV = -15, MAX_EV = 15, FRAME_WIDTH = 640, FRAME_HEIGHT = 426;

    final CameraImages images = new CameraImages(MODEL);
    private final HttpServer http;
    private final ExecutorService threads = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "sony-camera");
        t.setDaemon(true);
        return t;
    });
    private final CameraDiscovery.Ssdp ssdp;
    private final String base;
    /** The pictures handed out after a shot (postview), by name. */
    private final Map<String, byte[]> postviews = new LinkedHashMap<>();

    // the camera's state, as getEvent reports it; changes counts its changes for getEvent's long polling
    private int changes, reported = -1;
    private boolean recMode, liveview, frameInfo, focused;
    private String function = "Remote Shooting", status = "IDLE";
    private int zoom, ev, colorTemperature = 5500;
    private long selfTimer;
    private String shutter = "1/125", fNumber = "5.6", iso = "AUTO", exposureMode = "Aperture", focusMode = "AF-S",
            whiteBalance = "Auto WB", quality = "Fine", contMode = "Single", contSpeed = "Hi", shootMode = "still",
            color = "Standard", aspect = "3:2", size = "24M";
    private double[] touchAf;
    private final List<String> shotUrls = new ArrayList<>(), contUrls = new ArrayList<>();
    private Image pendingLongShot;

    private SonyCamera(int port) throws IOException {
        for (int i = 0; i < 4; i++) {
            takePicture();
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 16);
        http.setExecutor(threads);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        String udn = "uuid:" + UUID.nameUUIDFromBytes((MODEL.model() + MODEL.serialNumber()).getBytes(StandardCharsets.UTF_8));
        String description = "<?xml version=\"1.0\"?>\n<root xmlns=\"urn:schemas-upnp-org:device-1-0\">"
                + "<specVersion><major>1</major><minor>0</minor></specVersion><device>"
                + "<deviceType>urn:schemas-upnp-org:device:Basic:1</deviceType><friendlyName>" + MODEL.model()
                + "</friendlyName><manufacturer>" + MODEL.manufacturer() + "</manufacturer><modelName>" + MODEL.model()
                + "</modelName><UDN>" + udn + "</UDN>"
                + "<av:X_ScalarWebAPI_DeviceInfo xmlns:av=\"urn:schemas-sony-com:av\">"
                + "<av:X_ScalarWebAPI_Version>1.0</av:X_ScalarWebAPI_Version><av:X_ScalarWebAPI_ServiceList>"
                + service("guide") + service("camera") + service("avContent")
                + "</av:X_ScalarWebAPI_ServiceList></av:X_ScalarWebAPI_DeviceInfo></device></root>";
        http.createContext("/dd.xml", e -> CameraDiscovery.reply(e, "text/xml", description.getBytes(StandardCharsets.UTF_8)));
        http.createContext("/sony/", this::rpc);
        http.createContext("/pict/", this::picture);
        http.createContext("/liveview/liveviewstream", this::liveviewStream);
        http.start();
        ssdp = new CameraDiscovery.Ssdp(SERVICE_TYPE, base + "/dd.xml", "UPnP/1.0 SonyImagingDevice/1.0", udn);
    }

    private String service(String type) {
        return "<av:X_ScalarWebAPI_Service><av:X_ScalarWebAPI_ServiceType>" + type
                + "</av:X_ScalarWebAPI_ServiceType><av:X_ScalarWebAPI_ActionList_URL>" + base
                + "/sony</av:X_ScalarWebAPI_ActionList_URL></av:X_ScalarWebAPI_Service>";
    }

    /** Starts the camera's HTTP server on 127.0.0.1:port (0 = any free port) and its SSDP responder on lo. */
    public static SonyCamera start(int port) {
        try {
            return new SonyCamera(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
        }
    }

    /** {@code SonyCamera [port]}: listens until killed. */
    public static void main(String[] args) throws InterruptedException {
        SonyCamera camera = start(args.length > 0 ? Integer.parseInt(args[0]) : 10000);
        System.out.println("SonyCamera: " + MODEL.model() + " on " + camera.base + ", answering SSDP on lo");
        Thread.currentThread().join();
    }

    @Override
    public void close() {
        ssdp.close();
        synchronized (this) {
            liveview = false;
            notifyAll();
        }
        http.stop(0);
        threads.shutdownNow();
    }

    public synchronized int objectCount() {
        return images.count();
    }

    public synchronized boolean liveviewOn() {
        return liveview;
    }

    public synchronized int zoomPosition() {
        return zoom;
    }

    public synchronized String shutterSpeed() {
        return shutter;
    }

    public synchronized int exposureCompensation() {
        return ev;
    }

    public synchronized boolean focused() {
        return focused;
    }

    private synchronized void changed() {
        changes++;
        notifyAll();
    }

    /** A picture taken with the current settings (exposure time, f-number, ISO, bias, the zoom's focal length). */
    private synchronized Image takePicture() {
        long exposure = shutter.equals("BULB") ? 10000 : shutter.endsWith("\"")
                ? 10000L * Long.parseLong(shutter.substring(0, shutter.length() - 1))
                : 10000L / Long.parseLong(shutter.substring(2));
        Image image = images.take(new CameraImages.Settings(exposure, (int) Math.round(Double.parseDouble(fNumber) * 100),
                iso.equals("AUTO") ? 100 : Integer.parseInt(iso), ev * 1000 / 3, 2400 + zoom * 46));
        String name = "pict" + image.handle() + ".JPG";
        postviews.put(name, image.jpeg());
        changed();
        return image;
    }

    private String postviewUrl(Image image) {
        return base + "/pict/postview/pict" + image.handle() + ".JPG";
    }

    // ---------------------------------------------------------------- JSON-RPC

    private void rpc(HttpExchange exchange) throws IOException {
        String service = exchange.getRequestURI().getPath().substring("/sony/".length());
        Object id = null;
        Object answer;
        try (InputStream in = exchange.getRequestBody()) {
            @SuppressWarnings("unchecked")
            Map<String, Object> request = (Map<String, Object>) Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            id = request.get("id");
            @SuppressWarnings("unchecked")
            List<Object> params = request.get("params") instanceof List ? (List<Object>) request.get("params") : List.of();
            String version = request.get("version") instanceof String ? (String) request.get("version") : "1.0";
            String method = String.valueOf(request.get("method"));
            answer = service.equals("camera") ? camera(method, params, version)
                    : service.equals("avContent") ? avContent(method, params) : error(12, "No Such Method");
        } catch (RpcError e) {
            answer = error(e.code, e.getMessage());
        } catch (RuntimeException e) {
            answer = error(3, "Illegal Argument");
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> reply = answer instanceof Map && ((Map<String, Object>) answer).containsKey("error")
                ? (Map<String, Object>) answer
                : answer instanceof Map ? (Map<String, Object>) answer : Json.object("result", answer);
        reply.put("id", id);
        CameraDiscovery.reply(exchange, "application/json", Json.write(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, Object> error(int code, String message) {
        return Json.object("error", Json.array((long) code, message));
    }

    /** An error answer: the Remote API's code and message. */
    private static final class RpcError extends RuntimeException {
        final int code;

        RpcError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final List<Object> OK = Json.array(0L);

    private static String pick(List<String> candidates, Object value) {
        if (!candidates.contains(value)) {
            throw new RpcError(3, "Illegal Argument");
        }
        return (String) value;
    }

    @SuppressWarnings("unchecked")
    private static Object field(Object param, String key) {
        return ((Map<String, Object>) param).get(key);
    }

    private Object camera(String method, List<Object> p, String version) throws IOException {
        switch (method) {
            case "getMethodTypes": {
                List<Object> results = new ArrayList<>();
                for (String m : CAMERA_METHODS) {
                    for (String v : m.equals("getEvent") ? List.of("1.0", "1.1", "1.2") : List.of("1.0")) {
                        results.add(Json.array(m, Json.array(), Json.array(), v));
                    }
                }
                return Json.object("results", results);
            }
            case "getAvailableApiList":
                return Json.array(new ArrayList<Object>(CAMERA_METHODS));
            case "getApplicationInfo":
                return Json.array("Smart Remote Imaging Edge", "2.1.0");
            case "getEvent":
                return event(Boolean.TRUE.equals(p.isEmpty() ? null : p.get(0)), version);
            default:
                break;
        }
        synchronized (this) {
            try {
                switch (method) {
                    case "startRecMode" -> recMode = true;
                    case "stopRecMode" -> recMode = false;
                    case "setCameraFunction" -> {
                        function = pick(FUNCTIONS, p.get(0));
                        liveview = liveview && function.equals("Remote Shooting");
                    }
                    case "startLiveview" -> {
                        if (!function.equals("Remote Shooting")) {
                            throw new RpcError(7, "Illegal State");
                        }
                        liveview = true;
                        return Json.array(base + "/liveview/liveviewstream");
                    }
                    case "stopLiveview" -> liveview = false;
                    case "setLiveviewFrameInfo" -> frameInfo = Boolean.TRUE.equals(field(p.get(0), "frameInfo"));
                    case "actTakePicture" -> {
                        if (!function.equals("Remote Shooting") || !status.equals("IDLE")) {
                            throw new RpcError(7, "Illegal State");
                        }
                        Image image = takePicture();
                        focused = false;
                        if (shutter.endsWith("\"") && !shutter.equals("1\"")) { // a long exposure: awaitTakePicture
                            pendingLongShot = image;
                            throw new RpcError(40403, "Long shooting");
                        }
                        return Json.array(Json.array(postviewUrl(image)));
                    }
                    case "awaitTakePicture" -> {
                        if (pendingLongShot == null) {
                            throw new RpcError(40402, "Shooting failure");
                        }
                        Image image = pendingLongShot;
                        pendingLongShot = null;
                        return Json.array(Json.array(postviewUrl(image)));
                    }
                    case "actHalfPressShutter" -> focused = !focusMode.equals("MF");
                    case "cancelHalfPressShutter" -> focused = false;
                    case "setTouchAFPosition" -> {
                        touchAf = new double[] {((Number) p.get(0)).doubleValue(), ((Number) p.get(1)).doubleValue()};
                        focused = true;
                        return Json.array(0L, Json.object("AFResult", true, "AFType", "Touch"));
                    }
                    case "cancelTouchAFPosition" -> {
                        touchAf = null;
                        focused = false;
                    }
                    case "actZoom" -> {
                        int step = "1shot".equals(p.get(1)) ? 25 : "start".equals(p.get(1)) ? 100 : 0;
                        zoom = Math.max(0, Math.min(100, zoom + ("in".equals(p.get(0)) ? step : -step)));
                    }
                    case "startMovieRec" -> status = "MovieRecording";
                    case "stopMovieRec" -> {
                        status = "IDLE";
                        changed();
                        return Json.array("");
                    }
                    case "startContShooting" -> status = "StillCapturing";
                    case "stopContShooting" -> { // three pictures a continuous burst took, reported by getEvent
                        status = "IDLE";
                        for (int i = 0; i < 3; i++) {
                            contUrls.add(postviewUrl(takePicture()));
                        }
                    }
                    case "startBulbShooting" -> status = "StillCapturing";
                    case "stopBulbShooting" -> {
                        status = "IDLE";
                        shotUrls.add(postviewUrl(takePicture()));
                    }
                    case "setShutterSpeed" -> shutter = pick(SHUTTERS, p.get(0));
                    case "setFNumber" -> fNumber = pick(F_NUMBERS, p.get(0));
                    case "setIsoSpeedRate" -> iso = pick(ISOS, p.get(0));
                    case "setExposureCompensation" -> {
                        int value = ((Number) p.get(0)).intValue();
                        if (value < MIN_EV || value > MAX_EV) {
                            throw new RpcError(3, "Illegal Argument");
                        }
                        ev = value;
                    }
                    case "setWhiteBalance" -> {
                        whiteBalance = pick(WHITE_BALANCES, p.get(0));
                        if (p.size() > 2 && Boolean.TRUE.equals(p.get(1))) {
                            colorTemperature = ((Number) p.get(2)).intValue();
                        }
                    }
                    case "getAvailableWhiteBalance" -> {
                        List<Object> modes = new ArrayList<>();
                        for (String mode : WHITE_BALANCES) {
                            modes.add(Json.object("whiteBalanceMode", mode, "colorTemperatureRange",
                                    mode.equals("Color Temperature") ? Json.array(9900L, 2500L, 100L) : Json.array()));
                        }
                        return Json.array(Json.object("whiteBalanceMode", whiteBalance, "colorTemperature",
                                whiteBalance.equals("Color Temperature") ? (long) colorTemperature : -1L), modes);
                    }
                    case "setFocusMode" -> focusMode = pick(FOCUS_MODES, p.get(0));
                    case "setSelfTimer" -> {
                        if (!SELF_TIMERS.contains(((Number) p.get(0)).longValue())) {
                            throw new RpcError(3, "Illegal Argument");
                        }
                        selfTimer = ((Number) p.get(0)).longValue();
                    }
                    case "setContShootingMode" -> contMode = pick(CONT_MODES, field(p.get(0), "contShootingMode"));
                    case "setContShootingSpeed" -> contSpeed = pick(CONT_SPEEDS, field(p.get(0), "contShootingSpeed"));
                    case "setStillQuality" -> quality = pick(QUALITIES, field(p.get(0), "stillQuality"));
                    case "getAvailableStillQuality" -> {
                        return available("stillQuality", quality, QUALITIES);
                    }
                    case "getAvailableColorSetting" -> {
                        return available("colorSetting", color, COLORS);
                    }
                    case "setStillSize" -> {
                        aspect = pick(List.of("3:2", "16:9"), p.get(0));
                        size = pick(List.of("24M", "10M"), p.get(1));
                    }
                    case "getAvailableStillSize" -> {
                        List<Object> sizes = new ArrayList<>();
                        for (String a : List.of("3:2", "16:9")) {
                            for (String s : List.of("24M", "10M")) {
                                sizes.add(Json.object("aspect", a, "size", s));
                            }
                        }
                        return Json.array(Json.object("aspect", aspect, "size", size), sizes);
                    }
                    case "setExposureMode" -> exposureMode = pick(EXPOSURE_MODES, p.get(0));
                    case "setShootMode" -> shootMode = pick(SHOOT_MODES, p.get(0));
                    default -> throw new RpcError(12, "No Such Method");
                }
                return OK;
            } finally {
                changed();
            }
        }
    }

    private static List<Object> available(String key, String current, List<String> candidates) {
        List<Object> list = new ArrayList<>();
        for (String c : candidates) {
            list.add(Json.object(key, c));
        }
        return Json.array(Json.object(key, current), list);
    }

    /** getEvent's result: the state at the Remote API's indexes (version 1.0: 0 to 33; from 1.2 up to 56). A long poll
     *  (longPolling true) waits up to a second for a change since the last answer. */
    private synchronized List<Object> event(boolean longPolling, String version) {
        long end = System.currentTimeMillis() + 1000;
        while (longPolling && changes == reported && System.currentTimeMillis() < end) {
            try {
                wait(Math.max(1, end - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        reported = changes;
        boolean full = !version.equals("1.0") && !version.equals("1.1");
        Object[] r = new Object[full ? 57 : 34];
        java.util.Arrays.fill(r, null);
        r[0] = Json.object("type", "availableApiList", "names", new ArrayList<Object>(CAMERA_METHODS));
        r[1] = Json.object("type", "cameraStatus", "cameraStatus", status);
        r[2] = Json.object("type", "zoomInformation", "zoomPosition", (long) zoom, "zoomNumberBox", 1L,
                "zoomIndexCurrentBox", 0L, "zoomPositionCurrentBox", (long) zoom);
        r[3] = Json.object("type", "liveviewStatus", "liveviewStatus", liveview);
        if (!shotUrls.isEmpty()) {
            r[5] = Json.array(Json.object("type", "takePicture", "takePictureUrl", new ArrayList<Object>(shotUrls)));
            shotUrls.clear();
        }
        r[10] = Json.array(Json.object("type", "storageInformation", "storageID", "Memory Card 1",
                "recordTarget", true, "numberOfRecordableImages", (long) (9999 - images.count()),
                "recordableTime", -1L, "storageDescription", ""));
        r[12] = Json.object("type", "cameraFunction", "currentCameraFunction", function,
                "cameraFunctionCandidates", new ArrayList<Object>(FUNCTIONS));
        r[18] = Json.object("type", "exposureMode", "currentExposureMode", exposureMode,
                "exposureModeCandidates", new ArrayList<Object>(EXPOSURE_MODES));
        r[20] = Json.object("type", "selfTimer", "currentSelfTimer", selfTimer,
                "selfTimerCandidates", new ArrayList<Object>(SELF_TIMERS));
        r[21] = Json.object("type", "shootMode", "currentShootMode", shootMode,
                "shootModeCandidates", new ArrayList<Object>(SHOOT_MODES));
        r[25] = Json.object("type", "exposureCompensation", "currentExposureCompensation", (long) ev,
                "maxExposureCompensation", (long) MAX_EV, "minExposureCompensation", (long) MIN_EV,
                "stepIndexOfExposureCompensation", 1L);
        r[27] = Json.object("type", "fNumber", "currentFNumber", fNumber, "fNumberCandidates", new ArrayList<Object>(F_NUMBERS));
        r[28] = Json.object("type", "focusMode", "currentFocusMode", focusMode,
                "focusModeCandidates", new ArrayList<Object>(FOCUS_MODES));
        r[29] = Json.object("type", "isoSpeedRate", "currentIsoSpeedRate", iso,
                "isoSpeedRateCandidates", new ArrayList<Object>(ISOS));
        r[32] = Json.object("type", "shutterSpeed", "currentShutterSpeed", shutter,
                "shutterSpeedCandidates", new ArrayList<Object>(SHUTTERS));
        r[33] = Json.object("type", "whiteBalance", "checkAvailability", true, "currentWhiteBalanceMode", whiteBalance,
                "currentColorTemperature", whiteBalance.equals("Color Temperature") ? (long) colorTemperature : -1L);
        if (full) {
            r[37] = Json.object("type", "stillQuality", "stillQuality", quality, "candidate", new ArrayList<Object>(QUALITIES));
            r[38] = Json.object("type", "contShootingMode", "contShootingMode", contMode,
                    "candidate", new ArrayList<Object>(CONT_MODES));
            r[39] = Json.object("type", "contShootingSpeed", "contShootingSpeed", contSpeed,
                    "candidate", new ArrayList<Object>(CONT_SPEEDS));
            if (!contUrls.isEmpty()) {
                List<Object> urls = new ArrayList<>();
                for (String url : contUrls) {
                    urls.add(Json.object("postviewUrl", url, "thumbnailUrl", url));
                }
                r[40] = Json.object("type", "contShooting", "contShootingUrl", urls);
                contUrls.clear();
            }
            r[56] = Json.object("type", "batteryInfo", "batteryInfo", Json.array(Json.object("batteryID", "1",
                    "status", "active", "additionalStatus", "", "levelNumer", 3L, "levelDenom", 4L, "description", "")));
        }
        return Json.array(r);
    }

    private Object avContent(String method, List<Object> p) {
        synchronized (this) {
            switch (method) {
                case "getSchemeList":
                    return Json.array(Json.array(Json.object("scheme", "storage")));
                case "getSourceList":
                    return Json.array(Json.array(Json.object("source", SOURCE)));
                case "getContentCount":
                    contentsTransfer();
                    return Json.array(Json.object("count", (long) jpegs().size()));
                case "getContentList": {
                    contentsTransfer();
                    List<Image> all = jpegs();
                    int start = ((Number) field(p.get(0), "stIdx")).intValue();
                    int count = ((Number) field(p.get(0), "cnt")).intValue();
                    List<Object> items = new ArrayList<>();
                    for (int i = start; i < Math.min(all.size(), start + count); i++) {
                        items.add(content(all.get(i)));
                    }
                    return Json.array(items);
                }
                case "deleteContent": {
                    contentsTransfer();
                    @SuppressWarnings("unchecked")
                    List<Object> uris = (List<Object>) field(p.get(0), "uri");
                    for (Object uri : uris) {
                        Image image = images.get(Integer.parseInt(String.valueOf(uri).substring(String.valueOf(uri).indexOf('=') + 1), 16));
                        if (image == null || image.locked()) {
                            throw new RpcError(3, "Illegal Argument");
                        }
                        images.remove(image.handle());
                    }
                    changed();
                    return Json.array();
                }
                default:
                    throw new RpcError(12, "No Such Method");
            }
        }
    }

    private void contentsTransfer() {
        if (!function.equals("Contents Transfer")) {
            throw new RpcError(7, "Illegal State");
        }
    }

    private List<Image> jpegs() {
        List<Image> list = new ArrayList<>();
        for (int handle : images.handles()) {
            if (images.get(handle).format() == PtpDatasets.FORMAT_JPEG) {
                list.add(images.get(handle));
            }
        }
        return list;
    }

    /** One picture as getContentList lists it: its URI, file number, date with the camera's time zone, URLs. */
    private Map<String, Object> content(Image image) {
        String pict = base + "/pict/" + image.handle();
        return Json.object("uri", "image:content?contentId=" + Integer.toHexString(image.handle()),
                "title", "", "contentKind", "still", "createdTime", CREATED.format(image.captured()),
                "folderNo", "100", "fileNo", String.format("%04d", image.handle()),
                "isPlayable", "false", "isBrowsable", "false", "isProtected", String.valueOf(image.locked()),
                "content", Json.object("original", Json.array(Json.object("fileName", image.fileName(),
                                "stillObject", "jpeg", "url", pict + "/original/" + image.fileName())),
                        "smallUrl", pict + "/small", "largeUrl", pict + "/large", "thumbnailUrl", pict + "/thumbnail"));
    }

    /** /pict/N/thumbnail (with the picture's EXIF), /pict/N/small and /large (the picture), /pict/N/original/NAME,
     *  /pict/postview/NAME: with their Content-Length. */
    private void picture(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        byte[] body = null;
        synchronized (this) {
            if (path.length >= 4 && path[2].equals("postview")) {
                body = postviews.get(path[3]);
            } else if (path.length >= 4 && path[2].matches("\\d+")) {
                Image image = images.get(Integer.parseInt(path[2]));
                if (image != null) {
                    body = path[3].equals("thumbnail") ? image.thumbWithExif() : image.jpeg();
                }
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        CameraDiscovery.reply(exchange, "image/jpeg", body);
    }

    // ---------------------------------------------------------------- live view

    /** The live-view stream: packets of a common header (8 bytes), a payload header (128 bytes) and a JPEG (type 1)
     *  or the focus frames (type 2, after each JPEG once setLiveviewFrameInfo asked for them), while live view is on. */
    private void liveviewStream(HttpExchange exchange) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, 0);
        int sequence = 0;
        long started = System.currentTimeMillis();
        int drawnZoom = -1, drawnNumber = -1;
        byte[] jpeg = null;
        try (OutputStream out = exchange.getResponseBody()) {
            while (true) {
                boolean frames;
                double[] af;
                boolean isFocused;
                int z, number;
                synchronized (this) {
                    if (!liveview) {
                        return;
                    }
                    frames = frameInfo;
                    af = touchAf;
                    isFocused = focused;
                    z = zoom;
                    number = images.shots() + 1;
                }
                if (z != drawnZoom || number != drawnNumber) { // the scene of the next picture, as the zoom frames it
                    jpeg = frame(number, z);
                    drawnZoom = z;
                    drawnNumber = number;
                }
                int time = (int) (System.currentTimeMillis() - started);
                out.write(packet(1, sequence++, time, jpeg, new byte[0]));
                if (frames) {
                    ByteArrayOutputStream entries = new ByteArrayOutputStream();
                    if (isFocused) {
                        int x = af != null ? (int) (af[0] * 100) : 5000, y = af != null ? (int) (af[1] * 100) : 5000;
                        entries.write(new byte[] {(byte) ((x - 500) >> 8), (byte) (x - 500), (byte) ((y - 500) >> 8),
                                (byte) (y - 500), (byte) ((x + 500) >> 8), (byte) (x + 500), (byte) ((y + 500) >> 8),
                                (byte) (y + 500), 1, 1, 0, 0, 0, 0, 0, 0}); // contrast AF, focused
                    }
                    byte[] info = {1, 0, 0, (byte) (entries.size() / 16), 0, 16}; // version 1.0, count, entry size
                    out.write(packet(2, sequence++, time, entries.toByteArray(), info));
                }
                out.flush();
                Thread.sleep(100);
            }
        } catch (IOException | InterruptedException e) {
            // the app closed the stream (stopLiveview, or its screen went away)
        }
    }

    /** One packet: common header (0xFF, type, sequence, time stamp), payload header (start code, size, padding,
     *  the type's fields), the payload and 4 bytes of padding. */
    private static byte[] packet(int type, int sequence, int time, byte[] payload, byte[] fields) {
        int padding = 4;
        byte[] p = new byte[8 + 128 + payload.length + padding];
        p[0] = (byte) 0xFF;
        p[1] = (byte) type;
        p[2] = (byte) (sequence >> 8);
        p[3] = (byte) sequence;
        for (int i = 0; i < 4; i++) {
            p[4 + i] = (byte) (time >> (24 - 8 * i));
        }
        p[8] = 0x24;
        p[9] = 0x35;
        p[10] = 0x68;
        p[11] = 0x79;
        p[12] = (byte) (payload.length >> 16);
        p[13] = (byte) (payload.length >> 8);
        p[14] = (byte) payload.length;
        p[15] = (byte) padding;
        System.arraycopy(fields, 0, p, 16, fields.length);
        System.arraycopy(payload, 0, p, 136, payload.length);
        return p;
    }

    /** A live-view frame: picture number's scene, cropped to the zoom (0 to 100: up to 3x) and scaled to 640 wide. */
    private static byte[] frame(int number, int zoom) {
        BufferedImage scene = CameraImages.draw(number);
        double scale = 1 + zoom / 50.0;
        int w = (int) (scene.getWidth() / scale), h = (int) (scene.getHeight() / scale);
        BufferedImage frame = new BufferedImage(FRAME_WIDTH, FRAME_HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = frame.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        int x = (scene.getWidth() - w) / 2, y = (scene.getHeight() - h) / 2;
        g.drawImage(scene, 0, 0, FRAME_WIDTH, FRAME_HEIGHT, x, y, x + w, y + h, null);
        g.dispose();
        return CameraImages.encode(frame);
    }
}
