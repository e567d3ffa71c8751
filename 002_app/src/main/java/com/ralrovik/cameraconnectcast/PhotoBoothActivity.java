/*
 * Runs a photo booth: a live camera preview, a countdown before each shot, and the results in a
 * thumbnail list and a pager. onCreate locks small screens to landscape and checks the application
 * type and camera connection. It then builds a RemoteCameraController over the camera and finishes
 * early if any step fails. onResume adds this activity as camera listener and resumes live view,
 * and onPause undoes both. onCountdownFinished sets readyForJpg; the next object the camera adds
 * while a series is running counts as a shot. That object is handed both to jpgListener and to
 * bitmapCallback.
 */
package com.ralrovik.cameraconnectcast;

import a5.b_2;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.InflateException;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.datepicker.m_2;
import com.ralrovik.commonlib.views.CircleProgressView;

import androidx.appcompat.app.AppCompatActivity;

import g8.o_2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import androidx.core.view.SoftwareKeyboardControllerCompat;

import app.listeners.BitmapCallback;
import listeners.JpgListener;
import listeners.PhotoBoothListener;
import app.listeners.PhotoBoothTask;
import app.listeners.PhotoBoothTimer;
import listeners.PhotoPagerAdapter;
import app.listeners.ThumbAdapter;

import androidx.core.view.ViewCompat;
import o0.t1_2;
import o0.u1_2;
import o0.v1_2;
import o0.x1_2;

import app.camera2.CameraDownloadController;
import app.camera2.CameraListener;

import app.camera.RemoteCameraController;

import zc.l_2;

public class PhotoBoothActivity extends AppCompatActivity implements CameraListener{

    public static final int DEFAULT_VALUE=0;
    /**
     * Defaults only: onStart overwrites both from preferences each time the activity starts.
     */
    public int numPicsSetting = 4;
    public int countDownSetting = 5;
    public View rootView;
    public CCC cameraApp;
    public CameraDownloadController camera;
    public RemoteCameraController liveViewController;
    /**
     * Shots taken in the current series; reset in onCreate and raised once per captured object.
     */
    public int shotIndex;
    public boolean running;
    public SharedPreferences prefs;
    public CircleProgressView progressView;
    public TextView countDownText;
    public boolean counting;
    public PhotoBoothTimer countDownTimer;
    public boolean resumed;
    public boolean capturing;
    public boolean pictureRequested;
    public boolean waitingJpg;
    /**
     * Marked volatile, so a write on one thread is visible to reads on any other thread.
     */
    public volatile boolean liveViewOn;
    public volatile boolean liveViewShown;
    public ImageButton liveImage;
    public ListView thumbListView;
    public ArrayList thumbs;
    public ThumbAdapter thumbAdapter;
    public ViewPager pager;
    public PhotoPagerAdapter pagerAdapter;
    public Handler uiHandler;
    public boolean jpgPending;
    public boolean flipPreview;
    public ProgressBar loadingIndicator;
    public volatile boolean readyForJpg;
    public int liveViewWidth;
    public int liveViewHeight;
    public boolean pagerShown;
    /**
     * Created with variant 0; liveViewCheck below uses variant 1.
     */
    public final PhotoBoothTask captureTask = new PhotoBoothTask(this,0);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        androidx.activity.EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        try {
            Resources res = getResources();
            Configuration config = res.getConfiguration();
            // Screens below 600 dp smallest width are locked to landscape. For example, a 411 dp
            // phone is locked, while an 800 dp tablet keeps any orientation.
            if (config.smallestScreenWidthDp<600) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            setContentView(R.layout.activity_photobooth);
            rootView = findViewById(R.id.root);
            ViewCompat.setOnApplyWindowInsetsListener(rootView, new callbacks.CommandCallback(16));
            rootView.requestApplyInsets();
        } catch (InflateException e){
            Throwable[] exceptions = e.getSuppressed();
            for (Throwable t : exceptions){
                if (t instanceof Resources.NotFoundException) ConnectActivity.showMissingResourceDialog(this);
            }
            finish();
            return;
        }
        pictureRequested = false;
        resumed = true;
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        flipPreview = prefs.getBoolean("prefFlipPb", true);
        Application app = getApplication();
        if (app instanceof CCC) {
            cameraApp = (CCC) app;
        } else {
            Log.e("Crashtag", "System returned wrong application type: " + app.getClass().getName());
            finish();
            return;
        }
        camera = cameraApp.cameraController;
        if (camera==null || !camera.connected) {
            finish();
            return;
        }
        // The controller gets the listener field and the camera. A null result means no
        // implementation exists, and the activity logs a tracking event and finishes.
        liveViewController = RemoteCameraController.create(this,listener, camera);
        if (liveViewController == null){
            cameraApp.track("PhB","No imlementation found");
            finish();
            return;
        }
        loadingIndicator = (ProgressBar) findViewById(R.id.loadingindicator);
        loadingIndicator.setVisibility(View.INVISIBLE);
        liveImage = (ImageButton) findViewById(R.id.liveimage);
        // onResume and onPause start and stop live view only while this is true.
        liveViewOn = true;
        progressView = (CircleProgressView) findViewById(R.id.circleProgress);
        progressView.setProgress(0);
        progressView.setVisibility(View.GONE);// Hidden in the beginning
        // 10 dp in pixels depends on density; at density 3.0 it is 30 px.
        progressView.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));//dp to pixels
        countDownText = (TextView) findViewById(R.id.txtCountDown);
        thumbListView = (ListView) findViewById(R.id.thumbList);
        thumbs = new ArrayList();
        thumbAdapter = new ThumbAdapter(this,this);
        thumbListView.setAdapter(thumbAdapter);
        pager = (ViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new PhotoPagerAdapter(this,this);
        pager.setAdapter(pagerAdapter);
        pager.setVisibility(View.GONE);
        uiHandler = new Handler();
        // slow down the pager's page change animation
        try{
            // Reflection reaches the pager's private mScroller and the Scroller's mDuration
            // fields. If either is missing or not accessible, the exception is dropped and the
            // pager keeps its own scroller.
            Class<?> clazz = pager.getClass();
            Field scrollerField = clazz.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Scroller scroller = new Scroller(this);
            clazz = scroller.getClass();
            Field durationField = clazz.getDeclaredField("mDuration");
            durationField.setAccessible(true);
            // The duration is set on the new Scroller before it replaces the pager's one.
            durationField.set(scroller, 2000);
            scrollerField.set(pager, scroller);
        } catch (Exception e){
        }
        // Depends on rootView, which the try block above sets.
        hideSystemUi();
        ImageButton backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(new m_2(4,this));
        shotIndex = DEFAULT_VALUE;
        running = false;
        counting = false;
        liveImage.setOnClickListener(new androidx.mediarouter.app.c_2(3,this));

    }

    /**
     * Picks an insets controller by API level (35 and up, 30–34, 26–29, older), hides the system
     * bars, calls setTransientBars and applies insets to rootView again.
     */
    public final void hideSystemUi() {
        Window window = this.getWindow();
        View decorView = this.getWindow().getDecorView();
        SoftwareKeyboardControllerCompat controller = new SoftwareKeyboardControllerCompat(decorView);
        l_2 insetsController;
        if (Build.VERSION.SDK_INT >= 35) {
            insetsController = new x1_2(window, controller);
        } else if (Build.VERSION.SDK_INT >= 30) {
            insetsController = new v1_2(window, controller);
        } else if (Build.VERSION.SDK_INT >= 26) {
            insetsController = new u1_2(window, controller);
        } else {
            insetsController = new t1_2(window, controller);
        }
        insetsController.hideSystemBars();
        insetsController.setTransientBars();
        rootView.requestApplyInsets();
    }

    @Override
    public final void onBackPressed() {
        // Stops the series and the countdown before leaving. onSupportNavigateUp also ends up
        // here.
        running = false;
        countDownText.setText("");
        countDownTimer.cancel();
        counting = false;
        progressView.setVisibility(View.GONE);
        super.onBackPressed();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Read on every start, so settings changed elsewhere apply when the user returns.
        numPicsSetting = prefs.getInt("prefNumPicsPbInt", 4);
        countDownSetting = prefs.getInt("prefCountDownPbInt", 5);
        // A timer in the middle of a countdown is kept. Otherwise a new one is built for
        // countDownSetting seconds plus 250 ms; for example, 5 gives 5250 ms.
        if (countDownTimer == null || !counting) countDownTimer = new PhotoBoothTimer(this,countDownSetting * 1000+250);
    }

    @Override
    public final void onResume() {
        super.onResume();
        resumed = true;
        // Live view resumes only while liveViewOn is set; the loading indicator stays visible
        // until frames arrive.
        if (camera!=null && liveViewOn) {
            camera.addListener(this);
            liveViewController.resumeLiveView();
            loadingIndicator.setVisibility(View.VISIBLE);
        }
        hideSystemUi();
    }

    @Override
    public final void onPause(){
        super.onPause();
        resumed = false;
        if (camera!=null && liveViewOn){
            liveImage.setImageBitmap(null);
            camera.removeListener(this);
            liveViewController.pauseLiveView();
            // Cleared so that onFormatChanged can ask for live view again after the next resume.
            liveViewShown = false;
            if (camera.liveViewRun != null) camera.liveViewRun.cancel();
        }
    }

    public final void onCacheCleared() {
    }
    public final void onDisconnected() {
    }
    public final void onConnected() {
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

     public boolean focusPending = false;

     public final PhotoBoothTask liveViewCheck = new PhotoBoothTask(this,1);
     public final o_2 callbackHolder = new o_2(this);
     public final PhotoBoothListener listener = new PhotoBoothListener(this);
     // Set once the autofocus of the coming shot was asked for (the last 1.5 s of its countdown).
     public boolean focusStarted;

    // The countdown ran out and the shutter is being released: the next object the camera adds is the shot.
    public final void onCountdownFinished() {
        readyForJpg = true;
        loadingIndicator.setVisibility(View.VISIBLE);
    }

    // The camera closed its session: a running series stops.
    @Override
    public final void onSessionClosed() {
        running = false;
        counting = false;
        if (countDownTimer != null) countDownTimer.cancel();
        countDownText.setText("");
        progressView.setVisibility(View.GONE);
        loadingIndicator.setVisibility(View.INVISIBLE);
    }

     public final void runLiveViewCheck(){
         // Drops any pending post of the check, then runs it at once on the calling thread.
         uiHandler.removeCallbacks(liveViewCheck);
         liveViewCheck.run();
     }

    public final void onStorageRemoved(int id) {
    }
    public final void onObjectRemoved(int handle) {

    }

    public final void onHandlesChanged(List handles) {

    }

    @Override
    public final void onObjectAdded(int handle) {
        if (camera==null) return;
        // Only the first object after a countdown counts. The flag is cleared even when no series
        // is running, so later objects are ignored until the next countdown ends.
        if (readyForJpg){
            readyForJpg = false;
            if (running){
                cameraApp.track("PhB","requestjpg");
                shotIndex++;
                waitingJpg=true;
                jpgPending = true;
                // Sent to the database listener with true as the third argument, and queued at the
                // same time for the bitmap callback.
                camera.loadFromDatabase(handle,jpgListener,true);
                camera.queueImage(handle,bitmapCallback,false);
                loadingIndicator.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onHandleUpdated(int id) {
    }

    public final void onProgress(int progress, float percent) {
    }

    public final void onRefresh() {
    }

    @Override
    public final void onThumbnailReady(int handle) {
    }

    @Override
    public final void onFormatChanged(int handle, short format) {
        if (camera==null) return;
        if (liveViewController==null) return;
        // If the controller handles the change itself, the checks for lens attach and detach are
        // skipped.
        if (liveViewController.onPropertyChanged(handle,format)) return;
        // The bulk request is sent only while live view is not shown and the activity is resumed
        // and not finishing. liveViewShown then blocks any repeat until onPause or a lens detach
        // clears it.
        if (!liveViewShown && liveViewController.isLensAttached(handle,format)){
            if (resumed&& !isFinishing()){
                cameraApp.track("PhB", "set to LiveView");
                camera.sendBulkRequest(callbackHolder);
                liveViewShown = true;
            }
        }
        if (liveViewOn){
            // Runs only when the controller has nothing pending. The preview goes black and the
            // loading indicator shows, and a task is posted to run two seconds later.
            if (!liveViewController.isPending() && liveViewController.isLensDetached(handle,format)){
                cameraApp.track("PhB","LiveView off");
                liveImage.setBackgroundColor(Color.BLACK);
                liveImage.setImageBitmap(null);
                liveViewShown = false;
                loadingIndicator.setVisibility(View.VISIBLE);
                uiHandler.postDelayed(new b_2(26,this),2000);
            }
        }
    }

    public final void onPropertyChanged(String property, String info) {

    }

    public final void onEventsReceived(short event, ArrayList params) {
        // Events go straight to the live view controller, which decides what to do with them.
        if (liveViewController!=null) liveViewController.onOptionsChanged(event,params);
    }

    public final void onDeviceReset(short sessionId) {

    }

         public final JpgListener jpgListener = new JpgListener(this,3);
         public final BitmapCallback bitmapCallback = new BitmapCallback(this,4);


}
