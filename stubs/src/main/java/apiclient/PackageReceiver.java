// Stand-in for play-services-base's package-added receiver (R8-renamed, no public API) that
// app.runnable.MultiTaskRunnable registers while Google Play services is updating: when Play services' package
// is (re)installed it runs its callback once and unregisters itself.
package apiclient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class PackageReceiver extends BroadcastReceiver {
    public final Runnable callback;
    /** The context it is registered with (null once unregistered). */
    public Context context;

    public PackageReceiver(Runnable callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context receiverContext, Intent intent) {
        Uri data = intent.getData();
        if (data == null || !"com.google.android.gms".equals(data.getSchemeSpecificPart())) {
            return;
        }
        callback.run();
        synchronized (this) {
            if (context != null) {
                context.unregisterReceiver(this);
            }
            context = null;
        }
    }
}
