package callbacks;

import android.util.Log;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.ralrovik.cameraconnectcast.CCC;

/**
 * Result of a Chromecast media load.
 *
 * kind 2 - CCC.showOnCast: a failed load is logged and the cast position reset, so that the same
 *          picture can be sent again.
 */
public final class MediaLoadCallback implements ResultCallback<RemoteMediaClient.MediaChannelResult> {
    public final int kind;
    public final Object owner;

    public MediaLoadCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onResult(RemoteMediaClient.MediaChannelResult result) {
        CCC app = (CCC) owner;
        Status status = result.getStatus();
        if (status.isSuccess()) {
            Log.d("GridActivity", "Media loaded successfully");
            return;
        }
        Log.e("GridActivity", "Media load failed: " + status.getStatusCode());
        app.trackInfo("Cast load failed", "" + status.getStatusCode());
        app.castPosition = -1;
    }
}
