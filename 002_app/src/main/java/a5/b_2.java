package a5;

import android.view.View;

import com.ralrovik.cameraconnectcast.PhotoBoothActivity;

/**
 * App runnables R8 merged under this name, picked by kind; b is the owner.
 * 26: the photo booth's live view went off (the camera stopped its output): two seconds later it is
 *     asked for again, unless it came back or the booth is paused.
 */
public final class b_2 implements Runnable {
    public final int a;
    public final Object b;

    public b_2(int kind, Object owner) {
        this.a = kind;
        this.b = owner;
    }

    @Override
    public final void run() {
        // 26
        PhotoBoothActivity activity = (PhotoBoothActivity) this.b;
        if (!activity.resumed || activity.isFinishing() || !activity.liveViewOn || activity.liveViewShown
                || activity.liveViewController == null || activity.camera == null || !activity.camera.connected) {
            return;
        }
        activity.loadingIndicator.setVisibility(View.VISIBLE);
        activity.liveViewController.resumeLiveView();
    }
}
