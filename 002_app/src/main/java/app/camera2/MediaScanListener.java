/*
 * Scan-completion callback for MediaScannerConnection that ignores the path and URI it receives.
 */
package app.camera2;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    @Override
    public final void onScanCompleted(String path, Uri uri) {
    }
}
