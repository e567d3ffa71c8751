// Stand-in for play-services-measurement's configuration component (R8-renamed, no public API): the app's
// manifest meta-data (consent defaults, collection switches), the debug package set by
// "adb shell setprop debug.firebase.analytics.app", the SDK version and flag reads.
package app.flags;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MeasurementBase {
    public static final long SDK_VERSION = 133005L;

    /** The measurement engine (an AppMeasurementImpl). */
    public final Object owner;
    public final Context context;
    /** The package that logs events in debug mode, or null. */
    public final String debugPackage;

    public MeasurementBase(Object owner, Context context) {
        this.owner = owner;
        this.context = context;
        this.debugPackage = systemProperty("debug.firebase.analytics.app");
    }

    private static String systemProperty(String name) {
        try {
            Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class)
                    .invoke(null, name, "");
            return value == null || "".equals(value) ? null : (String) value;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    /** The app's manifest meta-data, or null when it can't be read. */
    public Bundle getMetadata() {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }

    public Boolean getMetadataBoolean(String key) {
        Bundle metadata = getMetadata();
        return metadata != null && metadata.containsKey(key) ? metadata.getBoolean(key) : null;
    }

    /** A consent default from the manifest: GRANTED, DENIED or (absent) UNINITIALIZED. */
    public ConsentStatus getConsentDefault(String key, boolean allowPolicy) {
        Bundle metadata = getMetadata();
        if (metadata == null || !metadata.containsKey(key)) {
            return ConsentStatus.UNINITIALIZED;
        }
        Object value = metadata.get(key);
        if (allowPolicy && "eu_consent_policy".equals(value)) {
            return ConsentStatus.POLICY;
        }
        return Boolean.TRUE.equals(value) || "true".equals(value) ? ConsentStatus.GRANTED : ConsentStatus.DENIED;
    }

    public long getSdkVersion() {
        return SDK_VERSION;
    }

    /** Whether the manifest decides data collection, so that collection is not deferred. */
    public boolean isDeferredCollectionSet() {
        return getMetadataBoolean("firebase_analytics_collection_enabled") != null;
    }

    public boolean isServiceCheckDisabled() {
        return Boolean.TRUE.equals(getMetadataBoolean("google_analytics_service_check_disabled"));
    }

    public boolean isFlagEnabled(String appId, Preference<Boolean> flag) {
        return flag.get(null);
    }
}
