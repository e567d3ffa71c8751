package app.flags;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for play-services-measurement's utilities component (R8-renamed, no public API): the random seed,
 * permission and manifest checks, event-name rules, the debug package and the trigger-URI API level. It stays
 * beside the library copies in app.flags because it refers to them.
 */
public final class ServiceUtils {
    public static final int MAX_NAME_LENGTH = 40;

    public final Object owner;
    public final Context context;
    public final AtomicLong randomSeed = new AtomicLong();
    public boolean initialized;

    public ServiceUtils(AppMeasurementImpl owner, Context context) {
        this.owner = owner;
        this.context = context;
        owner.componentCount++;
    }

    public void checkOnWorkerThread() {
        ((AppMeasurementImpl) owner).worker.checkOnWorkerThread();
    }

    /** 1 when the system's ad-services measurement API (trigger URIs) is there (Android 13 and later), else 0. */
    public long getTriggerApiVersion() {
        return Build.VERSION.SDK_INT >= 33 ? 1L : 0L;
    }

    public boolean hasPermission(String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether a name is a valid event or parameter name: a letter, then letters, digits or _, at most 40. */
    public boolean isValidName(String kind, String name) {
        if (TextUtils.isEmpty(name) || name.length() > MAX_NAME_LENGTH || !Character.isLetter(name.charAt(0))) {
            ServiceLogger logger = ((AppMeasurementImpl) owner).logger;
            AppMeasurementImpl.checkInitialized(logger);
            logger.error.log("Invalid " + kind + " name", name);
            return false;
        }
        for (int i = 1; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c != '_' && !Character.isLetterOrDigit(c)) {
                ServiceLogger logger = ((AppMeasurementImpl) owner).logger;
                AppMeasurementImpl.checkInitialized(logger);
                logger.error.log("Invalid " + kind + " name", name);
                return false;
            }
        }
        return true;
    }

    public boolean isDebugPackage(String packageName, String debugPackage) {
        return !TextUtils.isEmpty(debugPackage) && debugPackage.equals(packageName);
    }

    public static boolean isReceiverEnabled(Context context) {
        try {
            return context.getPackageManager().getReceiverInfo(new ComponentName(context,
                    "com.google.android.gms.measurement.AppMeasurementReceiver"), 0).enabled;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
    }

    public static boolean isServiceEnabled(Context context) {
        try {
            return context.getPackageManager().getServiceInfo(new ComponentName(context,
                    "com.google.android.gms.measurement.AppMeasurementService"), 0).enabled;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
    }
}
