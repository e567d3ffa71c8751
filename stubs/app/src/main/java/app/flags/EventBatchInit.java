package app.flags;

import java.util.List;

/**
 * Stand-in for play-services-measurement's app-identity component (R8-renamed, no public API): what the engine
 * knows about the app (package, installer, version, label, Google app id, safelisted events, instant app), set
 * at start by app.runnable.MultiTaskRunnable's start-up kind. It stays beside the library copies in app.flags
 * because it refers to them.
 */
public final class EventBatchInit {
    public final Object owner;
    public final long creationTime;
    public final long sdkVersion = MeasurementBase.SDK_VERSION;
    /** The version of the measurement module loaded from Google Play services (0: none). */
    public final long dynamiteVersion;
    public boolean registered;
    public boolean initialized;
    public String packageName;
    public String installerPackageName;
    public String versionName;
    public int versionCode;
    public String appName;
    public long metadataTimestamp;
    public String googleAppId;
    public List safelistedEvents;
    public int instantApp;

    public EventBatchInit(AppMeasurementImpl owner, long creationTime, long dynamiteVersion) {
        this.owner = owner;
        this.creationTime = creationTime;
        this.dynamiteVersion = dynamiteVersion;
    }

    public void register() {
        if (!registered) {
            registered = true;
            ((AppMeasurementImpl) owner).componentCount++;
        }
    }

    private void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public String getAppPackageName() {
        checkInitialized();
        return packageName;
    }

    public String getGmpAppId() {
        checkInitialized();
        return googleAppId;
    }
}
