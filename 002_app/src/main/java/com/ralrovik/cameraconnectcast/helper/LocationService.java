/*
 * Runs a foreground location tracker. onCreate registers a cancel receiver, takes a timed wake
 * lock, builds a custom notification under id 2222 and subscribes to the BLE manager.
 * onStartCommand requests fused location updates every 10 s. Each fix updates the notification
 * and, when the BLE manager is in state 10 with a ready, enabled profile, goes to that profile.
 * The service stops itself when the manager is missing or in state 1. onDestroy undoes the setup
 * steps, so the other methods rely on onCreate having built the views, client and manager first.
 */
package com.ralrovik.cameraconnectcast.helper;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.location.Location;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;
import androidx.core.content.ContextCompat;
import androidx.mediarouter.app.f_2;

import app.ble.BleManager;
import app.ble.DeviceProfile;
import app.ble.StateListener;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.ralrovik.cameraconnectcast.R;

import app.camera.ActionCallback;
import app.compat.NotificationBuilder;

import tracking.LocationCallback;
import tracking.TrackingListener;

public class LocationService extends Service {
    public static final int defaultFlags = 0;
    public f_2 cancelReceiver;
    public NotificationBuilder notificationBuilder;
    public RemoteViews smallNotificationView;
    public RemoteViews bigNotificationView;
    public NotificationManager notificationManager;
    public boolean locationUpdatesRequested = false;
    public boolean serviceRunning = false;
    public Location lastLocation;
    public FusedLocationProviderClient locationClient;
    public PowerManager.WakeLock wakeLock;
    public BleManager trackingManager;
    public final LocationCallback locationCallback = new LocationCallback(this);
    public final TrackingListener trackingListener = new TrackingListener(this);

    /**
     * Colours the title and the three coordinate texts. It needs the RemoteViews from onCreate,
     * and the change shows only with the next notify, such as the one in onLocationUpdate.
     */
    public static void applyTextColor(final LocationService mWidget, int color) {
        mWidget.smallNotificationView.setTextColor(R.id.notification_title, color);
        mWidget.bigNotificationView.setTextColor(R.id.text_latitude, color);
        mWidget.bigNotificationView.setTextColor(R.id.text_longitude, color);
        mWidget.bigNotificationView.setTextColor(R.id.text_altitude, color);
    }
    /**
     * Null fixes are ignored. Each coordinate is turned into a float through its string form, so
     * 48.1371549 shows at float precision, about 7 significant digits.
     */
    public final void onLocationUpdate(final Location lastLocation) {
        if (lastLocation != null) {
            this.bigNotificationView.setTextViewText(R.id.text_latitude, getString(R.string.tracking_latitude, Float.valueOf(lastLocation.getLatitude() + "")));
            this.bigNotificationView.setTextViewText(R.id.text_longitude, getString(R.string.tracking_longitude, Float.valueOf(lastLocation.getLongitude() + "")));
            this.bigNotificationView.setTextViewText(R.id.text_altitude, getString(R.string.tracking_altitude, Float.valueOf(lastLocation.getAltitude() + "")));
            // Reposts under the same id 2222 as the foreground notification, which replaces it in
            // place instead of adding a second one.
            this.notificationManager.notify(2222, this.notificationBuilder.build());
            // The fix is forwarded only when the manager is in state 10 and its profile is both
            // ready and enabled. The values are narrowed to float before the call.
            if (trackingManager != null && trackingManager.state == 10
                    && (trackingManager.profile != null ? trackingManager.profile.ready : false)
                    && (trackingManager.profile != null ? trackingManager.profile.isEnabled() : false)) {
                float latitude = (float) lastLocation.getLatitude();
                float longitude = (float) lastLocation.getLongitude();
                float altitude = (float) lastLocation.getAltitude();
                DeviceProfile profile = trackingManager.profile;
                if (profile != null) {
                    profile.onOrientation(trackingManager.peripheral, latitude, longitude, altitude);
                }
            } else {
                // In any other state the fix is dropped. The service stops itself only when there
                // is no manager or its state is 1.
                if (trackingManager == null || trackingManager.state == 1) {
                    stopSelf();
                }
            }
        }
    }
    public final void startLocationUpdates(int intervalMillis) {
        // Returns early if updates are already requested, so repeated start commands do not
        // register the callback twice. It also returns when neither fine nor coarse location is
        // granted.
        if (locationUpdatesRequested || (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            return;
        }
        locationUpdatesRequested = true;
        long interval = intervalMillis;
        // For example, 10000 gives updates every 10,000 ms, with at most one every 5,000 ms.
        long minUpdateInterval = intervalMillis / 2;
        // balanced power accuracy (102), an update every interval, at most one per half interval
        LocationRequest locationRequest = new LocationRequest.Builder(Priority.PRIORITY_BALANCED_POWER_ACCURACY, interval)
                .setMinUpdateIntervalMillis(Math.min(minUpdateInterval, interval))
                .build();
        try {
            // Callbacks are delivered on the main looper, the same thread that updates the
            // notification.
            this.locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
            // then deliver the last known location
            this.locationClient.getLastLocation().addOnSuccessListener(new ActionCallback(17, this));
        } catch (SecurityException e) {
            // The flag is reset so a later start command can try again once permission is
            // available.
            locationUpdatesRequested = false;
        }
    }
    public final void stopLocationUpdates() {
        // Clearing the flag lets a later startLocationUpdates register again. The client check
        // covers an onCreate that returned before creating it.
        locationUpdatesRequested = false;
        FusedLocationProviderClient client = this.locationClient;
        if (client != null) {
            client.removeLocationUpdates(this.locationCallback);
        }
    }
    @Override
    public final IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        final Intent canceIntent = new Intent("Cancel");
        PendingIntent makeTrackingPendingIntent;
        // This one-shot immutable broadcast serves both as the notification's delete intent and,
        // below API 33, as its cancel action.
        makeTrackingPendingIntent = PendingIntent.getBroadcast(this, 0, canceIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        this.cancelReceiver = new f_2(6, this);


        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("Cancel");
            filter.addAction("Action");
            // The receiver listens for "Cancel" and "Action" and is not exported. If registration
            // fails, the receiver is nulled so onDestroy skips unregistering, and the rest of
            // setup is skipped.
            ContextCompat.registerReceiver(this, this.cancelReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (Exception e) {
            this.cancelReceiver = null;
            return;
        }
        this.notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        getString(R.string.channelname_service);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            this.wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "CCC:WakeLock2");
            // Only on API 26 and up. The lock times out after 4 × 60 × 60 × 1000 = 14,400,000 ms
            // (4 hours) and is released early in onDestroy if still held.
            wakeLock.acquire(4 * 60 * 60 * 1000L);
        }
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        trackingManager = BleManager.getInstance(getApplicationContext());
        // Marks the manager as connecting while the service lives. onDestroy resets it to false.
        trackingManager.connecting = true;

        this.smallNotificationView = new RemoteViews(getPackageName(), R.layout.notification_small);
        this.bigNotificationView = new RemoteViews(getPackageName(), R.layout.notification_big);
        String channelname = getString(R.string.channelname_locationtracker);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The localized name is used as both the channel id and the channel name. The sound is
            // cleared so each coordinate update stays silent.
            NotificationChannel mChannel = new NotificationChannel(channelname, channelname, NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setSound(null, null);
            this.notificationManager.createNotificationChannel(mChannel);
        }
        this.notificationBuilder = new NotificationBuilder(this, channelname);
        this.notificationBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, false);
        this.notificationBuilder.channelId = channelname;
        this.notificationBuilder.setContentIntent(null);
        this.notificationBuilder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        this.notificationBuilder.contentView = this.smallNotificationView;
        this.notificationBuilder.bigContentView = this.bigNotificationView;
        this.notificationBuilder.notification.deleteIntent = makeTrackingPendingIntent;
        this.notificationBuilder.notification.icon = R.drawable.ic_tracker_notification;
        // API 31+ asks for the notification to show immediately. API 29+ starts in the foreground
        // with the location type. API 26–28 uses plain startForeground. Below API 26 the
        // notification is only posted, and the service is not in the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.notificationBuilder.category = Notification.CATEGORY_SERVICE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                this.notificationBuilder.foregroundServiceBehavior = Notification.FOREGROUND_SERVICE_IMMEDIATE;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
                this.notificationBuilder.addAction(R.drawable.ic_popup_disk_full, makeTrackingPendingIntent, getString(android.R.string.cancel));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Notification note = this.notificationBuilder.build();
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    ServiceCompat.startForeground(this, 2222, note, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
                }
                else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    ServiceCompat.startForeground(this, 2222, note, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
                }
                else startForeground(2222, note);
            }
            else
                startForeground(2222, notificationBuilder.build());
        } else
            this.notificationManager.notify(2222, this.notificationBuilder.build());
        // When a central already exists, the current state is replayed to every registered
        // listener, which brings the newly added one up to date at once.
        trackingManager.listeners.add(trackingListener);
        if (trackingManager.central != null) {
            for (Object listener : trackingManager.listeners) {
                ((StateListener) listener).onStateChanged(trackingManager.state);
            }
        }
    }
    @Override
    public final void onDestroy() {
        this.serviceRunning = false;
        // remove tracking listener
        if (trackingManager != null) {
            // Undoes onCreate: the connecting flag, the listener, the receiver, the location
            // updates and the wake lock. super.onDestroy is called last.
            trackingManager.connecting = false;
            trackingManager.listeners.remove(trackingListener);
        }
        if (this.cancelReceiver != null) {
            unregisterReceiver(this.cancelReceiver);
        }
        stopLocationUpdates();
        if ((this.wakeLock != null) && (this.wakeLock.isHeld()))
            this.wakeLock.release();
        super.onDestroy();
    }
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        this.serviceRunning = true;
        // START_STICKY has the system recreate the service after it is killed. Every start asks
        // for 10 s updates, and the guard in startLocationUpdates ignores repeats.
        startLocationUpdates(10000);
        return Service.START_STICKY;
    }
}
