package app.ipc;

import android.os.Handler;
import android.os.Looper;

/** {@link Handler} bound to a given {@link Looper}. */
public class DispatchHandler extends Handler {

  /**
   * The kind argument does not affect the handler; only the looper is used.
   */
  public DispatchHandler(Looper looper, int kind) {
    super(looper);
    // Result is not used.
    Looper.getMainLooper();
  }

  public DispatchHandler(Looper looper, Handler.Callback callback) {
    super(looper, callback);
  }

  public DispatchHandler(Looper looper) {
    super(looper);
  }

  /**
   * Binds to the calling thread's Looper, so that thread must already have one.
   */
  public DispatchHandler() {}
}
