package app.camera;

import android.graphics.Bitmap;
import android.location.Location;
import android.util.Log;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.tasks.OnSuccessListener;

import app.camera2.BitmapCallback2;
import app.camera2.BooleanSource;
import app.camera2.CameraDownloadController;
import app.camera2.CommandListener;
import app.camera2.Cr3VariantDecoder;
import app.listeners.Callback;
import app.listeners.LiveViewFrameHandler;
import callbacks.CommandCallback;
import com.ralrovik.cameraconnectcast.LiveViewActivity;
import com.ralrovik.cameraconnectcast.PartymodeActivity;
import com.ralrovik.cameraconnectcast.PhotoBoothActivity;
import com.ralrovik.cameraconnectcast.helper.LocationService;
import packet.ByteReader;

/**
 * Callbacks of several origins, picked by kind (kind, owner).
 * Camera answers ({@link CommandListener}):
 *  0: the half press of a Canon bulb exposure was released: the shutter speed in use before the
 *     exposure is restored and the exposure's callback runs (owner: the holder of the controller).
 *  1: the answer to reading Nikon BracketSet (0xD078): a refusal is passed on to the session's
 *     listeners like any unanswered property request (owner: the session).
 *  3, 6: the Nikon live-view selector was set: live view starts (owner: the Nikon controller).
 *  4: the Nikon DSLR answered the device-ready check: the controller is no longer busy; a busy or
 *     failing camera is logged (owner: the Nikon DSLR controller).
 *  14: the photo booth's autofocus was answered: on success the focus is released a little after
 *     the shot, otherwise no focus is pending any more (owner: the photo booth).
 *  22: a Canon DoAf (0x9154) after the remote mode was set up was answered: the focus drive is
 *     stopped with AfCancel (0x9160) (owner: the Canon driver).
 * Others:
 *  11 ({@link BooleanSource}): whether live-view histograms are still wanted (owner: the frame handler).
 *  12 (window insets): the settings screen's root is padded by the system bars.
 *  13 ({@link BitmapCallback2}): the party-mode image requested again after a configuration change
 *     was loaded: it is shown.
 *  17 ({@link OnSuccessListener}): the last known location arrived: the tracking service uses it.
 */
public final class ActionCallback implements CommandListener, BooleanSource, OnApplyWindowInsetsListener, BitmapCallback2, OnSuccessListener<Object> {
    public final int kind;
    public final Object owner;

    public ActionCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onCommand(short code) {
        switch (this.kind) {
            case 0: {
                androidx.activity.i_2 holder = (androidx.activity.i_2) this.owner;
                SignInCoordinatorBase controller = (SignInCoordinatorBase) holder.q;
                new SequenceRunnable(holder, 1).run();
                controller.shutterReady = false;
                Callback job = controller.captureJob;
                controller.captureJob = null;
                if (job != null) {
                    job.run();
                }
                return;
            }
            case 1: {
                CameraDownloadController session = (CameraDownloadController) this.owner;
                if (code != (short) 0x2001) {
                    session.notifyPropertyChanged(code);
                }
                return;
            }
            case 3:
            case 6:
                ((RemoteCameraController) this.owner).resumeLiveView();
                return;
            case 4: {
                ExposureSimController controller = (ExposureSimController) this.owner;
                controller.pending = false;
                if (code != (short) 0x2001) {
                    Log.d("Lv-Nikon", "device ready: " + ByteReader.describe(code));
                }
                return;
            }
            case 14: {
                PhotoBoothActivity activity = (PhotoBoothActivity) this.owner;
                if (code == (short) 0x2001) {
                    activity.uiHandler.postDelayed(activity.liveViewCheck, 2000L);
                } else {
                    activity.focusPending = false;
                }
                return;
            }
            case 22: {
                CameraDownloadController host = ((Cr3VariantDecoder) this.owner).host;
                if (host.isSupportedOperation((short) 0x9160)) {
                    host.sendRequest((short) 0x9160, new CommandCallback(13), true);
                }
                return;
            }
            default:
                Log.d("ActionCallback", "answer " + ByteReader.describe(code) + " for kind " + this.kind);
                return;
        }
    }

    @Override
    public final boolean get() {
        // 11
        LiveViewActivity activity = ((LiveViewFrameHandler) this.owner).activity;
        return activity.histogramEnabled && activity.active && activity.liveViewRunning && !activity.isFinishing();
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // 12
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return WindowInsetsCompat.CONSUMED;
    }

    @Override
    public final void onBitmapReady(int handle, Bitmap bitmap) {
        // 13
        PartymodeActivity activity = (PartymodeActivity) this.owner;
        if (bitmap == null || activity.isFinishing() || activity.currentImage == null) {
            return;
        }
        if (activity.requestedObjectId == 0 || activity.requestedObjectId == handle) {
            activity.currentImage.setImageBitmap(bitmap);
        }
    }

    @Override
    public final void onSuccess(Object result) {
        // 17
        if (result instanceof Location) {
            LocationService service = (LocationService) this.owner;
            service.lastLocation = (Location) result;
            service.onLocationUpdate((Location) result);
        }
    }
}
