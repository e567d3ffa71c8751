/*
 * Foreground service that keeps the CPU awake and the service in the foreground while
 * connected-device work runs. On API 26 and up, onCreate takes a partial wake lock, creates the
 * silent Service channel and enters the foreground with a connected-device type. onDestroy
 * releases the lock. Binding returns the binder of a Messenger passed in the binding intent.
 */
package com.ralrovik.ptpandroid;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.Messenger;
import android.os.PowerManager;

import androidx.core.app.ServiceCompat;

import app.compat.NotificationBuilder;

import com.ralrovik.cameraconnectcast.R;

public class PtpDownloadService extends Service {
    public PowerManager.WakeLock wakeLock;

    public static int notificationId = 1;
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY means the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Without a Messenger under MSG the method returns null, so the bind gets no interface.
        Messenger mActivityMessenger = intent.getParcelableExtra("MSG");
        if (mActivityMessenger != null) {
            return mActivityMessenger.getBinder();
        }
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        // Below API 26 none of this runs: no wake lock, channel or foreground state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "CCC:WakeLock" + notificationId);
            // The timeout is 60*60*6*1000 = 21,600,000 ms, so the lock frees itself after six
            // hours even if onDestroy never runs.
            wakeLock.acquire(60 * 60 * 6 * 1000L /*6 hours*/);
            NotificationChannel channelService = new NotificationChannel("Service", this.getString(R.string.channelname_service), NotificationManager.IMPORTANCE_DEFAULT);
            channelService.setSound(null, null);
            mNotificationManager.createNotificationChannel(channelService);
            NotificationBuilder builder = new NotificationBuilder(getApplicationContext(), "Service");
            builder.setFlag(Notification.FLAG_AUTO_CANCEL, false);
            builder.priority = 3;
            builder.category = Notification.CATEGORY_SERVICE;
            builder.setSound(null);
            builder.notification.deleteIntent = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // On API 31 and up, FOREGROUND_SERVICE_IMMEDIATE asks the system to show the
                // notification at once rather than deferring it.
                builder.foregroundServiceBehavior = Notification.FOREGROUND_SERVICE_IMMEDIATE;
            }
            // API 29 and up passes the connected-device foreground type, while older versions use
            // the untyped startForeground.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Notification notification = builder.build();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    ServiceCompat.startForeground(PtpDownloadService.this, notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE);
                } else {
                    ServiceCompat.startForeground(PtpDownloadService.this, notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE);
                }
            } else {
                startForeground(notificationId, builder.build());
            }
        }
    }

    @Override
    public void onTimeout(int startId, int fgsType) {
        super.onTimeout(startId, fgsType);
        stopSelf();
    }

    @Override
    public void onTimeout(int startId) {
        super.onTimeout(startId);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // The isHeld check guards the release, because the timed lock may already have expired and
        // releasing an unheld lock throws.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        super.onDestroy();
    }
}
