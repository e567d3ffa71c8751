package g8;

import android.view.View;

import com.ralrovik.cameraconnectcast.PhotoBoothActivity;

import app.camera2.CommandListener;

/**
 * App callbacks R8 merged under this name, picked by kind; r is the owner.
 * 0 (made from the photo booth): the camera's answer to the live-view start the booth asked for when
 *   the camera reported live view available: on OK the booth's controller reads frames; otherwise the
 *   booth starts it again at the camera's next report.
 */
public final class o_2 implements CommandListener {
    public static final int BOOTH_LIVE_VIEW = 0;

    public final int q;
    public final Object r;

    public o_2(PhotoBoothActivity activity) {
        this.q = BOOTH_LIVE_VIEW;
        this.r = activity;
    }

    @Override
    public final void onCommand(short code) {
        // BOOTH_LIVE_VIEW
        PhotoBoothActivity activity = (PhotoBoothActivity) this.r;
        if (activity.isFinishing() || activity.liveViewController == null) {
            return;
        }
        if (code == (short) 0x2001) {
            activity.liveViewController.requestLiveViewStart();
            activity.loadingIndicator.setVisibility(View.INVISIBLE);
        } else {
            activity.liveViewShown = false;
        }
    }
}
