package app.flags;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.android.gms.common.util.Clock;
import com.google.android.gms.common.util.DefaultClock;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for play-services-measurement's engine object (the library's internal "scion" singleton, R8-renamed,
 * no public API) that the app's copy of the measurement engine (app.flags, app.runnable.MultiTaskRunnable's
 * start-up kind 28) hangs off: its context, logger, clock, worker, preferences, flags, consent front end,
 * service client, local store and other components, the count of components and of those initialised, and the
 * checks that a component exists before use. It stays beside the library copies in app.flags because it refers
 * to them (the stubs module can't see app classes). Nothing in the app starts it.
 */
public final class AppMeasurementImpl implements AppComponent {
    /** Whether the app's manifest fixes data collection (firebase_analytics_collection_enabled). */
    public final class Configuration {
        public boolean isEnabled() {
            return config.getMetadataBoolean("firebase_analytics_collection_enabled") != null;
        }
    }

    public final Context appContext;
    public final ServiceLogger logger = new ServiceLogger();
    public final Clock clock = DefaultClock.getInstance();
    public final TaskDispatcher worker = new TaskDispatcher(this);
    public final AtomicInteger initializedCount = new AtomicInteger();
    public final FlagValueReader flagReader = new FlagValueReader();
    public final Configuration configuration = new Configuration();
    public final MeasurementBase config;
    public final ServiceUtils utils;
    public final PreferencesStore2 preferencesStore;
    public final ConsentManager consentManager;
    public final ReceiverHelper receiverHelper;
    /** The Google app id given at start, if any (else the resources' google_app_id). */
    public final String appIdOverride;
    public final long startTimeMillis;
    public int componentCount;
    public boolean started;
    public Boolean dataCollectionDefaultEnabled;
    public DeferredInitTask deferredInit;
    public EventBatchInit eventBatch;
    public ConfigLoader configLoader;
    public JobSchedulerInit jobSchedulerInit;
    public ServiceRegistrar serviceRegistrar;
    private final MeasurementStore database = new MeasurementStore();
    private ExecutorService executor;

    public AppMeasurementImpl(InitParams params) {
        this.appContext = params.context;
        this.appIdOverride = params.appInstanceId;
        this.dataCollectionDefaultEnabled = params.defaultEnabled;
        this.startTimeMillis = params.creationTime != null ? params.creationTime : clock.currentTimeMillis();
        this.config = new MeasurementBase(this, appContext);
        this.utils = new ServiceUtils(this, appContext);
        this.preferencesStore = new PreferencesStore2(this);
        this.consentManager = new ConsentManager(this);
        this.receiverHelper = new ReceiverHelper(this, database);
    }

    /** Throws unless the logger exists. */
    public static void checkInitialized(ServiceLogger logger) {
        if (logger == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    /** Throws unless the worker exists. */
    public static void checkInitialized(TaskDispatcher worker) {
        if (worker == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    /** Throws unless the preference store exists and is initialised. */
    public static void checkInitialized(PreferencesStore2 store) {
        if (store == null) {
            throw new IllegalStateException("Component not created");
        }
        if (!store.initialized) {
            throw new IllegalStateException("Component not initialized: " + store.getClass());
        }
    }

    /** Throws unless the utilities exist and are initialised. */
    public static void checkInitialized(ServiceUtils utils) {
        if (utils == null) {
            throw new IllegalStateException("Component not created");
        }
        if (!utils.initialized) {
            throw new IllegalStateException("Component not initialized: " + utils.getClass());
        }
    }

    /** Throws unless the session helper exists. */
    public static void checkInitialized(ReceiverHelper helper) {
        if (helper == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    /** Throws unless the consent front end exists. */
    public static void checkInitialized(ConsentManager manager) {
        if (manager == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    /** Throws unless the job scheduler component exists and is initialised. */
    public static void checkInitialized(JobSchedulerInit jobs) {
        if (jobs == null) {
            throw new IllegalStateException("Component not created");
        }
        if (!jobs.initialized) {
            throw new IllegalStateException("Component not initialized: " + jobs.getClass());
        }
    }

    @Override
    public Clock getClock() {
        return clock;
    }

    /**
     * Why measurement is off, or 0 when it is on: 1 deactivated in the manifest, 3 turned off by
     * setAnalyticsCollectionEnabled(false), 4 disabled in the manifest, 8 analytics storage denied.
     */
    public int getMeasurementState() {
        Boolean deactivated = config.getMetadataBoolean("firebase_analytics_collection_deactivated");
        if (deactivated != null && deactivated) {
            return 1;
        }
        if (preferencesStore.getPreferences().contains("measurement_enabled")
                && !preferencesStore.getPreferences().getBoolean("measurement_enabled", true)) {
            return 3;
        }
        Boolean enabled = config.getMetadataBoolean("firebase_analytics_collection_enabled");
        if (enabled != null && !enabled) {
            return 4;
        }
        if (dataCollectionDefaultEnabled != null && !dataCollectionDefaultEnabled) {
            return 3;
        }
        if (!preferencesStore.getConsentState().isGranted(ConsentType.ANALYTICS_STORAGE)) {
            return 8;
        }
        return 0;
    }

    public boolean isEnabled() {
        return getMeasurementState() == 0;
    }

    /** Whether data collection is on: the stored choice, else the default set at start, else the manifest. */
    public boolean isDataCollectionEnabled() {
        if (preferencesStore.getPreferences().contains("measurement_enabled")) {
            return preferencesStore.getPreferences().getBoolean("measurement_enabled", true);
        }
        if (dataCollectionDefaultEnabled != null) {
            return dataCollectionDefaultEnabled;
        }
        Boolean manifest = config.getMetadataBoolean("firebase_analytics_collection_enabled");
        return manifest == null || manifest;
    }

    /** Whether events can be uploaded: the app has the permissions and the measurement receiver and service. */
    public boolean isUploadingPossible() {
        return started && utils.hasPermission("android.permission.INTERNET")
                && utils.hasPermission("android.permission.ACCESS_NETWORK_STATE")
                && ServiceUtils.isReceiverEnabled(appContext) && ServiceUtils.isServiceEnabled(appContext);
    }

    /** The executor the engine's session work runs on. */
    public synchronized ExecutorService getExecutor() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
        return executor;
    }

    public ServiceRegistrar getRegistrar() {
        if (serviceRegistrar == null) {
            throw new IllegalStateException("Component not created");
        }
        return serviceRegistrar;
    }

    public MeasurementStore getDatabase() {
        return database;
    }

    /** The app's identity (package, version, Google app id) as read at start. */
    public EventBatchInit getIdentity() {
        if (eventBatch == null) {
            throw new IllegalStateException("Component not created");
        }
        return eventBatch;
    }

    /** What flags are read for: this engine, with getAppId(). */
    public AppMeasurementImpl getFlagContext() {
        return this;
    }

    /** The app id flags are read for: the Google app id if known, else the package name. */
    public String getAppId() {
        String appId = eventBatch != null ? eventBatch.getGmpAppId() : null;
        return appId != null && !appId.isEmpty() ? appId : appContext.getPackageName();
    }
}
