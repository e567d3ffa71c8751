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
import android.os.WorkSource;
import android.widget.RemoteViews;

import androidx.mediarouter.app.f_2;

import api.ApiClient;
import api.ApiOption;
import api.ApiOptions;
import api.ApiSettings;

import apicalls.ListenerKey;
import apicalls.TaskBuilder;

import app.ble.BleManager;
import app.ble.DeviceProfile;
import app.ble.StateListener;

import callbacks.CallbackTask;

import calls.LocationCalls;

import checks.Checks;

import com.google.android.gms.internal.measurement.f4_2;
import com.google.android.gms.location.LocationRequest;
import com.ralrovik.cameraconnectcast.R;

import compat.ForegroundHelper;
import compat.NotificationCompatBuilder;
import compat.NotificationStyle;
import compat.PermissionChecker;

import errors.ErrorCallbacks;

import app.camera.ActionCallback;

import helpers.FutureCallbackHolder;

import location.LocationClient;
import location.ResultCallbacks;

import registration.RequestBuilder;

import registry.ListenerRegistry;

import tracking.LocationCallback;
import tracking.TrackingListener;

import versions.ApiVersion;

public class LocationService extends Service {
    public static final int defaultFlags = 0;
    public f_2 cancelReceiver;
    public NotificationCompatBuilder notificationBuilder;
    public RemoteViews smallNotificationView;
    public RemoteViews bigNotificationView;
    public NotificationManager notificationManager;
    public boolean locationUpdatesRequested = false;
    public boolean serviceRunning = false;
    public Location lastLocation;
    public LocationClient locationClient;
    public PowerManager.WakeLock wakeLock;
    public BleManager trackingManager;
    public final LocationCallback locationCallback = new LocationCallback(this);
    public final TrackingListener trackingListener = new TrackingListener(this);

    public static void applyTextColor(final LocationService mWidget, int color) {
        mWidget.smallNotificationView.setTextColor(R.id.notification_title, color);
        mWidget.bigNotificationView.setTextColor(R.id.text_latitude, color);
        mWidget.bigNotificationView.setTextColor(R.id.text_longitude, color);
        mWidget.bigNotificationView.setTextColor(R.id.text_altitude, color);
    }
    public final void onLocationUpdate(final Location lastLocation) {
        if (lastLocation != null) {
            this.bigNotificationView.setTextViewText(R.id.text_latitude, getString(R.string.tracking_latitude, Float.valueOf(lastLocation.getLatitude() + "")));
            this.bigNotificationView.setTextViewText(R.id.text_longitude, getString(R.string.tracking_longitude, Float.valueOf(lastLocation.getLongitude() + "")));
            this.bigNotificationView.setTextViewText(R.id.text_altitude, getString(R.string.tracking_altitude, Float.valueOf(lastLocation.getAltitude() + "")));
            this.notificationManager.notify(2222, this.notificationBuilder.build());
            if (trackingManager != null && trackingManager.state == 10
                    && (trackingManager.profile != null ? trackingManager.profile.ready : false)
                    && (trackingManager.profile != null ? trackingManager.profile.isEnabled() : false)) {
                float latitude = (float) lastLocation.getLatitude();
                float longitude = (float) lastLocation.getLongitude();
                float altitude = (float) lastLocation.getAltitude();
                DeviceProfile profile = trackingManager.profile;
                if (profile != null) {
                    profile.writeGPS(trackingManager.device, latitude, longitude, altitude);
                }
            } else {
                if (trackingManager == null || trackingManager.state == 1) {
                    stopSelf();
                }
            }
        }
    }
    public final void startLocationUpdates(int intervalMillis) {
        if (locationUpdatesRequested || (PermissionChecker.check(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && PermissionChecker.check(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            return;
        }
        locationUpdatesRequested = true;
        long interval = intervalMillis;
        Checks.checkArgument("intervalMillis must be greater than or equal to 0", interval >= 0L);
        long minUpdateInterval = intervalMillis / 2;
        Checks.checkArgument("minUpdateIntervalMillis must be greater than or equal to 0, or IMPLICIT_MIN_UPDATE_INTERVAL",
                minUpdateInterval == -1L || minUpdateInterval >= 0L);
        ApiClient client = this.locationClient;
        LocationRequest locationRequest = new LocationRequest(102, interval,
                minUpdateInterval == -1L ? interval : Math.min(minUpdateInterval, interval),
                Math.max(0L, interval), Long.MAX_VALUE, Long.MAX_VALUE, Integer.MAX_VALUE, 0.0F, true, interval, 0, 0,
                false, new WorkSource(null), null);
        Looper mainLooper = Looper.getMainLooper();
        if (mainLooper == null) {
            mainLooper = Looper.myLooper();
            Checks.checkNotNull("invalid null looper", mainLooper);
        }
        String simpleName = LocationCallback.class.getSimpleName();
        androidx.emoji2.text.f_2 holder = ListenerRegistry.createHolder(mainLooper, locationCallback, simpleName);
        f4_2 unregisterCall = new f4_2();
        unregisterCall.r = client;
        unregisterCall.p = true;
        unregisterCall.q = holder;
        CallbackTask registerCall = new CallbackTask(unregisterCall, locationRequest, 23, false);
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.register = registerCall;
        requestBuilder.unregisterCall = unregisterCall;
        requestBuilder.holder = holder;
        requestBuilder.methodKey = 2436;
        client.registerListener(requestBuilder.build());

        // then deliver the last known location
        ApiClient currentClient = this.locationClient;
        TaskBuilder taskBuilder = TaskBuilder.create();
        taskBuilder.call = LocationCalls.lastLocation;
        taskBuilder.methodKey = 2414;
        currentClient.runTask(0, taskBuilder.build()).addOnSuccessListener(new ActionCallback(17, this));
    }
    public final void stopLocationUpdates() {
        locationUpdatesRequested = false;
        ApiClient client = this.locationClient;
        if (client != null) {
            String simpleName = LocationCallback.class.getSimpleName();
            LocationCallback locationCallback = this.locationCallback;
            Checks.checkNotNull("Listener must not be null", locationCallback);
            Checks.checkNotEmpty(simpleName, "Listener type must not be empty");
            client.unregisterListener(new ListenerKey(simpleName, locationCallback), 2418).addListeners(ResultCallbacks.SUCCESS, ErrorCallbacks.FAILURE);
        }
    }
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        final Intent canceIntent = new Intent("Cancel");
        PendingIntent makeTrackingPendingIntent;
        makeTrackingPendingIntent = PendingIntent.getBroadcast(this, 0, canceIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        this.cancelReceiver = new f_2(6, this);


        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("Cancel");
            filter.addAction("Action");
            PermissionChecker.register(this, this.cancelReceiver, filter);
        } catch (Exception e) {
            this.cancelReceiver = null;
            return;
        }
        this.notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        getString(R.string.channelname_service);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            this.wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "CCC:WakeLock2");
            wakeLock.acquire(4 * 60 * 60 * 1000L);
        }
        int apiVersion = ApiVersion.value;
        Object apiReference = LocationClient.api;
        ApiSettings settings = ApiSettings.defaults;
        FutureCallbackHolder locationApi = LocationClient.api;
        ApiOption options = ApiOptions.none;
        locationClient = new LocationClient(this, null, locationApi, options, settings);
        trackingManager = BleManager.getInstance(getApplicationContext());
        trackingManager.trackingActive = true;

        this.smallNotificationView = new RemoteViews(getPackageName(), R.layout.notification_small);
        this.bigNotificationView = new RemoteViews(getPackageName(), R.layout.notification_big);
        String channelname = getString(R.string.channelname_locationtracker);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(channelname, channelname, NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setSound(null, null);
            this.notificationManager.createNotificationChannel(mChannel);
        }
        this.notificationBuilder = new NotificationCompatBuilder(this, channelname);
        this.notificationBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, false);
        this.notificationBuilder.channelId = channelname;
        this.notificationBuilder.setContentIntent(null);
        this.notificationBuilder.setStyle(new NotificationStyle());
        this.notificationBuilder.contentView = this.smallNotificationView;
        this.notificationBuilder.bigContentView = this.bigNotificationView;
        this.notificationBuilder.notification.deleteIntent = makeTrackingPendingIntent;
        this.notificationBuilder.notification.icon = R.drawable.ic_tracker_notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.notificationBuilder.category = Notification.CATEGORY_SERVICE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                this.notificationBuilder.foregroundServiceBehavior = Notification.FOREGROUND_SERVICE_IMMEDIATE;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
                this.notificationBuilder.addAction(R.drawable.ic_popup_disk_full, makeTrackingPendingIntent, getString(android.R.string.cancel));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Notification note = this.notificationBuilder.build();
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    ForegroundHelper.startForegroundTyped(this, 2222, note, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
                }
                else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    ForegroundHelper.startForegroundCompat(this, 2222, note, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
                }
                else startForeground(2222, note);
            }
            else
                startForeground(2222, notificationBuilder.build());
        } else
            this.notificationManager.notify(2222, this.notificationBuilder.build());
        trackingManager.listeners.add(trackingListener);
        if (trackingManager.central != null) {
            for (StateListener listener : trackingManager.listeners) {
                listener.onState(trackingManager.state);
            }
        }
    }
    @Override
    public final void onDestroy() {
        this.serviceRunning = false;
        // remove tracking listener
        if (trackingManager != null) {
            trackingManager.trackingActive = false;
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
        startLocationUpdates(10000);
        return Service.START_STICKY;
    }
}
