/*
 * Displays camera images one per page in a swipeable pager, with a sliding panel for EXIF data, a
 * map, histograms and an optional thumbnail strip, and menu actions to share, download or delete
 * the image on screen. The activity registers with the camera controller as a CameraListener and,
 * while resumed, with the wearable message client; camera events rebuild the pager, thumbnail
 * strip, title and menu. A pager index becomes a camera handle through getVisibleHandle with the
 * rtl flag, and positions passed in or out are mirrored for right-to-left layouts. Histogram and
 * download-preparation work runs on a single-thread executor, and delayed steps go through a
 * main-looper handler. Flags such as sharing, downloading, dialogShowing and jpgRequested gate the
 * menu, and each change is followed by invalidateOptionsMenu so onPrepareOptionsMenu recomputes
 * which items are enabled.
 */
package com.ralrovik.cameraconnectcast;

import androidx.core.view.SoftwareKeyboardControllerCompat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;


import transfer.TransferCallback;

import app.camera.PurchaseRunnable;

import app.camera.TaskDispatcher;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.ralrovik.commonlib.gallery.Gallery;
import com.ralrovik.commonlib.slideuppanel.SlidingUpPanelLayout;
import com.ralrovik.commonlib.views.CustomViewPager;
import com.ralrovik.commonlib.views.HistogramView;


import androidx.appcompat.app.AppCompatActivity;

import callbacks.CommandCallback;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.listeners.ImageViewerTask;
import app.listeners.ImageViewerDismissListener;
import app.listeners.FileDeleteRunnable;
import app.listeners.DeleteConfirmListener;
import app.listeners.ImageViewerListener;
import app.listeners.MapReadyListener;
import app.listeners.ThumbHistogramTask;
import app.listeners.HistogramTask;
import app.listeners.BitmapCallback;
import app.listeners.SaveBitmapTask;
import app.listeners.DialogCancelListener;
import app.listeners.StorageCheckTask;
import app.listeners.ViewerHolder;
import app.listeners.PageChangeListener;
import app.listeners.GestureHandler;
import app.listeners.DoubleTapListener;
import app.listeners.ThumbSpinnerAdapter;
import app.listeners.ViewerPagerAdapter;
import app.listeners.ThumbnailCallback;

import androidx.core.view.ViewCompat;
import o0.t1_2;
import o0.u1_2;
import o0.v1_2;
import o0.x1_2;


import app.exif.PhotoMetadata;


import app.camera2.ImageInfo;
import app.camera2.EventForwarder;
import app.camera2.CameraDownloadController;
import app.camera2.CameraListener;

import app.vision.TypedWrapper;

import panel.PanelState;

import zc.l_2;


import toast.ToastMaker;




import lifecycle.FutureCallbackHolder;

import actions.RemoveTask;

/**
 * Added as a listener to the camera controller in onCreate and removed in onDestroy, so camera
 * callbacks reach it only within that span. Most callbacks end by rebuilding pages and calling
 * invalidateOptionsMenu.
 */
public class ImageViewerActivity extends AppCompatActivity implements CameraListener, MessageClient.OnMessageReceivedListener {
    public static final int DEFAULT_FLAG = 0;

    /**
     * Single thread, so histogram tasks, SAF download tasks and storage checks run one at a time
     * in submission order; onDestroy shuts it down with shutdownNow.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so the delayed hide, file deletion and share steps posted here run
     * on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Passed to queueImage whenever a full image is requested, both for viewing in onHandleUpdated
     * and for a share of an uncached image.
     */
    public final BitmapCallback jpgCallback = new BitmapCallback(this, 1);
    /**
     * Passed to loadFromDatabase when the page on screen has no thumbnail yet.
     */
    public final ThumbnailCallback thumbCallback = new ThumbnailCallback(this, 0);
    /**
     * Receives object info for added objects, either directly in onObjectAdded or later through
     * requestObjectInfo.
     */
    public final EventForwarder refreshCallback = new EventForwarder(2, this);
    /**
     * Last histogram computation submitted to the executor; it is cancelled when the displayed
     * metadata changes or an object is removed, so a running task does not keep working for a page
     * no longer shown.
     */
    public Future histogramTask;
    public ProgressDialog progressDialog = null;
    public CameraDownloadController camera = null;
    public CCC app;
    public SharedPreferences prefs;
    public Toolbar toolbar;
    public CustomViewPager viewPager;
    public ViewerPagerAdapter pagerAdapter;
    public SlidingUpPanelLayout slidingPanel;
    /**
     * Set when a full image is queued; while true, onHandleUpdated queues no further full image.
     */
    public boolean jpgRequested;
    /**
     * True from the share tap until the share intent returns in onActivityResult or writing the
     * file fails; it disables the share menu item.
     */
    public boolean sharing;
    public Gallery thumbRoll;
    public GestureDetector gestureDetector;
    /**
     * Temporary file being shared; a new share starts only while this is null.
     */
    public File pendingFile;
    /**
     * Pager index saved in onStop and restored to the pager and thumbnail strip in onStart.
     */
    public int currentPosition;
    /**
     * Handle whose share waits for the full image to arrive; -1 means no share is waiting.
     */
    public int pendingShareIndex;
    public boolean immersive;
    /**
     * Height in pixels of the theme's action bar, resolved once in onCreate and used for the
     * panel's top margin.
     */
    public int actionBarHeight;
    /**
     * Computed once in onCreate from the license and the camera capabilities; it controls only
     * whether the delete item is visible.
     */
    public boolean deleteAllowed;
    /**
     * From preference prefGallery, default true; when false the thumbnail adapter is never created
     * and every thumbAdapter call is guarded by this flag.
     */
    public boolean galleryEnabled;
    /**
     * Set once an unlicensed user has seen the full-version dialog; afterwards the download item
     * stays disabled while any download is pending or active.
     */
    public boolean warnedFullVersion;
    /**
     * Volatile, so a write made on any thread is seen by the main-thread checks in the menu code.
     */
    public volatile boolean downloading = false;  // True while a download is being started
    /**
     * True while the delete or full-version dialog is open; menu items are disabled and menu taps
     * ignored meanwhile.
     */
    public boolean dialogShowing;
    public boolean viewerReady;  // True once the pager adapter is set
    /**
     * Keeps scheduleHide from posting hideRunnable twice; callers that want a fresh delay clear it
     * and remove the pending callback first.
     */
    public boolean hideScheduled;
    /**
     * Null until the map fragment has delivered its map; updateExifInfo requests it asynchronously
     * while it is null.
     */
    public GoogleMap mapHelper = null;
    public ThumbSpinnerAdapter thumbAdapter;
    public boolean alive;  // True, if the activity was not destroyed.
    public boolean rtl;  // True for right-to-left layouts
    public boolean started;  // True, if running between onStart and onStop
    /**
     * One shared instance, so handler.removeCallbacks can cancel a hide that is already posted.
     */
    public final ImageViewerTask hideRunnable = new ImageViewerTask(this, 3);
    public PhotoMetadata currentInfo;  // Metadata of the image currently shown

    // Called when the bitmap to share has been written to a temporary file
    public static void onFileReady(final PurchaseRunnable task, File f) {
        // The task's three fields come in the order shareBitmap packed them: the activity, the
        // bitmap and the image info.
        final ImageViewerActivity activity = (ImageViewerActivity) task.first;
        Bitmap bitmap = (Bitmap) task.second;
        ImageInfo image = (ImageInfo) task.third;
        activity.pendingFile = f;
        // A missing file or bitmap ends the share: the progress dialog closes and the share item
        // is enabled again.
        if (f == null || bitmap == null) {
            activity.dismissProgress();
            activity.sharing = false;
            activity.invalidateOptionsMenu();
            return;
        }
        f.deleteOnExit();  // File will be deleted if it was not deleted after sharing
        // The file goes to TransferCallback together with the image after a one second delay;
        // pendingFile stays set until onActivityResult clears it, which blocks a second share
        // meanwhile.
        activity.handler.postDelayed(new TransferCallback(activity, 18, image), 1000);
    }

    // Translates bytes to a formatted megabyte String
    public static String formatMegabytes(long bytes) {
        // Adding 5000 bytes, half of 0.01 MB, turns the later cut to two decimals into rounding:
        // 1,234,567 bytes become 1.239567 and show 1.23 MB, while 1,236,000 become 1.241 and show
        // 1.24 MB.
        long roundedmb = (bytes + 5000);
        String mbytes = "" + (roundedmb / 1000000.0);
        int idx = mbytes.indexOf(".");
        // A comma is also accepted as the decimal separator.
        if (idx == -1)
            idx = mbytes.indexOf(",");
        // Without any separator the value is shown whole.
        if (idx == -1) {
            return mbytes + " MB";
        }
        // Keeps at most two digits after the separator; a shorter value is kept as it is, so
        // 2,495,000 bytes give 2.5 MB.
        return mbytes.substring(0, Math.min(idx + 3, mbytes.length())) + " MB";
    }

    @Override
    public final void onProgress(int handle, float progress) {
    }

    @Override
    public final void onObjectAdded(final int handle) {
        // Handles that are not in the visible list are ignored, so objects hidden by the
        // controller do not move the pager.
        if (camera == null || camera.indexOfHandle(handle, true) < 0)
            return;
        app.track("Ptp", "addedObject");
        // Object info may not be loaded yet; in that case it is requested and delivered to
        // refreshCallback later, otherwise it is forwarded at once.
        ImageInfo item = camera.getItem(handle);
        if (item == null) {
            camera.requestObjectInfo(handle, refreshCallback, true);
        } else {
            refreshCallback.onImageInfo(handle, item);
        }
        int currentItem = viewPager.getCurrentItem();
        System.currentTimeMillis();

        // Pages and thumbnails are rebuilt before the position is set, so setCurrentItem works on
        // the new page count.
        pagerAdapter.refreshPages();
        if (galleryEnabled) {
            thumbAdapter.notifyObservers();
        }
        // When the first page is shown and paging is allowed, the pager stays on page 0 with a
        // smooth scroll; otherwise the index moves by one without animation, so viewing index 3
        // when an object arrives lands on index 4.
        if (currentItem == 0 && viewerReady && viewPager.pagingEnabled) {
            viewPager.setCurrentItem(0, true);
        } else {
            viewPager.setCurrentItem(currentItem + 1, false);
        }
        // The title is rebuilt because the count in "n / total" has changed.
        getSupportActionBar().setTitle(buildPositionText());
    }

    @Override
    public final void onPropertyChanged(final String property, final String pvalue) {
    }

    @Override
    public final void onObjectRemoved(final int status) {
        if (camera == null)
            return;
        app.track("Ptp", "removedObject");
        // Paging is switched back on before the pages are rebuilt.
        viewPager.setPagingEnabled(true);
        pagerAdapter.refreshPages();
        // A histogram still running for the current metadata is cancelled, since the page on
        // screen may now belong to another object.
        if (currentInfo != null && histogramTask != null && !histogramTask.isCancelled() && !histogramTask.isDone()) {
            histogramTask.cancel(true);
        }
        // Once the last visible object is gone there is nothing left to show, so the viewer
        // closes.
        if (camera.visibleHandles.size() == 0) {
            finish();
            return;
        }
        int currentItem = viewPager.getCurrentItem();
        // After removal the same pager index can point to a different handle; -1 marks no handle
        // and blocks both branches below.
        final int handle = camera.getVisibleHandle(currentItem, rtl);
        invalidateOptionsMenu();
        if (galleryEnabled) {
            thumbRoll.scrollToItem(currentItem);
            thumbAdapter.notifyObservers();
        }
        getSupportActionBar().setTitle(buildPositionText());
        updateExifInfo(handle);
        // With a thumbnail but no full image, any pending hide is cancelled and hideScheduled
        // cleared so that scheduleHide posts a fresh one after 500 ms instead of being skipped by
        // its guard.
        if (!camera.hasImageData(handle) && camera.getThumbnail(handle) != null && viewerReady && handle != -1) {
            hideScheduled = false;
            handler.removeCallbacks(hideRunnable);
            scheduleHide(500);
        } else if (camera.getThumbnail(handle) == null && handle != -1) {
            app.track("Ptp", "requestThumb");
            camera.loadFromDatabase(handle, thumbCallback, true);
        }
    }

    @Override
    public final void onStorageRemoved(final int status) {

        // Runs the same refresh steps as onObjectRemoved: cancel the histogram, close when nothing
        // is visible, then refresh title, EXIF and thumbnail for the new current page.
        if (camera == null)
            return;
        app.track("Ptp", "removedObject");
        viewPager.setPagingEnabled(true);
        pagerAdapter.refreshPages();
        if (currentInfo != null && histogramTask != null && !histogramTask.isCancelled() && !histogramTask.isDone()) {
            histogramTask.cancel(true);
        }
        if (camera.visibleHandles.size() == 0) {
            finish();
            return;
        }
        int currentItem = viewPager.getCurrentItem();
        final int handle = camera.getVisibleHandle(currentItem, rtl);
        invalidateOptionsMenu();
        if (galleryEnabled) {
            thumbRoll.scrollToItem(currentItem);
            thumbAdapter.notifyObservers();
        }
        getSupportActionBar().setTitle(buildPositionText());
        updateExifInfo(handle);
        if (!camera.hasImageData(handle) && camera.getThumbnail(handle) != null && viewerReady && handle != -1) {
            hideScheduled = false;
            handler.removeCallbacks(hideRunnable);
            scheduleHide(500);
        } else if (camera.getThumbnail(handle) == null && handle != -1) {
            app.track("Ptp", "requestThumb");
            camera.loadFromDatabase(handle, thumbCallback, true);
        }

    }

    @Override
    public final void onSessionClosed() {
        // The spinner and progress dialog are cleared and the menu recomputed because actions that
        // need the session are no longer possible.
        invalidateOptionsMenu();
        dismissProgress();
        setLoading(false);
    }

    // The session is back: sharing, downloading and deleting depend on it
    @Override
    public final void onConnected() {
        invalidateOptionsMenu();
    }

    @Override
    public final void onDisconnected() {
        // Pages and thumbnails are refreshed before finishing; finish is called directly, so no
        // position result is set for the caller.
        pagerAdapter.refreshPages();
        if (galleryEnabled) {
            thumbAdapter.notifyObservers();
        }
        invalidateOptionsMenu();
        finish();
    }

    @Override
    public final void onMessageReceived(MessageEvent messageEvent) {
        // Only the "/capture_up" wearable message is handled; every other path is dropped.
        if (! "/capture_up".equals(messageEvent.getPath())) {
            return;
        }
        if ( camera != null && camera.connected )     {
            // A null send goes to the camera only while it is connected; ImageViewerTask variant 0
            // then runs 1.5 s later on the main thread.
            camera.sendToCamera(null);
            Runnable spinnerOffRunnable = new ImageViewerTask(this, 0);
            handler.postDelayed( spinnerOffRunnable, 1500 );
        }
    }

    @Override
    public final void onDeviceReset(short devicecode) {
    }

    @Override
    public final void onThumbnailReady(int thumbhandle) {
        // The EXIF panel is refreshed only when the new thumbnail belongs to the page on screen,
        // which lets updateExifInfo start a thumbnail histogram for it.
        int currentItem = viewPager.getCurrentItem();
        final int handle = camera.getVisibleHandle(currentItem, rtl);
        invalidateOptionsMenu();
        if (thumbhandle == handle) {
            updateExifInfo(handle);
        }
    }

    @Override
    public final void onHandleUpdated(int changedHandle) {
        if (camera == null || camera.indexOfHandle(changedHandle, true) < 0)
            return;
        app.track("Ptp", "contentChanged");
        // The flag is set before refreshPages so that this call sees it.
        pagerAdapter.forceRefresh = true;
        pagerAdapter.refreshPages();
        int currentItem = viewPager.getCurrentItem();
        final int handle = camera.getVisibleHandle(currentItem, rtl);
        // Request the full image if the changed object is the one on screen
        if (changedHandle == handle && !camera.hasImageData(changedHandle) && !jpgRequested && handle != -1 && !camera.isVideoItem(changedHandle)) {
            jpgRequested = true;
            setLoading(true);
            camera.queueImage(changedHandle, jpgCallback, true);
            app.track("Ptp", "requestJpg");
        }
    }

    @Override
    public final void onCacheCleared() {
        pagerAdapter.refreshPages();
        if (galleryEnabled) {
            thumbAdapter.notifyObservers();
        }
        invalidateOptionsMenu();
    }

    @Override
    public final void onRefresh() {
        pagerAdapter.refreshPages();
        if (galleryEnabled) {
            thumbAdapter.notifyObservers();
        }
        invalidateOptionsMenu();
    }

    @Override
    public final void onFormatChanged(int handle, short format) {
    }

    @Override
    public final void onEventsReceived(short event, ArrayList handles) {
    }

    // Android GUI stuff

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation takes the same path as back, including collapsing an expanded panel first.
        onBackPressed();
        return true;
    }

    @Override
    public final void onHandlesChanged(List handles) {
    }

    public final boolean hasWriteStoragePermission() {
        // From API 30 on no check is made and true is returned.
        if (Build.VERSION.SDK_INT >= 30) {
            return true;
        }
        // Below API 30 a missing permission is requested with request code 30 and false is
        // returned, so the caller drops the action; onRequestPermissionsResult then asks the user
        // to try again.
        boolean ok = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!ok) {
            app.track("Grid", "requestPermission WRITE_EXTERNAL_STORAGE");
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 30);
        }
        return ok;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1010 is the share intent. pendingFile is cleared at once so a new share can
        // start, while the old file is deleted only five seconds later by FileDeleteRunnable.
        if (requestCode == 1010) {
            // The sharing intent was returned. Delete the temporary file.
            File f = pendingFile;
            pendingFile = null;
            sharing = false;
            invalidateOptionsMenu();
            if (handler != null) {
                handler.postDelayed(new FileDeleteRunnable(f, 1), 5000);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Back first collapses an expanded EXIF panel and consumes the press; only a second press
        // leaves the viewer.
        if (slidingPanel.getPanelState() == PanelState.EXPANDED) {
            slidingPanel.setPanelState(PanelState.COLLAPSED);
            return;
        }
        if (camera != null) {
            // The controller is marked as stopping before the activity finishes.
            camera.stopping = true;
        }
        // finishWithPosition sets the result and finishes; the superclass call then proceeds with
        // the same activity.
        finishWithPosition();
        super.onBackPressed();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the thumbnail strip needs relayout; it is placed directly below the action bar with
        // a fresh height resolved from the theme.
        if (galleryEnabled && thumbRoll != null) {
            TypedValue tv = new TypedValue();
            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, actionBarHeight, 0, 0);
                thumbRoll.setLayoutParams(layoutParams);
            }
            // Thumbnails take a tenth of the screen width in landscape and a sixth in portrait; on
            // a 1080 pixel wide screen that is 108 or 180 pixels.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                thumbAdapter.itemSize = GridActivity.screen_width(this) / 10;
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                thumbAdapter.itemSize = GridActivity.screen_width(this) / 6;
            }
            // Outside the block above, this uses the actionBarHeight field from onCreate, so the
            // panel starts below strip plus action bar.
            slidingPanel.setTopMargin(thumbAdapter.itemSize + actionBarHeight);
        }
        slidingPanel.requestApplyInsets();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Edge-to-edge is enabled before super.onCreate and before the layout is set.
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_imageviewer);
            slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.root);
            // Window insets of the root panel go to CommandCallback; requestApplyInsets makes them
            // be dispatched now.
            ViewCompat.setOnApplyWindowInsetsListener(slidingPanel, new CommandCallback(10));
            slidingPanel.requestApplyInsets();
        } catch (InflateException e) {
            // A failed inflate whose suppressed causes include Resources.NotFoundException shows
            // the missing-resource dialog; the activity finishes either way.
            Throwable[] suppressed = e.getSuppressed();
            for (Throwable exc : suppressed) {
                if (exc instanceof Resources.NotFoundException) {
                    ConnectActivity.showMissingResourceDialog(this);
                }
            }
            finish();
            return;
        }
        Application application = getApplication();
        // check if our application runs this class
        if (!(application instanceof CCC)) {
            Log.e("Crashtag", "System returned wrong application type: " + application.getClass().getName());
            finish();
            return;
        }

        app = (CCC) application;
        // The viewer depends on the application's shared camera controller; without it the
        // activity closes at once.
        camera = ((CCC) application).cameraController;
        if (camera == null) {
            finish();
            return;
        }
        warnedFullVersion = false;
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        galleryEnabled = prefs.getBoolean("prefGallery", true);
        // The delete item is shown only with a lite or better license and open camera
        // capabilities; the value is not recomputed later.
        deleteAllowed = app.hasLiteOrBetter() && camera != null && camera.capabilities != null && camera.capabilities.isOpen();
        prefs.getBoolean("prefPlayer", false);
        // The rtl flag is passed to the adapters and to every getVisibleHandle call, so all index
        // conversions use the same direction.
        rtl = getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        Intent intent = getIntent();
        int initialPosition;
        // The caller's position counts from the left; in right-to-left layouts it is mirrored, so
        // with 10 images position 2 becomes pager index 7.
        if (rtl) {
            initialPosition = camera.visibleHandles.size() - 1 - intent.getIntExtra("position", 0);
        } else {
            initialPosition = intent.getIntExtra("position", 0);
        }
        toolbar = (Toolbar) findViewById(R.id.iv_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        Window window = getWindow();
        View view = window.getDecorView();
        SoftwareKeyboardControllerCompat typedWrapper = new SoftwareKeyboardControllerCompat(view);
        l_2 insetsController;
        // One of four controller classes is chosen by API level, 35, 30, 26 or lower, each
        // wrapping the window and a keyboard controller of the decor view.
        if (Build.VERSION.SDK_INT >= 35) {
            insetsController = new x1_2(window, typedWrapper);
        } else if (Build.VERSION.SDK_INT >= 30) {
            insetsController = new v1_2(window, typedWrapper);
        } else if (Build.VERSION.SDK_INT >= 26) {
            insetsController = new u1_2(window, typedWrapper);
        } else {
            insetsController = new t1_2(window, typedWrapper);
        }
        insetsController.setAppearanceLightStatusBars(false);
        TypedValue tv = new TypedValue();
        // The action bar height stays 0 if the theme does not resolve the attribute.
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        viewPager = (CustomViewPager) findViewById(R.id.pager);
        // The loading spinner starts hidden.
        setLoading(false);
        thumbRoll = (Gallery) findViewById(R.id.thumbroll);
        if (galleryEnabled) {
            // Thumbnail size follows the same sixth and tenth of the screen width as
            // onConfigurationChanged.
            int width = GridActivity.screen_width(this) / 6;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                width = GridActivity.screen_width(this) / 10;
            }
            thumbAdapter = new ThumbSpinnerAdapter(this, this, width, rtl);
            thumbRoll.setAdapter(thumbAdapter);
            // The strip starts on the same mirrored position as the pager.
            thumbRoll.setSelection(initialPosition);
            thumbRoll.setOnItemSelectedListener(new FutureCallbackHolder(this));
        }
        final ImageView arrowUp = (ImageView) slidingPanel.findViewById(R.id.arrow_up);
        final ImageView arrowDown = (ImageView) slidingPanel.findViewById(R.id.arrow_down);
        // The panel slide listener receives both arrow views.
        slidingPanel.panelSlideListeners.add(new ViewerHolder(this, arrowUp, arrowDown));
        alive = true;
        pagerAdapter = new ViewerPagerAdapter(this, (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE), rtl);
        viewPager.setAdapter(pagerAdapter);
        // viewerReady is set only after the adapter is attached; onObjectAdded and onObjectRemoved
        // check it before moving the pager or scheduling a hide.
        viewerReady = true;
        // Camera callbacks may arrive from here on, so all views and adapters they touch are
        // created above.
        camera.addListener(this);
        currentPosition = initialPosition;
        final int handle = camera.getVisibleHandle(initialPosition, rtl);
        // The initial image is sent to cast only when its full data is already cached.
        if (camera.hasImageData(handle)) {
            app.showOnCast(handle);
        }
        updateExifInfo(handle);
        ViewPager pager = viewPager;
        pager.addOnPageChangeListener(new PageChangeListener(this));
        // GestureHandler variant 0 handles gestures, and DoubleTapListener handles double taps on
        // the pager.
        gestureDetector = new GestureDetector(this, new GestureHandler(0));
        gestureDetector.setOnDoubleTapListener(new DoubleTapListener(this, 0));
        pendingFile = null;
        sharing = false;
        dialogShowing = false;
        // -1 marks that no share waits for a full image.
        pendingShareIndex = -1;
    }

    @Override
    public final void onStart() {
        super.onStart();
        started = true;
        // Pages are rebuilt and the saved position restored before the title is built, so the "n /
        // total" text matches the page on screen.
        pagerAdapter.refreshPages();
        if (galleryEnabled && thumbAdapter != null) {
            thumbAdapter.notifyObservers();
            thumbRoll.scrollToItem(currentPosition);
        }
        viewPager.setCurrentItem(currentPosition);
        getSupportActionBar().setTitle(buildPositionText());
        camera.getVisibleHandle(currentPosition, rtl);
        // A short 50 ms delay for the first hide; scheduleHide does nothing when the camera is
        // disconnected or a hide is already pending.
        scheduleHide(50);
        invalidateOptionsMenu();
        // Immersive mode is entered again if it was active, since the flag survives stop and
        // start.
        if (immersive) {
            enterImmersiveMode();
        }
        if (galleryEnabled) {
            // The panel's top margin leaves room for the thumbnail strip and the action bar.
            slidingPanel.setTopMargin(thumbAdapter.itemSize + actionBarHeight);
        }
    }

    @Override
    public final void onStop() {
        if (viewPager != null) {
            // The current page is saved so onStart can bring the pager back to it.
            currentPosition = viewPager.getCurrentItem();
        }
        started = false;
        if (pagerAdapter != null) {
            pagerAdapter.refreshPages();
        }
        if (galleryEnabled && thumbAdapter != null) {
            thumbAdapter.notifyObservers();
        }
        super.onStop();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Wearable messages are received only between onResume and onPause, where the listener is
        // removed again.
        Wearable.getMessageClient(this).addListener(this);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // Before onCreate has set up the pager and camera, the menu is left as inflated.
        if (viewPager == null) {
            return super.onPrepareOptionsMenu(menu);
        }
        if (camera == null) {
            return super.onPrepareOptionsMenu(menu);
        }
        boolean connected = camera.connected;
        int currentItem = viewPager.getCurrentItem();
        final int handle = camera.getVisibleHandle(currentItem, rtl);
        boolean inCache = camera.hasImageData(handle);
        // Sharing needs no open dialog, no running share, a still image, and either a connection
        // or a cached image; a handle already requested is excluded as well.
        boolean enabled = !dialogShowing && !sharing && !camera.isVideoItem(handle) && (connected || inCache) && !camera.requestedHandles.contains(handle);
        // Handle the item enabled state
        MenuItem item = menu.findItem(R.id.action_share);
        if (item != null) {
            item.setEnabled(enabled);
            // Disabled icons are drawn at alpha 70 of 255 so their state is visible.
            item.getIcon().setAlpha(enabled ? 255 : 70);
        }
        item = menu.findItem(R.id.action_download);
        if (item != null) {
            int pendingCount = camera.pendingHandles.size() + camera.activeHandles.size();
            // Downloading needs a connection and no pending transfer for this handle. Without a
            // license it stays enabled only while nothing is queued or the warning has not been
            // shown; for example, with one queued download and warnedFullVersion set it is
            // disabled.
            enabled = !downloading && !dialogShowing && connected && !camera.isPendingTransfer(handle) && !camera.requestedHandles.contains(handle) && (pendingCount < 1 || app.hasLiteOrBetter() || !warnedFullVersion);
            item.setEnabled(enabled);
            item.getIcon().setAlpha(enabled ? 255 : 70);
        }
        item = menu.findItem(R.id.action_delete);
        if (item != null) {
            // Visibility depends only on deleteAllowed; the enabled state also requires an
            // unlocked image, a connection and no transfer or request for the handle.
            item.setVisible(deleteAllowed);
            final ImageInfo image = camera.getItem(handle);
            enabled = !dialogShowing && image != null && !image.isLocked() && connected && !camera.isPendingTransfer(handle) && !camera.requestedHandles.contains(handle);
            item.setEnabled(enabled);
            item.getIcon().setAlpha(enabled ? 255 : 70);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_image, menu);
        return true;
    }

    @Override
    public final void onDestroy() {
        // alive is cleared first so dismissProgress and showToast stop touching the window.
        alive = false;
        if (camera != null)
            camera.removeListener(this);
        // shutdownNow drops queued tasks and interrupts the running one, such as a histogram
        // computation.
        executor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (camera == null) {
            return super.onOptionsItemSelected(item);
        }
        // While a dialog is open every item, even home, goes to the superclass.
        if (dialogShowing) {
            return super.onOptionsItemSelected(item);
        }
        int menuItemId = item.getItemId();
        if (menuItemId == R.id.action_share) {
            // Without permission the tap is consumed; the user retries after the permission
            // result.
            if (!hasWriteStoragePermission()) return true;
            int currentItem = viewPager.getCurrentItem();
            final int handle = camera.getVisibleHandle(currentItem, rtl);
            // A share starts only when a thumbnail exists and no earlier share file is still
            // pending.
            if (camera.getThumbnail(handle) != null && pendingFile == null) {
                final boolean inCache = camera.hasImageData(handle);
                if (inCache || camera.connected) {
                    sharing = true;
                    invalidateOptionsMenu();
                    // A non-cancelable progress dialog stays up until onFileReady or
                    // onSessionClosed dismisses it.
                    progressDialog = new ProgressDialog(this, R.style.DialogTheme);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMessage(getString(R.string.wait_for_share));
                    progressDialog.show();
                    // Cached images and videos are loaded through loadCachedImage and passed to
                    // TaskDispatcher with the item.
                    if (inCache || camera.isVideoItem(handle)) {
                        ImageInfo item2 = camera.getItem(handle);
                        camera.loadCachedImage(handle, new TaskDispatcher(this, 11, item2));
                        app.track("Viewer", "Share");
                        return true;
                    } else {
                        // Uncached images are fetched in full first; the handle is kept in
                        // pendingShareIndex and the spinner shows while jpgCallback waits.
                        pendingShareIndex = handle;
                        jpgRequested = true;
                        setLoading(true);
                        camera.queueImage(handle, jpgCallback, true);
                        return true;
                    }
                }
            }
            return true;
        } else if (menuItemId == R.id.action_download) {
            int currentItem = viewPager.getCurrentItem();
            final int handle = camera.getVisibleHandle(currentItem, rtl);
            final ImageInfo item3 = camera.getItem(handle);
            if (item3 == null) {
                return true;
            }
            // Without a license one queued or active download is allowed; any further tap shows
            // the full-version dialog and starts nothing.
            if (!app.hasLiteOrBetter()) {
                int activehandlescount2 = (camera.pendingHandles.size() + camera.activeHandles.size());
                if ((activehandlescount2) > 0) {
                    // The lite version allows one image download, but refuses the next one
                    warnedFullVersion = true;
                    AlertDialog dialog = new AlertDialog.Builder(this, R.style.AlertTheme)
                            .setMessage(R.string.needFullVersion)
                            .setOnCancelListener(new DialogCancelListener(this, 0))
                            .setPositiveButton(getString(android.R.string.ok), new ImageViewerDismissListener(this, 1))
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .create();
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    dialogShowing = true;
                    invalidateOptionsMenu();
                    return true;
                }
            }
            if (!hasWriteStoragePermission()) return true;
            // A saved download folder is used only with a license; otherwise the else branch below
            // handles the download.
            String lastDownloadPath = prefs.getString("prefDownloadDir", null);
            if (lastDownloadPath != null && app.hasLiteOrBetter()) {
                // We have a valid download destination that was selected by the user
                if (lastDownloadPath.startsWith("file://")) {
                    // Download to a given local download folder
                    File targetDir = new File(lastDownloadPath.substring(7));
                    long freespace;
                    if (!targetDir.exists()) {
                        app.trackInfo("Download path invalid", targetDir.getPath());
                        showToast("Path does not exist: " + targetDir.getPath());
                        return true;
                    }
                    freespace = targetDir.getUsableSpace();
                    // Fall back to StatFs if getUsableSpace reports nothing
                    if (freespace == 0) {
                        StatFs sfs_2 = new StatFs(targetDir.getPath());
                        // StatFs free space is block size times available blocks, for example 4096
                        // × 12,207 ≈ 50,000,000 bytes.
                        freespace = sfs_2.getBlockSizeLong() * sfs_2.getAvailableBlocksLong();
                    }
                    // Test if we have space for the picture before starting the download
                    long byteCount = item3.getDataLength();
                    // For example, 60,000,000 bytes needed against 50,000,000 free gives a toast
                    // saying 10.00 MB more are needed, and nothing is queued.
                    if (byteCount > freespace) {
                        String fs = formatMegabytes(freespace);
                        String n = formatMegabytes(byteCount);
                        String missingspace = formatMegabytes(byteCount - freespace);
                        app.trackInfo("Diskspace!", "Usable: " + fs + " Needed: " + n);
                        showToast("Not enough Diskspace. Need " + missingspace + " more.");
                        return true;
                    }
                    List<Integer> handles = new ArrayList<>();
                    handles.add(handle);
                    // The single handle is queued with the folder as a file Uri.
                    camera.queueDownloads(handles, Uri.fromFile(targetDir));
                    invalidateOptionsMenu();
                    // The notification permission is requested after queuing.
                    GridActivity.requestNotificationPermission(this);
                } else {
                    // Download to a given SAF subfolder
                    if (downloading) return true;
                    downloading = true;
                    invalidateOptionsMenu();
                    Uri targetDir = android.net.Uri.parse(lastDownloadPath);
                    // RemoveTask receives the handle and the saved folder Uri.
                    executor.execute(new RemoveTask(this, handle, targetDir, 6));
                }
            } else {
                // Without a usable saved folder the same guard applies, and StorageCheckTask
                // receives the expected byte count for the handle.
                if (downloading) return true;
                downloading = true;
                invalidateOptionsMenu();
                long byteCount = item3.getDataLength();
                executor.execute(new StorageCheckTask(this, byteCount, handle));
            }
            app.track("Viewer", "Download");
            return true;
        } else if (menuItemId == android.R.id.home) {
            // The home button returns the current position to the caller, like back.
            finishWithPosition();
            return true;
        } else if (menuItemId == R.id.action_delete) {
            if (camera == null) return true;
            int currentItem = viewPager.getCurrentItem();
            final int handle = camera.getVisibleHandle(currentItem, rtl);
            // Deleting needs a connection and known object info; otherwise the tap is consumed
            // silently.
            if (!camera.connected) return true;
            final ImageInfo item4 = camera.getItem(handle);
            if (item4 == null) {
                return true;
            }
            String title = getString(R.string.deletedialog_title);
            //noinspection StringFormatInvalid
            String message = getString(R.string.deletedialog_msg, item4.getFileName());
            AlertDialog dialog = new AlertDialog.Builder(this, R.style.AlertTheme)
                    .setTitle(title)
                    .setMessage(message)
                    .setOnCancelListener(new DialogCancelListener(this, 1))
                    .setNegativeButton(getString(android.R.string.no), new ImageViewerDismissListener(this, 0))
                    .setPositiveButton(getString(android.R.string.yes), new DeleteConfirmListener(this, handle))
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            // dialogShowing stays true until one of the dialog listeners clears it, disabling menu
            // items meanwhile.
            dialogShowing = true;
            invalidateOptionsMenu();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();
        Wearable.getMessageClient(this).removeListener(this);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 30 answers the write request from hasWriteStoragePermission, and code 31 answers a
        // read request; the action itself is not repeated, the user is asked to try again.
        if (requestCode == 30) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showToast("Permission to write storage granted. Try again ");
            } else {
                showToast("Permission to write storage denied");
            }
        }
        if (requestCode == 31) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showToast("Permission to read storage granted. Try again");
            } else {
                showToast("Permission to read storage denied");
            }
        }
    }

    public final void dismissProgress() {
        // The dialog is dismissed only while the activity is alive, started and not finishing;
        // otherwise progressDialog keeps its reference.
        if (!isFinishing() && alive && started) {
            Dialog dialog = progressDialog;
            if (dialog != null) {
                dialog.dismiss();
                progressDialog = null;
            }
        }
    }

    public final void finishWithPosition() {
        // Return the current position to the caller. It can be positioned at another page.
        Intent result = new Intent();
        // The position is mirrored back for right-to-left layouts: with 10 images, pager index 7
        // is returned as 2.
        result.putExtra("position", rtl ? camera.visibleHandles.size() - viewPager.getCurrentItem() - 1 : viewPager.getCurrentItem());
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    public final void scheduleHide(int delay) {
        // No hide is scheduled without a connected camera or while one is already pending.
        if (camera == null || camera.connected == false || hideScheduled)
            return;
        hideScheduled = true;
        handler.postDelayed(hideRunnable, delay);
    }

    // Define position label and indicator
    public final String buildPositionText() {
        if (rtl) {
            // Right-to-left counts from the right: with 10 images, pager index 7 shows "3 / 10";
            // left-to-right index 2 also shows "3 / 10".
            return (camera.visibleHandles.size() - viewPager.getCurrentItem() + " / " + camera.visibleHandles.size());
        }
        return (viewPager.getCurrentItem() + 1 + " / " + camera.visibleHandles.size());
    }

    public final void enterImmersiveMode() {
        Window window = getWindow();
        View view = getWindow().getDecorView();
        SoftwareKeyboardControllerCompat typedWrapper = new SoftwareKeyboardControllerCompat(view);
        l_2 insetsController;
        // The controller class is picked by API level in the same way as in onCreate.
        if (Build.VERSION.SDK_INT >= 35) {
            insetsController = new x1_2(window, typedWrapper);
        } else if (Build.VERSION.SDK_INT >= 30) {
            insetsController = new v1_2(window, typedWrapper);
        } else if (Build.VERSION.SDK_INT >= 26) {
            insetsController = new u1_2(window, typedWrapper);
        } else {
            insetsController = new t1_2(window, typedWrapper);
        }
        // System bars are hidden and set to transient behavior before the toolbar and strip are
        // made invisible.
        insetsController.hideSystemBars();
        insetsController.setTransientBars();
        immersive = true;
        toolbar.setVisibility(View.INVISIBLE);
        thumbRoll.setVisibility(View.INVISIBLE);
        // Insets are requested again because the bars and toolbar have changed.
        slidingPanel.requestApplyInsets();

        // ImageViewerTask variant 1 runs 200 ms later on the main thread.
        handler.postDelayed(new ImageViewerTask(this, 1), 200);

    }

    // Shows the appropriate EXIF info in the sliding panel
    public final void updateExifInfo(final int handle) {
        ImageInfo item = camera.getItem(handle);
        PhotoMetadata metadata = camera.getExifInfo(handle);
        Bitmap thumb = camera.getThumbnail(handle);
        // A running histogram is cancelled only when the metadata object changes, so calling again
        // for the same image keeps its task alive.
        if (currentInfo != null && currentInfo != metadata && histogramTask != null && !histogramTask.isCancelled() && !histogramTask.isDone()) {
            histogramTask.cancel(true);
        }
        // currentInfo is replaced before the views are filled, so later checks compare against the
        // image now shown.
        currentInfo = metadata;
        TextView textview = slidingPanel.findViewById(R.id.exif_filename);
        TextView textview2 = slidingPanel.findViewById(R.id.exif_capturedate);
        TextView textview3 = slidingPanel.findViewById(R.id.exif_resolution);
        TextView textview4 = slidingPanel.findViewById(R.id.exif_size);
        TextView textview5 = slidingPanel.findViewById(R.id.exif_expTime);
        TextView textview6 = slidingPanel.findViewById(R.id.exif_expComp);
        TextView textview7 = slidingPanel.findViewById(R.id.exif_fNumber);
        TextView textview8 = slidingPanel.findViewById(R.id.exif_focLen);
        TextView textview9 = slidingPanel.findViewById(R.id.exif_iso);
        TextView textview10 = slidingPanel.findViewById(R.id.exif_gps);
        ImageView imageview = slidingPanel.findViewById(R.id.protectedicon);
        ImageView deviceDownloadIconView = slidingPanel.findViewById(R.id.downloadicon);
        HistogramView histFullView = slidingPanel.findViewById(R.id.hist_full);
        HistogramView histRedView = slidingPanel.findViewById(R.id.hist_red);
        HistogramView histGreenView = slidingPanel.findViewById(R.id.hist_green);
        HistogramView histBlueView = slidingPanel.findViewById(R.id.hist_blue);

        // Reset the view to initial state
        textview5.setText("");
        textview6.setText("");
        textview7.setText("");
        textview8.setText("");
        textview9.setText("");
        textview10.setText("");
        textview4.setText("");
        textview3.setText("");
        imageview.setVisibility(View.INVISIBLE);
        deviceDownloadIconView.setVisibility(View.INVISIBLE);
        histFullView.setVisibility(View.INVISIBLE);
        histRedView.setVisibility(View.INVISIBLE);
        histGreenView.setVisibility(View.INVISIBLE);
        histBlueView.setVisibility(View.INVISIBLE);
        slidingPanel.findViewById(R.id.exif_rating_empty).setVisibility(View.GONE);
        slidingPanel.findViewById(R.id.exif_rating_full).setVisibility(View.GONE);

        // Hide the map until a location is shown
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_google);
        // The map view is hidden until a location is shown; while no map is known yet, one is
        // requested and delivered to ImageViewerListener.
        if (mapFragment != null && mapFragment.getView() != null) {
            mapFragment.getView().setVisibility(View.INVISIBLE);
            if (mapHelper == null) {
                ImageViewerListener mapreadylistener = new ImageViewerListener(this);
                mapFragment.getMapAsync(mapreadylistener);
            }
        }
        // The coordinate text starts hidden and is shown only when the metadata has a location.
        textview10.setVisibility(View.INVISIBLE);
        if (item != null) {
            // always add basic information if available
            String capturedate = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.getDefault()).format(item.getDateTime());
            textview.setText(item.getFileName());
            textview2.setText(capturedate);
            imageview.setVisibility(item.isLocked() ? View.VISIBLE : View.INVISIBLE);
            // The download icon shows when the database stores a filename for this handle equal to
            // the camera's filename.
            String savedfilename = camera.database.getFilename(handle);
            if (savedfilename != null && item.getFileName().equals(savedfilename)) {
                deviceDownloadIconView.setVisibility(View.VISIBLE);
            }
            // Size and resolution are shown only with a license; width and height from the object
            // info win, and the EXIF size is used only when wider than one pixel.
            if (app.hasLiteOrBetter()) {
                long filesize = item.getDataLength();
                if (filesize > 0) {
                    textview4.setText(formatMegabytes(filesize));
                } else {
                    textview4.setText("");
                }
                if (item.getWidth() > 0) {
                    textview3.setText(item.getWidth() + " x " + item.getHeight());
                } else if (metadata != null && metadata.imageWidth > 1) {
                    textview3.setText(metadata.imageWidth + " x " + metadata.imageHeight);
                } else {
                    textview3.setText("");
                }
            }
        }
        // Without a license the no-license note shows and the method stops, so exposure, GPS,
        // rating and histograms stay empty.
        slidingPanel.findViewById(R.id.exif_nolicense).setVisibility(app.hasLiteOrBetter() ? View.GONE : View.VISIBLE);
        if (!app.hasLiteOrBetter()) {
            return;
        }
        // Without EXIF data only the basic fields above are filled.
        if (metadata == null) return;
        // add more information if available
        if (metadata.exposureTime > 0.0000001) {
            // The limit between fraction and seconds comes from the camera capabilities, 0.29
            // without a camera.
            double slowExposureLimit = (camera == null ? 0.29 : camera.capabilities.getScale());
            if (metadata.exposureTime < slowExposureLimit) {
                // Short exposures show as a fraction rounded to one decimal: 0.004 s gives 10 /
                // 0.004 = 2500, rounded 250.0, shown as 1/250 once ".0" is dropped.
                String exp = "1/" + (Math.round(10.0 / metadata.exposureTime) / 10.0);
                if (exp.endsWith(".0")) {
                    exp = exp.substring(0, exp.length() - 2);
                }
                textview5.setText(exp);
            } else {
                // Longer exposures show the seconds value with a quote sign, for example 2.0
                // seconds as 2.0".
                textview5.setText(metadata.exposureTime + "\"");
            }
        }
        if (metadata.fNumber > 0.001) {
            textview7.setText("F" + metadata.fNumber);
        }
        if (metadata.iso > 0) {
            textview9.setText("" + metadata.iso);
        }
        if (metadata.focalLength > 0) {
            textview8.setText(metadata.focalLength + " mm");
        }
        if (metadata.exposureBias != 0.0) {
            // Thirds of a stop come from 3 × |bias| modulo 3; the 0.11 absorbs rounding, so 1.333
            // gives 4 % 3 = 1 and 1.0 gives 3 % 3 = 0.
            int thirds = (int)(3 * (Math.abs(metadata.exposureBias)) + 0.11) % 3;
            int fullSteps = (int)(metadata.exposureBias);
            String numStops = "";
            if (fullSteps >= 0) {
                numStops = "+";
            }
            // Whole stops go first: -1.333 shows as "-1 1/3", 0.667 as "+2/3" and 1.0 as "+1 ".
            if (fullSteps != 0) {
                numStops += fullSteps + " ";
            } else if (metadata.exposureBias < 0) {
                numStops = "-";
            }
            numStops += (thirds != 0 ? (thirds + "/3") : "");
            textview6.setText(numStops);
            slidingPanel.findViewById(R.id.icon_expComp).setVisibility(View.VISIBLE);
        } else {
            slidingPanel.findViewById(R.id.icon_expComp).setVisibility(View.INVISIBLE);
        }
        // A location needs both coordinates to be nonzero; a point on the equator or the prime
        // meridian is treated as having none.
        if (metadata.gpsLatitude != 0 && metadata.gpsLongitude != 0) {
            textview10.setVisibility(View.VISIBLE);
            String lat = Double.toString(metadata.gpsLatitude);
            int idx = lat.indexOf(".");
            if (idx > 0) {
                // Each coordinate is cut to four decimals, so 48.137154 becomes 48.1371.
                lat = lat.substring(0, Math.min(idx + 5, lat.length()));
            }
            String lon = Double.toString(metadata.gpsLongitude);
            idx = lon.indexOf(".");
            if (idx > 0) {
                lon = lon.substring(0, Math.min(idx + 5, lon.length()));
            }
            textview10.setText("(" + lat + ", " + lon + ")");
            if (mapFragment != null) {
                // With the map already loaded it is moved to the location, cleared and marked, and
                // the coordinate text is replaced by the map.
                if (mapHelper != null) {
                    if (mapFragment.getView() != null) {
                        mapFragment.getView().setVisibility(View.VISIBLE);
                        // The map view is excluded from panel dragging, so touches there pan the
                        // map.
                        slidingPanel.setViewToPreventDrag(mapFragment.getView());
                        textview10.setVisibility(View.GONE);

                        LatLng latLng = new LatLng(metadata.gpsLatitude, metadata.gpsLongitude);
                        mapHelper.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                        mapHelper.clear();
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.position(latLng);
                        mapHelper.addMarker(markerOptions);
                    }
                } else {
                    // Without a loaded map, MapReadyListener gets the fragment, the text view and
                    // the metadata to show the location once the map arrives.
                    MapReadyListener maplocationlistener = new MapReadyListener(this, mapFragment, textview10, metadata);
                    mapFragment.getMapAsync(maplocationlistener);
                }
            }
        }
        // Stars are shown up to the rating, so a rating of 3 shows stars one to three.
        if (metadata.rating > 0) {
            slidingPanel.findViewById(R.id.exif_rating_empty).setVisibility(View.VISIBLE);
            slidingPanel.findViewById(R.id.exif_rating_full).setVisibility(View.VISIBLE);
            slidingPanel.findViewById(R.id.star1).setVisibility(metadata.rating >= 1 ? View.VISIBLE : View.INVISIBLE);
            slidingPanel.findViewById(R.id.star2).setVisibility(metadata.rating >= 2 ? View.VISIBLE : View.INVISIBLE);
            slidingPanel.findViewById(R.id.star3).setVisibility(metadata.rating >= 3 ? View.VISIBLE : View.INVISIBLE);
            slidingPanel.findViewById(R.id.star4).setVisibility(metadata.rating >= 4 ? View.VISIBLE : View.INVISIBLE);
            slidingPanel.findViewById(R.id.star5).setVisibility(metadata.rating >= 5 ? View.VISIBLE : View.INVISIBLE);
        }
        // Histograms already made from the full image are drawn at once, one view each for full,
        // red, green and blue.
        if (metadata.pixelTable != null) {
            histFullView.setVisibility(View.VISIBLE);
            histFullView.setHistogramFull(metadata.pixelTable);
            histFullView.setCurrent(0);
            histRedView.setVisibility(View.VISIBLE);
            histRedView.setHistogramRed(metadata.quantTable);
            histRedView.setCurrent(1);
            histGreenView.setVisibility(View.VISIBLE);
            histGreenView.setHistogramGreen(metadata.rowIndexes);
            histGreenView.setCurrent(2);
            histBlueView.setVisibility(View.VISIBLE);
            histBlueView.setHistogramBlue(metadata.sampleIndexes);
            histBlueView.setCurrent(3);
        } else if (camera.hasImageData(handle) && !CameraDownloadController.isVideoFormat(item.getStatus())) {
            // Create the histogram from the cached full image
            metadata.pixelTable = new int[256];
            metadata.quantTable = new int[256];
            metadata.rowIndexes = new int[256];
            metadata.sampleIndexes = new int[256];
            // Allocating the four 256-bin arrays before submitting means a later call for the same
            // metadata takes the branch above and draws them instead of starting another task.
            histogramTask = executor.submit(new ThumbHistogramTask(handle, this, histFullView, histRedView, histGreenView, histBlueView, metadata));
        }
        // Without the full image, histograms come from the thumbnail: stored ones are drawn,
        // otherwise they are computed from thumb on the executor.
        if (!camera.hasImageData(handle) && !CameraDownloadController.isVideoFormat(item.getStatus())) {
            if (metadata.levelCounts != null) {
                histFullView.setVisibility(View.VISIBLE);
                histFullView.setHistogramFull(metadata.levelCounts);
                histFullView.setCurrent(0);
                histRedView.setVisibility(View.VISIBLE);
                histRedView.setHistogramRed(metadata.mapArray);
                histRedView.setCurrent(1);
                histGreenView.setVisibility(View.VISIBLE);
                histGreenView.setHistogramGreen(metadata.nodeIds);
                histGreenView.setCurrent(2);
                histBlueView.setVisibility(View.VISIBLE);
                histBlueView.setHistogramBlue(metadata.offsetsList);
                histBlueView.setCurrent(3);
            } else if (thumb != null) {
                // The arrays are allocated here for the same reason as above, so a repeated call
                // draws them instead of submitting a second HistogramTask.
                metadata.levelCounts = new int[256];
                metadata.mapArray = new int[256];
                metadata.nodeIds = new int[256];
                metadata.offsetsList = new int[256];
                histogramTask = executor.submit(new HistogramTask(this, thumb, metadata, histFullView, histRedView, histGreenView, histBlueView));
            }
        }
    }

    // To share bitmaps with other apps, we need to write them to a file first
    public final void shareBitmap(Bitmap bitmap, ImageInfo item) {
        final PurchaseRunnable r;
        // The runnable carries the activity, bitmap and item that onFileReady unpacks when the
        // file is written.
        r = new PurchaseRunnable(this, bitmap, item, 4);
        File cacheDir = getApplicationContext().getCacheDir();
        try {
            // The temporary file is created in the app's cache directory with a "ccc_" prefix and
            // ".jpg" suffix.
            File tempFile = File.createTempFile("ccc_", ".jpg", cacheDir);
            DocumentFile target = DocumentFile.fromFile(tempFile);
            if (camera != null) {
                // The bitmap is written by SaveBitmapTask on the controller's dispatcher; without
                // a controller nothing is written.
                camera.postToDispatcher(new SaveBitmapTask(this, target, bitmap, r, tempFile));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void setLoading(boolean state) {
        // The spinner is shown only with a connected camera, while hiding it always works.
        if (state && (camera == null || !camera.connected))
            return;
        View spinnerView = findViewById(R.id.loadingindicator);
        spinnerView.setVisibility(state ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows a (Toast) message if the Activity is running.
     */
    public final void showToast(String message) {
        // No toast is shown once the activity is destroyed or finishing.
        if (alive && !isFinishing()) {
            ToastMaker.makeText(this.getApplicationContext(), message, 1).show();
        }
    }
}
