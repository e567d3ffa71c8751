package android.support.v4.media.session;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.ralrovik.cameraconnectcast.PartymodeActivity;

import app.camera.ViewCallback;
import app.camera2.CameraDownloadController;
import app.listeners.DelayedActionTimer;

/**
 * Not the support library's: an app Handler (R8 put it under this package), picked by kind; b is the owner.
 * 4: the tick of a DelayedActionTimer (on the main thread), message 1: while the timer runs, it is told
 *    the time since its start, then the next tick comes after the timer's interval.
 * 5: the party-mode slideshow (owner PartymodeActivity), message 1 is one step: the oldest new image is
 *    shown once its full image is in the cache (app.camera.ViewCallback shows it and sends the next step
 *    after the chosen interval); until then its download is asked for and the step comes again a second
 *    later.
 */
public final class q_2 extends Handler {
    public static final int STEP = 1;
    // ViewCallback kind of the slideshow's bitmap answer
    public static final int SHOW_IMAGE = 3;

    public final int a;
    public final Object b;

    public q_2(Object owner, Looper looper, int kind) {
        super(looper);
        this.a = kind;
        this.b = owner;
    }

    public q_2(int kind, Object owner) {
        this(owner, Looper.getMainLooper(), kind);
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what != STEP) {
            return;
        }
        if (this.a == 4) {
            DelayedActionTimer timer = (DelayedActionTimer) this.b;
            if (!timer.running) {
                return;
            }
            timer.tick(SystemClock.elapsedRealtime() - timer.startTime);
            if (timer.running) {
                sendMessageDelayed(obtainMessage(STEP), timer.interval);
            }
            return;
        }
        // 5
        PartymodeActivity activity = (PartymodeActivity) this.b;
        if (activity.isFinishing()) {
            return;
        }
        CameraDownloadController camera = activity.camera;
        if (camera == null || !camera.connected) {
            return;
        }
        if (!activity.objectIds.isEmpty()) {
            int handle = (Integer) activity.objectIds.get(0);
            if (camera.hasImageData(handle)) {
                camera.loadCachedImage(handle, new ViewCallback(handle, SHOW_IMAGE, this));
                return;
            }
            activity.requestThumbnail();
        }
        sendMessageDelayed(Message.obtain(this, STEP), 1000L);
    }
}
