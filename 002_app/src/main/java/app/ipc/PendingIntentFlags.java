package app.ipc;

import android.app.PendingIntent;
import android.os.Build;

/** Mutability flag for {@link PendingIntent}s: FLAG_MUTABLE on API 31 and above, 0 below. */
public abstract class PendingIntentFlags {
  /**
   * Apps targeting API 31 or above must state mutability when creating a PendingIntent.
   */
  public static final int mutableFlag =
      Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
}
