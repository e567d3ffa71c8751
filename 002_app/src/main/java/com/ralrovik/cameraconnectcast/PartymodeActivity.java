/*
 * Shows the pictures a connected camera takes in a full-screen party view, with a list of
 * thumbnails and a seek bar for the interval. onCreate takes the application's camera controller
 * and registers this activity as its listener and as a wearable message listener. onDestroy
 * removes both registrations. For each object the camera reports as added, the handle goes to
 * loadFromDatabase with jpgListener. requestThumbnail queues the image of the first entry in
 * objectIds. A capture can start from the menu item, a volume key or a "/capture_up" wearable
 * message. Each of these clears captureReady, refreshes the menu, posts a task to run after one
 * second and sends the capture.
 */
package com.ralrovik.cameraconnectcast;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.media.session.q_2;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.compat.NotificationBuilder;

import transfer.TransferCallback;

import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.ralrovik.commonlib.views.TouchImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import androidx.core.view.SoftwareKeyboardControllerCompat;

import app.listeners.BitmapCallback;
import app.listeners.DoubleTapListener;
import app.listeners.GestureHandler;
import listeners.JpgListener;
import app.listeners.OptionsMenuRefresher;
import app.listeners.PartymodeTask;
import app.listeners.SeekBarListener;
import app.listeners.ThumbnailAdapter;

import androidx.core.view.ViewCompat;
import o0.t1_2;
import o0.u1_2;
import o0.v1_2;
import o0.x1_2;

import app.camera2.CameraDownloadController;
import app.camera2.CameraListener;

import app.camera.ActionCallback;


import zc.l_2;

public class PartymodeActivity extends AppCompatActivity implements CameraListener, MessageClient.OnMessageReceivedListener {

    public final String tag = this.getClass().getSimpleName();
    public boolean resumed;
    public CCC cameraApp;
    public CameraDownloadController camera;
    public ThumbnailAdapter thumbAdapter;
    public RecyclerView thumbList;
    /**
     * Raw list of Integer handles. requestThumbnail only reads index 0, and onObjectRemoved
     * removes entries by value.
     */
    public ArrayList objectIds;
    /**
     * Handle last passed to queueImage. DEFAULT_VALUE (0) means none, so onConfigurationChanged
     * has nothing to reload.
     */
    public int requestedObjectId;
    public Toolbar toolbar;
    public TouchImageView currentImage;
    public boolean immersive;
    public SharedPreferences prefs;
    /**
     * Interval in seconds from "prefMintimeInt" (default 6). setupViews moves the seek bar to the
     * entry whose parsed value equals it.
     */
    public int minInterval;
    public Handler uiHandler;
    public View rootView;
    public SeekBar intervalSeekBar;
    public TextView intervalText;
    public TextView startText;
    public String[] intervalValues;
    /**
     * Parsed from intervalValues, index for index, so a seek bar position maps to the same slot in
     * both arrays.
     */
    public int[] intervalSeconds;
    public GestureDetector gestureDetector;
    /**
     * Gates capturing: the capture menu item is enabled only while it is true, and volume keys are
     * swallowed without a capture while it is false.
     */
    public boolean captureReady;
    public q_2 messageHandler;
    public NotificationBuilder notificationBuilder;
    public static final int DEFAULT_VALUE=0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Edge-to-edge is enabled before super.onCreate, so the window is set up before any
        // content is attached.
        androidx.activity.EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Read before setupViews, which uses minInterval to place the seek bar.
        minInterval = prefs.getInt("prefMintimeInt", 6);
        // thumbAdapter is still null at this point, so the adapter setupViews sets on the list is
        // null until the adapter is created and set below.
        setupViews();
        Application app = getApplication();
        // On a wrong application type the activity finishes with camera and the handlers still
        // null; the null checks in onDestroy cover that case.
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
        camera.addListener(this);
        // Each opcode is sent only if the controller reports it as supported.
        if(camera.isSupportedOperation((short) -28478)) {
            camera.sendOperation((short) -28478,0,null,false);
        }
        if(camera.isSupportedOperation((short) 5)) {
            camera.sendRequest((short) 5,null,false);
        }
        // Set on the list here because setupViews ran before the adapter existed; later setupViews
        // calls reuse this instance.
        thumbAdapter = new ThumbnailAdapter(this,this,1);
        thumbList.setAdapter(thumbAdapter);
        objectIds = new ArrayList();
        requestedObjectId = DEFAULT_VALUE;
        captureReady = true;
        // Handler() binds to the calling thread's looper, which in onCreate is the main thread;
        // all delayed UI tasks are posted here.
        uiHandler =  new Handler();
        resumed = true;
        Looper looper = getMainLooper();
        messageHandler = new q_2(this,looper,5);
        // A message with what = 1 starts the handler's work; onDestroy removes any pending what =
        // 1 messages.
        messageHandler.sendMessage(Message.obtain(null,1));
        // Notification channels need API 26. On older versions the thumb service is not started
        // and no notification is built.
        if(Build.VERSION.SDK_INT>=26) {
            camera.startThumbService();
            NotificationManager mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationManager nManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
            CharSequence name = getString(R.string.channelname_service);
            // The channel has no sound, and setSound(null) on the builder keeps the notification
            // silent as well.
            NotificationChannel notificationChannel = new NotificationChannel("Service" ,name ,NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setSound(null,null);
            nManager.createNotificationChannel(notificationChannel);
            notificationBuilder = new NotificationBuilder(this, "Service");
            notificationBuilder.contentTitle = NotificationBuilder.limitLength(getResources().getString(R.string.partymode_running));
            notificationBuilder.notification.icon = 2131231025;
            notificationBuilder.priority = 3;
            notificationBuilder.setSound(null);
            notificationBuilder.setFlag(2, true);
            notificationBuilder.category = "service";
            if(Build.VERSION.SDK_INT>=31) notificationBuilder.foregroundServiceBehavior = 1;
            // The manager is handed to a TransferCallback that runs one second later on uiHandler.
            uiHandler.postDelayed(new TransferCallback(this,21,nManager) ,1000);
        }
        Wearable.getMessageClient(this).addListener(this);
    }


    @Override
    public final void onDestroy() {
        // Cleared first, so a wearable message that arrives during teardown fails the resumed
        // check in onMessageReceived.
        resumed = false;
        if (messageHandler != null) messageHandler.removeMessages(1);
        if (uiHandler != null) uiHandler.removeCallbacks(hideRunnable);
        if (camera!=null) camera.cancelThumbNotification();
        if (camera!=null) camera.removeListener(this);
        Wearable.getMessageClient(this).removeListener(this);
        super.onDestroy();
    }

    @Override
    public final void onMessageReceived(final MessageEvent messageEvent) {
        // Acts only when all three hold: the app has pro, the path is "/capture_up" and the
        // activity is resumed.
        if (cameraApp.hasPro() && "/capture_up".equals(messageEvent.getPath()) && resumed) {
            if (camera == null || !camera.connected) return;
            captureReady = false;
            invalidateOptionsMenu();
            camera.sendToCamera(null);
            // Unlike the menu path, the camera is triggered before the refresher is posted; here
            // the refresher is built with 0 instead of 1.
            uiHandler.postDelayed(new OptionsMenuRefresher(this,DEFAULT_VALUE), 1000);
        }
    }

    @Override
    public final void onDeviceReset(short sessionId) {
    }

    @Override
    public final void onSessionClosed() {
        invalidateOptionsMenu();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Inflates the layout again so the thumbnail list takes the direction for the new
        // orientation. The new image view is empty, so the last requested image is loaded again
        // from the cache.
        setupViews();
        if (requestedObjectId!=0) camera.loadCachedImage(requestedObjectId,new ActionCallback(13,this));
    }

    /**
     * Field initializers run before onCreate, so the runnable exists by the time onDestroy removes
     * it from uiHandler.
     */
    public final PartymodeTask hideRunnable = new PartymodeTask(this,0);

    // Switches to immersive mode and hides the interval controls and the toolbar.
    public final void hideSystemUi() {
        Window window = this.getWindow();
        View decorView = this.getWindow().getDecorView();
        SoftwareKeyboardControllerCompat controller = new SoftwareKeyboardControllerCompat(decorView);
        l_2 insetsController;
        // The insets controller class is chosen by API level: 35 and up, 30–34, 26–29, or older.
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
        immersive = true;
        intervalSeekBar.setVisibility(View.INVISIBLE);
        intervalText.setVisibility(View.INVISIBLE);
        toolbar.setVisibility(View.INVISIBLE);
        // Runs the insets listener set in setupViews again, now with the bars hidden.
        rootView.requestApplyInsets();

    }

    /**
     * Runs in onCreate and on every configuration change. Each call inflates the layout again and
     * replaces every view field, so earlier view references point at detached views.
     */
    public final void setupViews(){
        setContentView(R.layout.activity_partymode);
        rootView = findViewById(R.id.root);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, new callbacks.CommandCallback(15));
        rootView.requestApplyInsets();
        toolbar = (Toolbar) findViewById(R.id.pm_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        currentImage = (TouchImageView) findViewById(R.id.currentImage);
        startText = (TextView) findViewById(R.id.txtStart);
        thumbList = (RecyclerView) findViewById(R.id.thumbList);
        int orientation = getResources().getConfiguration().orientation;
        // horizontal thumbnail list in portrait, vertical in landscape
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, orientation == Configuration.ORIENTATION_PORTRAIT ? 0 : 1, false);
        thumbList.setLayoutManager(linearLayoutManager);
        // On the first call from onCreate thumbAdapter is still null.
        thumbList.setAdapter(thumbAdapter);
        gestureDetector = new GestureDetector(this,new GestureHandler(1));
        gestureDetector.setOnDoubleTapListener(new DoubleTapListener(this,2));
        currentImage.setGestureDetector(gestureDetector);
        intervalSeekBar = findViewById(R.id.selectInterval);
        intervalText = (TextView) findViewById(R.id.txtInterval);
        intervalValues = getResources().getStringArray(R.array.mintimeValues);
        // The maximum is length − 1, so progress indexes the arrays directly; for example, 5
        // entries give progress 0–4.
        intervalSeekBar.setMax(intervalValues.length-1);
        intervalSeconds = new int[intervalValues.length];
        // If no entry equals minInterval, the seek bar and its text keep their layout defaults. An
        // entry that is not an integer throws NumberFormatException here.
        for (int i = 0; i < intervalSeconds.length; i++) {
            intervalSeconds[i]=Integer.parseInt(intervalValues[i]);
            if (intervalSeconds[i]==minInterval){
                intervalSeekBar.setProgress(i);
                intervalText.setText(getString(R.string.seconds,intervalValues[i]));
            }
        }
        intervalSeekBar.setOnSeekBarChangeListener(new SeekBarListener(DEFAULT_VALUE,this));
        hideSystemUi();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus, for example after a dialog closes, puts the screen back into immersive
        // mode.
        if (hasFocus) hideSystemUi();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_partymode, menu);
        return true;
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_capture);
        // The item is enabled only if capturing is allowed, the controller exists and is
        // connected, and it reports the camera ready.
        boolean cameraReady = captureReady && camera != null && camera.connected && camera.isCameraReady();
        item.setEnabled(cameraReady);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        if (id == R.id.action_capture) {
            captureReady = false;
            invalidateOptionsMenu();
            // The menu shows the item as disabled before the capture is sent; the refresher is
            // posted with 1.
            uiHandler.postDelayed(new OptionsMenuRefresher(this,1), 1000);
            camera.sendToCamera(null);
            cameraApp.track("Ptp", "Capture");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Only the two volume keys are taken over; every other key goes through normal dispatch.
        if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
            return super.dispatchKeyEvent(event);
        }
        // Returning true below consumes the volume key even when no capture starts, so the system
        // volume does not change in this screen.
        if (captureReady) {
            captureReady = false;
            invalidateOptionsMenu();
            // This path posts a PartymodeTask with 1, not the OptionsMenuRefresher the other two
            // capture paths use.
            uiHandler.postDelayed(new PartymodeTask(this,1), 1000);
            camera.sendToCamera(null);
            cameraApp.track("Ptp", "Capture");
        }
        return true;
    }

    public final void onConnected() {

    }
    public final void onDisconnected() {

    }
    public final void onObjectAdded(int handle) {
        if (camera==null) return;
        cameraApp.track("Ptp", "addedObject");
        // The third argument is false here; the photo booth activity passes true.
        camera.loadFromDatabase(handle,jpgListener,false);
        String log = "addedObject " + packet.ByteReader.toHex(handle);
        Log.d(tag,log);
    }
    public final void onObjectRemoved(int handle) {
        if (camera==null) return;
        cameraApp.track("Ptp", "removedObject");
        // The cast makes this remove(Object), which removes the handle value. Without it
        // remove(int) would take the handle as an index; handle 3 would drop the fourth element.
        objectIds.remove((Integer)handle);
        String log = "new size is: " + objectIds.size();
        Log.d(tag,log);
        thumbAdapter.notifyDataSetChanged();
    }
    public final void onHandleUpdated(int id) {

    }
    public final void onStorageRemoved(int id) {

    }
    public final void onProgress(int progress, float percent) {

    }
    public final void onRefresh() {

    }
    public final void onThumbnailReady(int handle) {

    }
    public final void onFormatChanged(int handle, short format) {

    }
    public final void onPropertyChanged(String property, String info) {

    }
    public final void onCacheCleared() {

    }
    public final void onEventsReceived(short event,ArrayList params) {

    }
    @Override
    public final void onHandlesChanged(List handles) {

    }

    /**
     * Only the first list entry is considered. It is skipped if it is already the requested handle
     * or the camera already holds its data, so repeated calls do not queue the same image twice.
     */
    public final void requestThumbnail() {
        if (objectIds.size()>0){
            int target =(int) objectIds.get(0);
            if(target != requestedObjectId && !camera.hasImageData(target)) {
                cameraApp.track("Ptp", "requestJpg");
                camera.queueImage(target,new BitmapCallback(this,3),false);
                requestedObjectId = target;
            }
        }
    }

    public final JpgListener jpgListener = new JpgListener(this,2);
}
