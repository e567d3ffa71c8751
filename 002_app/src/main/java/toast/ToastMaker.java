package toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short messages of the app. A message replaces the one still on screen instead of queueing
 * behind it, and may be shown from any thread (it is posted to the main thread).
 */
public final class ToastMaker {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast current;

    private final Context context;
    private final CharSequence text;
    private final int duration;

    private ToastMaker(Context context, CharSequence text, int duration) {
        this.context = context;
        this.text = text;
        this.duration = duration;
    }

    /** A message for the application of context; duration is Toast.LENGTH_SHORT (0) or LENGTH_LONG (1). */
    public static ToastMaker makeText(Context context, CharSequence text, int duration) {
        Context app = context.getApplicationContext();
        return new ToastMaker(app != null ? app : context, text, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public void show() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow();
        } else {
            MAIN.post(this::showNow);
        }
    }

    private void showNow() {
        if (current != null) {
            current.cancel();
        }
        current = Toast.makeText(context, text, duration);
        current.show();
    }
}
