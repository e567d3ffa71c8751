package app.compat;

import androidx.core.app.NotificationCompat;

/** A big-text notification style whose text is a field, given to the style when the notification is built. */
public final class TextStyle extends NotificationCompat.BigTextStyle {

    public CharSequence bigText;
}
