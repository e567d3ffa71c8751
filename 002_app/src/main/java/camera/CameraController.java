/*
 * Adapts a camera driven through an HTTP-based RPC client to the Transport interface, so transport
 * calls become RPC actions and HTTP downloads. hasPending polls the camera for an event, compares
 * it with the event stored in cameraState, and posts a UI task to the host for each property that
 * changed; it then stores the new event as the baseline for the next poll. Integer handles name
 * two kinds of object: handles whose bits above the lowest eight are all set select URLs of
 * freshly shot pictures in pendingPaths, and other handles select storage items in contentItems by
 * their low 16 bits, with a non-zero upper half selecting the item's secondary variant. Liveview
 * frames are read from the ByteBuffer2 stream that flush opens and that hasPending reopens after a
 * still shot.
 */
package camera;

import android.util.SparseArray;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import actions.RemoveTask;
import settings.CandidateSetting;
import app.camera.UiTask;
import app.exif.ExifStreamParser;
import app.exif.MetadataListener;
import app.exif.OutputStage;
import app.exif.PhotoMetadata;
import http.ByteBuffer2;
import network.HttpTransport;
import camera.rpc.AspectSize;
import camera.rpc.CameraEvent;
import camera.rpc.CameraRpcClient;
import camera.rpc.ContentItem;
import camera.rpc.ContentReader;
import camera.rpc.WhiteBalanceSetting;
import sink.DataSink;
import errors.CameraException2;
import errors.ConnectionException;
import errors.ProtocolException;
import packet.ByteReader;
import app.camera2.ActionTask;
import app.camera2.CameraDownloadController;
import app.camera2.CommandTask;
import app.camera2.ImageInfo;
import app.camera2.ParamSendTask;
import app.camera2.PreviewFileInfo;
import app.camera2.Transport;

public final class CameraController implements Transport {
    /**
     * Copy buffer of 131072 bytes (128 KiB) for the read loops in sendRequest and sendTo; being
     * static, every instance of this class shares it.
     */
    public static final byte[] buffer = new byte[131072];
    /**
     * ISO 8601 timestamp pattern with a zone offset, passed to getContentList when storage items
     * are listed.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.ENGLISH);
    public CameraRpcClient apiClient;
    /**
     * Records whether liveview was running when bulb shooting began, so stopping the bulb restarts
     * liveview only in that case.
     */
    public boolean bulbActive;
    public CameraDownloadController host;
    /**
     * Liveview stream state: flush and hasPending set its stream, active flag and start and end
     * marks, and readAll drains frames from it.
     */
    public ByteBuffer2 liveview;
    /**
     * Maps each pending handle that addObjectUrl hands out to the picture URL the camera reported;
     * readBytes and sendTo fetch through it.
     */
    public HashMap<Integer, String> pendingPaths;
    public boolean remoteShooting;
    /**
     * Set when a shot interrupted liveview; hasPending restarts liveview once the camera reports
     * IDLE and then clears it.
     */
    public boolean shootingPending;
    /**
     * Checked between reads in sendRequest, so disconnect stops a running transfer after its
     * current chunk.
     */
    public boolean stopRequested;
    /**
     * Storage items keyed by item id, refilled by listSessions and read by openSlot, readBytes,
     * sendRequest, sendTo and selectSlot.
     */
    public SparseArray<ContentItem> contentItems;
    /**
     * Next pending handle; addObjectUrl counts it down and sets it back to -1 once it reaches
     * -256.
     */
    public int pendingIndex;
    public boolean connected;
    /**
     * Last polled camera event, the baseline for change detection in hasPending; releaseAll and
     * flush replace it with an empty event so the next poll reports every property against the
     * defaults.
     */
    public CameraEvent cameraState;
    public HashMap<Short, ArrayList<String>> settingsMap;
    /**
     * Availability lists fetched at most once per connection: null means not loaded yet, and
     * releaseAll sets all four back to null.
     */
    public CandidateSetting colorSetting;
    public CandidateSetting stillQuality;
    public CandidateSetting stillSize;
    public WhiteBalanceSetting whiteBalance;

    /**
     * Returns null. This method and every Transport method below it up to createWriter has no
     * effect here and returns only null, zero or false.
     */
    @Override // app.camera2.Transport
    public final List listSlots() {
        return null;
    }

    @Override // app.camera2.Transport
    public final void reset() {
    }

    @Override // app.camera2.Transport
    public final void writeVector(short opc, int[] buf) {
    }

    @Override // app.camera2.Transport
    public final ByteReader getStatus() {
        return null;
    }

    @Override // app.camera2.Transport
    public final int readCount(short opc) {
        return 0;
    }

    @Override // app.camera2.Transport
    public final void writeByte(short opc, byte v) {
    }

    @Override // app.camera2.Transport
    public final ImageInfo getSlot(int handle) {
        return null;
    }

    @Override // app.camera2.Transport
    public final void setTiming(short retries, short delay) {
    }

    @Override // app.camera2.Transport
    public final boolean isReady() {
        return false;
    }

    @Override // app.camera2.Transport
    public final HashMap getAttributes() {
        return null;
    }

    /**
     * Wraps the output stream and listener in an ExifStreamParser; flags takes no part in building
     * it.
     */
    @Override // app.camera2.Transport
    public final OutputStage createWriter(OutputStream os, MetadataListener forward, short flags) {
        return new ExifStreamParser(os, forward);
    }

    /**
     * Derives a delay for takePicture from the current option string of host property 3. If that
     * property has no options, the first option of property -253 is used instead, and with neither
     * the result is 1000. A fraction is read as one second over the denominator: "1/250" gives
     * 1000 / 250 = 4 and "1/3" truncates to 333. A value ending in a double quote counts whole
     * seconds: "2\"" gives 2000, and "0,5\"" gives 500 after its comma becomes a dot. Any other
     * string gives 0.
     */
    public final int getShootInterval() {
        // The property value is used as an index into that property's option list.
        int isoSpeedRate = this.host.getPropertyValue((short) 3);
        ArrayList<String> options = this.host.getPropertyOptions((short) 3);
        String currentOption;
        if (options != null && options.size() != 0) {
            currentOption = options.get(isoSpeedRate);
        } else {
            ArrayList<String> options2 = this.host.getPropertyOptions((short) -253);
            if (options2 == null || options2.size() <= 0) {
                return 1000;
            }
            currentOption = options2.get(0);
        }
        // Character 47 is '/'; the part after it is parsed as the denominator.
        int slash = currentOption.indexOf(47);
        if (slash > 0) {
            return (int) (1000.0d / Double.parseDouble(currentOption.substring(slash + 1).replace(",", ".")));
        }
        // Character 34 is '"'; the part before it is parsed as seconds.
        int quot = currentOption.indexOf(34);
        if (quot > 0) {
            return (int) (Double.parseDouble(currentOption.substring(0, quot).replace(",", ".")) * 1000.0d);
        }
        return 0;
    }

    /**
     * True only when an event has been polled, that event lists its supported APIs, and action is
     * one of them.
     */
    public final boolean hasApiAction(String action) {
        return (this.cameraState == null || this.cameraState.supportedApis == null || !this.cameraState.supportedApis.contains(action)) ? false : true;
    }

    /**
     * Puts the camera into the "Contents Transfer" function before storage is listed, and does
     * nothing when the camera does not offer setCameraFunction.
     */
    public final void switchToContentsTransfer() {
        if (hasApiAction("setCameraFunction")) {
            this.host.postToMain(new ActionTask(this, 5));
            // Blocks, polling events with getEvent(true), until the camera reports the function;
            // the switch is requested only in rounds where the camera lists the function as
            // available. The loop ends only when currentFunction matches.
            while (!"Contents Transfer".equals(this.cameraState.currentFunction)) {
                if (this.cameraState.functionNames.contains("Contents Transfer")) {
                    this.apiClient.setCameraFunction("Contents Transfer");
                }
                this.cameraState = this.apiClient.getEvent(true);
            }
        }
    }

    /**
     * Mirror of switchToContentsTransfer for "Remote Shooting". The host's thumbnail queue is
     * cleared before the switch, and ActionTask 8 is posted only after the camera confirms the new
     * function.
     */
    public final void switchToRemoteShooting() {
        CameraDownloadController handler = this.host;
        if (hasApiAction("setCameraFunction")) {
            handler.clearThumbQueue();
            String currentFunction = this.cameraState.currentFunction;
            while (!"Remote Shooting".equals(this.cameraState.currentFunction)) {
                if (this.cameraState.functionNames.contains("Remote Shooting")) {
                    this.apiClient.setCameraFunction("Remote Shooting");
                }
                this.cameraState = this.apiClient.getEvent(true);
            }
            handler.postToMain(new ActionTask(this, 8));
        }
    }

    /**
     * The camera may report several URLs, but only the first is registered as a pending picture.
     */
    public final void takePicture(int delay) {
        ArrayList<String> urls = this.apiClient.takePicture(delay);
        if (urls.size() > 0) {
            addObjectUrl(urls.get(0));
        }
    }

    /**
     * Registers a new picture URL under a negative handle and tells the host about it through
     * UiTask 13. Counting down from -1, handles -1 to -255 are used; storing -255 moves
     * pendingIndex to -256, which sets it back to -1 and posts ActionTask 9. The next picture then
     * reuses key -1 and replaces the older URL stored under it.
     */
    public final void addObjectUrl(String url) {
        int index = this.pendingIndex;
        this.pendingPaths.put(Integer.valueOf(index), url);
        this.host.postToMain(new UiTask(index, 13, this));
        this.pendingIndex--;
        if (this.pendingIndex <= -256) {
            this.pendingIndex = -1;
            this.host.postToMain(new ActionTask(this, 9));
        }
    }

    /**
     * Polls one camera event, posts a task to the host for each difference from cameraState,
     * registers newly reported pictures, and then stores the event as the new baseline. It returns
     * false without polling when not connected, and true otherwise. cameraState must be non-null
     * on entry, because its fields are read before anything else.
     */
    @Override // app.camera2.Transport
    public final boolean hasPending() {
        String allowed;
        CameraDownloadController handler = this.host;
        if (!isConnected()) {
            return false;
        }
        CameraEvent state = this.apiClient.getEvent(false);
        ArrayList<String> newObjects = state.newObjects;
        ArrayList<String> newContent = state.newContent;
        ArrayList<String> qualityOptions = state.isoSpeedRateCandidates;
        ArrayList<String> colorSettingOptions = state.fNumberCandidates;
        ArrayList<String> shutterOptions = state.shutterOptions;
        ArrayList<String> functionNames = state.functionNames;
        // remoteShooting follows whether "Remote Shooting" is listed as a function, and a task is
        // posted only when that flag flips: 10 when it becomes available and 1 when it is lost.
        if (hasApiAction("setCameraFunction")) {
            if (!this.remoteShooting && hasApiAction("setCameraFunction") && functionNames.contains("Remote Shooting")) {
                this.remoteShooting = true;
                handler.postToMain(new ActionTask(this, 10));
            } else if (this.remoteShooting && (!hasApiAction("setCameraFunction") || !functionNames.contains("Remote Shooting"))) {
                this.remoteShooting = false;
                handler.postToMain(new ActionTask(this, 1));
            }
        }
        if (this.cameraState.liveviewStatus != state.liveviewStatus) {
            handler.postToMain(new ParamSendTask(this, state, 7));
        }
        if (this.cameraState.zoomAvailable != state.zoomAvailable) {
            handler.postToMain(new ParamSendTask(this, state, 8));
        }
        // Restarts liveview after a shot that stopped it. The previous event must show liveview
        // off, a shot must be pending, and the new status must be IDLE. The stream marks go back
        // to -1 so readAll starts on a fresh stream; if opening the stream fails, the error is
        // only printed and the liveview buffer keeps its previous stream and marks.
        if (!this.cameraState.liveviewStatus && this.shootingPending && state.status.equals("IDLE")) {
            this.shootingPending = false;
            this.bulbActive = false;
            String liveviewUrl = this.apiClient.startLiveview();
            try {
                ByteBuffer2 lv = this.liveview;
                lv.stream = HttpTransport.openStream(liveviewUrl);
                lv.active = true;
                lv.start = -1;
                lv.end = -1;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (!this.cameraState.status.equals(state.status)) {
            handler.postToMain(new ParamSendTask(this, state, 9));
        }
        // Shutter, f-number and ISO share one pattern. A changed value or a changed option count
        // triggers an update; with no option list, a CommandTask carries a one-element list
        // holding just the current value, and otherwise a ParamSendTask carries the whole event.
        if (!state.currentShutter.equals(this.cameraState.currentShutter) || shutterOptions.size() != this.cameraState.shutterOptions.size()) {
            if (shutterOptions.size() == 0) {
                ArrayList<String> opts = new ArrayList<>();
                opts.add(state.currentShutter);
                handler.postToMain(new CommandTask(this, state, opts, 2));
            } else {
                handler.postToMain(new ParamSendTask(this, state, 10));
            }
        }
        if (!state.fNumber.equals(this.cameraState.fNumber) || colorSettingOptions.size() != this.cameraState.fNumberCandidates.size()) {
            if (colorSettingOptions.size() == 0) {
                ArrayList<String> opts2 = new ArrayList<>();
                opts2.add(state.fNumber);
                handler.postToMain(new CommandTask(this, state, opts2, 3));
            } else {
                handler.postToMain(new ParamSendTask(this, state, 11));
            }
        }
        if (!state.focusMode.equals(this.cameraState.focusMode) || state.focusModeCandidates.size() != this.cameraState.focusModeCandidates.size()) {
            handler.postToMain(new ParamSendTask(this, state, 12));
        }
        if (!state.stillQuality.equals(this.cameraState.stillQuality) || state.stillQualityCandidates.size() != this.cameraState.stillQualityCandidates.size()) {
            handler.postToMain(new ParamSendTask(this, state, 13));
        }
        if (!state.isoSpeedRate.equals(this.cameraState.isoSpeedRate) || qualityOptions.size() != this.cameraState.isoSpeedRateCandidates.size()) {
            if (qualityOptions.size() == 0) {
                ArrayList<String> newQualinessOptions = new ArrayList<>();
                newQualinessOptions.add(state.isoSpeedRate);
                handler.postToMain(new CommandTask(this, state, newQualinessOptions, 4));
            } else {
                handler.postToMain(new ParamSendTask(this, state, 14));
            }
        }
        // A changed exposure mode with no candidate list gets a fixed list of five mode names
        // rather than an empty one.
        if (!state.exposureMode.equals(this.cameraState.exposureMode)) {
            if (state.exposureModeCandidates.size() > 0) {
                handler.postToMain(new ParamSendTask(this, state, 0));
            } else {
                ArrayList<String> newExposureModeOptions = new ArrayList<>();
                newExposureModeOptions.add("Manual");
                newExposureModeOptions.add("Shutter");
                newExposureModeOptions.add("Aperture");
                newExposureModeOptions.add("Program Auto");
                newExposureModeOptions.add("Intelligent Auto");
                handler.postToMain(new CommandTask(this, state, newExposureModeOptions, 0));
            }
        }
        // The range counts only when it is not 0..0, its step is non-zero, and one of its ends has
        // moved. The list holds every integer from rangeMin to rangeMax, one apart, so min -3 and
        // max 3 gives 7 entries.
        if ((state.rangeMin != 0 || state.rangeMax != 0) && state.rangeStep != 0 && (state.rangeMin != this.cameraState.rangeMin || state.rangeMax != this.cameraState.rangeMax)) {
            ArrayList<Integer> newRangeOptions = new ArrayList<>();
            for (int opt = state.rangeMin; opt <= state.rangeMax; opt++) {
                newRangeOptions.add(Integer.valueOf(opt));
            }
            handler.postToMain(new CommandTask(this, state, newRangeOptions, 1));
        }
        if (state.exposureCompensation != this.cameraState.exposureCompensation) {
            handler.postToMain(new ParamSendTask(this, state, 1));
        }
        if (!state.whiteBalanceMode.equals(this.cameraState.whiteBalanceMode)) {
            handler.postToMain(new ParamSendTask(this, state, 2));
        }
        if (state.colorTemperature != this.cameraState.colorTemperature) {
            handler.postToMain(new ParamSendTask(this, state, 3));
        }
        if (state.recordableImages != this.cameraState.recordableImages) {
            handler.postToMain(new ParamSendTask(this, state, 4));
        }
        if (state.batteryLevel != this.cameraState.batteryLevel) {
            handler.postToMain(new ParamSendTask(this, state, 5));
        }
        if (!state.shootMode.equals(this.cameraState.shootMode) || state.shootModeCandidates.size() != this.cameraState.shootModeCandidates.size()) {
            handler.postToMain(new ParamSendTask(this, state, 6));
        }
        // Builds one combined drive-mode list from shooting modes, continuous speeds and
        // self-timer values, and writeText key 13 parses these same labels back. For modes
        // [Single, Continuous], speeds [Hi, Lo] and timers [0, 2, 10], the list is Single,
        // Continuous Hi, Continuous Lo, Selftimer 2, Selftimer 10. A self-timer value other than
        // zero overrides the current label, so 2 gives "Selftimer 2".
        if (!state.contShootingMode.equals(this.cameraState.contShootingMode) || !state.continuousSpeed.equals(this.cameraState.continuousSpeed) || state.selfTimerSeconds != this.cameraState.selfTimerSeconds) {
            if (state.contShootingMode.equals("Continuous")) {
                allowed = state.contShootingMode + " " + state.continuousSpeed;
            } else {
                allowed = state.contShootingMode;
            }
            ArrayList<String> allowed2 = new ArrayList<>();
            for (String mode : state.contShootingModeCandidates) {
                if (mode.equals("Continuous")) {
                    for (String speed : state.continuousSpeedOptions) {
                        allowed2.add(mode + " " + speed);
                    }
                } else {
                    allowed2.add(mode);
                }
            }
            if (state.selfTimerSeconds != 0) {
                allowed = "Selftimer " + state.selfTimerSeconds;
            }
            // A timer value of 0 is left out, because it is represented by the plain mode labels.
            for (Integer m : state.selfTimerOptions) {
                int intVal = m;
                if (intVal != 0) {
                    allowed2.add("Selftimer " + intVal);
                }
            }
            handler.postToMain(new androidx.emoji2.text.m_2(this, allowed, allowed2, 13));
        }
        // Each availability list is fetched only while its field is still null and the camera
        // offers the matching API. Color setting is cached without posting a task.
        if (this.whiteBalance == null && hasApiAction("getAvailableWhiteBalance")) {
            this.whiteBalance = this.apiClient.getAvailableWhiteBalance();
            handler.postToMain(new ActionTask(this, 3));
        }
        if (this.colorSetting == null && hasApiAction("getAvailableColorSetting")) {
            this.colorSetting = this.apiClient.getAvailableColorSetting();
        }
        if (this.stillQuality == null && hasApiAction("getAvailableStillQuality")) {
            this.stillQuality = this.apiClient.getAvailableStillQuality();
            handler.postToMain(new ActionTask(this, 4));
        }
        if (this.stillSize == null && hasApiAction("getAvailableStillSize")) {
            this.stillSize = this.apiClient.getAvailableStillSize();
            // Splits the still-size candidates into parallel aspect and size lists that share the
            // same index.
            ArrayList aspects = new ArrayList();
            ArrayList sizes = new ArrayList();
            Iterator opt2 = this.stillSize.candidates.iterator();
            while (opt2.hasNext()) {
                AspectSize aspectSize = (AspectSize) opt2.next();
                aspects.add(aspectSize.key);
                sizes.add(aspectSize.value);
            }
            handler.postToMain(new androidx.emoji2.text.m_2(this, aspects, sizes, 14));
        }
        // New content and new objects both become pending pictures through addObjectUrl, which
        // hands each one the next negative handle.
        if (newContent.size() > 0) {
            Iterator<String> i2 = newContent.iterator();
            while (i2.hasNext()) {
                addObjectUrl(i2.next());
            }
        }
        if (newObjects.size() > 0) {
            Iterator<String> i3 = newObjects.iterator();
            while (i3.hasNext()) {
                addObjectUrl(i3.next());
            }
        }
        // Stored last, so the comparisons above all ran against the previous event.
        this.cameraState = state;
        return true;
    }

    /**
     * Posts ActionTask 2 and clears the cached lists and camera state. Recording mode is stopped
     * only with a live client; its errors are printed and ignored, and only then are connected and
     * apiClient cleared.
     */
    @Override // app.camera2.Transport
    public final void releaseAll() {
        this.host.postToMain(new ActionTask(this, 2));
        this.whiteBalance = null;
        this.colorSetting = null;
        this.stillQuality = null;
        this.stillSize = null;
        this.cameraState = new CameraEvent();
        if (this.apiClient != null && this.connected) {
            try {
                this.apiClient.stopRecMode();
            } catch (ConnectionException e) {
                e.printStackTrace();
            } catch (CameraException2 e2) {
                e2.printStackTrace();
            } catch (ProtocolException e3) {
                e3.printStackTrace();
            }
            this.connected = false;
            this.apiClient = null;
        }
    }

    /**
     * Lists storage items and returns their handles, or returns null when not connected.
     * contentItems is cleared and refilled as a side effect. Without an "avContent" service URL,
     * the result is an empty list.
     */
    @Override // app.camera2.Transport
    public final List listSessions() {
        if (!isConnected()) {
            return null;
        }
        this.contentItems.clear();
        ArrayList<Integer> handles = new ArrayList<>();
        if (this.apiClient.findServiceUrl("avContent") != null) {
            try {
                switchToContentsTransfer();
                Iterator it = this.apiClient.getSchemeList().iterator();
                while (it.hasNext()) {
                    String scheme = (String) it.next();
                    Iterator it2 = this.apiClient.getSourceList(scheme).iterator();
                    while (it2.hasNext()) {
                        String source = (String) it2.next();
                        int itemCount = this.apiClient.getContentCount(source);
                        // Fetches each source in pages of 100, so 250 items are requested at
                        // offsets 0, 100 and 200.
                        for (int start = 0; start < itemCount; start += 100) {
                            ArrayList<ContentItem> contentInfoList = this.apiClient.getContentList(source, start, dateFormat);
                            contentInfoList.size();
                            Iterator<ContentItem> it3 = contentInfoList.iterator();
                            while (it3.hasNext()) {
                                ContentItem object = it3.next();
                                // A JPEG item gets its id as a handle, and a secondary item also
                                // gets a handle with the upper 16 bits set: id 5 becomes
                                // 0xFFFF0005. An item with neither flag is stored but gets no
                                // handle.
                                if (object.hasJpeg) {
                                    handles.add(Integer.valueOf(object.id));
                                }
                                if (object.secondary) {
                                    handles.add(Integer.valueOf(object.id | (-65536)));
                                }
                                this.contentItems.append(object.id, object);
                            }
                        }
                    }
                }
            } catch (ProtocolException e) {
                // a failing listing keeps the handles collected so far
            }
        }
        return handles;
    }

    @Override // app.camera2.Transport
    public final void start() {
    }

    /**
     * Only raises stopRequested; sendRequest clears it again at the start of each transfer.
     */
    @Override // app.camera2.Transport
    public final void disconnect() {
        this.stopRequested = true;
    }

    @Override // app.camera2.Transport
    public final boolean isConnected() {
        return this.connected && this.apiClient != null;
    }

    /**
     * Runs one camera action chosen by the action code, using buf only for touch focus. Before
     * stills, liveview is stopped and its stream released, and shootingPending is set so
     * hasPending can restart liveview once the camera is IDLE again.
     */
    @Override // app.camera2.Transport
    public final void transferData(int handle, short action, int[] buf) {
        ByteBuffer2 lv = this.liveview;
        // Code 4110 is a one-step shot. Outside continuous mode it takes a single picture; in
        // continuous mode it shoots a burst of about half a second.
        if (action == 4110) {
            if (!this.cameraState.contShootingMode.equals("Continuous")) {
                if (this.cameraState.liveviewStatus) {
                    lv.release();
                    this.apiClient.stopLiveview();
                    this.shootingPending = true;
                }
                takePicture(getShootInterval());
            } else {
                this.apiClient.startContShooting();
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                this.apiClient.stopContShooting();
            }
        }
        // Code 3 starts a shot: continuous mode keeps shooting until code 4 arrives, and other
        // modes take one picture. Both pair with the liveview restart in hasPending.
        if (action == 3) {
            if (this.cameraState.liveviewStatus) {
                lv.release();
                this.apiClient.stopLiveview();
            }
            if (this.cameraState.contShootingMode.equals("Continuous")) {
                this.apiClient.startContShooting();
            } else {
                this.shootingPending = true;
                takePicture(getShootInterval());
            }
        }
        if (action == 4 && this.cameraState.contShootingMode.equals("Continuous")) {
            this.apiClient.stopContShooting();
            this.shootingPending = true;
        }
        // Codes 15 and 16 start and stop bulb exposure, and liveview is restarted afterwards only
        // if it had been running before code 15.
        if (action == 15) {
            if (this.cameraState.liveviewStatus) {
                lv.release();
                this.apiClient.stopLiveview();
                this.bulbActive = true;
            } else {
                this.bulbActive = false;
            }
            this.apiClient.startBulbShooting();
        }
        if (action == 16) {
            this.apiClient.stopBulbShooting();
            if (this.bulbActive) {
                this.shootingPending = true;
            }
        }
        if (action == 5) {
            switchToRemoteShooting();
        }
        if (action == 6) {
            if (hasApiAction("cancelTouchAFPosition")) {
                this.apiClient.cancelTouchAutoFocus();
            }
            this.apiClient.actHalfPressShutter();
        }
        if (action == 7) {
            this.apiClient.cancelHalfPressShutter();
        }
        // Touch focus coordinates arrive in hundredths, so buf values 5000 and 2500 become 50.0
        // and 25.0. On success ActionTask 0 is posted after one second; on failure any touch focus
        // is cancelled if the camera supports that.
        if (action == 8) {
            boolean success = this.apiClient.setTouchAutoFocus(((double) buf[0]) / 100.0d, ((double) buf[1]) / 100.0d);
            if (!success) {
                if (hasApiAction("cancelTouchAFPosition")) {
                    this.apiClient.cancelTouchAutoFocus();
                }
            } else {
                this.host.dispatchHandler.postDelayed(new ActionTask(this, 0), 1000L);
            }
        }
        if (action == 20 && hasApiAction("cancelTouchAFPosition")) {
            this.apiClient.cancelTouchAutoFocus();
        }
        // Codes 9, 11 and 12 zoom in as one step, start and stop; codes 10, 13 and 14 do the same
        // for zooming out.
        if (action == 9) {
            this.apiClient.setZoom("in", "1shot");
        }
        if (action == 11) {
            this.apiClient.setZoom("in", "start");
        }
        if (action == 12) {
            this.apiClient.setZoom("in", "stop");
        }
        if (action == 10) {
            this.apiClient.setZoom("out", "1shot");
        }
        if (action == 13) {
            this.apiClient.setZoom("out", "start");
        }
        if (action == 14) {
            this.apiClient.setZoom("out", "stop");
        }
        if (action == 17) {
            this.apiClient.startMovieRec();
        }
        if (action == 18) {
            this.apiClient.stopMovieRec();
        }
    }

    /**
     * Sends a setting as text, with key choosing the property: 3 shutter, 5 ISO, 6 f-number, 14
     * focus mode, 9 white balance, and 13 the drive-mode labels built in hasPending.
     */
    @Override // app.camera2.Transport
    public final void writeText(short key, String text) {
        if (key == 3) {
            this.apiClient.setShutterSpeed(text);
        }
        if (key == 5) {
            this.apiClient.setIsoSpeedRate(text);
        }
        if (key == 6) {
            this.apiClient.setFNumber(text);
        }
        if (key == 14) {
            if (hasApiAction("cancelTouchAFPosition")) {
                this.apiClient.cancelTouchAutoFocus();
            }
            this.apiClient.setFocusMode(text);
        }
        if (key == 9) {
            // Choosing "Color Temperature" sends the middle temperature option: with five options,
            // index 5 / 2 = 2. This needs whiteBalance, which hasPending fills in.
            if (text.equals("Color Temperature")) {
                this.apiClient.setWhiteBalance(this.whiteBalance.temperatureOptions.get(this.whiteBalance.temperatureOptions.size() / 2));
            } else {
                this.apiClient.setWhiteBalance(text);
            }
        }
        if (key == 13) {
            // "Selftimer 10" becomes timer 10 from the text after the prefix and its space, and
            // the method returns without touching the shooting mode.
            if (text.startsWith("Selftimer")) {
                int selfTimerSeconds = Integer.parseInt(text.substring("Selftimer".length() + 1));
                this.apiClient.setSelfTimer(selfTimerSeconds);
                return;
            }
            // Any other label clears an active self-timer first.
            if (this.cameraState.selfTimerSeconds != 0) {
                this.apiClient.setSelfTimer(0);
            }
            // "Continuous Hi" switches the mode only when needed, waits 100 ms, and then sets
            // speed "Hi".
            if (text.startsWith("Continuous")) {
                if (!this.cameraState.contShootingMode.equals("Continuous")) {
                    this.apiClient.setContShootingMode("Continuous");
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                String speed = text.substring("Continuous".length() + 1);
                this.apiClient.setContShootingSpeed(speed);
                return;
            }
            this.apiClient.setContShootingMode(text);
        }
    }

    /**
     * Returns the buffered liveview data, or an empty array when liveview is inactive or draining
     * fails.
     */
    @Override // app.camera2.Transport
    public final byte[] readAll() {
        if (this.liveview.active) {
            try {
                byte[] imgData = this.liveview.drain();
                return imgData;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return new byte[0];
    }

    /**
     * A pending handle fetches the full picture, and any failure, including a missing URL, becomes
     * ProtocolException 1. Any other handle fetches the thumbnail of the storage item named by its
     * low 16 bits, and returns an empty array when that fails.
     */
    @Override // app.camera2.Transport
    public final byte[] readBytes(int handle, int unused) throws ProtocolException {
        if ((-256 & handle) == -256) {
            try {
                byte[] imgData = HttpTransport.fetchBytes(this.pendingPaths.get(Integer.valueOf(handle)));
                return imgData;
            } catch (IOException | NullPointerException e) {
                e.printStackTrace();
                throw new ProtocolException((short) 1);
            }
        }
        ContentItem object = this.contentItems.get(65535 & handle);
        try {
            byte[] imgData2 = HttpTransport.fetchBytes(object.thumbnailUrl);
            return imgData2;
        } catch (IOException | NullPointerException e2) {
            e2.printStackTrace();
            return new byte[0];
        }
    }

    /**
     * Returns PreviewFileInfo for a pending handle and null for an unknown item. Otherwise the
     * ContentReader mode is 2 for an alternate item, 1 for a handle with its upper half set, and 0
     * for the rest.
     */
    @Override // app.camera2.Transport
    public final ImageInfo openSlot(int handle) {
        SparseArray<ContentItem> items = this.contentItems;
        if ((-256 & handle) == -256) {
            return new PreviewFileInfo(handle);
        }
        int mask = 65535 & handle;
        boolean isPreview = (handle & (-65536)) != 0;
        if (items.get(mask) == null) {
            return null;
        }
        if (items.get(mask).alternate) {
            return new ContentReader(items.get(mask), 2);
        }
        if (isPreview) {
            return new ContentReader(items.get(mask), 1);
        }
        return new ContentReader(items.get(mask), 0);
    }

    /**
     * Switches to remote shooting, requests frame info when the camera supports it, and opens the
     * liveview stream. The empty camera state it sets makes the next hasPending report every
     * property.
     */
    @Override // app.camera2.Transport
    public final void flush() {
        switchToRemoteShooting();
        if (hasApiAction("setLiveviewFrameInfo")) {
            this.apiClient.setLiveviewFrameInfo();
        }
        if (this.apiClient != null) {
            String liveviewUrl = this.apiClient.startLiveview();
            try {
                ByteBuffer2 lv = this.liveview;
                lv.stream = HttpTransport.openStream(liveviewUrl);
                lv.active = true;
                lv.start = -1;
                lv.end = -1;
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.cameraState = new CameraEvent();
        }
    }

    /**
     * Stops liveview and then polls every 100 ms through hasPending until the stored event shows
     * liveview off. It therefore relies on hasPending replacing cameraState on each call.
     */
    @Override // app.camera2.Transport
    public final void finish() {
        this.liveview.release();
        this.apiClient.stopLiveview();
        while (true) {
            if (!this.cameraState.liveviewStatus) {
                return;
            }
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            hasPending();
        }
    }

    /**
     * Sends a numeric setting: flags 7 sets exposure compensation and 10 sets white balance.
     */
    @Override // app.camera2.Transport
    public final void setMode(int mode, short flags) {
        if (flags == 7) {
            this.apiClient.setExposureCompensation(mode);
        }
        if (flags == 10) {
            this.apiClient.setWhiteBalance(mode);
        }
    }

    /**
     * Streams the item named by the low 16 bits of handle into sink in chunks of up to 128 KiB
     * until end of stream or until disconnect sets stopRequested. An alternate item is read from
     * thirdUrl, a handle with its upper half set from secondUrl, and any other from url. An
     * unknown item returns with nothing sent, and I/O errors become CameraException2.
     */
    @Override // app.camera2.Transport
    public final void sendRequest(int handle, int offset, int length, DataSink sink) throws CameraException2 {
        int mask = 65535 & handle;
        ContentItem object = this.contentItems.get(mask);
        if (object == null) {
            return;
        }
        boolean isPreview = mask != handle;
        boolean isAvailable = object.alternate;
        this.stopRequested = false;
        String path = isAvailable ? object.thirdUrl : isPreview ? object.secondUrl : object.url;
        try {
            InputStream is = HttpTransport.openStream(path);
            if (is == null) {
                throw new CameraException2("stream is null");
            }
            while (!this.stopRequested) {
                int count = is.read(buffer);
                if (count == -1) {
                    break;
                }
                sink.onDataReceived(0, 0L, 0L, buffer, 0, count);
            }
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw new CameraException2("IOException getObject" + e.getMessage());
        }
    }

    @Override // app.camera2.Transport
    public final void sendTimed(int handle, long offset, int length, DataSink sink) throws CameraException2 {
        // The long offset is narrowed to int before it is passed on.
        sendRequest(handle, (int) offset, length, sink);
    }

    /**
     * Deletes the item from the camera and posts a RemoveTask so the host drops it.
     * ProtocolException -24533 is thrown for an unknown item, or for a secondary item addressed by
     * its plain id without the upper bits.
     */
    @Override // app.camera2.Transport
    public final void selectSlot(int handle) {
        int mask = 65535 & handle;
        ContentItem object = this.contentItems.get(mask);
        if (object == null || mask == handle && object.secondary) {
            throw new ProtocolException((short) -24533);
        }
        this.apiClient.deleteContent(object.uri);
        this.host.postToMain(new RemoveTask(this, object, mask, 13));
    }

    /**
     * Writes the requested object to os. A pending handle writes the fetched bytes and closes os,
     * and its failures become ProtocolException 1. A secondary handle given an OutputStage streams
     * secondUrl into that stage instead, stopping early once the stage reports it is finished.
     * Every other known item copies largeUrl to os.
     */
    @Override // app.camera2.Transport
    public final void sendTo(int handle, OutputStream os, OutputStage we, MetadataListener forward) throws CameraException2, ProtocolException {
        if ((-256 & handle) == -256) {
            try {
                byte[] imgData = HttpTransport.fetchBytes(this.pendingPaths.get(Integer.valueOf(handle)));
                os.write(imgData);
                os.close();
                return;
            } catch (IOException | NullPointerException e) {
                e.printStackTrace();
                throw new ProtocolException((short) 1);
            }
        }
        int mask = 65535 & handle;
        ContentItem object = this.contentItems.get(mask);
        if (object != null) {
            if (mask != handle && we != null) {
                try {
                    InputStream is2 = HttpTransport.openStream(object.secondUrl);
                    if (is2 == null) {
                        throw new CameraException2("stream is null");
                    }
                    while (true) {
                        int count = is2.read(buffer);
                        if (count == -1) {
                            break;
                        }
                        we.onDataReceived(0, 0L, 0L, buffer, 0, count);
                        if (we.isFinished()) {
                            break;
                        }
                    }
                    is2.close();
                    return;
                } catch (IOException e2) {
                    e2.printStackTrace();
                    throw new CameraException2("IOException getObject" + e2.getMessage());
                }
            }
            try {
                InputStream is = HttpTransport.openStream(object.largeUrl);
                if (is == null) {
                    throw new CameraException2("stream is null");
                }
                // When a copy fails, the input is closed and the finally still closes os, and the
                // error is rethrown so the outer catch turns it into CameraException2.
                try {
                    while (true) {
                        int count2 = is.read(buffer);
                        if (count2 == -1) {
                            break;
                        }
                        os.write(buffer, 0, count2);
                    }
                    os.close();
                    is.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                    try {
                        is.close();
                    } finally {
                        os.close();
                    }
                    throw e3;
                }
                // After a successful copy, the listener receives an empty PhotoMetadata.
                if (forward != null) {
                    forward.onOutputComplete(new PhotoMetadata());
                }
            } catch (IOException e4) {
                e4.printStackTrace();
                throw new CameraException2("IOException getObject" + e4.getMessage());
            }
        }
    }
}
