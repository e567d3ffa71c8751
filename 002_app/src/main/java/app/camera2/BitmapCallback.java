/*
 * Callback that receives a bitmap with its token and whether data arrived.
 */
package app.camera2;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapReady(int token, Bitmap bm, boolean hasData);
}
