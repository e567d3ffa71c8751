/*
 * Job service that shows a silent ongoing notification while a download job runs and lets the user
 * end the job by dismissing that notification. onCreate makes the Service channel, and onStartJob
 * keeps the job parameters and attaches the notification. onStartCommand later uses those
 * parameters to finish the job when the dismiss action arrives. When the system stops the job for
 * background restriction, the service posts a one-time notification that opens the app's settings
 * page.
 */
package com.ralrovik.ptpandroid;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import app.compat.NotificationBuilder;
import app.compat.TextStyle;

import com.ralrovik.cameraconnectcast.R;

public class PtpDownloadJob extends JobService {
    /**
     * Static id for the job notification. The service class keeps its own separate field with the
     * same value.
     */
    public static int notificationId = 1;

    /**
     * Null until onStartJob runs; until then onStartCommand ignores the cancel action.
     */
    public JobParameters jobParams;
    /**
     * Limits the settings prompt to one per service instance.
     */
    public boolean settingsPromptShown = false;

    @Override
    public void onCreate() {
        super.onCreate();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

            // The channel has no sound, matching the builder's null sound, so job notifications
            // stay silent.
            NotificationChannel channelService = new NotificationChannel("Service", this.getString(R.string.channelname_service), NotificationManager.IMPORTANCE_DEFAULT);
            channelService.setSound(null, null);
            mNotificationManager.createNotificationChannel(channelService);

        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        jobParams = params;

        // Below API 26 no notification is built. On API 26 to 33 it is prepared but never attached
        // to the job.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationBuilder builder = new NotificationBuilder(this.getApplicationContext(), "Service");
            builder.setFlag(Notification.FLAG_AUTO_CANCEL, false);
            builder.priority = 3;
            builder.category = Notification.CATEGORY_SERVICE;
            builder.setSound(null);
            builder.notification.deleteIntent = null;
            builder.contentTitle = NotificationBuilder.limitLength("Preparing Download");
            builder.notification.icon = R.drawable.ic_notification;

            // Dismissing the notification sends the cancel action to this service
            Intent cancelIntent = new Intent(this, PtpDownloadJob.class)
                    .setAction("com.myapp.ACTION_CANCEL_JOB");
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across runs, and
            // FLAG_IMMUTABLE keeps its action fixed.
            PendingIntent cancelPendingIntent = PendingIntent.getService(
                    this,
                    0,
                    cancelIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );
            builder.notification.deleteIntent = cancelPendingIntent;


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // JOB_END_NOTIFICATION_POLICY_REMOVE removes the notification when the job ends.
                setNotification(params, notificationId, builder.build(), JobService.JOB_END_NOTIFICATION_POLICY_REMOVE);
            }
        }


        // Returning true tells the scheduler that work continues after this method returns, so the
        // job stays active until jobFinished or onStopJob.
        return true;
    }


    @Override
    public boolean onStopJob(JobParameters params) {
        // Stays -1 below API 31, so the log shows -1 there and no prompt can follow.
        int stopReason = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Available starting Android 12 (API 31)
            stopReason = params.getStopReason();
        }


        Log.i("PtpDownloadJob", "onStopJob() stopReason=" + stopReason);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (stopReason == JobParameters.STOP_REASON_BACKGROUND_RESTRICTION && !settingsPromptShown) {
                settingsPromptShown = true;
                promptToDisableBatteryRestrictions();
            }
        }


        // Returning false asks the scheduler not to reschedule the stopped job.
        return false;
    }



    private void promptToDisableBatteryRestrictions() {
        // The package URI opens this app's details page. FLAG_ACTIVITY_NEW_TASK is needed because
        // the intent is launched from outside an activity.
        Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Use FLAG_IMMUTABLE on Android 12+ (API 31)
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, settingsIntent, flags);

        NotificationBuilder builder = new NotificationBuilder(this, "Service");
        builder.notification.icon = android.R.drawable.ic_dialog_alert;
        builder.contentTitle = NotificationBuilder.limitLength("Alert");
        builder.contentText = NotificationBuilder.limitLength(getString(R.string.restrictions_msg));
        TextStyle style = new TextStyle();
        style.bigText = NotificationBuilder.limitLength(getString(R.string.restrictions_msg));
        builder.setStyle(style);
        builder.priority = Notification.PRIORITY_HIGH;
        builder.contentIntent = pendingIntent;
        builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
        NotificationManagerCompat nm = NotificationManagerCompat.from(this);

        // Without the notification permission the prompt is skipped, yet settingsPromptShown stays
        // true, so this instance does not try again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            Notification notification = builder.build();
            // NotificationManagerCompat hands it to a side-channel listener where the notification asks for one
            nm.notify(777, notification);
        }

    }

    @Override
    public void onNetworkChanged(JobParameters params) {
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any intent without the cancel action falls through to the default handling unchanged.
        if (intent != null && "com.myapp.ACTION_CANCEL_JOB".equals(intent.getAction())) {
            // The user dismissed the job notification
            if (jobParams != null) {
                // Mark job as finished (not successful) to stop it
                jobFinished(jobParams, false);
                // Dismiss the ongoing notification
                stopForeground(true);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
