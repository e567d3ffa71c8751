package com.ralrovik.cameraconnectcast;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import android.view.Gravity;
import android.view.InflateException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.camera.ButtonAdapter;
import app.camera.CameraView;
import app.camera.LiveViewControlListener;
import app.camera.RemoteCameraController;
import app.camera2.CameraDownloadController;
import app.camera2.CameraListener;
import app.camera2.CommandRequest;
import app.listeners.ButtonStripAdapter;
import app.listeners.Callback;
import app.listeners.DelayedActionTimer;
import app.listeners.LiveViewClickListener;
import app.listeners.LiveViewClickListener2;
import app.listeners.LiveViewFrameHandler;
import app.listeners.LiveViewListener;
import app.listeners.LiveViewTask2;
import app.listeners.PhotoBoothTimer;
import app.listeners.BracketScaleListener;
import app.listeners.ShutterTouchListener;
import app.listeners.ThumbRecyclerAdapter;
import app.listeners.TouchGestureListener;
import listeners.PropertyControl;

import com.ralrovik.commonlib.views.CircleProgressView;
import com.ralrovik.commonlib.views.HistogramView;
import com.ralrovik.commonlib.views.TouchImageView;
import com.ralrovik.commonlib.views.WheelView;
import com.ralrovik.lvimpl.views.AudioLevelView;
import com.ralrovik.lvimpl.views.BracketingView;
import com.ralrovik.lvimpl.views.HorizontView;
import com.ralrovik.lvimpl.views.OverlayView;
import com.ralrovik.lvimpl.views.VerticalPitchView;

import overlay.OverlayPattern;

/**
 * The remote control screen: it shows the camera's live view (the frames the session reads for a
 * {@link CommandRequest} and the camera driver decodes, handed to {@link LiveViewFrameHandler}), with
 * the exposure wheels (ISO, aperture, shutter, exposure compensation, colour temperature), the shutter
 * button, touch focus and magnification, the setting lists (drive mode, metering, white balance,
 * picture style, AF area, image formats), overlays (guides, level, histogram, audio meters, focus
 * frames), focus bracketing, the Speedlite dialog, the interval timer / bulb runs and movie recording.
 * The camera specific part is the {@link RemoteCameraController} made for the connected camera; the
 * screen is its {@link CameraView}.
 */
public class LiveViewActivity extends AppCompatActivity implements CameraView, CameraListener, MessageClient.OnMessageReceivedListener {
    public static final String TAG = "LiveView";
    /** The value list a wheel shows when the camera offers no values for its setting. */
    public static final ArrayList DEFAULT_LIST = new ArrayList();
    /** Pictures taken from the live view in this run of the app (handles), newest last. */
    public static final ArrayList pendingHandles = new ArrayList();
    /** What the info strip, the overlay strip and the filter strip offer. */
    public static final int INFO_NONE = 0;
    public static final int INFO_HISTOGRAM = 1;
    public static final int INFO_LEVEL = 2;
    public static final int INFO_ALL = 3;
    public static final int FILTER_NIGHT = 4;
    /** The display modes (all controls, no wheels, only the image) the hint cycles through. */
    public static final int DISPLAY_FULLSCREEN = 4;

    // ---------------------------------------------------------------- session
    public CCC app;
    public SharedPreferences prefs;
    /** The camera session. */
    public CameraDownloadController camera;
    /** The camera specific controls. */
    public RemoteCameraController cameraController;
    public LiveViewFrameHandler frameHandler;
    /** The live-view run frames are read for (a new one each time the live view starts). */
    public CommandRequest liveViewRequest;
    public final Handler handler = new Handler();
    public final ExecutorService uploadExecutor = Executors.newSingleThreadExecutor();
    public boolean active;
    public boolean isLiveOn = true;
    /** A run of frames was asked for; the camera confirmed the live view; the image is in view. */
    public volatile boolean liveViewRunning;
    public volatile boolean liveViewActive;
    public boolean liveViewVisible = true;
    public boolean liveToggleBlocked;
    public boolean firstFrameReceived;
    public boolean firstFrameShown;
    public boolean hasLiveImage;
    public boolean liveImageCleared;
    public boolean cameraNotified;
    public boolean downloading;
    public boolean menuOpen;
    public boolean fastRefresh;
    public int retryCount = 3;
    public long suppressUntil;
    /** Restarts the live view (after a picture, or when the camera dropped it). */
    public final Runnable liveViewRunnable = () -> { // restarts the live view when the screen still wants it
        if (this.active && this.isLiveOn && !isFinishing()) {
            startLiveView();
        }
    };
    public final int[] uploadModes = {0, 1, 2};
    public int uploadModeIndex;
    public long lastUploadMillis;
    public final ShareState shareManager = new ShareState();
    public long nextShareMillis;

    // ---------------------------------------------------------------- live image and geometry
    public View rootView;
    public RelativeLayout liveLayout;
    public ImageView liveImage;
    public RelativeLayout overlayLayout;
    public OverlayView gridOverlay;
    public OverlayPattern[] overlayPatterns = {OverlayPattern.Nothing, OverlayPattern.Thirds, OverlayPattern.Sixths,
            OverlayPattern.Diagonals, OverlayPattern.GoldenSpiral};
    public HorizontView horizonView;
    public VerticalPitchView verticalLevelView;
    public AudioLevelView audioLevelView;
    public HistogramView histogramView;
    public BracketingView bracketingView;
    public TextView focalLengthText;
    public ProgressBar progressView;
    public View topBar;
    public View bottomBar;
    public View infoBar;
    public TextView hintView;
    public boolean hintShowing;
    public final int[] displayModes = {0, 1, 2, 3, DISPLAY_FULLSCREEN};
    public int displayModeIndex;
    public View rotateButton;
    public View rotatedIndicator;
    public boolean autoRotate;
    public int liveRotation;
    public int appliedRotation = -1;
    public boolean matrixInvalid = true;
    public boolean rotatedSideways;
    public float rotationScale = 1;
    public Matrix viewMatrix = new Matrix();
    public Matrix touchMatrix = new Matrix();
    public boolean mirrorHorizontal;
    public boolean mirrorVertical;
    public int mirrorSignX = 1;
    public int mirrorSignY = 1;
    public float frameOffset;
    public float offsetX;
    public float offsetY;
    public float liveViewOffsetX;
    public float liveViewOffsetY;
    /** The height of the shown image in the live image view (its width is the view's). */
    public float liveHeight;
    public boolean liveSizeSet;
    /** The sensor size the camera's coordinates (focus point, frames) refer to. */
    public int sensorWidth = 6000;
    public int sensorHeight = 4000;
    public Bitmap convertedBitmap;
    public Bitmap filteredBitmap;
    public Bitmap lastFrame;
    public boolean whiteMode = true;
    public int brightnessCountdown;
    public int[] brightnessSamples;
    public int currentFilter;
    // the frame filters, by the index of the filter strip (LiveViewFrameHandler renders through them)
    public render.ImageFilter[] filters = {
            null, new render.ImageFilter(render.ImageFilter.BW),
            new render.ImageFilter(render.ImageFilter.SEPIA), new render.ImageFilter(render.ImageFilter.PEAKING),
            new render.ImageFilter(render.ImageFilter.NIGHT)};
    public int currentOverlay;
    public int currentInfoScreen;
    public ButtonStripAdapter infoScreenStrip;
    public ButtonStripAdapter overlayStrip;
    public ButtonStripAdapter filterStrip;
    public final ControlBar controlBar = new ControlBar();

    // ---------------------------------------------------------------- histogram
    public boolean histogramEnabled;
    public int[] histogramFull;
    public int[] histogramRed;
    public int[] histogramGreen;
    public int[] histogramBlue;
    public long lastHistogramUpdate;

    // ---------------------------------------------------------------- focus
    public View focusFrame;
    public View focusIndicator;
    public float focusFrameWidth;
    public float focusFrameHeight;
    public float focusX;
    public float focusY;
    public float focusMarginLeft;
    public float focusMarginTop;
    public float focusMarginRight;
    public float focusMarginBottom;
    public final ArrayList<View> focusFrameViews = new ArrayList<View>();
    public boolean waitingForFocus;
    public boolean manualFocusActive;
    public boolean afActive;
    public boolean trackpadMode;
    public boolean draggingFocusFrame;
    public boolean gestureInProgress;
    public final Runnable gestureEndRunnable = () -> {
        this.gestureInProgress = false;
        this.draggingFocusFrame = false;
    };
    public final Runnable focusFinishedRunnable = () -> { // the camera reported focus (or the wait for it ended)
        this.waitingForFocus = false;
        if (this.focusIndicator != null) {
            this.focusIndicator.setVisibility(View.VISIBLE);
        }
        refreshUi();
    };
    /** Releases the AF after a picture (AF-ON style cameras). */
    public final LiveViewTask2 focusRunnable = new LiveViewTask2(this, 1);
    /** Gets the camera's answer to a picture (re-enables the shutter button, releases the AF). */
    public final LiveViewListener captureListener = new LiveViewListener(this, 8);
    public GestureDetector gestureDetector;
    public z9.b_2 scaleDetector; // a pinch on the live image steps the exposure bracketing (BracketScaleListener)
    public Runnable pendingFocusUpdate;
    public FocusScale focusScale;

    // ---------------------------------------------------------------- capture
    public View shutterButton;
    public CircleProgressView captureProgress;
    public DelayedActionTimer longPressTimer;
    public int pendingCountdown;
    public boolean captureInProgress;
    public int captureMode;
    public int captureState;
    public View autoView;
    public View manualView;
    public boolean soundEnabled = true;
    public MediaPlayer beepPlayer;

    // ---------------------------------------------------------------- exposure wheels
    public WheelView firstSettingAdapter;
    public WheelView secondSettingAdapter;
    public WheelView thirdSettingAdapter;
    public WheelView apertureWheel;
    public WheelView selector;
    public ArrayList colorTempList;
    public ArrayList isoList;
    public ArrayList apertureList;
    public ArrayList shutterList;
    public ArrayList exposureList;
    public int isoValue;
    public int isoOffset;
    public int pendingIso;

    // ---------------------------------------------------------------- panels and lists
    public boolean dialogOpen;
    public boolean settingsShown;
    public boolean listShown;
    public boolean focusPanelShown;
    public boolean zoomPanelShown;
    public boolean panelExpanded;
    public boolean optionsShown;
    public View settingsPanel;
    public TextView settingsTitle;
    public RecyclerView settingsList;
    public View listPanel;
    public RecyclerView listView;
    public RecyclerView.Adapter listAdapter;
    public View focusPanel;
    public View zoomPanel;
    public View optionsPanel;
    public View expandedPanel;
    public View collapsedPanel;
    public RecyclerView.Adapter driveModeAdapter;
    public RecyclerView.Adapter meteringAdapter;
    public RecyclerView.Adapter whiteBalanceAdapter;
    public RecyclerView.Adapter picStyleAdapter;
    public RecyclerView.Adapter afAreaAdapter;
    public ButtonAdapter compressionAdapter;
    public ButtonAdapter sizeAdapter;
    public Animator showSettingsAnimator;
    public Animator hideSettingsAnimator;
    public Animator showListAnimator;
    public Animator hideListAnimator;
    public Animator showFocusPanelAnimator;
    public Animator hideFocusPanelAnimator;
    public Animator showZoomPanelAnimator;
    public Animator hideZoomPanelAnimator;
    public boolean isIdle;
    public IdleTimer idleTimer;

    // ---------------------------------------------------------------- zoom
    public int zoomLevel;
    public boolean zoomChanged;
    public boolean zoomLocked;

    // ---------------------------------------------------------------- bracketing (pinch on the image)
    public ArrayList cameraBracketingValues;
    public ArrayList localBracketingValues;
    public int localBracketing;
    public int selectedBracketing;
    public boolean scaleActive;

    // ---------------------------------------------------------------- timer, delay, countdown
    public boolean timerActive;
    public PhotoBoothTimer timerCountdown;
    public View timerView;
    public View timerCancelView;
    public TextView selfTimerText;
    public boolean delayActive;
    public View delayView;
    public final Runnable delayRunnable = () -> { // the delay before a picture ran out
        if (this.delayActive) {
            resetDelay();
            takePicture();
            refreshUi();
        }
    };
    public int timerInterval;
    public int timerBulbTime;
    public boolean timerUseBulb;
    public boolean countdownRunning;
    public int countdownRemaining;
    public int countdownTotal;
    public int countdownInterval;
    public TextView countdownText;
    public View countdownOverlay;
    /** Focus bracketing: the focus step between the shots. */
    public int bracketFocusStep;

    // ---------------------------------------------------------------- movie
    public boolean recording;
    public long recordStartTime;
    public TextView recordTimeView;
    public View videoButton;
    public final LiveViewTask2 recordTimerTask = new LiveViewTask2(this, 2);
    public final LiveViewTask2 eventPollTask = new LiveViewTask2(this, 4);

    // ---------------------------------------------------------------- pictures taken
    public RecyclerView pendingList;
    public View pendingPanel;
    public ThumbRecyclerAdapter pendingAdapter;
    public final ArrayList pendingItems = new ArrayList();
    public int selectedHandle;
    public boolean fullImageShown;
    public int shownImageIndex = -1;
    public TouchImageView fullImageView;
    public ProgressBar loadingIndicator;
    public Animator showAnimator;
    public Animator hideAnimator;

    // =====================================================================================
    // Lifecycle
    // =====================================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        androidx.activity.EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        Application application = getApplication();
        if (!(application instanceof CCC)) {
            Log.e("Crashtag", "System returned wrong application type: " + application.getClass().getName());
            finish();
            return;
        }
        app = (CCC) application;
        camera = app.cameraController;
        // the live view is a Pro feature: without the licence the screen closes
        if (camera == null || !camera.connected || !app.hasPro()) {
            finish();
            return;
        }
        try {
            setContentView(R.layout.activity_liveview);
        } catch (InflateException e) {
            Log.e(TAG, "layout", e);
            finish();
            return;
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        isLiveOn = prefs.getBoolean("isLiveOn", true);
        autoRotate = prefs.getBoolean("autoRotate", true);
        mirrorHorizontal = prefs.getBoolean("mirrorHorizontal", false);
        mirrorVertical = prefs.getBoolean("mirrorVertical", false);
        soundEnabled = prefs.getBoolean("liveviewSound", true);
        trackpadMode = prefs.getBoolean("trackpadFocus", false);
        currentFilter = prefs.getInt("currentFilter", 0);
        currentOverlay = prefs.getInt("currentOverlay", 0);
        currentInfoScreen = prefs.getInt("currentInfoScreen", INFO_NONE);
        localBracketing = prefs.getInt("localBracketing", 0);
        shareManager.sharing = prefs.getBoolean("liveviewToWatch", false);

        cameraController = RemoteCameraController.create(this, this, camera);
        if (cameraController == null) {
            app.track("LiveView", "No implementation found");
            finish();
            return;
        }
        frameHandler = new LiveViewFrameHandler(this);
        bindViews();
        setUpWheels();
        setUpSettingLists();
        setUpStrips();
        setUpListeners();
        applyStrips();
        idleTimer = new IdleTimer(this);
        longPressTimer = new DelayedActionTimer(this);
        try {
            beepPlayer = MediaPlayer.create(this, R.raw.beep);
        } catch (Exception e) {
            beepPlayer = null;
        }
        app.track("LiveView", "start " + camera.cameraModel);
    }

    /** Looks up the views of the layout. */
    public final void bindViews() {
        rootView = findViewById(R.id.root);
        liveLayout = (RelativeLayout) findViewById(R.id.liveLayout);
        liveImage = (ImageView) findViewById(R.id.liveimage);
        overlayLayout = (RelativeLayout) findViewById(R.id.overlayLayout);
        gridOverlay = (OverlayView) findViewById(R.id.gridOverlay);
        horizonView = (HorizontView) findViewById(R.id.horizonView);
        verticalLevelView = (VerticalPitchView) findViewById(R.id.verticalLevelView);
        audioLevelView = (AudioLevelView) findViewById(R.id.audioLevelView);
        histogramView = (HistogramView) findViewById(R.id.histogramView);
        bracketingView = (BracketingView) findViewById(R.id.bracketingView);
        focalLengthText = (TextView) findViewById(R.id.tv_focallength);
        progressView = (ProgressBar) findViewById(R.id.loadingindicator);
        topBar = findViewById(R.id.topBar);
        bottomBar = findViewById(R.id.bottomBar);
        infoBar = findViewById(R.id.infoBar);
        hintView = (TextView) findViewById(R.id.tv_hint);
        rotateButton = findViewById(R.id.btn_rotate);
        rotatedIndicator = findViewById(R.id.iv_rotated);
        focusFrame = findViewById(R.id.focusFrame);
        focusIndicator = findViewById(R.id.focusIndicator);
        shutterButton = findViewById(R.id.btn_capture);
        captureProgress = (CircleProgressView) findViewById(R.id.captureProgress);
        autoView = findViewById(R.id.btn_mirror_down);
        manualView = findViewById(R.id.btn_mirror_up);
        settingsPanel = findViewById(R.id.settingsPanel);
        settingsTitle = (TextView) findViewById(R.id.tv_settingsTitle);
        settingsList = (RecyclerView) findViewById(R.id.settingsList);
        listPanel = findViewById(R.id.listPanel);
        listView = (RecyclerView) findViewById(R.id.listIf);
        focusPanel = findViewById(R.id.focusPanel);
        zoomPanel = findViewById(R.id.zoomPanel);
        optionsPanel = findViewById(R.id.optionsPanel);
        expandedPanel = findViewById(R.id.expandedPanel);
        collapsedPanel = findViewById(R.id.collapsedPanel);
        timerView = findViewById(R.id.timerView);
        timerCancelView = findViewById(R.id.btn_timer_cancel);
        selfTimerText = (TextView) findViewById(R.id.tv_selftimer);
        delayView = findViewById(R.id.delayView);
        countdownText = (TextView) findViewById(R.id.tv_countdown);
        countdownOverlay = findViewById(R.id.countdownOverlay);
        recordTimeView = (TextView) findViewById(R.id.tv_rectime);
        videoButton = findViewById(R.id.btn_movie_rec);
        pendingPanel = findViewById(R.id.pendingPanel);
        pendingList = (RecyclerView) findViewById(R.id.pendingList);
        fullImageView = (TouchImageView) findViewById(R.id.fullImage);
        loadingIndicator = (ProgressBar) findViewById(R.id.previewLoading);

        float density = getResources().getDisplayMetrics().density;
        focusFrameWidth = focusFrame != null && focusFrame.getLayoutParams() != null && focusFrame.getLayoutParams().width > 0
                ? focusFrame.getLayoutParams().width : 60 * density;
        focusFrameHeight = focusFrame != null && focusFrame.getLayoutParams() != null && focusFrame.getLayoutParams().height > 0
                ? focusFrame.getLayoutParams().height : 60 * density;
        focusMarginLeft = focusFrameWidth / 2f;
        focusMarginRight = focusFrameWidth / 2f;
        focusMarginTop = focusFrameHeight / 2f;
        focusMarginBottom = focusFrameHeight / 2f;
        frameOffset = 0;

        float shift = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300f, getResources().getDisplayMetrics());
        showSettingsAnimator = slide(settingsPanel, shift, 0);
        hideSettingsAnimator = slide(settingsPanel, 0, shift);
        showListAnimator = slide(listPanel, shift, 0);
        hideListAnimator = slide(listPanel, 0, shift);
        showFocusPanelAnimator = slide(focusPanel, shift, 0);
        hideFocusPanelAnimator = slide(focusPanel, 0, shift);
        showZoomPanelAnimator = slide(zoomPanel, shift, 0);
        hideZoomPanelAnimator = slide(zoomPanel, 0, shift);
        showAnimator = fade(fullImageView, 0f, 1f);
        hideAnimator = fade(fullImageView, 1f, 0f);
        for (View panel : new View[]{settingsPanel, listPanel, focusPanel, zoomPanel}) {
            if (panel != null) {
                panel.setTranslationY(shift);
                panel.setVisibility(View.VISIBLE);
            }
        }
        if (fullImageView != null) {
            fullImageView.setVisibility(View.GONE);
        }
        focusScale = new FocusScale(this, (LinearLayout) findViewById(R.id.focusScale));
    }

    /** Moves a panel up or down into place, showing it first and hiding it after. */
    public final Animator slide(View panel, float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(panel != null ? panel : new View(this), "translationY", from, to);
        animator.setDuration(200);
        return animator;
    }

    public final Animator fade(View view, float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view != null ? view : new View(this), "alpha", from, to);
        animator.setDuration(250);
        animator.addListener(new FadeVisibility(view, to > from));
        return animator;
    }

    /** The exposure wheels, each telling a {@link LiveViewListener} of the kind for its setting. */
    public final void setUpWheels() {
        firstSettingAdapter = (WheelView) findViewById(R.id.wv_colortemp);
        secondSettingAdapter = (WheelView) findViewById(R.id.wv_iso);
        apertureWheel = (WheelView) findViewById(R.id.wv_aperture);
        thirdSettingAdapter = (WheelView) findViewById(R.id.wv_shutterspeed);
        selector = (WheelView) findViewById(R.id.wv_exposure);
        if (firstSettingAdapter != null) firstSettingAdapter.setOnWheelItemSelectedListener(new LiveViewListener(this, 1));
        if (secondSettingAdapter != null) secondSettingAdapter.setOnWheelItemSelectedListener(new LiveViewListener(this, 3));
        if (apertureWheel != null) apertureWheel.setOnWheelItemSelectedListener(new LiveViewListener(this, 4));
        if (thirdSettingAdapter != null) thirdSettingAdapter.setOnWheelItemSelectedListener(new LiveViewListener(this, 5));
        if (selector != null) selector.setOnWheelItemSelectedListener(new LiveViewListener(this, 0));
    }

    /** The setting lists (drive mode, metering, white balance, picture style, AF area, image formats). */
    public final void setUpSettingLists() {
        if (settingsList != null) {
            settingsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        }
        driveModeAdapter = new PropertyControl(this, cameraController.getDriveModeKey(), "drivemode");
        meteringAdapter = new PropertyControl(this, cameraController.getMeteringKey(), "metering");
        whiteBalanceAdapter = new PropertyControl(this, cameraController.getWhiteBalanceKey(), "whitebalance");
        picStyleAdapter = new PropertyControl(this, cameraController.getPictureStyleKey(), "picstyle");
        afAreaAdapter = new PropertyControl(this, cameraController.getFocusKey(), "afarea");
        compressionAdapter = cameraController.createShutterModel();
        sizeAdapter = cameraController.createIsoModel();
        if (compressionAdapter == null) {
            compressionAdapter = settingAdapter(cameraController.getCompressionKey());
        }
        if (sizeAdapter != null) {
            cameraController.bindModels(compressionAdapter, sizeAdapter);
        }
        listAdapter = compressionAdapter;
        if (listView != null) {
            listView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            listView.setAdapter(listAdapter);
        }
        RecyclerView sizes = (RecyclerView) findViewById(R.id.listIf2);
        if (sizes != null) {
            sizes.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            sizes.setAdapter(sizeAdapter);
        }
        pendingAdapter = new ThumbRecyclerAdapter();
        pendingAdapter.camera = camera;
        pendingAdapter.activity = this;
        pendingAdapter.items = pendingItems;
        if (pendingList != null) {
            pendingList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            pendingList.setAdapter(pendingAdapter);
        }
    }

    public final ButtonAdapter settingAdapter(short key) {
        ArrayList values = camera.getPropertyLists(key);
        return new ButtonAdapter(this, cameraController, this, camera, key, values != null ? values : new ArrayList<Integer>(), false);
    }

    /** The info, overlay and filter strips of the options panel. */
    public final void setUpStrips() {
        ArrayList<Drawable> infos = new ArrayList<Drawable>();
        infos.add(getResources().getDrawable(R.drawable.ic_info_none));
        infos.add(getResources().getDrawable(R.drawable.ic_info_histogram));
        infos.add(getResources().getDrawable(R.drawable.ic_info_level));
        infos.add(getResources().getDrawable(R.drawable.ic_info_all));
        ArrayList<Drawable> overlays = new ArrayList<Drawable>();
        overlays.add(getResources().getDrawable(R.drawable.ic_overlay_none));
        overlays.add(getResources().getDrawable(R.drawable.ic_overlay_thirds));
        overlays.add(getResources().getDrawable(R.drawable.ic_overlay_sixths));
        overlays.add(getResources().getDrawable(R.drawable.ic_overlay_diagonals));
        overlays.add(getResources().getDrawable(R.drawable.ic_overlay_spiral));
        ArrayList<Drawable> filters = new ArrayList<Drawable>();
        filters.add(getResources().getDrawable(R.drawable.ic_filter_none));
        filters.add(getResources().getDrawable(R.drawable.ic_filter_bw));
        filters.add(getResources().getDrawable(R.drawable.ic_filter_sepia));
        filters.add(getResources().getDrawable(R.drawable.ic_filter_peaking));
        filters.add(getResources().getDrawable(R.drawable.ic_filter_night));
        currentInfoScreen = Math.min(currentInfoScreen, infos.size() - 1);
        currentOverlay = Math.min(currentOverlay, overlays.size() - 1);
        currentFilter = Math.min(currentFilter, filters.size() - 1);
        infoScreenStrip = strip(R.id.infoScreenList, infos, currentInfoScreen);
        overlayStrip = strip(R.id.overlayList, overlays, currentOverlay);
        filterStrip = strip(R.id.filterList, filters, currentFilter);
    }

    public final ButtonStripAdapter strip(int id, ArrayList<Drawable> drawables, int selected) {
        ButtonStripAdapter adapter = new ButtonStripAdapter(this, drawables, selected);
        RecyclerView list = (RecyclerView) findViewById(id);
        if (list != null) {
            list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            list.setAdapter(adapter);
        }
        return adapter;
    }

    /** Shows what the strips select: the guides, the info views and the night filter. */
    public final void applyStrips() {
        if (gridOverlay != null) {
            gridOverlay.setPattern(overlayPatterns[currentOverlay]);
        }
        histogramEnabled = currentInfoScreen == INFO_HISTOGRAM || currentInfoScreen == INFO_ALL;
        // without histograms from the camera the phone computes them from the frames
        uploadModeIndex = histogramEnabled ? 2 : 0;
        boolean level = currentInfoScreen == INFO_LEVEL || currentInfoScreen == INFO_ALL;
        setVisible(histogramView, histogramEnabled);
        setVisible(horizonView, level);
        setVisible(verticalLevelView, level);
        setVisible(audioLevelView, currentInfoScreen == INFO_ALL);
        if (currentFilter == FILTER_NIGHT) {
            android.graphics.Paint paint = new android.graphics.Paint();
            paint.setColorFilter(new android.graphics.LightingColorFilter(0xFFFF0000, 0));
            getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        }
    }

    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public final void onClick(int id, int action) {
        View view = findViewById(id);
        if (view != null) {
            view.setOnClickListener(new LiveViewClickListener(this, action));
        }
    }

    /** Wires the buttons to the {@link LiveViewClickListener} actions and the other listeners. */
    public final void setUpListeners() {
        onClick(R.id.iv_drivemode, 0);
        onClick(R.id.btn_focusbracketing, 1);
        onClick(R.id.iv_metering, 2);
        onClick(R.id.iv_wb, 3);
        onClick(R.id.iv_picstyle, 4);
        onClick(R.id.iv_afarea, 5);
        onClick(R.id.iv_format1, 6);
        onClick(R.id.btn_movie_rec, 7);
        onClick(R.id.btn_options, 8);
        onClick(R.id.btn_options_close, 9);
        onClick(R.id.btn_sound_on, 10);
        onClick(R.id.btn_sound_off, 11);
        onClick(R.id.btn_speedlite, 12);
        onClick(R.id.btn_mirror_up, 13);
        onClick(R.id.btn_mirror_down, 14);
        onClick(R.id.btn_focus_n3, 15);
        onClick(R.id.btn_focus_n2, 16);
        onClick(R.id.btn_settings_close, 17);
        onClick(R.id.btn_focus_n1, 18);
        onClick(R.id.btn_focus_p1, 19);
        onClick(R.id.btn_focus_p2, 20);
        onClick(R.id.btn_focuspanel, 21);
        onClick(R.id.btn_focus_p3, 22);
        onClick(R.id.btn_collapse, 23);
        onClick(R.id.btn_expand, 24);
        onClick(R.id.btn_zoom_close, 25);
        onClick(R.id.btn_timer, 26);
        onClick(R.id.btn_list_close, 27);
        onClick(R.id.btn_focus_close, 28);
        onClick(R.id.btn_back, 29);
        if (timerCancelView != null) {
            timerCancelView.setOnClickListener(new LiveViewClickListener(this, 26));
        }
        if (shutterButton != null) {
            shutterButton.setOnTouchListener(new ShutterTouchListener(this));
            shutterButton.setOnClickListener(new LiveViewClickListener2(this, 0));
        }
        View afButton = findViewById(R.id.btn_af);
        if (afButton != null) {
            afButton.setOnClickListener(v -> { // the camera focuses; focusRunnable (LiveViewTask2 1) ends it
                if (camera != null && camera.connected && cameraController != null && !afActive
                        && camera.isSupportedOperation(cameraController.getFocusKey())) {
                    afActive = true;
                    shutterButton.setEnabled(false);
                    camera.sendRequest(cameraController.getFocusKey(), null, true);
                    handler.postDelayed(focusRunnable, cameraController.getDelay());
                }
            });
        }
        ImageButton liveToggle = (ImageButton) findViewById(R.id.btn_liveview);
        if (liveToggle != null) {
            liveToggle.setAlpha(isLiveOn ? 1f : 0.5f);
            liveToggle.setOnClickListener(new LiveViewControlListener(this, 1, liveToggle));
            controlBar.liveToggle = liveToggle;
        }
        if (rotateButton != null) {
            rotateButton.setOnClickListener(v -> { // the live image turns with the camera (or not)
                autoRotate = !autoRotate;
                matrixInvalid = true;
                prefs.edit().putBoolean("autoRotate", autoRotate).apply();
            });
        }
        if (fullImageView != null) {
            fullImageView.setOnClickListener(new LiveViewClickListener2(this, 1));
        }
        gestureDetector = new GestureDetector(this, new TouchGestureListener(0, this));
        scaleDetector = new z9.b_2(new BracketScaleListener(this));
        if (liveImage != null) {
            liveImage.setOnTouchListener(new LiveTouch(this));
        }
        for (int id : new int[]{R.id.btn_zoom_t, R.id.btn_zoom_w, R.id.btn_dof_preview, R.id.btn_af}) {
            View v = findViewById(id);
            if (v != null) {
                controlBar.liveOnly.add(v);
            }
        }
        if (rootView != null) {
            ViewCompat.setOnApplyWindowInsetsListener(rootView, new LiveViewListener(this, 0));
            rootView.requestApplyInsets();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        active = true;
        if (camera == null || !camera.connected || cameraController == null) {
            finish();
            return;
        }
        camera.addListener(this);
        Wearable.getMessageClient(this).addListener(this);
        cameraController.onResume();
        app.sendWearState(isLiveOn);
        if (isLiveOn) {
            startLiveView();
        } else if (liveLayout != null) {
            liveLayout.setVisibility(View.INVISIBLE);
        }
        refreshWheels();
        refreshBracketing();
        updateSettingIcons();
        handler.postDelayed(eventPollTask, 10000);
        idleTimer.start();
        refreshUi();
    }

    @Override
    public void onPause() {
        super.onPause();
        active = false;
        handler.removeCallbacks(eventPollTask);
        handler.removeCallbacks(liveViewRunnable);
        idleTimer.cancel();
        Wearable.getMessageClient(this).removeListener(this);
        if (camera != null) {
            camera.removeListener(this);
            stopLiveView();
        }
        if (app != null) {
            app.sendWearState(false);
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (timerCountdown != null) {
            timerCountdown.cancel();
        }
        if (cameraController != null) {
            if (timerActive || countdownRunning) {
                cameraController.cancelBulb();
            }
            cameraController.release();
        }
        if (beepPlayer != null) {
            beepPlayer.release();
            beepPlayer = null;
        }
        uploadExecutor.shutdown();
        super.onDestroy();
    }

    @Override
    public final void onMessageReceived(MessageEvent messageEvent) {
        // the watch's shutter (down, up) and focus buttons, as the screen's shutter touch and click and its btn_af
        if (cameraController == null) return;
        if ("/capture_down".equals(messageEvent.getPath())) {
            cameraController.pressShutter();
        } else if ("/capture_up".equals(messageEvent.getPath())) {
            cameraController.onTouchShutter(null);
            startCapture();
        } else if ("/focus".equals(messageEvent.getPath())) {
            findViewById(R.id.btn_af).performClick();
        }
    }

    @Override
    public void onBackPressed() {
        new LiveViewClickListener(this, 29).onClick(null);
    }

    // =====================================================================================
    // Live view
    // =====================================================================================

    /** Asks the camera for its live view and reads frames for a new run. */
    public final void startLiveView() {
        if (camera == null || !camera.connected || cameraController == null) {
            return;
        }
        if (liveViewRequest != null) {
            liveViewRequest.cancel();
        }
        liveViewRunning = true;
        liveSizeSet = false;
        cameraNotified = false;
        firstFrameReceived = false;
        matrixInvalid = true;
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
        if (liveLayout != null) {
            liveLayout.setVisibility(View.VISIBLE);
        }
        cameraController.resumeLiveView();
        liveViewActive = true;
        liveViewRequest = new CommandRequest(frameHandler);
        camera.sendBulkRequest(liveViewRequest);
    }

    /** Ends the run of frames and the camera's live view. */
    public final void stopLiveView() {
        liveViewRunning = false;
        liveViewActive = false;
        if (liveViewRequest != null) {
            liveViewRequest.cancel();
            liveViewRequest = null;
        }
        if (cameraController != null && camera != null && camera.connected) {
            cameraController.pauseLiveView();
        }
    }

    /** The live view was switched off: the frame overlays go. */
    public final void onLiveViewStopped() {
        stopLiveView();
        for (View v : focusFrameViews) {
            overlayLayout.removeView(v);
        }
        focusFrameViews.clear();
        if (gridOverlay != null) {
            gridOverlay.setVisibility(View.INVISIBLE);
        }
        if (focalLengthText != null) {
            focalLengthText.setText("");
        }
        app.sendWearState(false);
    }

    public final boolean isReviewShown() {
        return fullImageShown;
    }

    public final boolean isFullscreen() {
        return displayModes[displayModeIndex] == DISPLAY_FULLSCREEN;
    }

    public final boolean isTrackpadMode() {
        return trackpadMode;
    }

    /** Records a value of the live view's state for the crash reports and the info panel. */
    public final void putInfo(String key, String value) {
        Log.i(TAG, key + ": " + value);
        app.trackInfo("LV " + key, value);
    }

    /** Dark image: the overlays are drawn in white. */
    public final void enableWhiteMode() {
        if (whiteMode) {
            return;
        }
        whiteMode = true;
        if (topBar != null && topBar.getBackground() != null) {
            topBar.getBackground().clearColorFilter();
        }
        if (rotateButton != null && rotateButton.getBackground() != null) {
            rotateButton.getBackground().clearColorFilter();
        }
        gridOverlay.setWhiteMode(true);
        horizonView.setWhiteMode(true);
        verticalLevelView.setWhiteMode(true);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            histogramView.setWhiteMode(true);
            for (int id : new int[]{R.id.line_above_aperture, R.id.line_below_aperture, R.id.line_above_iso, R.id.line_below_iso,
                    R.id.line_above_shutterspeed, R.id.line_below_shutterspeed, R.id.line_above_colortemp, R.id.line_below_colortemp}) {
                View line = findViewById(id);
                if (line != null && line.getBackground() != null) {
                    line.getBackground().clearColorFilter();
                }
            }
        }
    }

    /** Places the focus marker at a point of the live image (view coordinates), telling the camera if asked. */
    public static void moveFocusPoint(LiveViewActivity activity, float x, float y, boolean send) {
        activity.focusX = x;
        activity.focusY = y;
        View marker = activity.focusFrame;
        if (marker != null && activity.liveImage != null) {
            marker.setX(activity.liveImage.getX() + activity.offsetX + x - activity.focusFrameWidth / 2f);
            marker.setY(activity.liveImage.getY() + activity.offsetY + y - activity.focusFrameHeight / 2f);
        }
        if (send && activity.cameraController != null && activity.liveImage != null && activity.liveImage.getWidth() > 0
                && activity.liveHeight > 0) {
            int sx = (int) (x * activity.sensorWidth / activity.liveImage.getWidth());
            int sy = (int) (y * activity.sensorHeight / activity.liveHeight);
            // while the finger moves the point, only the last position is sent
            if (activity.pendingFocusUpdate != null) {
                activity.handler.removeCallbacks(activity.pendingFocusUpdate);
            }
            activity.pendingFocusUpdate = () -> { // the camera's AF point goes there, then it focuses (as btn_af)
                activity.setFocusArea(sx, sy);
                activity.findViewById(R.id.btn_af).performClick();
            };
            activity.handler.postDelayed(activity.pendingFocusUpdate, 150);
        }
    }

    public final void showFocusMarker() {
        if (focusFrame != null && !isReviewShown()) {
            focusFrame.setVisibility(View.VISIBLE);
        }
    }

    /** Sends the focus point (sensor coordinates) to the camera. */
    public final void setFocusArea(int x, int y) {
        if (cameraController != null && camera != null && camera.connected) {
            cameraController.setFocusArea(x, y);
        }
    }

    public final void zoomIn() {
        if (cameraController == null || cameraController.getColumnCount() <= 0 || zoomLocked) {
            return;
        }
        zoomLevel = zoomLevel == 0 ? 1 : Math.min(zoomLevel + 1, cameraController.getColumnCount());
        setFocusArea(sensorPoint(focusX, focusY) >>> 16, sensorPoint(focusX, focusY) & 0xFFFF);
        cameraController.setZoom(zoomLevel);
        zoomChanged = true;
        logEvent("Zoom", "" + zoomLevel);
        refreshUi();
    }

    public final void zoomOut() {
        if (cameraController == null || zoomLevel == 0) {
            return;
        }
        zoomLevel = 0;
        cameraController.setZoom(0);
        zoomChanged = true;
        logEvent("Zoom", "false");
        refreshUi();
    }

    /** A point of the live image as one number: x in the high, y in the low 16 bits of sensor coordinates. */
    public final int sensorPoint(float x, float y) {
        if (liveImage == null || liveImage.getWidth() <= 0 || liveHeight <= 0) {
            return (sensorWidth / 2 << 16) | (sensorHeight / 2);
        }
        int sx = Math.max(0, Math.min(sensorWidth, (int) (x * sensorWidth / liveImage.getWidth())));
        int sy = Math.max(0, Math.min(sensorHeight, (int) (y * sensorHeight / liveHeight)));
        return sx << 16 | sy;
    }

    public final boolean isZoomVisible() {
        return zoomLevel > 0;
    }

    /** Shows or hides the bars and wheels (a tap on the image). */
    public final void toggleControls() {
        displayModeIndex = (displayModeIndex + 1) % displayModes.length;
        boolean full = isFullscreen();
        setVisible(topBar, !full);
        setVisible(bottomBar, !full);
        setVisible(infoBar, !full);
        refreshUi();
    }

    // =====================================================================================
    // Panels
    // =====================================================================================

    public final void showOptions() {
        optionsShown = true;
        setVisible(optionsPanel, true);
        menuOpen = true;
        updateOverlay();
    }

    public final void hideOptions() {
        optionsShown = false;
        setVisible(optionsPanel, false);
        menuOpen = false;
        applyStrips();
        updateOverlay();
    }

    /** The overlays stay out of the way of the open panels. */
    public final void updateOverlay() {
        boolean panel = settingsShown || listShown || focusPanelShown || zoomPanelShown || optionsShown;
        menuOpen = panel || dialogOpen;
        if (gridOverlay != null) {
            gridOverlay.setAlpha(panel ? 0.3f : 1f);
        }
        if (histogramView != null) {
            histogramView.setVisibility(histogramEnabled && !panel ? View.VISIBLE : View.GONE);
        }
    }

    /** Closes the dialogs still open over the screen; returns the fragment manager a new one is shown with. */
    public final FragmentManager clearDialogState() {
        FragmentManager manager = getSupportFragmentManager();
        List<Fragment> fragments = manager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof DialogFragment && fragment.isAdded()) {
                ((DialogFragment) fragment).dismissAllowingStateLoss();
            }
        }
        return manager;
    }

    public final void setSoundUi(boolean enabled) {
        setVisible(findViewById(R.id.btn_sound_on), !enabled);
        setVisible(findViewById(R.id.btn_sound_off), enabled);
        prefs.edit().putBoolean("liveviewSound", enabled).apply();
    }

    /** The controls hide after a while without a touch; the time starts again. */
    public final void resetIdleTimer(int delay) {
        idleTimer.cancel();
        idleTimer = new IdleTimer(this, delay);
        if (isIdle) {
            isIdle = false;
            updateIdleState();
        }
        idleTimer.start();
    }

    public final void updateIdleState() {
        float alpha = isIdle && isLiveOn ? 0.4f : 1f;
        if (topBar != null) topBar.setAlpha(alpha);
        if (bottomBar != null) bottomBar.setAlpha(alpha);
    }

    // =====================================================================================
    // Capture
    // =====================================================================================

    /** The shutter button was clicked: a picture (after the delay, when one is set). */
    public final void startCapture() {
        if (cameraController == null || camera == null || !camera.connected || captureInProgress || countdownRunning
                || cameraController.isPending()) { // busy: e.g. the Nikon's touch release took the picture
            return;
        }
        int delay = prefs.getInt("liveviewDelay", 0);
        if (delay > 0 && !delayActive) {
            delayActive = true;
            setVisible(delayView, true);
            handler.postDelayed(delayRunnable, delay * 1000L);
            refreshUi();
            return;
        }
        takePicture();
    }

    public final void takePicture() {
        captureInProgress = true;
        if (shutterButton != null) {
            shutterButton.setEnabled(false);
        }
        logEvent("Capture");
        cameraController.queueCapture(null);
        handler.postDelayed(() -> { // the shutter button works again
            captureInProgress = false;
            refreshUi();
        }, Math.max(1000, cameraController.getDelay()));
    }

    /** The delay before a picture was cancelled or ran out. */
    public final void resetDelay() {
        delayActive = false;
        handler.removeCallbacks(delayRunnable);
        setVisible(delayView, false);
    }

    public final void hideTimerViews() {
        setVisible(timerView, false);
        setVisible(delayView, false);
        setVisible(countdownText, false);
        setVisible(countdownOverlay, false);
        if (selfTimerText != null) {
            selfTimerText.setText("");
        }
    }

    public final void hideTimerPanel() {
        setVisible(timerCancelView, false);
        refreshUi();
    }

    /** An interval timer run (from the timer/bulb dialog). */
    @Override
    public final void startTimer(int interval, int n, int bulbTime, boolean skipFirst, boolean useBulb) {
        if (cameraController == null || camera == null || !camera.connected) {
            return;
        }
        timerInterval = Math.max(0, interval);
        timerBulbTime = bulbTime;
        timerUseBulb = useBulb;
        countdownTotal = Math.max(1, n);
        countdownRemaining = countdownTotal;
        countdownInterval = timerInterval;
        timerActive = true;
        setVisible(timerView, true);
        setVisible(timerCancelView, true);
        setVisible(countdownText, true);
        if (countdownText != null) {
            countdownText.setText(String.format(Locale.ENGLISH, "%d", countdownRemaining));
        }
        logEvent("startTimer", interval + " " + n + " " + bulbTime + " " + skipFirst + " " + useBulb);
        refreshUi();
        if (skipFirst) {
            timerShot();
        } else {
            startTimerCountdown(timerInterval);
        }
    }

    public final void startTimerCountdown(int seconds) {
        if (timerCountdown != null) {
            timerCountdown.cancel();
        }
        timerCountdown = new PhotoBoothTimer(this, seconds * 1000L + 100L);
        timerCountdown.start();
    }

    /** The wait before the next picture of the timer run is over. */
    public final void onSelfTimerFinished() {
        if (!timerActive) {
            return;
        }
        timerShot();
    }

    /** One picture of the timer run: a bulb exposure or a normal picture. */
    public final void timerShot() {
        if (!timerActive || cameraController == null || camera == null || !camera.connected) {
            finishCountdown();
            return;
        }
        long start = System.currentTimeMillis();
        if (timerUseBulb && timerBulbTime > 0) {
            cameraController.startTimerCapture(timerBulbTime, new Callback(this, 0));
        } else {
            cameraController.queueCapture(null);
            handler.postDelayed(new Callback(this, 0), Math.max(500, cameraController.getDelay()));
        }
        timerStartedAt = start;
    }

    public long timerStartedAt;

    /** A picture of the timer run is done: the next one after the rest of the interval, or the end. */
    public final void onTimerShotDone() {
        if (!timerActive) {
            return;
        }
        countdownRemaining--;
        updateCountdown(countdownRemaining, countdownTotal);
        if (countdownRemaining <= 0) {
            finishCountdown();
            return;
        }
        long spent = (System.currentTimeMillis() - timerStartedAt) / 1000L;
        startTimerCountdown((int) Math.max(0, timerInterval - spent));
    }

    public final void updateCountdown(int remaining, int total) {
        if (countdownText != null) {
            countdownText.setText(String.format(Locale.ENGLISH, "%d / %d", Math.max(0, remaining), total));
        }
        if (captureProgress != null && total > 0) {
            captureProgress.setProgress((total - Math.max(0, remaining)) / (float) total);
        }
    }

    /** A timer run or a focus bracketing run is over. */
    public final void finishCountdown() {
        boolean wasTimer = timerActive;
        timerActive = false;
        countdownRunning = false;
        if (timerCountdown != null) {
            timerCountdown.cancel();
        }
        hideTimerViews();
        setVisible(timerCancelView, false);
        if (captureProgress != null) {
            captureProgress.setProgress(0);
        }
        logEvent(wasTimer ? "timer finished" : "bracketing finished");
        refreshUi();
    }

    /** Focus bracketing: n pictures, the focus moved by step between them, delay seconds apart. */
    @Override
    public final void startFocusBracketing(int step, int n, int delay) {
        if (cameraController == null || camera == null || !camera.connected) {
            return;
        }
        bracketFocusStep = step;
        countdownTotal = Math.max(1, n);
        countdownRemaining = countdownTotal;
        countdownInterval = Math.max(0, delay);
        countdownRunning = true;
        captureState = 0;
        setVisible(countdownText, true);
        setVisible(countdownOverlay, true);
        updateCountdown(countdownRemaining, countdownTotal);
        logEvent("startFocusBracketing", step + " " + n + " " + delay);
        refreshUi();
        bracketShot();
    }

    public final void bracketShot() {
        if (!countdownRunning || cameraController == null) {
            return;
        }
        captureState = 3;
        cameraController.queueCapture(null);
        handler.postDelayed(new Callback(this, 1), Math.max(1000L, cameraController.getDelay()) + countdownInterval * 1000L);
    }

    /** A focus bracketing picture is done: the focus moves on, then the next picture. */
    public final void onBracketShotDone() {
        if (!countdownRunning) {
            return;
        }
        countdownRemaining--;
        updateCountdown(countdownRemaining, countdownTotal);
        if (countdownRemaining <= 0) {
            finishCountdown();
            return;
        }
        cameraController.moveFocus(bracketFocusStep, null);
        handler.postDelayed(new Callback(this, 3), 500);
    }

    // =====================================================================================
    // Settings
    // =====================================================================================

    /** Shows a value the user picked while it is sent to the camera. */
    public final void showStatus(String action, String value) {
        resetIdleTimer(3000);
        logEvent(action, value);
        if (hintView != null) {
            hintView.setText(value);
            hintView.setVisibility(View.VISIBLE);
            hintShowing = true;
            if (infoBar != null) {
                infoBar.setVisibility(View.INVISIBLE);
            }
            handler.removeCallbacks(hintTask);
            handler.postDelayed(hintTask, 1500);
        }
    }

    public final LiveViewTask2 hintTask = new LiveViewTask2(this, 0);

    /** Auto ISO picked on the wheel: the ISO wheel shows auto and the camera is told. */
    public final void applyIso(int value, short key) {
        setIsoValue(value);
        if (camera != null && camera.connected) {
            cameraController.setCameraValue(key, value, null);
        }
        refreshUi();
    }

    /** Fills a wheel with the allowed values of a setting and selects the current one. */
    public final ArrayList fillWheel(WheelView wheel, short key) {
        if (key == -1 || camera == null) {
            if (wheel != null) {
                wheel.setVisibility(View.INVISIBLE);
            }
            return DEFAULT_LIST;
        }
        ArrayList values = camera.getPropertyLists(key);
        if (values == null) {
            values = DEFAULT_LIST;
        }
        if (wheel != null) {
            ArrayList<String> labels = new ArrayList<String>();
            for (Object v : values) {
                String label = cameraController.formatValue((Integer) v, key);
                labels.add(label != null ? label : String.valueOf(v));
            }
            wheel.setItems(labels);
            wheel.setVisibility(values.isEmpty() ? View.INVISIBLE : View.VISIBLE);
            int index = values.indexOf(camera.getPropertyValue(key));
            if (index >= 0) {
                wheel.selectIndex(index);
            }
        }
        return values;
    }

    public final void refreshWheels() {
        colorTempList = fillWheel(firstSettingAdapter, cameraController.getColorTempKey());
        isoList = fillWheel(secondSettingAdapter, cameraController.getIsoKey());
        apertureList = fillWheel(apertureWheel, cameraController.getApertureKey());
        shutterList = fillWheel(thirdSettingAdapter, cameraController.getShutterKey());
        exposureList = fillWheel(selector, cameraController.getExposureCompKey());
    }

    /** Sets the wheel of a setting to a value (when the camera reported it). */
    public final void selectWheelValue(WheelView wheel, ArrayList values, int value) {
        if (wheel != null && values != null) {
            int index = values.indexOf(value);
            if (index >= 0) {
                wheel.selectIndex(index);
            }
        }
    }

    public final void updateSettingIcons() {
        setIcon(R.id.iv_drivemode, cameraController.getDriveModeKey());
        setIcon(R.id.iv_metering, cameraController.getMeteringKey());
        setIcon(R.id.iv_wb, cameraController.getWhiteBalanceKey());
        setIcon(R.id.iv_picstyle, cameraController.getPictureStyleKey());
        setIcon(R.id.iv_afarea, cameraController.getFocusKey());
    }

    public final void setIcon(int id, short key) {
        View view = findViewById(id);
        if (!(view instanceof ImageView) || camera == null) {
            return;
        }
        int value = camera.getPropertyValue(key);
        Drawable icon = key != -1 && value != -1 ? cameraController.getValueIcon(value, key) : null;
        if (icon != null) {
            ((ImageView) view).setImageDrawable(icon);
        }
        ((View) view.getParent()).setVisibility(key == -1 || camera.getPropertyLists(key) == null ? View.GONE : View.VISIBLE); // with its word
    }

    /** Redraws the controls: which can be used now, the wheels, the icons, the bars. */
    public final void refreshUi() {
        if (cameraController == null || camera == null || isFinishing()) {
            return;
        }
        boolean connected = camera.connected;
        boolean busy = dialogOpen || timerActive || countdownRunning || delayActive;
        if (shutterButton != null) {
            shutterButton.setEnabled(connected && !captureInProgress && !countdownRunning && cameraController.canCapture());
        }
        if (videoButton != null) {
            videoButton.setVisibility(cameraController.isMovRecProhibited() ? View.GONE : View.VISIBLE);
        }
        if (recordTimeView != null) {
            recordTimeView.setVisibility(recording ? View.VISIBLE : View.GONE);
        }
        setVisible(findViewById(R.id.red_dot), recording);
        setVisible(findViewById(R.id.btn_speedlite), cameraController instanceof app.camera.SignInCoordinatorBase); // Canon's
        for (int id : new int[]{R.id.iv_drivemode, R.id.iv_metering, R.id.iv_wb, R.id.iv_picstyle, R.id.iv_afarea,
                R.id.btn_focusbracketing, R.id.btn_timer, R.id.btn_speedlite}) {
            View v = findViewById(id);
            if (v != null) {
                v.setEnabled(connected && !busy);
            }
        }
        for (WheelView wheel : new WheelView[]{firstSettingAdapter, secondSettingAdapter, apertureWheel, thirdSettingAdapter, selector}) {
            if (wheel != null) {
                wheel.setEnabled(connected && !busy);
            }
        }
        if (bracketingView != null) {
            bracketingView.setVisibility(hasCameraBracketing() || hasLocalBracketing() ? View.VISIBLE : View.GONE);
        }
        controlBar.setLiveOn(isLiveOn);
        updateOverlay();
    }

    public final boolean hasCameraBracketing() {
        return cameraBracketingValues != null && cameraBracketingValues.size() > 1;
    }

    public final boolean hasLocalBracketing() {
        return !hasCameraBracketing() && localBracketingValues != null && localBracketingValues.size() > 1;
    }

    public final void refreshBracketing() {
        cameraBracketingValues = cameraController.buildOptionList(); // the bracketing values, "off" first
        ArrayList shutters = camera.getPropertyLists(cameraController.getShutterKey());
        if (shutters != null && shutters.size() > 1) {
            localBracketingValues = new ArrayList();
            for (int i = 0; i < Math.min(10, shutters.size()); i++) {
                localBracketingValues.add(i);
            }
        } else {
            localBracketingValues = null;
        }
    }

    /** A property setting sent from the screen was answered OK. */
    public final void onCommandDone() {
        resetIdleTimer(3000);
        refreshUi();
    }

    // =====================================================================================
    // CameraView
    // =====================================================================================

    @Override
    public final boolean isLiveViewActive() {
        return liveViewActive;
    }

    @Override
    public final boolean isZoomActive() {
        return zoomLevel > 0;
    }

    @Override
    public final boolean isCaptureReady() {
        return !waitingForFocus && !captureInProgress;
    }

    @Override
    public final int getIsoValue() {
        return isoValue;
    }

    @Override
    public final void setIsoValue(int value) {
        isoValue = value;
        if (isoList != null) {
            selectWheelValue(secondSettingAdapter, isoList, value);
        }
    }

    @Override
    public final int getIsoOffset() {
        return isoOffset;
    }

    @Override
    public final void setIsoOffset(int offset) {
        isoOffset = offset;
    }

    @Override
    public final boolean isAutoIsoSupported() {
        return isoList != null && isoList.contains(-1);
    }

    @Override
    public final boolean supportsZeroDelay() {
        return cameraController != null && cameraController.isWrapper();
    }

    @Override
    public final void updateProperty(int value, short property) {
        if (cameraController == null) {
            return;
        }
        if (property == cameraController.getIsoKey()) {
            selectWheelValue(secondSettingAdapter, isoList, value);
        } else if (property == cameraController.getShutterKey()) {
            selectWheelValue(thirdSettingAdapter, shutterList, value);
        } else if (property == cameraController.getApertureKey()) {
            selectWheelValue(apertureWheel, apertureList, value);
        } else if (property == cameraController.getExposureCompKey()) {
            selectWheelValue(selector, exposureList, value);
        } else if (property == cameraController.getColorTempKey()) {
            selectWheelValue(firstSettingAdapter, colorTempList, value);
        } else {
            updateSettingIcons();
        }
        refreshUi();
    }

    @Override
    public final void refresh() {
        refreshUi();
    }

    @Override
    public final void refreshDelayed(int delay) {
        handler.postDelayed(this::refreshUi, delay);
    }

    @Override
    public final void setCaptureEnabled(boolean enabled) {
        if (shutterButton != null) {
            shutterButton.setEnabled(enabled);
        }
    }

    @Override
    public final void setControlsEnabled(boolean enabled) {
        for (WheelView wheel : new WheelView[]{firstSettingAdapter, secondSettingAdapter, apertureWheel, thirdSettingAdapter, selector}) {
            if (wheel != null) {
                wheel.setEnabled(enabled);
            }
        }
        for (int id : new int[]{R.id.iv_drivemode, R.id.iv_metering, R.id.iv_wb, R.id.iv_picstyle, R.id.iv_afarea, R.id.iv_format1}) {
            View v = findViewById(id);
            if (v != null) {
                v.setEnabled(enabled);
            }
        }
    }

    @Override
    public final void onBulbStarted() {
        captureInProgress = true;
        recordStartTime = System.currentTimeMillis();
        setVisible(timerView, true);
        logEvent("bulb started");
    }

    @Override
    public final void onBulbStopped() {
        captureInProgress = false;
        if (!timerActive) {
            setVisible(timerView, false);
        }
        setCaptureEnabled(true);
        setControlsEnabled(true);
        logEvent("bulb stopped");
        refreshUi();
    }

    @Override
    public final void resetCapture() {
        captureInProgress = false;
        if (captureProgress != null) {
            captureProgress.setProgress(0);
        }
        refreshUi();
    }

    @Override
    public final void updateMovieState() {
        boolean nowRecording = cameraController.isRecording();
        if (nowRecording && !recording) {
            recordStartTime = System.currentTimeMillis();
            handler.post(recordTimerTask);
        }
        recording = nowRecording;
        if (videoButton != null) {
            videoButton.setEnabled(true);
        }
        refreshUi();
    }

    @Override
    public final void updateFormatList() {
        if (compressionAdapter != null) {
            compressionAdapter.notifyDataSetChanged();
        }
        cameraController.updateFormatIcon();
    }

    @Override
    public final void updateSizeList() {
        if (sizeAdapter != null) {
            sizeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onSelectionChanged() {
        if (compressionAdapter == null || sizeAdapter == null) {
            return;
        }
        cameraController.onSelectionChanged(compressionAdapter, sizeAdapter);
    }

    @Override
    public final void showMessage(int resId, int duration) {
        if (active && !isFinishing()) {
            Toast.makeText(this, resId, duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void logEvent(String event) {
        Log.i(TAG, event);
        if (app != null) {
            app.track("LiveView", event);
        }
    }

    @Override
    public final void logEvent(String event, String value) {
        Log.i(TAG, event + ": " + value);
        if (app != null) {
            app.trackInfo("LV " + event, value != null ? value : "");
        }
    }

    @Override
    public final void addListener(CameraListener listener) {
        if (camera != null) {
            camera.addListener(listener);
        }
    }

    @Override
    public final void removeListener(CameraListener listener) {
        if (camera != null) {
            camera.removeListener(listener);
        }
    }

    @Override
    public final void onDialogClosed() {
        dialogOpen = false;
        refreshUi();
    }

    // =====================================================================================
    // CameraListener
    // =====================================================================================

    @Override
    public final void onFormatChanged(int value, short property) {
        if (cameraController == null) {
            return;
        }
        if (!cameraController.onPropertyChanged(value, property)) {
            updateProperty(value, property);
        }
    }

    @Override
    public final void onEventsReceived(short property, ArrayList options) {
        if (cameraController == null) {
            return;
        }
        cameraController.onOptionsChanged(property, options);
        refreshWheels();
        refreshBracketing();
        updateSettingIcons();
        refreshUi();
    }

    @Override
    public final void onObjectAdded(int handle) {
        captureInProgress = false;
        pendingHandles.add(handle);
        if (!pendingItems.contains(handle)) {
            pendingItems.add(0, handle);
            camera.requestThumbnail(handle, null);
        }
        setVisible(pendingPanel, true);
        pendingAdapter.notifyDataSetChanged();
        refreshUi();
    }

    @Override
    public final void onObjectRemoved(int handle) {
        if (pendingItems.remove(Integer.valueOf(handle))) {
            pendingAdapter.notifyDataSetChanged();
            setVisible(pendingPanel, !pendingItems.isEmpty());
        }
    }

    @Override
    public final void onThumbnailReady(int handle) {
        if (pendingItems.contains(handle)) {
            pendingAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onDeviceReset(short code) {
        if (System.currentTimeMillis() > suppressUntil && active) {
            GridActivity.showResponseError(this, code);
        }
    }

    @Override
    public final void onDisconnected() {
        finish();
    }

    @Override
    public final void onSessionClosed() {
        finish();
    }

    @Override
    public final void onConnected() {
        refreshUi();
    }

    @Override
    public final void onCacheCleared() {
        pendingItems.clear();
        pendingAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onRefresh() {
        refreshUi();
    }

    @Override
    public final void onHandlesChanged(List handles) {
    }

    @Override
    public final void onHandleUpdated(int handle) {
    }

    @Override
    public final void onProgress(int handle, float progress) {
        downloading = progress < 1f;
    }

    @Override
    public final void onPropertyChanged(String key, String value) {
        refreshUi();
    }

    @Override
    public final void onStorageRemoved(int handle) {
    }

    // =====================================================================================
    // Small parts of the screen
    // =====================================================================================

    /** Whether the watch (or the cast receiver) asked for the live images. */
    public static final class ShareState {
        public boolean sharing;

        public boolean isSharing() {
            return sharing;
        }
    }

    /** The live-only controls of the bottom bar (zoom, DOF preview, AF): usable only with live view on. */
    public static final class ControlBar {
        public final ArrayList<View> liveOnly = new ArrayList<View>();
        public ImageButton liveToggle;

        public void setLiveOn(boolean on) {
            if (liveToggle != null) {
                liveToggle.setAlpha(on ? 1f : 0.5f);
            }
            for (View v : liveOnly) {
                v.setEnabled(on);
                v.setAlpha(on ? 1f : 0.4f);
            }
        }
    }

    /** The focus step buttons of the focus panel (the fifth, largest step only where the camera has it). */
    public static final class FocusScale {
        public final LiveViewActivity activity;
        public final LinearLayout layout;
        public final ArrayList<Drawable> scaleItems = new ArrayList<Drawable>();
        public final int[] actions = {15, 16, 18, 19, 20, 22};

        public FocusScale(LiveViewActivity activity, LinearLayout layout) {
            this.activity = activity;
            this.layout = layout;
            if (layout != null) {
                for (int i = 0; i < layout.getChildCount(); i++) {
                    View child = layout.getChildAt(i);
                    if (child instanceof ImageView && ((ImageView) child).getDrawable() != null) {
                        scaleItems.add(((ImageView) child).getDrawable());
                    }
                }
            }
        }

        public void refresh() {
            if (layout == null) {
                return;
            }
            layout.removeAllViews();
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, activity.getResources().getDisplayMetrics());
            for (int i = 0; i < scaleItems.size(); i++) {
                ImageButton button = new ImageButton(activity);
                button.setImageDrawable(scaleItems.get(i));
                button.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                if (i < actions.length) {
                    button.setOnClickListener(new LiveViewClickListener(activity, actions[i]));
                }
                layout.addView(button);
            }
            layout.setGravity(Gravity.CENTER);
        }
    }

    /** Hides the controls after a time without a touch. */
    public static final class IdleTimer extends CountDownTimer {
        public final LiveViewActivity activity;

        public IdleTimer(LiveViewActivity activity) {
            this(activity, 5000);
        }

        public IdleTimer(LiveViewActivity activity, long delay) {
            super(delay, delay);
            this.activity = activity;
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            if (!activity.settingsShown && !activity.listShown && !activity.focusPanelShown && !activity.dialogOpen) {
                activity.isIdle = true;
                activity.updateIdleState();
            }
        }
    }

    /** Touches on the live image go to the gesture detector (tap to focus, double tap to zoom, drag). */
    public static final class LiveTouch implements View.OnTouchListener {
        public final LiveViewActivity activity;

        public LiveTouch(LiveViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, android.view.MotionEvent event) {
            if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
                activity.draggingFocusFrame = false;
            }
            activity.resetIdleTimer(5000);
            activity.scaleDetector.onTouchEvent(event);
            return activity.gestureDetector.onTouchEvent(event);
        }
    }

    /** Shows a view when a fade in starts, hides it when a fade out ends. */
    public static final class FadeVisibility extends android.animation.AnimatorListenerAdapter {
        public final View view;
        public final boolean in;

        public FadeVisibility(View view, boolean in) {
            this.view = view;
            this.in = in;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            if (in && view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (!in && view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }
}
