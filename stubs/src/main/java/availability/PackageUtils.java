// Stand-in for play-services-basement's Play services package check (R8-renamed, no public API): whether
// Google Play services is being updated (its package is there but can't be used yet).
package availability;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PackageUtils {
    private PackageUtils() {
    }

    public static boolean isPlayServicesUpdating(Context context) {
        try {
            return !context.getPackageManager().getApplicationInfo("com.google.android.gms", 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
