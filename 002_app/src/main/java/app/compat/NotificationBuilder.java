package app.compat;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;

/**
 * A notification under construction, kept in public fields that the download queue, the
 * download services and the location service change while a job runs (title, sub text with the
 * percentage, progress), built into a {@link Notification} with {@link NotificationCompat.Builder}
 * on each {@link #build()}. {@code notification} holds the icon, delete intent, flags and sound.
 */
public final class NotificationBuilder {

    // As NotificationCompat: longer texts are cut, so a notification stays within the binder limit.
    private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

    public final Context context;
    public String channelId;
    public final Notification notification = new Notification();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public CharSequence subText;
    public PendingIntent contentIntent;
    public Bitmap largeIcon;
    public int color = NotificationCompat.COLOR_DEFAULT;
    public int priority = NotificationCompat.PRIORITY_DEFAULT;
    public String category;
    public int foregroundServiceBehavior = NotificationCompat.FOREGROUND_SERVICE_DEFAULT;
    public RemoteViews contentView;
    public RemoteViews bigContentView;
    public NotificationCompat.Style style;
    public int progressMax;
    public int progress;
    public boolean progressIndeterminate;
    public final ArrayList<NotificationCompat.Action> actions = new ArrayList<>();

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        notification.when = System.currentTimeMillis();
    }

    /** The text, cut to 5120 characters. */
    public static CharSequence limitLength(CharSequence text) {
        if (text != null && text.length() > MAX_CHARSEQUENCE_LENGTH) {
            return text.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
        }
        return text;
    }

    /** Sets or clears a {@link Notification} flag (FLAG_AUTO_CANCEL, FLAG_ONGOING_EVENT ...). */
    public void setFlag(int mask, boolean value) {
        if (value) {
            notification.flags |= mask;
        } else {
            notification.flags &= ~mask;
        }
    }

    public NotificationBuilder setProgress(int max, int progress, boolean indeterminate) {
        this.progressMax = max;
        this.progress = progress;
        this.progressIndeterminate = indeterminate;
        return this;
    }

    public NotificationBuilder setLargeIcon(Bitmap icon) {
        this.largeIcon = icon;
        return this;
    }

    public NotificationBuilder addAction(int icon, PendingIntent intent, CharSequence title) {
        actions.add(new NotificationCompat.Action(icon, title, intent));
        return this;
    }

    public NotificationBuilder setSound(Uri sound) {
        notification.sound = sound;
        return this;
    }

    public NotificationBuilder setStyle(NotificationCompat.Style style) {
        this.style = style;
        return this;
    }

    public NotificationBuilder setContentIntent(PendingIntent intent) {
        this.contentIntent = intent;
        return this;
    }

    public Notification build() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setWhen(notification.when);
        builder.setSmallIcon(notification.icon);
        builder.setContentTitle(contentTitle);
        builder.setContentText(contentText);
        builder.setSubText(subText);
        builder.setContentIntent(contentIntent);
        builder.setDeleteIntent(notification.deleteIntent);
        builder.setLargeIcon(largeIcon);
        builder.setColor(color);
        builder.setPriority(priority);
        builder.setCategory(category);
        builder.setForegroundServiceBehavior(foregroundServiceBehavior);
        builder.setSound(notification.sound);
        builder.setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        builder.setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        builder.setOnlyAlertOnce((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0);
        if (progressMax > 0 || progressIndeterminate) {
            builder.setProgress(progressMax, progress, progressIndeterminate);
        }
        if (contentView != null) {
            builder.setCustomContentView(contentView);
        }
        if (bigContentView != null) {
            builder.setCustomBigContentView(bigContentView);
        }
        for (NotificationCompat.Action action : actions) {
            builder.addAction(action);
        }
        if (style instanceof TextStyle) {
            ((TextStyle) style).bigText(((TextStyle) style).bigText);
        }
        if (style != null) {
            builder.setStyle(style);
        }
        return builder.build();
    }
}
