package app.camera2;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Messenger;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import app.compat.NotificationBuilder;
import app.exif.PhotoMetadata;
import app.exif.reader.ExifDirectory;
import app.exif.reader.ImageField;
import app.flags.InfoCache;
import app.listeners.GridActivityTask;
import channel.ChannelPoller;
import com.ralrovik.cameraconnectcast.R;
import com.ralrovik.ptpandroid.PtpDownloadJob;
import com.ralrovik.ptpandroid.PtpDownloadService;
import errors.CameraException2;
import errors.ConnectionException;
import errors.ProtocolException;
import files.FileUtils;
import packet.ByteReader;
import protocol.DeviceInfo;
import sink.DataSink;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The app's camera session: one connected camera, reached through a {@link Transport}
 * (PTP: {@link CameraController2}; Sony Remote API: {@code camera.CameraController}).
 * <p>
 * Threads: every camera transaction runs on one camera thread ({@link #dispatchThread},
 * posted through {@link #dispatchHandler}); picture decoding runs on {@link #workerPool};
 * results, caches, queues and {@link #listeners} live on the main thread ({@link #mainHandler}).
 * <p>
 * It keeps the property cache (values, string values, arrays, allowed values, options and
 * descriptors, keyed by the 16-bit property code), the object list with its filters, sort and
 * date or rating groups, the object info, thumbnail and full-image queues with their caches
 * (memory, disk and the {@link ImageDatabase}), the bulk download to phone storage with its
 * notification, and the event polling.
 */
public class CameraDownloadController {

    /** Guards the hand-over between the grid screen and the camera thread during a list re-sync. */
    public static final Object syncLock = new Object();

    private static final String TAG = "Ptp";
    /** Largest edge of a full image kept in memory. */
    private static final int FULL_IMAGE_EDGE = 2560;
    /** Bytes requested per step of a bulk download. */
    private static final int BULK_CHUNK = 0x100000;

    // ---- threads and connection ----

    public final Context context;
    /** Posts to the main (UI) thread. */
    public final Handler mainHandler;
    /** The camera thread: every transaction with the camera runs on it, one after the other. */
    public final HandlerThread dispatchThread;
    public final Handler dispatchHandler;
    /** Decodes pictures while the camera thread streams them. */
    public final ExecutorService workerPool;
    /** The decoding job that reads the picture being transferred. */
    public Future pendingTask;

    /** The session with the camera: PTP ({@link #formatHelper}) or the Sony Remote API link. */
    public Transport ptpSession;
    /** The PTP link (Wi-Fi or USB) that becomes {@link #ptpSession} once it is connected. */
    public final CameraController2 formatHelper;
    /** Live-view, capture and feature profile of the connected model. */
    public CameraOps capabilities;
    /** The device info of the connected camera. */
    public CameraInfo deviceInfo;
    /** Model (or device) name; names the disk cache folder. */
    public String cameraModel;
    public InetAddress cameraAddress;

    public volatile boolean connected;
    /** Set while the event polling loop runs. */
    public volatile boolean pollingActive;
    /** Asks a running transfer to stop after its current chunk. */
    public volatile boolean stopping;
    /** The camera is attached by USB: the link stays up and live view may run without pauses. */
    public boolean keepAlive;
    /** Quit the camera thread once the session is torn down. */
    public boolean stopRequested;

    /** Listeners of the session; called on the main thread. */
    public final Vector<CameraListener> listeners = new Vector<>();

    // ---- property cache ----

    public final HashMap<Short, Integer> propertyValues = new HashMap<>();
    /** String values (Sony settings, PTP string properties such as the clock). */
    public final HashMap<Short, String> propertyNames = new HashMap<>();
    public final HashMap<Short, int[]> propertyArrays = new HashMap<>();
    /** Allowed numeric values. */
    public final HashMap<Short, ArrayList> propertyLists = new HashMap<>();
    /** Allowed string values. */
    public final HashMap<Short, ArrayList> propertyOptions = new HashMap<>();
    /** Operation codes the camera supports. */
    public final HashSet<Short> supportedCodes = new HashSet<>();
    /** Property descriptors read from the camera. */
    public final HashMap<Short, DeviceInfo> deviceInfos = new HashMap<>();

    // ---- object list ----

    /** Every object handle the camera reported, sorted by {@link #sortHandles}. */
    public ArrayList<Integer> handleList = new ArrayList<>();
    /** Object info by handle ({@link ImageInfo}). */
    public final HashMap itemsByHandle = new HashMap();
    /** The handles shown: {@link #handleList} less the hidden and filtered ones. */
    public final ArrayList<Integer> visibleHandles = new ArrayList<>();
    /** Handles kept out of the visible list. */
    public final ArrayList<Integer> hiddenHandles = new ArrayList<>();
    /** Groups of the visible list (by day, or by rating): start position and label. */
    public final ArrayList<TaggedName> headerInfos = new ArrayList<>();
    public boolean sortByRating;
    public RatingIndex ratingIndex;
    /** Storage whose objects are shown, -1 for all. */
    public int filterFormat = -1;
    /** Filters: hide RAW files, still images (JPEG...), movies; lock filter: show protected images only. */
    public boolean hideSpecial;
    public boolean hideStills;
    public boolean hideMovies;
    public boolean hideLocked;
    /** The camera numbers its objects 1..n and the cached object infos still match them. */
    public boolean handleListValid;
    /** Every listed object has its info. */
    public boolean listLoaded;

    // ---- object info queue ----

    public final LinkedList<IdRef> cameraQueue = new LinkedList<>();
    /** Listener of the object info being read, by handle. */
    public final HashMap<Integer, ImageListener> pendingCallbacks = new HashMap<>();
    /** An object info is being read: the queue waits. */
    public boolean queueFrozen;
    /** Runs when the object info queue has drained. */
    public GridActivityTask pendingInfoCallback;

    // ---- thumbnails ----

    public final LinkedList<GroupIdRef> thumbQueue = new LinkedList<>();
    public boolean thumbsLoading;
    public final BitmapCache thumbCache = new BitmapCache(600, 0);
    public final HashMap<Integer, PhotoMetadata> exifByHandle = new HashMap<>();
    private final HashMap<Integer, ArrayList<BitmapCallback>> thumbCallbacks = new HashMap<>();

    // ---- full images ----

    public final LinkedList<HandleKey> imageQueue = new LinkedList<>();
    public boolean loadingImage;
    /** Receivers of the full images being loaded, by handle. */
    public final HashMap<Integer, ArrayList<Object>> activityCallbacks = new HashMap<>();
    public final BitmapCache fullBitmapCache = new BitmapCache(4, 1);
    /** Disk cache of the full images, one folder per camera model. */
    public final FileUtils imageStore;
    /** Told about object handles by {@link ImageDownloadTask}. */
    public ImageListener imageObserver;
    /** Running average of a RAW transfer's size, and how many made it. */
    public long lastFrameTime = 3145728L;
    public long lastEventTime = 1L;
    /** Bytes still to read, and read so far, of the picture being transferred in chunks. */
    public int pendingThumbs;
    public int pendingDownloads;
    /** The object being transferred and its progress (0..1). */
    public int currentHandle = -1;
    public float currentProgress;
    /** Queued for a bulk download, being downloaded, and asked for in full. */
    public final HashSet<Integer> pendingHandles = new HashSet<>();
    public final HashSet<Integer> activeHandles = new HashSet<>();
    public final HashSet<Integer> requestedHandles = new HashSet<>();

    // ---- bulk download ----

    public final NotificationManager notificationManager;
    public final LinkedList<QueueEntry> bulkJobs = new LinkedList<>();
    /** The bulk job being downloaded, the index of its file and the bytes of that file written. */
    public QueueEntry activeEntry;
    public int currentIndex = -1;
    public long currentOffset;
    /** Bytes of the active job written so far. */
    public long bytesTransferred;
    /** Next bulk notification id. */
    public int maxRetries = 2000;
    /** The file being written. */
    public DocumentFile output;
    private OutputStream bulkStream;
    private boolean bulkWriteFailed;
    private long lastBulkNotify;

    // ---- services ----

    public Intent downloadServiceIntent;
    public ServiceConnection downloadServiceConnection;
    public boolean downloadBound;
    /** The auto-download service. */
    public Intent serviceIntent;
    public ServiceConnection statusServiceConnection;
    public boolean statusBound;
    public Intent thumbServiceIntent;
    public ServiceConnection thumbServiceConnection;
    public boolean queueBusy;
    /** Handed to the services so that they can bind to the session. */
    public final Messenger serviceMessage;
    public final JobScheduler jobScheduler;

    // ---- database ----

    public final ImageDatabase database;
    /** Codec context of the cached object infos. */
    public InfoCache infoCache;

    private int storageCount;
    private boolean closed;
    private final Object pollToken = new Object();

    public CameraDownloadController(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.dispatchThread = new HandlerThread("CameraThread");
        this.dispatchThread.start();
        this.dispatchHandler = new Handler(this.dispatchThread.getLooper());
        this.workerPool = Executors.newCachedThreadPool();
        this.formatHelper = new CameraController2();
        this.formatHelper.handler = this;
        this.formatHelper.dateFormatter = new java.text.SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US);
        this.formatHelper.dateParser = new java.text.SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US);
        this.database = new ImageDatabase(this.context, "ptpcache.db", null, 12);
        this.database.deviceId = "";
        this.imageStore = new FileUtils(new File(this.context.getCacheDir(), "images"));
        this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.jobScheduler = (JobScheduler) this.context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        this.serviceMessage = new Messenger(this.mainHandler);
        if (Build.VERSION.SDK_INT >= 26 && this.notificationManager != null) {
            NotificationChannel channel = new NotificationChannel("Queued",
                    this.context.getString(R.string.downloading), NotificationManager.IMPORTANCE_LOW);
            channel.setSound(null, null);
            this.notificationManager.createNotificationChannel(channel);
        }
    }

    // =====================================================================================
    // Threads
    // =====================================================================================

    public final void postToMain(Runnable task) {
        mainHandler.post(task);
    }

    /** Queues a task on the camera thread. */
    public final void postToDispatcher(Runnable task) {
        dispatchHandler.post(task);
    }

    /** Runs a task on the camera thread: at once when called from it, else queued. */
    public final void runOnCameraThread(Runnable task) {
        if (Looper.myLooper() == dispatchThread.getLooper()) {
            task.run();
        } else {
            dispatchHandler.post(task);
        }
    }

    private boolean isSessionOpen() {
        Transport session = ptpSession;
        return session != null && session.isConnected();
    }

    // =====================================================================================
    // Connection
    // =====================================================================================

    /**
     * The link to the camera is up (called on the main thread by the connect tasks).
     * @param usb whether the camera is attached by USB rather than Wi-Fi
     */
    public final void onConnected(TransferListener listener, String name, boolean usb) {
        keepAlive = usb;
        closed = false;
        stopping = false;
        connected = true;
        if (name != null && !name.isEmpty()) {
            cameraModel = name;
        }
        if (listener != null) {
            listener.onNotice(name != null ? name : "");
        }
    }

    /**
     * Starts the session once the device info is known ({@link #deviceInfo}): chooses the
     * model's profile, opens the PTP session when asked, reads the storages and the object
     * list, starts polling and tells the listeners and the connect screen.
     */
    public final void startSession(final TransferListener listener, final boolean openSession) {
        closed = false;
        stopping = false;
        connected = true;
        CameraInfo info = deviceInfo;
        if (info != null) {
            String model = info.getModel();
            if (model != null && !model.isEmpty()) {
                cameraModel = model;
            }
            String serial = info.getSerialNumber();
            database.deviceId = serial != null && !serial.isEmpty() ? serial : (cameraModel != null ? cameraModel : "");
            supportedCodes.clear();
            short[] operations = info.getSupportedOperations();
            if (operations != null) {
                for (short operation : operations) {
                    supportedCodes.add(operation);
                }
            }
            capabilities = createCapabilities(info);
        }
        ratingIndex = new RatingIndex(ptpSession != null ? ptpSession.getAttributes() : null);
        postToDispatcher(() -> {
            Transport session = ptpSession;
            if (session == null || !session.isConnected()) {
                return;
            }
            try {
                ChannelPoller channel = formatHelper.protocol;
                if (openSession && session == formatHelper && channel != null && !channel.started) {
                    channel.begin();
                }
                readStorages(session);
            } catch (CameraException2 | ConnectionException | OutOfMemoryError e) {
                reportError("Exception", "opensession:" + e.getMessage());
                pollingActive = false;
                disconnect(false);
                return;
            } catch (ProtocolException e) {
                postToMain(new ErrorTask(this, e.code, 3));
            }
            postToMain(() -> {
                for (CameraListener l : new Vector<>(listeners)) {
                    l.onConnected();
                }
                if (listener != null) {
                    listener.onFinish();
                }
            });
        });
        postToDispatcher(new CameraActionTask(this, 19));
        postToDispatcher(new CameraActionTask(this, 24));
    }

    /** Reads the storage IDs (camera thread) and hands them to the listeners. */
    private void readStorages(Transport session) throws CameraException2, ProtocolException, ConnectionException {
        List ids = session.listSlots();
        storageCount = ids != null ? ids.size() : 0;
        if (ids != null && !ids.isEmpty()) {
            postToMain(new CacheTask(this, ids, 0));
        }
    }

    /** The live-view and capture profile of a model, from its manufacturer and name. */
    private CameraOps createCapabilities(CameraInfo info) {
        String manufacturer = info.getManufacturer() != null ? info.getManufacturer().toUpperCase(Locale.ENGLISH) : "";
        String model = info.getModel() != null ? info.getModel() : "";
        if (manufacturer.startsWith("CANON")) {
            if (model.equals("Canon EOS 1300D") || model.equals("Canon EOS Rebel T6") || model.equals("Canon EOS Kiss X80")
                    || model.equals("Canon EOS 1500D") || model.equals("Canon EOS 2000D") || model.equals("Canon EOS Kiss X90")
                    || model.equals("Canon EOS Rebel T7") || model.equals("Canon EOS 3000D") || model.equals("Canon EOS 4000D")
                    || model.equals("Canon EOS Rebel T100")) {
                return new Cr3VariantDecoder(this, 0);
            }
            if (model.startsWith("Canon EOS M")) {
                return new Cr3VariantDecoder(this, 2);
            }
            if (model.startsWith("Canon EOS R") && !model.contains("Rebel")) {
                return new Cr3VariantDecoder(this, 3);
            }
            return new Cr3Decoder(this);
        }
        if (manufacturer.startsWith("NIKON")) {
            if (model.startsWith("Z")) {
                return new NefVariantDecoder(this, 0);
            }
            return new NefDecoder(this);
        }
        if (manufacturer.startsWith("SONY") && ptpSession instanceof camera.CameraController) {
            ThumbnailDecoder sony = new ThumbnailDecoder(1); // the Remote API's live-view packets
            sony.controller = this;
            return sony;
        }
        ThumbnailDecoder generic = new ThumbnailDecoder(0);
        generic.controller = this;
        return generic;
    }

    /** A user's disconnect: the session is closed properly. */
    public final void disconnect() {
        disconnect(true);
    }

    /**
     * Ends the session. {@code graceful}: the link is sound, so the pending transactions run and
     * the session is closed properly; otherwise the link failed and is dropped at once.
     */
    public final void disconnect(boolean graceful) {
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
        }
        stopping = true;
        pollingActive = false;
        dispatchHandler.removeCallbacksAndMessages(pollToken);
        Future transfer = pendingTask;
        if (transfer != null && !transfer.isDone()) {
            transfer.cancel(true);
        }
        final Transport session = ptpSession;
        Runnable close = () -> {
            abortBulkFile(true);
            if (session != null) {
                session.releaseAll();
                session.disconnect();
            }
        };
        if (graceful) {
            dispatchHandler.post(close);
        } else if (Looper.myLooper() == dispatchThread.getLooper()) {
            close.run();
        } else {
            dispatchHandler.postAtFrontOfQueue(close);
        }
        postToMain(() -> {
            for (QueueEntry job : new ArrayList<>(bulkJobs)) {
                dropBulkJob(job);
            }
            bulkJobs.clear();
            if (activeEntry != null) {
                dropBulkJob(activeEntry);
            }
            activeEntry = null;
            currentIndex = -1;
            pendingHandles.clear();
            for (CameraListener l : new Vector<>(listeners)) {
                l.onDisconnected();
            }
        });
        postToMain(new ResetTask(this, 1));
        postToMain(new CameraActionTask(this, 15));
        postToMain(new CameraActionTask(this, 16));
        postToMain(new CameraActionTask(this, 25));
    }

    /**
     * One round of event polling (camera thread): the transport posts a task for each event;
     * the next round follows soon after events, later when the camera was quiet.
     */
    public final void pollCamera() {
        Transport session = ptpSession;
        if (!pollingActive || session == null || !session.isConnected()) {
            pollingActive = false;
            return;
        }
        boolean events = false;
        try {
            events = session.hasPending();
        } catch (CameraException2 | ConnectionException | OutOfMemoryError e) {
            reportError("Exception", "checkevents:" + e.getMessage());
            pollingActive = false;
            disconnect(false);
            return;
        } catch (ProtocolException e) {
            if (e.code != 0x2019) {
                postToMain(new ErrorTask(this, e.code, 2));
            }
        }
        dispatchHandler.removeCallbacksAndMessages(pollToken);
        dispatchHandler.postAtTime(new CameraActionTask(this, 27), pollToken,
                SystemClock.uptimeMillis() + (events ? 100 : 500));
    }

    /** Logs a session problem and hands it to the listeners (analytics). */
    public final void reportError(final String tag, final String message) {
        Log.w(TAG, tag + ": " + message);
        Runnable tell = () -> {
            for (CameraListener l : new Vector<>(listeners)) {
                l.onPropertyChanged(tag, message);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            tell.run();
        } else {
            postToMain(tell);
        }
    }

    /** The camera is connected and its session is open for commands (the session's isReady() is the first
     *  commit's supportsMetadata(), a driver capability, not readiness). */
    public final boolean isCameraReady() {
        Transport session = ptpSession;
        return connected && session != null && session.isConnected();
    }

    /** Live view can run over this session. */
    public final boolean isLiveviewConnected() {
        CameraOps profile = capabilities;
        return connected && isSessionOpen() && profile != null && profile.isSupported();
    }

    /** Whether the camera has a memory card. */
    public final boolean hasStorage() {
        return connected && storageCount > 0;
    }

    /** Whether pictures can be taken remotely. */
    public final boolean canCapture() {
        CameraOps profile = capabilities;
        if (profile != null) {
            return profile.isIdle();
        }
        return isSupportedOperation((short) 0x100E);
    }

    /** Takes a picture; the listener gets the camera's response. */
    public final void sendToCamera(CommandListener listener) {
        CameraOps profile = capabilities;
        if (profile != null) {
            profile.applySettings(listener);
        } else {
            sendRequest((short) 0x100E, listener, true);
        }
    }

    /** Starts (resumes) live view; the listener gets the camera's response. */
    public final void sendStatus(CommandListener listener) {
        runOnCameraThread(new PreviewTask(this, listener, 3));
    }

    /** Waits until the camera reports ready again (busy answers are retried). */
    public final void requestStatus(CommandListener listener) {
        runOnCameraThread(new PreviewTask(this, listener, 1));
    }

    /** Ends live view; {@code urgent} puts the request ahead of the queued transactions. */
    public final void stopLiveView(boolean urgent) {
        CameraActionTask task = new CameraActionTask(this, 18);
        if (urgent) {
            dispatchHandler.postAtFrontOfQueue(task);
        } else {
            dispatchHandler.post(task);
        }
    }

    /** The live-view run whose frames are being read (null when none was started). */
    public CommandRequest liveViewRun;

    /** Starts a new live-view run whose frames go to the screen's frame target (the photo booth's). */
    public final void sendBulkRequest(CameraSession target) {
        sendBulkRequest(new CommandRequest(target));
    }

    /**
     * Starts reading the frames of a live-view run (the screen asks again after each frame it
     * showed): the reads go on by themselves ({@link #processCommandData}) while the run is active,
     * so a run already being read is left alone; a new run replaces the one before.
     */
    public final void sendBulkRequest(CommandRequest request) {
        if (request == null || !request.isActive() || !connected) {
            return;
        }
        CommandRequest current = liveViewRun;
        if (current == request) {
            return;
        }
        if (current != null) {
            current.cancel();
        }
        liveViewRun = request;
        dispatchHandler.post(new LoadTask(this, request, 2));
    }

    /**
     * A live-view frame (or, with no data, the end or a retry of a read) of a live-view run
     * (main thread): the frame is decoded and handed to the run's screen, and the next frame read.
     */
    public final void processCommandData(byte[] data, CommandRequest request) {
        if (request == null || !request.isActive()) {
            return;
        }
        if (data == null) {
            if (request.isComplete()) {
                request.cancel();
                stopLiveView(false);
            } else {
                dispatchHandler.postDelayed(new LoadTask(this, request, 2), 50L);
            }
            return;
        }
        CameraOps profile = capabilities;
        if (profile != null && request.target != null) {
            DecodeResult frame = profile.decodeFrame(data, false, false);
            if (frame != null) {
                request.target.setListener(frame);
            }
        }
        if (connected) {
            dispatchHandler.post(new LoadTask(this, request, 2));
        }
    }

    // =====================================================================================
    // Listeners
    // =====================================================================================

    public final void addListener(CameraListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public final void removeListener(CameraListener listener) {
        listeners.remove(listener);
    }

    public final int listenerCount() {
        return listeners.size();
    }

    /** Tells the listeners about a camera response other than OK. */
    public final void notifyPropertyChanged(short responseCode) {
        for (CameraListener l : new Vector<>(listeners)) {
            l.onDeviceReset(responseCode);
        }
    }

    /** The queues changed: goes on with the thumbnails and pictures still waiting. */
    public final void notifyDataChanged() {
        postToMain(new CameraActionTask(this, 1));
    }

    // =====================================================================================
    // Property cache and commands
    // =====================================================================================

    public final boolean isSupportedOperation(short operation) {
        return supportedCodes.contains(operation);
    }

    /** The cached value of a property, -1 when unknown. */
    public final int getPropertyValue(short code) {
        Integer value = propertyValues.get(code);
        return value != null ? value : -1;
    }

    /** Stores a property value and tells the listeners. */
    public final void setPropertyValue(int value, short code) {
        propertyValues.put(code, value);
        for (CameraListener l : new Vector<>(listeners)) {
            l.onFormatChanged(value, code);
        }
    }

    /** The allowed string values of a setting. */
    public final ArrayList getPropertyOptions(short code) {
        return propertyOptions.get(code);
    }

    /** Stores the string value of a setting with its allowed values, and tells the listeners. */
    public final void setPropertyOptions(short code, String value, ArrayList options) {
        propertyNames.put(code, value);
        if (options != null) {
            propertyOptions.put(code, options);
        }
        int index = options != null ? options.indexOf(value) : -1;
        propertyValues.put(code, index); // the value is the option's index (CameraController.getShootInterval)
        for (CameraListener l : new Vector<>(listeners)) {
            l.onFormatChanged(index, code);
        }
    }

    /** Stores the allowed string values of a setting (its value unchanged). */
    public final void setValueOptions(short code, ArrayList options) {
        propertyOptions.put(code, options);
        for (CameraListener l : new Vector<>(listeners)) {
            l.onEventsReceived(code, options);
        }
    }

    /** The allowed numeric values of a property. */
    public final ArrayList getPropertyLists(short code) {
        return propertyLists.get(code);
    }

    /** Stores the allowed numeric values of a property and tells the listeners. */
    public final void setPropertyList(short code, ArrayList values) {
        propertyLists.put(code, values);
        for (CameraListener l : new Vector<>(listeners)) {
            l.onEventsReceived(code, values);
        }
    }

    /** Stores the value of an array property and tells the listeners. */
    public final void setPropertyArray(short code, int[] values) {
        propertyArrays.put(code, values);
        int first = values != null && values.length > 0 ? values[0] : 0;
        for (CameraListener l : new Vector<>(listeners)) {
            l.onFormatChanged(first, code);
        }
    }

    /** One element of an array property, 0 when unknown. */
    public final int readProperty(int index, short code) {
        int[] values = propertyArrays.get(code);
        if (values == null || index < 0 || index >= values.length) {
            return 0;
        }
        return values[index];
    }

    /** The descriptor of a property, null until it was read. */
    public final DeviceInfo getDeviceInfo(short code) {
        return deviceInfos.get(code);
    }

    /**
     * Sets a property on the camera (camera thread, retried while busy); on success the cache and
     * the listeners are updated, then the listener gets the response.
     */
    public final void requestPropertyValue(short code, int value, CommandListener listener) {
        ParamChangeNotifier notifier = new ParamChangeNotifier(value, this, listener, code);
        if (!isSessionOpen()) {
            notifier.onCommand((short) 0x2003);
            return;
        }
        ArrayList options = ptpSession instanceof camera.CameraController ? propertyOptions.get(code) : null;
        if (options != null && value >= 0 && value < options.size()) { // a Remote API setting is set by its option's text
            String text = (String) options.get(value);
            runOnCameraThread(new RetryTask(this, code, text, new PropertySetCallback(this, code, value, text, notifier), 0));
            return;
        }
        runOnCameraThread(new ConnectRetryTask(this, code, value, notifier));
    }

    /**
     * Reads a property from the camera (camera thread): its descriptor over PTP, its value
     * otherwise; the cache is updated and the listener gets the response.
     */
    public final void requestProperty(final short code, final CommandListener listener) {
        runOnCameraThread(() -> {
            Transport session = ptpSession;
            if (session == null || !session.isConnected()) {
                return;
            }
            try {
                ChannelPoller channel = formatHelper.protocol;
                if (session == formatHelper && channel != null && ByteReader.validateCode(code)) {
                    if (!channel.started) {
                        channel.begin();
                    }
                    ByteReader descriptor = channel.receiveData((short) 0x1014, channel.nextId(), new int[] {code & 0xFFFF}, -1);
                    postToMain(new androidx.emoji2.text.m_2(this, descriptor.data, listener, 9));
                } else {
                    final int value = session.readCount(code);
                    postToMain(() -> {
                        setPropertyValue(value, code);
                        if (listener != null) {
                            listener.onCommand((short) 0x2001);
                        }
                    });
                }
            } catch (CameraException2 | ConnectionException | OutOfMemoryError e) {
                reportError("Exception", "devpropdesc:" + e.getMessage());
                pollingActive = false;
                disconnect(false);
            } catch (ProtocolException e) {
                final short response = e.code;
                if (listener != null) {
                    postToMain(() -> listener.onCommand(response));
                }
            }
        });
    }

    /** Writes the value of an array property (camera thread, retried while busy). */
    public final void sendPropertyValues(short code, int[] values, CommandListener listener) {
        runOnCameraThread(new RetryTask(this, code, values, listener, 1));
    }

    /** Runs an operation with one parameter; see {@link #sendSimpleCommand}. */
    public final void sendOperation(final short operation, final int parameter, final CommandListener listener, final boolean checkEvents) {
        postToDispatcher(() -> sendSimpleCommand(operation, new int[] {parameter}, listener, checkEvents));
    }

    /** Runs an operation with two parameters; see {@link #sendSimpleCommand}. */
    public final void sendCommandWithParams(short operation, int first, int second, CommandListener listener, boolean checkEvents) {
        postToDispatcher(new ArrayCommandTask(this, operation, first, second, listener, checkEvents));
    }

    /** Runs an operation without parameters; see {@link #sendSimpleCommand}. */
    public final void sendRequest(short operation, CommandListener listener, boolean checkEvents) {
        postToDispatcher(new ParamRequestTask(this, operation, listener, checkEvents));
    }

    /**
     * Runs an operation on the camera (camera thread), retried while the camera answers busy;
     * the listener (main thread) gets the response. {@code checkEvents}: the camera's events are
     * read right after, so that the effect of the command (a new picture, a mode change) shows at once.
     */
    public final void sendSimpleCommand(short operation, int[] parameters, final CommandListener listener, boolean checkEvents) {
        Transport session = ptpSession;
        if (session == null || !session.isConnected()) {
            if (listener != null) {
                postToMain(() -> listener.onCommand((short) 0x2003));
            }
            return;
        }
        for (int attempts = 5; attempts > 0; attempts--) {
            try {
                session.transferData(-1, operation, parameters);
                if (listener != null) {
                    postToMain(() -> listener.onCommand((short) 0x2001));
                }
                if (checkEvents) {
                    try {
                        session.hasPending();
                    } catch (ProtocolException ignored) {
                        // the next polling round reads them
                    }
                }
                return;
            } catch (CameraException2 | ConnectionException e) {
                if (attempts <= 1) {
                    reportError("Exception", "operation " + ByteReader.toHex(operation & 0xFFFF) + ":" + e.getMessage());
                    pollingActive = false;
                    disconnect(false);
                    return;
                }
            } catch (ProtocolException e) {
                final short response = e.code;
                if (response != 0x2019 || attempts <= 1) {
                    if (listener != null) {
                        postToMain(() -> listener.onCommand(response));
                    } else {
                        postToMain(new ErrorTask(this, response, 6));
                    }
                    return;
                }
            }
            try {
                Thread.sleep(250L);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    // =====================================================================================
    // Object list, filters and sort
    // =====================================================================================

    public final int getHandleCount() {
        return handleList.size();
    }

    /** The handle at a position of {@link #handleList}, -1 outside it. */
    public final int getHandle(int index) {
        if (index < 0 || index >= handleList.size()) {
            return -1;
        }
        return handleList.get(index);
    }

    /** The object info of a handle, null until it was read. */
    public final ImageInfo getItem(int handle) {
        return (ImageInfo) itemsByHandle.get(handle);
    }

    /** The handle shown at a position (counted from the end when {@code rtl}), -1 outside the list. */
    public final int getVisibleHandle(int position, boolean rtl) {
        int size = visibleHandles.size();
        if (position < 0 || position >= size) {
            return -1;
        }
        return visibleHandles.get(rtl ? size - 1 - position : position);
    }

    /** The position a handle is shown at, -1 when it is not shown. */
    public final int indexOfHandle(int handle, boolean rtl) {
        int index = visibleHandles.indexOf(handle);
        if (index < 0) {
            return -1;
        }
        return rtl ? visibleHandles.size() - 1 - index : index;
    }

    /** Reads the object list again (camera thread), keeping the cached object infos. */
    public final void reloadObjects() {
        listLoaded = false;
        visibleHandles.clear();
        headerInfos.clear();
        postToDispatcher(() -> {
            Transport session = ptpSession;
            if (session == null || !session.isConnected()) {
                return;
            }
            try {
                readStorages(session);
            } catch (CameraException2 | ConnectionException | OutOfMemoryError e) {
                reportError("Exception", "getStorageIDs:" + e.getMessage());
                pollingActive = false;
                disconnect(false);
            } catch (ProtocolException e) {
                postToMain(new ErrorTask(this, e.code, 3));
            }
        });
        postToDispatcher(new CameraActionTask(this, 19));
    }

    /** A new object on the camera: it joins the list once its info is read. */
    public final void ensureInList(final int handle) {
        if (handle == 0 || handleList.contains(handle)) {
            return;
        }
        handleList.add(handle);
        if (getItem(handle) != null) {
            objectAdded(handle);
            return;
        }
        requestObjectInfo(handle, new ImageListener() {
            @Override
            public void onImageId(int imageId) {
            }

            @Override
            public void onImageInfo(int imageId, ImageInfo info) {
                objectAdded(imageId);
            }
        }, true);
    }

    private void objectAdded(int handle) {
        sortHandles(handleList);
        rebuildVisibleList();
        for (CameraListener l : new Vector<>(listeners)) {
            l.onObjectAdded(handle);
        }
    }

    /** An object is gone from the camera: it leaves the list, the caches and the database. */
    public final void deleteItem(int handle, boolean notify) {
        Integer key = handle;
        handleList.remove(key);
        hiddenHandles.remove(key);
        itemsByHandle.remove(key);
        exifByHandle.remove(key);
        thumbCache.remove(key);
        fullBitmapCache.remove(key);
        pendingHandles.remove(key);
        requestedHandles.remove(key);
        File cached = imageFile(handle);
        if (cached != null && cached.exists()) {
            cached.delete();
        }
        postToDispatcher(new CameraTask(this, handle, 8));
        rebuildVisibleList();
        if (notify) {
            for (CameraListener l : new Vector<>(listeners)) {
                l.onObjectRemoved(handle);
            }
        }
    }

    /** Deletes an object on the camera (camera thread). */
    public final void deleteImage(int handle) {
        runOnCameraThread(new CameraTask(this, handle, 28));
    }

    /** An object info read on demand: it is cached and stored. */
    public final void addValidItem(int handle, ImageInfo info) {
        if (info == null || !info.isValid()) {
            return;
        }
        itemsByHandle.put(handle, info);
        postToDispatcher(new TransferTask(this, handle, info, 0));
        if (handleList.contains(handle) && !visibleHandles.contains(handle)) {
            rebuildVisibleList();
        }
        for (CameraListener l : new Vector<>(listeners)) {
            l.onHandleUpdated(handle);
        }
    }

    /** A new object reported together with its info (Canon events). */
    public final void handleFileRecord(int handle, FileRecord record) {
        if (record == null || !record.isValid()) {
            return;
        }
        itemsByHandle.put(handle, record);
        postToDispatcher(new TransferTask(this, handle, record, 1));
        if (!handleList.contains(handle)) {
            handleList.add(handle);
            objectAdded(handle);
        }
    }

    /** The changed info of an object (Canon events). */
    public final void refreshFileRecord(int handle, FileRecord record) {
        if (record == null || !record.isValid()) {
            return;
        }
        itemsByHandle.put(handle, record);
        postToDispatcher(new TransferTask(this, handle, record, 2));
        rebuildVisibleList();
        for (CameraListener l : new Vector<>(listeners)) {
            l.onHandleUpdated(handle);
        }
    }

    /**
     * Moves the cached object infos of handles {@code from - by .. to - by} up to {@code from .. to}
     * (a camera that numbers its objects 1..n renumbers them after a deletion); the
     * {@code by} slots below {@code from} are left empty.
     */
    public final void shiftItems(int from, int to, int by) {
        if (by <= 0) {
            return;
        }
        for (int handle = to; handle >= from; handle--) {
            Object info = itemsByHandle.get(handle - by);
            if (info != null) {
                itemsByHandle.put(handle, info);
            } else {
                itemsByHandle.remove(handle);
            }
        }
        for (int handle = Math.max(1, from - by); handle < from; handle++) {
            itemsByHandle.remove(handle);
        }
    }

    /** Sorts handles newest first, or best rated first when {@link #sortByRating}. */
    public final void sortHandles(ArrayList handles) {
        if (handles == null) {
            return;
        }
        int mode = sortByRating && ptpSession != null ? 1 : 0;
        Collections.sort(handles, Collections.reverseOrder(new FileIdComparator(this, mode)));
    }

    /**
     * Builds {@link #visibleHandles} from {@link #handleList}: without hidden, unsupported and
     * filtered objects, and the groups (day or rating) of the result.
     */
    public final void rebuildVisibleList() {
        visibleHandles.clear();
        headerInfos.clear();
        boolean complete = !handleList.isEmpty();
        HashMap ratings = sortByRating && ptpSession != null ? ptpSession.getAttributes() : null;
        DateFormat dayFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
        String lastLabel = null;
        for (Integer handle : handleList) {
            ImageInfo info = getItem(handle);
            if (info == null) {
                complete = false;
                continue;
            }
            if (hiddenHandles.contains(handle) || !isSupportedFile(info.getStatus(), info.getFileName())) {
                continue;
            }
            boolean movie = isVideoFormat(info.getStatus()) || isVideoName(info.getFileName());
            boolean raw = !movie && isRawFile(info.getStatus(), info.getFileName());
            if ((hideMovies && movie) || (hideSpecial && raw) || (hideStills && !movie && !raw)) {
                continue;
            }
            if (hideLocked && !info.isLocked()) {
                continue;
            }
            if (filterFormat != -1 && info.getSize() != filterFormat) {
                continue;
            }
            String label;
            if (ratings != null) {
                Object rating = ratings.get(handle);
                label = String.valueOf(rating != null ? rating : 0);
            } else {
                Date date = info.getDateTime();
                label = date != null ? dayFormat.format(date) : "";
            }
            if (!label.equals(lastLabel)) {
                headerInfos.add(new TaggedName(visibleHandles.size(), label));
                lastLabel = label;
            }
            visibleHandles.add(handle);
        }
        listLoaded = complete;
    }

    /** Whether the app shows an object of this format and name (pictures, RAW files, movies). */
    public final boolean isSupportedFile(short format, String name) {
        int code = format & 0xFFFF;
        if (code == 0x3001) {
            return false;
        }
        String lower = name != null ? name.toLowerCase(Locale.ENGLISH) : "";
        for (String extension : new String[] {".jpg", ".jpeg", ".heif", ".hif", ".heic", ".tif", ".tiff", ".png"}) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        if (isRawName(lower) || isVideoName(lower)) {
            return true;
        }
        return code == 0x3801 || code == 0x3808 || code == 0x380B || code == 0x380D
                || (code >= 0xB101 && code <= 0xB10F) || isVideoFormat(code);
    }

    private static boolean isRawName(String name) {
        String lower = name != null ? name.toLowerCase(Locale.ENGLISH) : "";
        for (String extension : new String[] {".cr2", ".cr3", ".crw", ".nef", ".nrw", ".arw", ".srf", ".sr2",
                ".raf", ".orf", ".rw2", ".pef", ".dng", ".srw", ".3fr", ".iiq"}) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isVideoName(String name) {
        String lower = name != null ? name.toLowerCase(Locale.ENGLISH) : "";
        for (String extension : new String[] {".mov", ".mp4", ".avi", ".mts", ".m4v", ".crm", ".mxf"}) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isRawFile(short format, String name) {
        int code = format & 0xFFFF;
        return isRawName(name) || (code >= 0xB101 && code <= 0xB10F);
    }

    /** Whether a PTP object format is a movie. */
    public static boolean isVideoFormat(int format) {
        switch (format & 0xFFFF) {
            case 0x300A: // AVI
            case 0x300B: // MPEG
            case 0x300C: // ASF
            case 0x300D: // QuickTime
            case 0xB982: // MP4
            case 0xB983: // 3GP
            case 0xB984: // 3G2
                return true;
            default:
                return false;
        }
    }

    public final boolean isVideoItem(int handle) {
        ImageInfo info = getItem(handle);
        return info != null && (isVideoFormat(info.getStatus()) || isVideoName(info.getFileName()));
    }

    /** Hides JPEG (still) pictures. */
    public final void setJpgFilter(boolean hide) {
        hideStills = hide;
        rebuildVisibleList();
    }

    /** Hides RAW files. */
    public final void setRawFilter(boolean hide) {
        hideSpecial = hide;
        rebuildVisibleList();
    }

    /** Hides movies. */
    public final void setVideoFilter(boolean hide) {
        hideMovies = hide;
        rebuildVisibleList();
    }

    /** Shows protected (locked) pictures only. */
    public final void setLockFilter(boolean lockedOnly) {
        hideLocked = lockedOnly;
        rebuildVisibleList();
    }

    /** Shows the objects of one storage, or of all when -1. */
    public final void setStorageFilter(int storageId) {
        filterFormat = storageId;
        rebuildVisibleList();
    }

    /** Marks a handle as asked for in full (or clears the mark). */
    public final void setHandleMarked(int handle, boolean marked) {
        if (marked) {
            requestedHandles.add(handle);
        } else {
            requestedHandles.remove(handle);
        }
        for (CameraListener l : new Vector<>(listeners)) {
            l.onHandleUpdated(handle);
        }
    }

    public final boolean isPendingTransfer(int handle) {
        return pendingHandles.contains(handle) || activeHandles.contains(handle);
    }

    // =====================================================================================
    // Object info
    // =====================================================================================

    /** Queues an object info read; {@code priority} puts it first. */
    public final void requestObjectInfo(int handle, ImageListener listener, boolean priority) {
        IdRef request = new IdRef(handle, listener);
        if (priority) {
            cameraQueue.addFirst(request);
        } else {
            cameraQueue.addLast(request);
        }
        if (!queueFrozen) {
            continueInfoQueue();
        }
    }

    /** Reads one object info now (camera thread); the result goes through {@link TransferTask}. */
    public final void requestItemInfo(final int handle, ImageListener listener) {
        queueFrozen = true;
        if (listener != null) {
            pendingCallbacks.put(handle, listener);
        }
        runOnCameraThread(() -> {
            Transport session = ptpSession;
            if (session == null || !session.isConnected()) {
                postToMain(() -> onItemInfoFailed(handle));
                return;
            }
            try {
                ImageInfo info = session.openSlot(handle);
                if (info != null) {
                    postToMain(new TransferTask(this, handle, info, 3));
                } else {
                    postToMain(() -> onItemInfoFailed(handle));
                }
            } catch (CameraException2 | ConnectionException | OutOfMemoryError e) {
                reportError("Exception", "getobjectinfo:" + e.getMessage());
                pollingActive = false;
                disconnect(false);
            } catch (ProtocolException e) {
                postToMain(() -> onItemInfoFailed(handle));
            }
        });
    }

    private void onItemInfoFailed(int handle) {
        queueFrozen = false;
        ImageListener listener = pendingCallbacks.remove(handle);
        if (listener != null) {
            listener.onImageId(handle);
        }
        continueInfoQueue();
        notifyDataChanged();
    }

    private void continueInfoQueue() {
        while (!queueFrozen && !cameraQueue.isEmpty()) {
            IdRef next = (IdRef) pollFirst(cameraQueue);
            ImageInfo info = getItem(next.id);
            if (info == null) {
                requestItemInfo(next.id, next.ref);
                return;
            }
            if (next.ref != null) {
                next.ref.onImageInfo(next.id, info);
            }
        }
        if (!queueFrozen && pendingInfoCallback != null) {
            pendingInfoCallback.run();
        }
    }

    /** Reads an object info at once (camera thread, else queued there) and caches it. */
    public final void loadItemNow(final int handle) {
        if (Looper.myLooper() != dispatchThread.getLooper()) {
            postToDispatcher(() -> loadItemNow(handle));
            return;
        }
        Transport session = ptpSession;
        if (session == null || !session.isConnected()) {
            return;
        }
        try {
            ImageInfo info = session.openSlot(handle);
            if (info != null && info.isValid()) {
                postToMain(new TransferTask(this, handle, info, 4));
            }
        } catch (CameraException2 | ConnectionException | OutOfMemoryError e) {
            reportError("Exception", "getobjectinfo:" + e.getMessage());
            pollingActive = false;
            disconnect(false);
        } catch (ProtocolException e) {
            postToMain(new ErrorTask(this, e.code, 4));
        }
    }

    /** Reads the extra metadata (rating) of an object on the camera thread. */
    public final void loadItemMeta(int handle) {
        runOnCameraThread(new CameraTask(this, handle, 19));
    }

    // =====================================================================================
    // Thumbnails and EXIF
    // =====================================================================================

    public final Bitmap getThumbnail(int handle) {
        return (Bitmap) thumbCache.get(handle);
    }

    /**
     * Hands a thumbnail to the callback: from memory, else from the database, else from the
     * camera (queued; {@code priority} puts it first).
     */
    public final void loadFromDatabase(final int handle, final BitmapCallback callback, final boolean priority) {
        Bitmap cached = getThumbnail(handle);
        if (cached != null) {
            if (callback != null) {
                callback.onBitmapReady(handle, cached, hasImageData(handle));
            }
            return;
        }
        workerPool.execute(() -> {
            final Bitmap stored = readStoredThumbnail(handle);
            postToMain(() -> {
                if (stored != null) {
                    thumbCache.put(handle, stored);
                    if (callback != null) {
                        callback.onBitmapReady(handle, stored, hasImageData(handle));
                    }
                    return;
                }
                GroupIdRef request = new GroupIdRef(handle, callback);
                if (priority) {
                    thumbQueue.addFirst(request);
                } else {
                    thumbQueue.addLast(request);
                }
                notifyDataChanged();
            });
        });
    }

    private Bitmap readStoredThumbnail(int handle) {
        Cursor cursor = null;
        try {
            database.openDatabases();
            cursor = database.readDb.query("thumbs", new String[] {"thumb", "orientation"}, "handle=? AND device=?",
                    new String[] {String.valueOf(handle), database.deviceId}, null, null, null);
            if (!cursor.moveToFirst()) {
                return null;
            }
            byte[] data = cursor.getBlob(cursor.getColumnIndexOrThrow("thumb"));
            int orientation = cursor.getInt(cursor.getColumnIndexOrThrow("orientation"));
            return data != null ? decodePicture(data, 0, orientation) : null;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** Starts the next queued thumbnail; returns whether one is loading. */
    public final boolean processThumbQueue() {
        if (thumbsLoading) {
            return true;
        }
        while (!thumbQueue.isEmpty()) {
            GroupIdRef next = thumbQueue.removeFirst();
            int handle = next.id;
            Bitmap cached = getThumbnail(handle);
            if (cached != null) {
                if (next.ref != null) {
                    next.ref.onBitmapReady(handle, cached, hasImageData(handle));
                }
                continue;
            }
            if (!connected || !isSessionOpen()) {
                if (next.ref != null) {
                    next.ref.onBitmapReady(handle, null, false);
                }
                continue;
            }
            thumbsLoading = true;
            if (getItem(handle) == null) {
                requestItemInfo(handle, new CallbackAdapter(this, next.ref, 1));
            } else {
                requestThumbnail(handle, next.ref);
            }
            return true;
        }
        return false;
    }

    /** Drops the queued thumbnails. */
    public final void clearThumbQueue() {
        thumbQueue.clear();
        thumbCallbacks.clear();
        thumbsLoading = false;
    }

    /** Reads the thumbnail of an object whose info is known. */
    public final void requestThumbnail(int handle, BitmapCallback callback) {
        thumbsLoading = true;
        if (callback != null) {
            ArrayList<BitmapCallback> waiting = thumbCallbacks.get(handle);
            if (waiting == null) {
                waiting = new ArrayList<>();
                thumbCallbacks.put(handle, waiting);
            }
            if (!waiting.contains(callback)) {
                waiting.add(callback);
            }
        }
        loadThumbnail(handle);
    }

    /**
     * Reads a thumbnail from the camera (camera thread): the preview inside a CR2/CR3 file, the
     * PTP thumbnail with the EXIF data of the picture, or the transport's thumbnail.
     */
    public final void loadThumbnail(final int handle) {
        ImageInfo info = getItem(handle);
        short format = info != null ? info.getStatus() : 0;
        if (ptpSession == formatHelper) {
            if (capabilities instanceof Cr3Decoder && (format == (short) 0xB103 || format == (short) 0xB108)) {
                runOnCameraThread(new ImageLoadTask(this, handle, format, 2));
            } else {
                runOnCameraThread(new CameraTask(this, handle, 10));
            }
            return;
        }
        runOnCameraThread(() -> {
            Transport session = ptpSession;
            if (session == null || !session.isConnected()) {
                postToMain(new CameraTask(this, handle, 12));
                return;
            }
            try {
                byte[] data = session.readBytes(handle, 5000);
                PhotoMetadata metadata = data != null ? readExifFromStream(new ByteArrayInputStream(data)) : new PhotoMetadata();
                postToMain(new ExchangeTask(this, handle, data, metadata, 0));
            } catch (CameraException2 | ConnectionException | OutOfMemoryError e) {
                reportError("Exception", "getthumb:" + e.getMessage());
                pollingActive = false;
                disconnect(false);
            } catch (ProtocolException e) {
                postToMain(new CameraTask(this, handle, 14));
            }
        });
    }

    /** A thumbnail could not be read. */
    public final void onThumbnailFailed(int handle) {
        thumbsLoading = false;
        ArrayList<BitmapCallback> waiting = thumbCallbacks.remove(handle);
        if (waiting != null) {
            for (BitmapCallback callback : waiting) {
                callback.onBitmapReady(handle, null, false);
            }
        }
        notifyDataChanged();
    }

    /**
     * A thumbnail arrived (main thread): it is decoded (turned by the orientation code 1..4),
     * cached in memory and in the database, and handed to the waiting callbacks.
     */
    public final void storeThumbnail(final int handle, final byte[] data, PhotoMetadata metadata, final int orientation) {
        thumbsLoading = false;
        if (metadata != null && !exifByHandle.containsKey(handle)) {
            prepareHistograms(metadata);
            exifByHandle.put(handle, metadata);
        }
        final PhotoMetadata exif = metadata;
        Bitmap bitmap = data != null ? decodePicture(data, 0, orientation) : null;
        if (bitmap != null) {
            thumbCache.put(handle, bitmap);
            workerPool.execute(() -> saveThumbnail(handle, data, orientation, exif));
        }
        ArrayList<BitmapCallback> waiting = thumbCallbacks.remove(handle);
        boolean full = hasImageData(handle);
        if (waiting != null) {
            for (BitmapCallback callback : waiting) {
                callback.onBitmapReady(handle, bitmap, full);
            }
        }
        if (bitmap != null) {
            for (CameraListener l : new Vector<>(listeners)) {
                l.onThumbnailReady(handle);
            }
        }
        notifyDataChanged();
    }

    private void saveThumbnail(int handle, byte[] data, int orientation, PhotoMetadata metadata) {
        try {
            database.openDatabases();
            ContentValues row = new ContentValues();
            row.put("handle", handle);
            row.put("device", database.deviceId);
            row.put("timestamp", ImageDatabase.currentTimestamp());
            row.put("thumb", data);
            row.put("orientation", orientation);
            database.writeDb.insertWithOnConflict("thumbs", null, row, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
            if (metadata != null) {
                database.saveExifData(handle, metadata);
            }
        } catch (Exception e) {
            Log.w(TAG, "thumb not stored: " + e.getMessage());
        }
    }

    /** The EXIF data of an object: from memory, else from the database. */
    public final PhotoMetadata getExifInfo(int handle) {
        PhotoMetadata metadata = exifByHandle.get(handle);
        if (metadata != null) {
            return metadata;
        }
        Cursor cursor = null;
        try {
            database.openDatabases();
            cursor = database.readDb.query("exifdata", new String[] {"exif"}, "handle=? AND device=?",
                    new String[] {String.valueOf(handle), database.deviceId}, null, null, null);
            if (cursor.moveToFirst()) {
                byte[] data = cursor.getBlob(0);
                Parcel parcel = Parcel.obtain();
                parcel.unmarshall(data, 0, data.length);
                parcel.setDataPosition(0);
                metadata = new PhotoMetadata(parcel);
                parcel.recycle();
                prepareHistograms(metadata);
                exifByHandle.put(handle, metadata);
            }
        } catch (Exception e) {
            metadata = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return metadata;
    }

    /** Gives the metadata the arrays its histograms are computed into (thumbnail and full image). */
    private static void prepareHistograms(PhotoMetadata metadata) {
        if (metadata.levelCounts == null) {
            metadata.levelCounts = new int[256];
            metadata.mapArray = new int[256];
            metadata.nodeIds = new int[256];
            metadata.offsetsList = new int[256];
        }
        if (metadata.pixelTable == null) {
            metadata.pixelTable = new int[256];
            metadata.quantTable = new int[256];
            metadata.rowIndexes = new int[256];
            metadata.sampleIndexes = new int[256];
        }
    }

    // =====================================================================================
    // Full images
    // =====================================================================================

    /** Queues a full image for a callback; {@code priority} puts it first. */
    public final void queueImage(int handle, app.listeners.BitmapCallback callback, boolean priority) {
        enqueueImage(new HandleKey(handle, callback), priority);
    }

    /** Queues a full image for a callback; {@code priority} puts it first. */
    public final void queueImage(int handle, BitmapCallback2 callback, boolean priority) {
        addImageCallback(handle, callback);
        enqueueImage(new HandleKey(handle, null), priority);
    }

    private void enqueueImage(HandleKey request, boolean priority) {
        if (priority) {
            imageQueue.addFirst(request);
        } else {
            imageQueue.addLast(request);
        }
        notifyDataChanged();
    }

    private void addImageCallback(int handle, Object callback) {
        if (callback == null) {
            return;
        }
        ArrayList<Object> waiting = activityCallbacks.get(handle);
        if (waiting == null) {
            waiting = new ArrayList<>();
            activityCallbacks.put(handle, waiting);
        }
        if (!waiting.contains(callback)) {
            waiting.add(callback);
        }
    }

    private void deliverImage(int handle, Bitmap bitmap) {
        ArrayList<Object> waiting = activityCallbacks.remove(handle);
        if (waiting == null) {
            return;
        }
        for (Object callback : waiting) {
            if (callback instanceof app.listeners.BitmapCallback) {
                ((app.listeners.BitmapCallback) callback).onBitmapReady(handle, bitmap);
            } else if (callback instanceof BitmapCallback2) {
                ((BitmapCallback2) callback).onBitmapReady(handle, bitmap);
            }
        }
    }

    /** Starts the next queued full image unless one is loading. */
    public final void processImageQueue() {
        if (loadingImage) {
            return;
        }
        while (!imageQueue.isEmpty()) {
            HandleKey next = imageQueue.removeFirst();
            final int handle = next.handle;
            addImageCallback(handle, next.tag);
            if (hasImageData(handle)) {
                workerPool.execute(() -> {
                    final Bitmap bitmap = getCachedBitmap(handle);
                    postToMain(() -> deliverImage(handle, bitmap));
                });
                continue;
            }
            if (!connected || !isSessionOpen()) {
                deliverImage(handle, null);
                continue;
            }
            loadingImage = true;
            if (getItem(handle) == null) {
                requestItemInfo(handle, new CallbackAdapter(this, next.tag, 0));
            } else {
                requestFullImage(handle, next.tag);
            }
            return;
        }
    }

    /**
     * The picture the user tapped goes first: its queued full image moves to the head of the
     * image queue, which then runs (main thread).
     */
    public final void requestFocus(final int handle) {
        postToMain(() -> {
            HandleKey focused = null;
            for (HandleKey key : imageQueue) {
                if (key.handle == handle) {
                    focused = key;
                    break;
                }
            }
            if (focused != null) {
                imageQueue.remove(focused);
                imageQueue.addFirst(focused);
            }
            processImageQueue();
        });
    }

    /**
     * Transfers a full image whose info is known (camera thread): RAW files through the driver's
     * preview extractor, other pictures whole or in chunks when the camera reads partial objects.
     * Movies get their thumbnail.
     */
    public final void requestFullImage(int handle, app.listeners.BitmapCallback callback) {
        addImageCallback(handle, callback);
        loadingImage = true;
        requestedHandles.add(handle);
        currentHandle = handle;
        currentProgress = 0f;
        ImageInfo info = getItem(handle);
        short format = info != null ? info.getStatus() : (short) 0x3801;
        String name = info != null ? info.getFileName() : null;
        if (isVideoFormat(format) || isVideoName(name)) {
            loadingImage = false;
            requestedHandles.remove(handle);
            deliverImage(handle, getThumbnail(handle));
            notifyDataChanged();
            return;
        }
        boolean partial = isSupportedOperation((short) 0x101B);
        if (isRawFile(format, name)) {
            runOnCameraThread(new ImageLoadTask(this, handle, format, partial ? 4 : 5));
        } else {
            runOnCameraThread(new ImageDownloadTask(this, handle, partial ? 0 : 1));
        }
    }

    /**
     * A transferred picture (worker thread): stored in the disk cache, decoded (turned by the
     * orientation code 1..4) into the memory cache, its EXIF data kept; then the waiting callbacks
     * hear of it on the main thread.
     */
    public final void decodeAndStoreImage(int handle, InputStream input, PhotoMetadata metadata, int orientation) {
        Bitmap bitmap = null;
        try {
            byte[] data = readFully(input);
            if (data.length > 0) {
                // in the memory cache before the disk file, which also tells that the image is here
                bitmap = decodePicture(data, FULL_IMAGE_EDGE, orientation);
                if (bitmap != null) {
                    fullBitmapCache.put(handle, bitmap);
                }
                File file = imageFile(handle);
                if (file != null) {
                    File folder = file.getParentFile();
                    if (folder != null) {
                        folder.mkdirs();
                    }
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        out.write(data);
                    } finally {
                        out.close();
                    }
                }
            }
        } catch (IOException | OutOfMemoryError e) {
            Log.w(TAG, "image " + handle + " not stored: " + e.getMessage());
        } finally {
            try {
                input.close();
            } catch (IOException ignored) {
            }
        }
        if (bitmap != null) {
            if (metadata != null) {
                prepareHistograms(metadata);
                try {
                    database.saveExifData(handle, metadata);
                } catch (Exception e) {
                    Log.w(TAG, "exif not stored: " + e.getMessage());
                }
                postToMain(() -> exifByHandle.put(handle, metadata));
            }
        }
        postToMain(new ImageDownloadTask(this, handle, bitmap != null ? 3 : 7));
    }

    /** A full image is ready (main thread). */
    public final void notifyImageReady(int handle) {
        loadingImage = false;
        requestedHandles.remove(handle);
        deliverImage(handle, (Bitmap) fullBitmapCache.get(handle));
        for (CameraListener l : new Vector<>(listeners)) {
            l.onHandleUpdated(handle);
        }
        notifyDataChanged();
    }

    /** A full image transfer ended without a picture (main thread). */
    public final void notifyActivityDone(int handle) {
        loadingImage = false;
        requestedHandles.remove(handle);
        deliverImage(handle, null);
        notifyDataChanged();
    }

    /** Whether the full image is in the memory or disk cache. */
    public final boolean hasImageData(int handle) {
        if (fullBitmapCache.get(handle) != null) {
            return true;
        }
        File file = imageFile(handle);
        return file != null && file.exists();
    }

    /** The full image from the caches (decoded from the disk cache if needed), else null. */
    public final Bitmap getCachedBitmap(int handle) {
        Bitmap bitmap = (Bitmap) fullBitmapCache.get(handle);
        if (bitmap != null) {
            return bitmap;
        }
        File file = imageFile(handle);
        if (file == null || !file.exists()) {
            return null;
        }
        try {
            PhotoMetadata metadata = exifByHandle.get(handle);
            if (metadata == null) {
                metadata = readExifFromFile(file);
            }
            byte[] data = readFully(new java.io.FileInputStream(file));
            bitmap = decodePicture(data, FULL_IMAGE_EDGE, metadata.orientation);
        } catch (IOException | OutOfMemoryError e) {
            return null;
        }
        if (bitmap != null) {
            fullBitmapCache.put(handle, bitmap);
        }
        return bitmap;
    }

    /** Hands the cached full image (a movie's thumbnail) to a callback, decoding it off the main thread. */
    public final void loadCachedImage(final int handle, final BitmapCallback2 callback) {
        workerPool.execute(() -> {
            Bitmap bitmap = getCachedBitmap(handle);
            if (bitmap == null) {
                bitmap = getThumbnail(handle);
            }
            final Bitmap result = bitmap;
            postToMain(() -> callback.onBitmapReady(handle, result));
        });
    }

    /** The disk cache file of a full image: {@code <model folder>/<handle>.jpg}. */
    private File imageFile(int handle) {
        FileUtils store = imageStore;
        if (store == null) {
            return null;
        }
        File folder = store.cacheDirFor(cameraModel != null ? cameraModel : "camera");
        return folder != null ? new File(folder, handle + ".jpg") : null;
    }

    private static byte[] readFully(InputStream input) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(0x40000);
        byte[] buffer = new byte[0x10000];
        int n;
        while ((n = input.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Decodes a picture, scaled down to {@code maxEdge} (0: as is) and turned by an orientation code 1..4. */
    private static Bitmap decodePicture(byte[] data, int maxEdge, int orientation) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (maxEdge > 0) {
            int edge = Math.max(bounds.outWidth, bounds.outHeight);
            int sample = 1;
            while (edge / (sample * 2) >= maxEdge) {
                sample *= 2;
            }
            options.inSampleSize = sample;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null || orientation < 2 || orientation > 4) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate((orientation - 1) * 90f);
        Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (turned != bitmap) {
            bitmap.recycle();
        }
        return turned;
    }

    // =====================================================================================
    // Bulk download to phone storage
    // =====================================================================================

    /** Downloads objects to a folder (a SAF tree or a file path), with a progress notification. */
    public final void queueDownloads(List handles, Uri destination) {
        if (handles == null || handles.isEmpty() || destination == null) {
            return;
        }
        pendingHandles.addAll(handles);
        startDownloadService();
        postToDispatcher(new MediaUpdateTask(this, new ArrayList(handles), destination, 0));
    }

    /** Keeps the app running in the background while a bulk download runs. */
    private void startDownloadService() {
        if (Build.VERSION.SDK_INT < 26 || downloadServiceIntent != null) {
            return;
        }
        Intent intent = new Intent(context, PtpDownloadService.class);
        intent.putExtra("MSG", serviceMessage);
        try {
            context.startForegroundService(intent);
            ServiceLink link = new ServiceLink(this, 0);
            downloadServiceConnection = link;
            downloadServiceIntent = intent;
            context.bindService(intent, link, Context.BIND_AUTO_CREATE);
        } catch (RuntimeException e) {
            reportError("ForegroundServiceException", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Opens the output file of the active job's current object (camera thread). Returns false
     * when the object is to be skipped: already saved, or the file cannot be made.
     */
    public final boolean openNextFile() {
        final QueueEntry job = activeEntry;
        if (job == null || currentIndex < 0 || currentIndex >= job.files.size()) {
            return false;
        }
        abortBulkFile(false);
        final int handle = (Integer) job.files.get(currentIndex);
        String name = (String) job.titles.get(currentIndex);
        long size = fileSize(job, currentIndex);
        currentOffset = 0L;
        currentHandle = handle;
        currentProgress = 0f;
        try {
            DocumentFile folder;
            if (job.isContent) {
                File path = new File(job.uri.getPath());
                path.mkdirs();
                folder = DocumentFile.fromFile(path);
            } else {
                folder = DocumentFile.fromTreeUri(context, job.uri);
            }
            if (folder == null) {
                return false;
            }
            DocumentFile existing = folder.findFile(name);
            if (existing != null && size > 0 && existing.length() == size) {
                bytesTransferred += size;
                postToMain(() -> {
                    activeHandles.remove(handle);
                    new CameraTask(this, handle, 25).run();
                });
                return false;
            }
            // a plain folder takes the name as it is (createFile would add the MIME type's extension)
            DocumentFile file = existing != null ? existing : job.isContent ? DocumentFile.fromFile(new File(job.uri.getPath(), name))
                    : folder.createFile(mimeTypeOf(name), name);
            if (file == null) {
                return false;
            }
            OutputStream stream = context.getContentResolver().openOutputStream(file.getUri(), "w");
            if (stream == null) {
                return false;
            }
            output = file;
            bulkStream = stream;
            return true;
        } catch (IOException | SecurityException | IllegalArgumentException e) {
            reportError("Exception", "openfile:" + e.getMessage());
            return false;
        }
    }

    private static String mimeTypeOf(String name) {
        if (isVideoName(name)) {
            return name.toLowerCase(Locale.ENGLISH).endsWith(".mov") ? "video/quicktime" : "video/mp4";
        }
        String lower = name != null ? name.toLowerCase(Locale.ENGLISH) : "";
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    private static long fileSize(QueueEntry job, int index) {
        if (job.tags != null && index < job.tags.size() && job.tags.get(index) instanceof Number) {
            return ((Number) job.tags.get(index)).longValue();
        }
        return 0L;
    }

    /**
     * One step of the bulk download (camera thread): the next chunk of the current object is
     * written; a finished object is marked downloaded and the next one opened; the next step is
     * queued behind the other camera work.
     */
    public final void advanceBulkDownload() {
        QueueEntry job = activeEntry;
        if (job == null) {
            return;
        }
        if (currentIndex < 0) {
            // the active job was cancelled from its notification: drop its file, go on with the next job
            abortBulkFile(true);
            finishBulkJob(job);
            return;
        }
        Transport session = ptpSession;
        if (session == null || !session.isConnected()) {
            return;
        }
        if (bulkStream == null) {
            while (currentIndex < job.files.size() && !openNextFile()) {
                currentIndex++;
            }
            if (currentIndex >= job.files.size()) {
                finishBulkJob(job);
                return;
            }
        }
        int handle = (Integer) job.files.get(currentIndex);
        long size = fileSize(job, currentIndex);
        long before = currentOffset;
        bulkWriteFailed = false;
        try {
            DataSink sink = (id, total, received, data, start, length) -> writeBulk(data, start, length);
            if (!isSupportedOperation((short) 0x101B)) {
                session.sendTo(handle, bulkStream, null, null);
                currentOffset = size > 0 ? size : currentOffset;
            } else if (size - currentOffset > 0) {
                int chunk = (int) Math.min(BULK_CHUNK, size - currentOffset);
                if (currentOffset + chunk > 0xFFFFFFFFL) {
                    session.sendTimed(handle, currentOffset, chunk, sink);
                } else {
                    session.sendRequest(handle, (int) currentOffset, chunk, sink);
                }
            }
            if (bulkWriteFailed || (currentOffset == before && currentOffset < size)) {
                throw new IOException("no data written");
            }
            if (currentOffset >= size) {
                completeBulkFile(job, handle);
            } else {
                currentProgress = size > 0 ? (float) currentOffset / size : 0f;
                publishBulkProgress(job, handle, false);
            }
        } catch (ProtocolException e) {
            abortBulkFile(true);
            skipBulkFile(handle);
            postToMain(new ErrorTask(this, e.code, 6));
        } catch (CameraException2 | ConnectionException | OutOfMemoryError e) {
            reportError("Exception", "bulkdownload:" + e.getMessage());
            abortBulkFile(false);
            pollingActive = false;
            disconnect(false);
            return;
        } catch (IOException e) {
            reportError("Exception", "bulkwrite:" + e.getMessage());
            abortBulkFile(true);
            skipBulkFile(handle);
        }
        if (currentIndex >= job.files.size()) {
            finishBulkJob(job);
            return;
        }
        dispatchHandler.post(new CameraActionTask(this, 8));
    }

    private void writeBulk(byte[] data, int start, int length) {
        OutputStream stream = bulkStream;
        if (stream == null || bulkWriteFailed) {
            return;
        }
        try {
            stream.write(data, start, length);
            currentOffset += length;
            bytesTransferred += length;
        } catch (IOException e) {
            bulkWriteFailed = true;
        }
    }

    private void completeBulkFile(QueueEntry job, final int handle) throws IOException {
        OutputStream stream = bulkStream;
        bulkStream = null;
        if (stream != null) {
            stream.close();
        }
        DocumentFile file = output;
        output = null;
        if (job.isContent && file != null && file.getUri().getPath() != null) {
            MediaScannerConnection.scanFile(context, new String[] {file.getUri().getPath()}, null, null);
        }
        currentProgress = 1f;
        publishBulkProgress(job, handle, true);
        postToMain(() -> {
            activeHandles.remove(handle);
            new CameraTask(this, handle, 25).run();
        });
        currentIndex++;
        currentOffset = 0L;
    }

    private void skipBulkFile(final int handle) {
        currentIndex++;
        currentOffset = 0L;
        postToMain(() -> {
            activeHandles.remove(handle);
            for (CameraListener l : new Vector<>(listeners)) {
                l.onHandleUpdated(handle);
            }
        });
    }

    /** Closes the file being written; {@code delete}: removes it (an unfinished file). */
    private void abortBulkFile(boolean delete) {
        OutputStream stream = bulkStream;
        bulkStream = null;
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
        DocumentFile file = output;
        output = null;
        if (delete && file != null) {
            try {
                file.delete();
            } catch (RuntimeException ignored) {
            }
        }
    }

    private void publishBulkProgress(QueueEntry job, final int handle, boolean force) {
        long now = SystemClock.uptimeMillis();
        if (!force && now - lastBulkNotify < 500L) {
            return;
        }
        lastBulkNotify = now;
        final float ratio = currentProgress;
        int percent = job.size > 0 ? (int) Math.min(100L, bytesTransferred * 100L / job.size) : 0;
        NotificationBuilder builder = job.notification;
        if (builder != null && notificationManager != null) {
            builder.setProgress(100, percent, false);
            builder.subText = NotificationBuilder.limitLength(percent + " %");
            notificationManager.notify(job.id, builder.build());
        }
        postToMain(() -> {
            for (CameraListener l : new Vector<>(listeners)) {
                l.onProgress(handle, ratio);
            }
        });
    }

    /** The active job is done: its notification goes and the next queued job starts. */
    private void finishBulkJob(QueueEntry job) {
        abortBulkFile(false);
        dropBulkJob(job);
        QueueEntry next = bulkJobs.poll();
        if (next == null) {
            activeEntry = null;
            currentIndex = -1;
            postToMain(this::onQueueEmpty);
            return;
        }
        activeEntry = next;
        currentIndex = 0;
        currentOffset = 0L;
        bytesTransferred = 0L;
        dispatchHandler.post(new CameraActionTask(this, 8));
    }

    private void dropBulkJob(QueueEntry job) {
        if (notificationManager != null) {
            notificationManager.cancel(job.id);
        }
        if (job.listener != null) {
            try {
                context.unregisterReceiver(job.listener);
            } catch (IllegalArgumentException ignored) {
            }
            job.listener = null;
        }
    }

    /** Cancels every bulk download (the one running and the queued ones). */
    public final void cancelBulkDownload() {
        for (QueueEntry job : new ArrayList<>(bulkJobs)) {
            dropBulkJob(job);
        }
        bulkJobs.clear();
        QueueEntry job = activeEntry;
        if (job != null) {
            dropBulkJob(job);
        }
        activeEntry = null;
        currentIndex = -1;
        postToDispatcher(() -> abortBulkFile(true));
        pendingHandles.clear();
        onQueueEmpty();
    }

    /** No bulk download is left (main thread). */
    public final void onQueueEmpty() {
        activeEntry = null;
        currentIndex = -1;
        currentHandle = -1;
        currentProgress = 0f;
        activeHandles.clear();
        new CameraActionTask(this, 15).run();
        for (CameraListener l : new Vector<>(listeners)) {
            l.onCacheCleared();
        }
    }

    // =====================================================================================
    // Services
    // =====================================================================================

    /** Schedules the auto-download job (API 34+, a user-initiated data transfer over the camera's Wi-Fi). */
    public final void scheduleDownloadJob(int jobId, long estimatedBytes) {
        if (Build.VERSION.SDK_INT < 34 || jobScheduler == null) {
            return;
        }
        NetworkRequest network = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();
        JobInfo job = new JobInfo.Builder(jobId, new ComponentName(context, PtpDownloadJob.class))
                .setUserInitiated(true)
                .setRequiredNetwork(network)
                .setEstimatedNetworkBytes(estimatedBytes, 0L)
                .build();
        try {
            jobScheduler.schedule(job);
        } catch (RuntimeException e) {
            reportError("ForegroundServiceException", String.valueOf(e.getMessage()));
        }
    }

    /** Stops the auto-download service, or its job on API 34+. */
    public final void stopDownloadService() {
        if (Build.VERSION.SDK_INT >= 34 && jobScheduler != null) {
            jobScheduler.cancel(7777);
        }
        new CameraActionTask(this, 16).run();
    }

    /** Keeps the app running while the party mode waits for new pictures. */
    public final void startThumbService() {
        if (Build.VERSION.SDK_INT < 26 || thumbServiceIntent != null) {
            return;
        }
        Intent intent = new Intent(context, PtpDownloadService.class);
        intent.putExtra("MSG", serviceMessage);
        try {
            context.startForegroundService(intent);
            ServiceLink link = new ServiceLink(this, 1);
            thumbServiceConnection = link;
            thumbServiceIntent = intent;
            context.bindService(intent, link, Context.BIND_AUTO_CREATE);
        } catch (RuntimeException e) {
            reportError("ForegroundServiceException", String.valueOf(e.getMessage()));
        }
    }

    /** Stops the party mode's service and its notification. */
    public final void cancelThumbNotification() {
        new CameraActionTask(this, 25).run();
    }

    // =====================================================================================
    // Static helpers: EXIF, lists, histograms
    // =====================================================================================

    /**
     * The EXIF data at the start of a picture stream. Reads at most 128 KiB (callers mark the
     * stream with that limit and reset it afterwards). The orientation becomes a code 1..4
     * (0, 90, 180, 270 degrees clockwise).
     */
    public static PhotoMetadata readExifFromStream(InputStream input) {
        PhotoMetadata metadata = new PhotoMetadata();
        try {
            byte[] head = new byte[131072];
            int length = 0;
            int n;
            while (length < head.length && (n = input.read(head, length, head.length - length)) != -1) {
                length += n;
            }
            fillMetadata(metadata, new ExifInterface(new ByteArrayInputStream(head, 0, length)));
        } catch (IOException | RuntimeException e) {
            // no readable EXIF data: the defaults stay
        }
        return metadata;
    }

    /** The EXIF data of a picture file; see {@link #readExifFromStream}. */
    public static PhotoMetadata readExifFromFile(File file) {
        PhotoMetadata metadata = new PhotoMetadata();
        try {
            fillMetadata(metadata, new ExifInterface(file.getAbsolutePath()));
        } catch (IOException | RuntimeException e) {
            // no readable EXIF data: the defaults stay
        }
        return metadata;
    }

    private static void fillMetadata(PhotoMetadata metadata, ExifInterface exif) {
        metadata.orientation = orientationCode(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1));
        metadata.imageWidth = exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 1);
        metadata.imageHeight = exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0);
        metadata.iso = exif.getAttributeInt(ExifInterface.TAG_ISO_SPEED_RATINGS, 0);
        metadata.exposureTime = exif.getAttributeDouble(ExifInterface.TAG_EXPOSURE_TIME, 0d);
        metadata.exposureBias = exif.getAttributeDouble(ExifInterface.TAG_EXPOSURE_BIAS_VALUE, 0d);
        metadata.fNumber = exif.getAttributeDouble(ExifInterface.TAG_F_NUMBER, 0d);
        metadata.focalLength = exif.getAttributeDouble(ExifInterface.TAG_FOCAL_LENGTH, 0d);
        float[] position = new float[2];
        if (exif.getLatLong(position)) {
            // the float's own decimals: widened as it is, 35.6812 would read 35.68119812
            metadata.gpsLatitude = Double.parseDouble(Float.toString(position[0]));
            metadata.gpsLongitude = Double.parseDouble(Float.toString(position[1]));
        }
    }

    /** EXIF orientation (1, 6, 3, 8) to the app's rotation code (1..4). */
    private static int orientationCode(int exifOrientation) {
        switch (exifOrientation) {
            case 6:
                return 2;
            case 3:
                return 3;
            case 8:
                return 4;
            default:
                return 1;
        }
    }

    /** The entry of a tag in IFD0, or in its Exif or GPS sub-directory. */
    private static ImageField findTag(ExifDirectory directory, int tag) {
        if (directory == null) {
            return null;
        }
        ImageField field = directory.get(tag);
        if (field != null) {
            return field;
        }
        for (int pointer : new int[] {0x8769, 0x8825}) {
            ImageField sub = directory.get(pointer);
            if (sub instanceof ExifDirectory) {
                field = ((ExifDirectory) sub).get(tag);
                if (field != null) {
                    return field;
                }
            }
        }
        return null;
    }

    public static int readIntTag(ExifDirectory directory, int tag, int defaultValue) {
        ImageField field = findTag(directory, tag);
        return field != null ? field.intValue() : defaultValue;
    }

    public static double readRationalTag(ExifDirectory directory, int tag) {
        ImageField field = findTag(directory, tag);
        return field != null ? field.doubleValue(0) : 0d;
    }

    public static String readStringTag(ExifDirectory directory, int tag) {
        ImageField field = findTag(directory, tag);
        String value = field != null ? field.stringValue() : null;
        return value != null ? value.trim() : null;
    }

    /** A GPS latitude or longitude (degrees, minutes, seconds) in degrees, without its sign. */
    public static double readGpsCoordinate(ExifDirectory directory, int tag) {
        ImageField field = findTag(directory, tag);
        if (field == null) {
            return 0d;
        }
        return field.doubleValue(0) + field.doubleValue(1) / 60d + field.doubleValue(2) / 3600d;
    }

    public static Object pollFirst(LinkedList list) {
        return list.pollFirst();
    }

    /** Whether two object infos describe the same file (name, size and date). */
    public static boolean sameFile(ImageInfo first, ImageInfo second) {
        if (first == null || second == null) {
            return false;
        }
        String a = first.getFileName();
        String b = second.getFileName();
        if (a == null ? b != null : !a.equals(b)) {
            return false;
        }
        if (first.getDataLength() != second.getDataLength()) {
            return false;
        }
        Date d1 = first.getDateTime();
        Date d2 = second.getDateTime();
        return d1 == null ? d2 == null : d1.equals(d2);
    }

    /**
     * Counts the luminance and red, green and blue levels (256 each) of a bitmap into the given
     * arrays, row by row while {@code keepGoing} holds.
     */
    public static void computeHistograms(Bitmap bitmap, int[] luminance, int[] red, int[] green, int[] blue, BooleanSource keepGoing) {
        for (int[] histogram : new int[][] {luminance, red, green, blue}) {
            if (histogram != null) {
                java.util.Arrays.fill(histogram, 0);
            }
        }
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int step = Math.max(1, (int) Math.sqrt((double) width * height / 1000000d));
        int[] row = new int[width];
        for (int y = 0; y < height; y += step) {
            if (keepGoing != null && !keepGoing.get()) {
                return;
            }
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x += step) {
                int pixel = row[x];
                int r = Color.red(pixel);
                int g = Color.green(pixel);
                int b = Color.blue(pixel);
                if (red != null) {
                    red[r]++;
                }
                if (green != null) {
                    green[g]++;
                }
                if (blue != null) {
                    blue[b]++;
                }
                if (luminance != null) {
                    luminance[(299 * r + 587 * g + 114 * b) / 1000]++;
                }
            }
        }
    }
}
