/*
 * Tracks service bindings for the controller by setting one flag when a service connects. Mode 0
 * sets downloadBound, mode 1 sets queueBusy, and any other mode sets statusBound. The binder is
 * ignored. onServiceDisconnected does nothing for any mode, so these flags are not cleared here
 * when a service goes away.
 */
package app.camera2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class ServiceLink implements ServiceConnection {
  public final int mode;
  public final CameraDownloadController owner;

  public ServiceLink(CameraDownloadController owner, int mode) {
    super();
    this.mode = mode;
    this.owner = owner;
  }

  private final void handleNullBinding(ComponentName name) {
  }

  private final void handleBindingDied(ComponentName name) {
  }

  private final void handleServiceLost(ComponentName name) {
  }

  @Override
  public final void onServiceConnected(ComponentName name, IBinder binder) {
    switch(this.mode) {
      case 0:
        this.owner.downloadBound = true;
        return;
      case 1:
        this.owner.queueBusy = true;
        return;
      default:
        this.owner.statusBound = true;
    }
  }

  @Override
  public final void onServiceDisconnected(ComponentName name) {
    switch(this.mode) {
    }
  }
}
