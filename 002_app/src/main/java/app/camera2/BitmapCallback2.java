/*
 * Callback that receives a bitmap along with the integer index it belongs to.
 */
package app.camera2;

import android.graphics.Bitmap;

public interface BitmapCallback2 {
  void onBitmapReady(int index, Bitmap bitmap);
}
