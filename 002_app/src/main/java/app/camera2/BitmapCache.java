/*
 * An LruCache of Bitmaps keyed by Integer whose removal hook only hands off to LruCache's own
 * entryRemoved. Both mode branches do the same thing, and a key or value of another type fails the
 * cast.
 */
package app.camera2;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapCache extends LruCache {
  public final int mode;

  public BitmapCache(int maxSize, int mode) {
    super(maxSize);
    this.mode = mode;
  }

  @Override
  public final void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
    switch(this.mode) {
      case 0:
        super.entryRemoved(evicted, (Integer)key, (Bitmap)oldValue, (Bitmap)newValue);
        return;
      default:
        super.entryRemoved(evicted, (Integer)key, (Bitmap)oldValue, (Bitmap)newValue);
    }
  }
}
