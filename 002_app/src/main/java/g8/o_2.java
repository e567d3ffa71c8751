package g8;

import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.io.File;

import com.ralrovik.cameraconnectcast.GridActivity;
import com.ralrovik.cameraconnectcast.PhotoBoothActivity;

import app.camera2.CameraSession;
import app.camera2.DecodeResult;
import n9.DirectoryDialog;

/**
 * App callbacks R8 merged under this name, picked by kind; r is the owner.
 * 0 (made from the photo booth): the booth's live image, a run of frames the booth asks for when the
 *   camera reports its live view on (CameraDownloadController.sendBulkRequest): each frame is shown
 *   on the booth's live image, mirrored if the booth's setting asks for it.
 * 13 (made from the grid, its preferences): the folder chosen in the file system's folder chooser
 *   (n9.DirectoryDialog, devices without the system folder picker) for the automatic download: it
 *   is remembered and the automatic download starts there.
 */
public final class o_2 implements CameraSession, DirectoryDialog.Listener {
    public static final int BOOTH_LIVE_VIEW = 0;
    public static final int AUTO_DOWNLOAD_FOLDER = 13;

    public final int q;
    public final Object r;
    public final Object s;
    public final boolean t;

    public o_2(PhotoBoothActivity activity) {
        this.q = BOOTH_LIVE_VIEW;
        this.r = activity;
        this.s = null;
        this.t = false;
    }

    public o_2(GridActivity activity, SharedPreferences preferences, int kind, boolean flag) {
        this.q = kind;
        this.r = activity;
        this.s = preferences;
        this.t = flag;
    }

    @Override
    public final void onDirectorySelected(File directory) {
        // AUTO_DOWNLOAD_FOLDER
        GridActivity activity = (GridActivity) this.r;
        SharedPreferences preferences = (SharedPreferences) this.s;
        if (activity.isFinishing() || activity.camera == null || !activity.camera.connected) {
            return;
        }
        Uri uri = Uri.fromFile(directory);
        GridActivity.requestNotificationPermission(activity);
        activity.autoDownloadUri = uri;
        activity.autoDownload = true;
        preferences.edit()
                .putString("lastAutoDirKitKat", directory.getAbsolutePath())
                .putString("lastAutoDirUri", uri.toString())
                .putBoolean("isAutoDownloadActive", true)
                .apply();
        activity.showToast(Toast.LENGTH_SHORT, "autodownload active");
        activity.invalidateOptionsMenu();
        activity.closeSelectionToolbar();
        activity.startAutoDownloadService();
    }

    @Override
    public final void setListener(DecodeResult frame) {
        // BOOTH_LIVE_VIEW
        PhotoBoothActivity activity = (PhotoBoothActivity) this.r;
        if (!activity.resumed || !activity.liveViewShown || frame == null || frame.bitmap == null) {
            return;
        }
        activity.liveViewWidth = frame.bitmap.getWidth();
        activity.liveViewHeight = frame.bitmap.getHeight();
        activity.liveImage.setScaleX(activity.flipPreview ? -1f : 1f);
        activity.liveImage.setImageBitmap(frame.bitmap);
        activity.loadingIndicator.setVisibility(View.INVISIBLE);
    }

    @Override
    public final boolean isConnected() {
        PhotoBoothActivity activity = (PhotoBoothActivity) this.r;
        return activity.camera != null && activity.camera.connected;
    }

    @Override
    public final boolean isBusy() {
        return false;
    }

    @Override
    public final boolean hasEvents() {
        return ((PhotoBoothActivity) this.r).liveViewShown;
    }

    @Override
    public final boolean isSupported() {
        return false;
    }
}
