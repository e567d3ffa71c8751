// Stand-in for play-services-basement's Wrappers lookup as R8 left it: the package-manager wrapper of a context
// (whose isCallerInstantApp() app.runnable.MultiTaskRunnable asks).
package wrappers;

import android.content.Context;

import com.google.android.gms.common.wrappers.PackageManagerWrapper;
import com.google.android.gms.common.wrappers.Wrappers;

public final class DeviceChecker {
    private DeviceChecker() {
    }

    public static PackageManagerWrapper get(Context context) {
        return Wrappers.packageManager(context);
    }
}
