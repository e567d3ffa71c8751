/*
 * Runs one of many unrelated jobs on whatever thread or executor it is posted to, chosen by
 * taskId. Each constructor stores taskId plus an input and a context object. run casts these to
 * the types its branch expects, so a wrong pairing fails only at run time with a
 * ClassCastException. The branches cover measurement startup and consent, trigger-URI and
 * install-referrer calls, fragment and activity lifecycle steps, GL texture and program swaps,
 * camera preview and download control, Cast status updates, billing timeouts, typeface and
 * consumer delivery, and Google API connection, sign-in and error resolution. Only the executor
 * loop (task 10) changes a field after construction.
 */
package app.runnable;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.media.session.a0_2;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.r0_2;
import androidx.fragment.app.u0;

import api.ConnectionClient;

import apiclient.ApiClientEntry;
import app.result.ApiKey;
import apiclient.ApiManager;
import app.result.ConnectionLifecycle;
import apiclient.LifecycleHost;
import apiclient.PackageReceiver;
import app.result.ResolveRequest;
import com.google.android.gms.common.api.internal.ListenerHolder.Notifier;
import apiclient.SignInCoordinator;

import availability.ErrorHelper;
import availability.PackageUtils;

import app.billing.BillingConnection;
import app.billing.BillingConstants;
import androidx.core.util.Consumer;
import com.android.billingclient.api.BillingResult;
import app.billing.ProductDetailsResponse;
import billing.ServiceConnectionState;

import binder.BaseProxy;

import camera.ControllerTask;
import app.camera.NikonLegacyController;

import cast.CastClient;
import cast.ClientHolder;

import castclient.CastClientImpl;
import castclient.CastLogger;
import castclient.ObjectUtils;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.internal.zza;
import cast.internal.zzac;
import cast.zzao;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiActivity;
import common.internal.zav;
import com.google.android.gms.internal.measurement.m8;
import com.google.android.gms.internal.measurement.y_2;
import measurement.internal.zzdd;
import com.google.android.gms.internal.play_billing.p_2;
import com.google.android.gms.internal.play_billing.r_2;
import com.google.android.gms.internal.play_billing.v_2;
import measurement.internal.zzah;
import measurement.internal.zzoh;
import measurement.internal.zzr;
import signin.internal.zak;

import common.AccountAccessor;
import common.AccountAccessorStub;
import common.Bridge;
import common.ErrorDialogs;
import common.RemoteAccessor;
import common.ServiceBroker;
import common.ServiceConnection2;

import compat.ReceiverCompat;
import compat.RecreationCallbacks;
import compat.RecreationHelper;

import concurrent.FutureUtils;

import kotlin.coroutines.EmptyCoroutineContext;

import coroutines.ExecutorTask;

import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import dispatch.ExecutorQueue;

import app.camera2.CameraDownloadController;

import fontcompat.TypefaceCallback;

import fontcompat.TypefaceRequest;

import formatting.ValueHolder;

import fragments.LifecycleDispatcher;

import java.util.Objects;

import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import listeners.CastListenerSet;

import app.flags.ApiConstants;
import app.flags.AppMeasurementImpl;
import app.flags.ConfigLoader;
import app.flags.ConsentHolder;
import app.flags.ConsentLogger;
import app.flags.ConsentManager;
import app.flags.ConsentSettings;
import app.flags.ConsentState;
import app.flags.ConsentStatus;
import app.flags.ConsentType;
import app.flags.DeferredInitTask;
import app.flags.DelayedTask;
import app.flags.EventBatchInit;
import app.flags.EventBusService;
import app.flags.GoogleAppIdHelper;
import app.flags.InitParams;
import app.flags.InstallReferrerTask;
import app.flags.JobSchedulerInit;
import app.flags.LazyPrefLong;
import app.flags.MeasurementBase;
import app.flags.PreferencesStore2;
import app.flags.ReceiverHelper;
import app.flags.ReferrerHelper;
import app.flags.ServiceHolder;
import app.flags.ServiceLogger;
import app.flags.ServiceRegistrar;
import app.flags.ServiceTaskBase;
import app.flags.ServiceUtils;
import app.flags.TaskDispatcher;
import app.flags.TcfPrefListener;

import app.listeners.BillingHandler;
import app.listeners.ResponseListener;

import render.ImageFilter;
import render.FilterRenderer;

import scanner.CameraSession;
import scanner.CameraSize;

import shared.FutureCallbackHolder;
import shared.HealthMonitorState;

import storage.RolloutStore;

import util.ThreadUtil;

import com.google.android.gms.common.wrappers.InstantApps;
import wrappers.DeviceChecker;

/**
 * Runnable that performs one of several unrelated tasks, selected by {@link #taskId}.
 */
public final class MultiTaskRunnable implements Runnable {
    /**
     * Selects the branch of run. Ids 0 through 28 each have their own branch. Any other value,
     * negative ones included, reaches the conditional-property branch at the end of run.
     */
    public final int taskId;
    /**
     * Left non-final because the executor loop (task 10) overwrites it with each Runnable it
     * polls. Every other branch only reads it and casts it to the type that branch needs.
     */
    public Object input;
    /**
     * Second operand of the task; its required type also depends on taskId. Task 24's dialog path
     * reads it again through a fresh cast.
     */
    public final Object context;

    /**
     * Arguments come in the order input, id, context. The other constructors use different orders,
     * so callers must match the overload they pick.
     */
    public MultiTaskRunnable(Object input, int taskId, Object context) {
        this.taskId = taskId;
        this.input = input;
        this.context = context;
    }

    /**
     * Runs the one-time startup of the measurement service on its worker thread.
     */
    private final void initializeMeasurement() {
        // This method is reached only through taskId 28. Here context is the measurement instance
        // and input carries the startup parameters.
        AppMeasurementImpl appMeasurement = (AppMeasurementImpl) this.context;

        InitParams initParams = (InitParams) input;

        TaskDispatcher taskDispatcher = appMeasurement.worker;
        ServiceLogger serviceLogger = appMeasurement.logger;
        PreferencesStore2 preferencesStore = appMeasurement.preferencesStore;
        ServiceUtils serviceUtils = appMeasurement.utils;
        // Both checks come first so that no component is touched off the worker thread. Several
        // steps below repeat their own worker check before writing state.
        AppMeasurementImpl.checkInitialized(taskDispatcher);
        taskDispatcher.checkOnWorkerThread();
        MeasurementBase measurementBase = appMeasurement.config;
        ((AppMeasurementImpl) measurementBase.owner).getClass();
        // Each component is built, registered and stored on the measurement instance before any of
        // them is initialized. Each initialization below increments initializedCount, and the
        // comparison with componentCount near the end logs any shortfall.
        DeferredInitTask deferredInitTask = new DeferredInitTask(appMeasurement);
        deferredInitTask.registerComponent();
        appMeasurement.deferredInit = deferredInitTask;
        zzdd initialization = initParams.settings;
        // The elapsed-realtime origin comes from the settings' p value. When no settings were
        // passed, the batch receives 0.
        long initElapsedRealtime = initialization == null ? 0L : initialization.p;
        long initLocalTime = initParams.creationTime;
        EventBatchInit batch = new EventBatchInit(appMeasurement, initLocalTime, initElapsedRealtime);
        batch.register();
        appMeasurement.eventBatch = batch;
        ConfigLoader configLoader = new ConfigLoader(appMeasurement);
        configLoader.register();
        appMeasurement.configLoader = configLoader;
        ServiceRegistrar receiver = new ServiceRegistrar(appMeasurement);
        receiver.register();
        appMeasurement.serviceRegistrar = receiver;
        boolean utilsInitialized = serviceUtils.initialized;
        AppMeasurementImpl app = (AppMeasurementImpl) serviceUtils.owner;
        // Every component follows the same guard: a true initialized flag makes a second call
        // throw IllegalStateException instead of overwriting state. Here the guard runs before the
        // worker-thread check.
        if (utilsInitialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        serviceUtils.checkOnWorkerThread();
        Random random = new SecureRandom();
        // A zero draw is treated as unusable, so one more value is drawn. Only if the second draw
        // is also zero is the warning logged, and the drawn value is stored in both cases.
        long value = random.nextLong();
        if (value == 0L) {
            value = random.nextLong();
            if (value == 0L) {
                ServiceLogger utilsLogger = ((AppMeasurementImpl) serviceUtils.owner).logger;
                AppMeasurementImpl.checkInitialized(utilsLogger);
                utilsLogger.warning.log("Utils falling back to Random for random id");
            }
        }
        serviceUtils.randomSeed.set(value);
        // The shared counter is incremented before the flag is set. The same pair of steps closes
        // each component's initialization.
        app.initializedCount.incrementAndGet();
        serviceUtils.initialized = true;
        if (preferencesStore.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        preferencesStore.sharedPreferences = ((AppMeasurementImpl) preferencesStore.owner).appContext
                .getSharedPreferences("com.google.android.gms.measurement.prefs", 0);
        // The flag is read before it is written, so this launch sees the previous state. On a
        // first launch hasBeenOpened is false and true is written; the next launch reads true and
        // skips the write.
        boolean hasBeenOpenedDefault = preferencesStore.sharedPreferences.getBoolean("has_been_opened", false);
        preferencesStore.hasBeenOpened = hasBeenOpenedDefault;
        if (!hasBeenOpenedDefault) {
            SharedPreferences.Editor editor = preferencesStore.sharedPreferences.edit();
            editor.putBoolean("has_been_opened", true);
            editor.apply();
        }
        // The configured period is clamped at 0, and checkArgument then requires it to be
        // positive. A configured 0 or -5 both become 0 and make the argument check fail, so
        // startup stops there.
        long maxHealthMonitor = Math.max(0L, ((Long) ApiConstants.HEALTH_MONITOR_PERIOD.get(null)).longValue());
        HealthMonitorState healthMonitor = new HealthMonitorState();
        healthMonitor.store = preferencesStore;
        Bridge.checkNotEmpty("health_monitor");
        Bridge.checkArgument(maxHealthMonitor > 0L);
        // The three keys share the "health_monitor" prefix checked just above. The monitor reads
        // and writes them through the preferences store it is given.
        healthMonitor.startKey = "health_monitor:start";
        healthMonitor.countKey = "health_monitor:count";
        healthMonitor.valueKey = "health_monitor:value";
        healthMonitor.interval = maxHealthMonitor;
        preferencesStore.healthMonitor = healthMonitor;
        ((AppMeasurementImpl) preferencesStore.owner).initializedCount.incrementAndGet();
        preferencesStore.initialized = true;
        EventBatchInit identity = appMeasurement.eventBatch;
        if (identity.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        AppMeasurementImpl measurementBase3 = (AppMeasurementImpl) identity.owner;
        ServiceLogger configLogger = measurementBase3.logger;
        ServiceLogger packageLogger = measurementBase3.logger;
        AppMeasurementImpl.checkInitialized(configLogger);
        // The same logger serves both the version line and the package errors below, under two
        // local names.
        configLogger.verbose.logValues(identity.sdkVersion, identity.dynamiteVersion,
                "sdkVersion bundled with app, dynamiteVersion");
        Context context = measurementBase3.appContext;
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        String fallbackAppId = "";
        String version = "Unknown";
        String installer = "unknown";
        int versionCode;
        String label;
        // With no PackageManager, versionCode takes Integer.MIN_VALUE as its sentinel and the name
        // fields stay "Unknown". The instant-app flag further down is then forced to 0.
        if (packageManager == null) {
            AppMeasurementImpl.checkInitialized(packageLogger);
            packageLogger.error.log("PackageManager is null, app identity information might be inaccurate. appId",
                    ServiceLogger.formatAppId(packageName));
            versionCode = Integer.MIN_VALUE;
            label = "Unknown";
            version = "Unknown";
        } else {
            try {
                // installer starts as "unknown", so an IllegalArgumentException leaves that value
                // in place. A null result is stored as "manual_install", and the
                // "com.android.vending" installer is stored as an empty string.
                installer = packageManager.getInstallerPackageName(packageName);
            } catch (IllegalArgumentException e) {
                AppMeasurementImpl.checkInitialized(packageLogger);
                packageLogger.error.log("Error retrieving app installer package name. appId",
                        ServiceLogger.formatAppId(packageName));
            }
            if (installer == null) {
                installer = "manual_install";
            } else if ("com.android.vending".equals(installer)) {
                installer = "";
            }
            label = "Unknown";
            try {
                // The label falls back to "Unknown" when the application label is empty.
                // versionName is copied as returned, and a null PackageInfo takes the same
                // sentinel values as a missing PackageManager.
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                if (packageInfo != null) {
                    CharSequence appLabel = packageManager.getApplicationLabel(packageInfo.applicationInfo);
                    if (!TextUtils.isEmpty(appLabel)) {
                        label = appLabel.toString();
                    } else {
                        label = "Unknown";
                    }
                    version = packageInfo.versionName;
                    versionCode = packageInfo.versionCode;
                } else {
                    versionCode = Integer.MIN_VALUE;
                    label = "Unknown";
                    version = "Unknown";
                }
            } catch (PackageManager.NameNotFoundException e) {
                AppMeasurementImpl.checkInitialized(packageLogger);
                packageLogger.error.logValues(ServiceLogger.formatAppId(packageName), label,
                        "Error retrieving package info. appId, appName");
                versionCode = Integer.MIN_VALUE;
            }
        }
        identity.packageName = packageName;
        identity.installerPackageName = installer;
        identity.versionName = version;
        identity.versionCode = versionCode;
        identity.appName = label;
        // The metadata timestamp is reset to 0 on every initialization.
        identity.metadataTimestamp = 0L;
        // The state value is only logged here and does not stop initialization. 0 means enabled,
        // and each listed nonzero value has its own message. Any other value logs both a generic
        // "disabled" line and a critical "Invalid scion state" error.
        int state = measurementBase3.getMeasurementState();
        if (state == 0) {
            AppMeasurementImpl.checkInitialized(packageLogger);
            packageLogger.verbose.log("App measurement collection enabled");
        } else {
            if (state == 1) {
                AppMeasurementImpl.checkInitialized(packageLogger);
                packageLogger.info.log("App measurement deactivated via the manifest");
            } else if (state == 3) {
                AppMeasurementImpl.checkInitialized(packageLogger);
                packageLogger.info.log("App measurement disabled by setAnalyticsCollectionEnabled(false)");
            } else if (state == 4) {
                AppMeasurementImpl.checkInitialized(packageLogger);
                packageLogger.info.log("App measurement disabled via the manifest");
            } else if (state == 6) {
                AppMeasurementImpl.checkInitialized(packageLogger);
                packageLogger.notice.log("App measurement deactivated via resources. This method is being deprecated. Please refer to https://firebase.google.com/support/guides/disable-analytics");
            } else if (state == 7) {
                AppMeasurementImpl.checkInitialized(packageLogger);
                packageLogger.info.log("App measurement disabled via the global data collection setting");
            } else if (state == 8) {
                AppMeasurementImpl.checkInitialized(packageLogger);
                packageLogger.info.log("App measurement disabled due to denied storage consent");
            } else {
                AppMeasurementImpl.checkInitialized(packageLogger);
                packageLogger.info.log("App measurement disabled");
                AppMeasurementImpl.checkInitialized(packageLogger);
                packageLogger.criticalError.log("Invalid scion state in identity");
            }
        }
        // googleAppId is cleared before the lookup. An IllegalStateException from the helper
        // therefore leaves it empty instead of holding an older value, and an empty lookup result
        // also falls back to the empty fallback id.
        identity.googleAppId = "";
        try {
            String appId = GoogleAppIdHelper.getGoogleAppId(context, measurementBase3.appIdOverride);
            identity.googleAppId = !TextUtils.isEmpty(appId) ? appId : fallbackAppId;
            // The enabled message is logged only for state 0, so a disabled app logs its reason
            // above but no app-id line.
            if (state == 0) {
                AppMeasurementImpl.checkInitialized(packageLogger);
                packageLogger.verbose.logValues(identity.packageName, identity.googleAppId,
                        "App measurement enabled for app package, google app id");
            }
        } catch (IllegalStateException e) {
            AppMeasurementImpl.checkInitialized(packageLogger);
            packageLogger.error.logValues(ServiceLogger.formatAppId(packageName), e,
                    "Fetching Google App Id failed with exception. appId");
        }
        List events = null;
        identity.safelistedEvents = null;
        MeasurementBase measurementBase4 = measurementBase3.config;
        AppMeasurementImpl appMeasurementBase = (AppMeasurementImpl) measurementBase4.owner;
        // The safelist is taken from a string-array resource whose id sits in manifest metadata. A
        // null metadata bundle is logged as an error, and an absent key silently yields no list.
        Bridge.checkNotEmpty("analytics.safelisted_events");
        BaseBundle meta = measurementBase4.getMetadata();
        Integer resId;
        if (meta == null) {
            ServiceLogger metadataLogger = appMeasurementBase.logger;
            AppMeasurementImpl.checkInitialized(metadataLogger);
            metadataLogger.error.log("Failed to load metadata: Metadata bundle is null");
            resId = null;
        } else if (meta.containsKey("analytics.safelisted_events")) {
            resId = meta.getInt("analytics.safelisted_events");
        } else {
            resId = null;
        }
        if (resId != null) {
            try {
                // On Resources.NotFoundException the error is logged and events stays null.
                // keepEvents then remains true, so null is stored and no safelist applies.
                String[] stringArray = appMeasurementBase.appContext.getResources().getStringArray(resId);
                if (stringArray != null) {
                    events = Arrays.asList(stringArray);
                }
            } catch (Resources.NotFoundException e) {
                ServiceLogger metadataLogger = appMeasurementBase.logger;
                AppMeasurementImpl.checkInitialized(metadataLogger);
                metadataLogger.error.log("Failed to load string array from metadata: resource not found", e);
            }
        }
        // The list is kept only when it is absent or every entry is a valid event name.
        boolean keepEvents = true;
        if (events != null) {
            // An empty list is dropped with a notice. Otherwise the loop stops at the first name
            // that fails isValidName and drops the whole list: if the second of three names fails,
            // none of the three is kept.
            if (events.isEmpty()) {
                AppMeasurementImpl.checkInitialized(packageLogger);
                packageLogger.notice.log("Safelisted event list is empty. Ignoring");
                keepEvents = false;
            } else {
                Iterator iterator = events.iterator();
                while (iterator.hasNext()) {
                    String eventName = (String) iterator.next();
                    ServiceUtils eventUtils = measurementBase3.utils;
                    AppMeasurementImpl.checkInitialized(eventUtils);
                    if (!eventUtils.isValidName("safelisted event", eventName)) {
                        keepEvents = false;
                        break;
                    }
                }
            }
        }
        if (keepEvents) {
            identity.safelistedEvents = events;
        }
        if (packageManager != null) {
            // The flag is stored as 1 or 0 instead of a boolean. Without a PackageManager it is 0
            // without asking InstantApps.
            identity.instantApp = InstantApps.isInstantApp(context) ? 1 : 0;
        } else {
            identity.instantApp = 0;
        }
        ((AppMeasurementImpl) identity.owner).initializedCount.incrementAndGet();
        identity.initialized = true;
        JobSchedulerInit jobSchedulerInit = new JobSchedulerInit(appMeasurement);
        jobSchedulerInit.register();
        appMeasurement.jobSchedulerInit = jobSchedulerInit;
        if (jobSchedulerInit.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        // The scheduler is fetched by its service name string and kept for the getJobState and
        // scheduleJob calls later in this method.
        jobSchedulerInit.jobScheduler = (JobScheduler) ((AppMeasurementImpl) jobSchedulerInit.owner).appContext
                .getSystemService("jobscheduler");
        ((AppMeasurementImpl) jobSchedulerInit.owner).initializedCount.incrementAndGet();
        jobSchedulerInit.initialized = true;
        AppMeasurementImpl.checkInitialized(serviceLogger);
        // Local aliases for the logger channels. loggerA, loggerC and loggerU are reused for the
        // info, verbose and error messages through the rest of the method.
        ConsentLogger configLogger2 = serviceLogger.debug;
        ConsentLogger loggerA = serviceLogger.info;
        ConsentLogger loggerC = serviceLogger.verbose;
        ConsentLogger loggerU = serviceLogger.error;
        measurementBase.getSdkVersion();
        loggerA.log("App measurement initialized, version", 133005L);
        AppMeasurementImpl.checkInitialized(serviceLogger);
        loggerA.log("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
        String appPackage = batch.getAppPackageName();
        // isDebugPackage compares the app's package with the configured debug package. A match
        // prints how to turn fast debug logging off; otherwise the hint names this package as the
        // value to set.
        if (serviceUtils.isDebugPackage(appPackage, measurementBase.debugPackage)) {
            AppMeasurementImpl.checkInitialized(serviceLogger);
            loggerA.log("Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.");
        } else {
            AppMeasurementImpl.checkInitialized(serviceLogger);
            loggerA.log("To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app "
                    .concat(String.valueOf(appPackage)));
        }
        AppMeasurementImpl.checkInitialized(serviceLogger);
        configLogger2.log("Debug-level message logging enabled");
        int componentCount = appMeasurement.componentCount;
        AtomicInteger initializedCount = appMeasurement.initializedCount;
        // A mismatch is only logged, with both counts, and startup continues. For example, 6
        // registered components against 5 initialized would log "Not all components initialized"
        // with 6 and 5.
        if (componentCount != initializedCount.get()) {
            AppMeasurementImpl.checkInitialized(serviceLogger);
            loggerU.logValues(appMeasurement.componentCount, initializedCount.get(), "Not all components initialized");
        }
        // started is set once every component has initialized, before consent, trigger and upload
        // setup begins.
        appMeasurement.started = true;
        long currentMillis = appMeasurement.startTimeMillis;
        ConsentManager consentForAppClient = appMeasurement.consentManager;
        TaskDispatcher startWorker = appMeasurement.worker;
        AppMeasurementImpl.checkInitialized(startWorker);
        startWorker.checkOnWorkerThread();
        AppMeasurementImpl.checkInitialized(appMeasurement.jobSchedulerInit);
        // The trigger API version is queried only when the trigger flag is on. The receiver is
        // registered when that version is 1 or when the job state is 2, but the job is scheduled,
        // with the TRIGGER_JOB_DELAY delay, only for job state 2.
        int jobState = appMeasurement.jobSchedulerInit.getJobState();
        m8.a();
        boolean triggersEnabled = measurementBase.isFlagEnabled(null, ApiConstants.TRIGGER_RECEIVER_ENABLED);
        boolean scheduleJob = jobState == 2;
        boolean triggerApiAvailable = false;
        if (triggersEnabled) {
            serviceUtils.checkOnWorkerThread();
            triggerApiAvailable = serviceUtils.getTriggerApiVersion() == 1L;
        }
        if (triggerApiAvailable || scheduleJob) {
            serviceUtils.checkOnWorkerThread();
            IntentFilter batchFilter = new IntentFilter();
            batchFilter.addAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
            batchFilter.addAction("com.google.android.gms.measurement.BATCHES_AVAILABLE");
            androidx.mediarouter.app.f_2 batchReceiver = new androidx.mediarouter.app.f_2(app);
            // One receiver, registered on the application context through ReceiverCompat, listens
            // for both the TRIGGERS_AVAILABLE and BATCHES_AVAILABLE actions.
            ReceiverCompat.registerReceiver(app.appContext, batchReceiver, batchFilter);
            ServiceLogger receiverLogger = app.logger;
            AppMeasurementImpl.checkInitialized(receiverLogger);
            receiverLogger.debug.log("Registered app receiver");
            if (scheduleJob) {
                AppMeasurementImpl.checkInitialized(appMeasurement.jobSchedulerInit);
                appMeasurement.jobSchedulerInit.scheduleJob((Long) ApiConstants.TRIGGER_JOB_DELAY.get(null));
            }
        }
        RolloutStore nextTask = preferencesStore.appInstanceId;
        // The stored consent and its source are read once here. The branches below decide whether
        // the manifest defaults or a reset replace them.
        ConsentState storedConsent = preferencesStore.getConsentState();
        int trigger = storedConsent.source;
        ConsentStatus storagePref = measurementBase.getConsentDefault("google_analytics_default_allow_ad_storage", false);
        ConsentStatus analyticsPref = measurementBase.getConsentDefault("google_analytics_default_allow_analytics_storage", false);
        ConsentStatus uninitialized = ConsentStatus.UNINITIALIZED;
        ConsentType analytics = ConsentType.ANALYTICS_STORAGE;
        ConsentState nextTaskConsentState;
        // Manifest defaults apply when at least one storage default is set and
        // isHigherPriority(-10, stored source) holds. An absent "consent_source" reads as 100. The
        // new state holds both storage types with source -10 and is saved with the true flag.
        if ((storagePref != uninitialized || analyticsPref != uninitialized)
                && ConsentState.isHigherPriority(-10, preferencesStore.getPreferences().getInt("consent_source", 100))) {
            EnumMap consentMap = new EnumMap<>(ConsentType.class);
            consentMap.put(ConsentType.AD_STORAGE, storagePref);
            consentMap.put(analytics, analyticsPref);
            nextTaskConsentState = new ConsentState(consentMap, -10);
        } else if (!TextUtils.isEmpty(appMeasurement.getIdentity().getGmpAppId())) {
            if (trigger != 0 && trigger != 30 && trigger != 10 && trigger != 40) {
                nextTaskConsentState = null;
            } else {
                AppMeasurementImpl.checkInitialized(consentForAppClient);
                consentForAppClient.setConsent(new ConsentState(-10), false);
                nextTaskConsentState = null;
            }
        } else {
            nextTaskConsentState = null;
        }
        if (nextTaskConsentState != null) {
            AppMeasurementImpl.checkInitialized(consentForAppClient);
            consentForAppClient.setConsent(nextTaskConsentState, true);
        } else {
            nextTaskConsentState = storedConsent;
        }
        AppMeasurementImpl.checkInitialized(consentForAppClient);
        AppMeasurementImpl context2 = (AppMeasurementImpl) consentForAppClient.app;
        // applyConsent receives the manifest-built state when one was made, and the stored state
        // otherwise, including after the reset branch.
        consentForAppClient.applyConsent(nextTaskConsentState);
        preferencesStore.checkOnWorkerThread();
        // The DMA settings string is parsed even when absent, in which case parse receives null.
        // Only the resulting source is used to rank the defaults below.
        int prefStore2 = ConsentSettings.parse(preferencesStore.getPreferences().getString("dma_consent_settings", null)).source;
        // The ad-personalization default is only logged; it is not written into any consent
        // setting here.
        ConsentStatus analyticsPrefAdsDefault = measurementBase.getConsentDefault("google_analytics_default_allow_ad_personalization_signals", true);
        if (analyticsPrefAdsDefault != uninitialized) {
            AppMeasurementImpl.checkInitialized(serviceLogger);
            loggerC.log("Default ad personalization consent from Manifest", analyticsPrefAdsDefault);
        }
        ConsentStatus analyticsPrefAdsUserDefault = measurementBase.getConsentDefault("google_analytics_default_allow_ad_user_data", true);
        // Three DMA cases are tried in order. First, a manifest ad-user-data default at source
        // -10. Second, a blank setting when an app id exists and the stored source is 0 or 30.
        // Third, with no app id, values from the initialization bundle at source 30.
        if (analyticsPrefAdsUserDefault != uninitialized && ConsentState.isHigherPriority(-10, prefStore2)) {
            AppMeasurementImpl.checkInitialized(consentForAppClient);
            EnumMap userDataMap = new EnumMap<>(ConsentType.class);
            userDataMap.put(ConsentType.AD_USER_DATA, analyticsPrefAdsUserDefault);
            consentForAppClient.setDmaConsent(new ConsentSettings(userDataMap, -10, null, null), true);
        } else if (!TextUtils.isEmpty(appMeasurement.getIdentity().getGmpAppId()) && (prefStore2 == 0 || prefStore2 == 30)) {
            AppMeasurementImpl.checkInitialized(consentForAppClient);
            consentForAppClient.setDmaConsent(new ConsentSettings((Boolean) null, -10, (Boolean) null, (String) null), true);
        } else if (TextUtils.isEmpty(appMeasurement.getIdentity().getGmpAppId()) && initialization != null) {
            Bundle configBundle = initialization.s;
            if (configBundle != null && ConsentState.isHigherPriority(30, prefStore2)) {
                ConsentSettings widget6 = ConsentSettings.fromBundle(30, configBundle);
                // The bundle's settings are applied only if at least one value differs from
                // UNINITIALIZED. A bundle whose parsed values are all UNINITIALIZED changes
                // nothing.
                Iterator initParamsIterator = widget6.consents.values().iterator();
                boolean hasNonUninitialized = false;
                while (initParamsIterator.hasNext()) {
                    if ((ConsentStatus) initParamsIterator.next() != uninitialized) {
                        hasNonUninitialized = true;
                        break;
                    }
                }
                if (hasNonUninitialized) {
                    AppMeasurementImpl.checkInitialized(consentForAppClient);
                    consentForAppClient.setDmaConsent(widget6, true);
                }
            }
        }
        Boolean consentCoreSdkClient = measurementBase.getMetadataBoolean("google_analytics_tcf_data_enabled");
        // A missing metadata value counts as enabled; only an explicit false skips TCF setup.
        if (consentCoreSdkClient == null || consentCoreSdkClient) {
            AppMeasurementImpl.checkInitialized(serviceLogger);
            configLogger2.log("TCF client enabled.");
            AppMeasurementImpl.checkInitialized(consentForAppClient);
            consentForAppClient.checkOnWorkerThread();
            ServiceLogger tcfLogger = context2.logger;
            AppMeasurementImpl.checkInitialized(tcfLogger);
            tcfLogger.debug.log("Register tcfPrefChangeListener.");
            // The listener and its delayed task are created only on the first registration. Later
            // calls reuse the same listener object, so no second one is built.
            if (consentForAppClient.tcfListener == null) {
                consentForAppClient.tcfTask = new DelayedTask(consentForAppClient, context2, 2);
                consentForAppClient.tcfListener = new TcfPrefListener(consentForAppClient);
            }
            PreferencesStore2 prefs = context2.preferencesStore;
            AppMeasurementImpl.checkInitialized(prefs);
            prefs.getTcfPreferences().registerOnSharedPreferenceChangeListener(consentForAppClient.tcfListener);
            AppMeasurementImpl.checkInitialized(consentForAppClient);
            // updateTcfData runs right after registration, so the current TCF preferences are
            // processed without waiting for a change event.
            consentForAppClient.updateTcfData();
        }
        LazyPrefLong lazyLong = preferencesStore.firstOpenTime;
        // A stored 0 means no first-open time was ever saved. startTimeMillis is then written once
        // and kept on later launches, unless the app-id reset below rewrites it.
        if (lazyLong.get() == 0L) {
            AppMeasurementImpl.checkInitialized(serviceLogger);
            loggerC.log("Persisting first open", currentMillis);
            lazyLong.set(currentMillis);
        }
        AppMeasurementImpl.checkInitialized(consentForAppClient);
        ConsentHolder widget9 = consentForAppClient.consentHolder;
        // Stored consent diagnostics are cleared only when the holder reports both pending data
        // and that it should clear.
        if (widget9.hasPendingData() && widget9.shouldClear()) {
            PreferencesStore2 prefs2 = widget9.measurement.preferencesStore;
            AppMeasurementImpl.checkInitialized(prefs2);
            prefs2.consentDiagnostics.set(null);
        }
        // When uploading is impossible, diagnostics are logged only if measurement is enabled.
        // Each missing permission or component is reported before the final "Uploading is not
        // possible" error; a disabled app logs none of these.
        if (!appMeasurement.isUploadingPossible()) {
            if (appMeasurement.isEnabled()) {
                if (!serviceUtils.hasPermission("android.permission.INTERNET")) {
                    AppMeasurementImpl.checkInitialized(serviceLogger);
                    loggerU.log("App is missing INTERNET permission");
                }
                if (!serviceUtils.hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
                    AppMeasurementImpl.checkInitialized(serviceLogger);
                    loggerU.log("App is missing ACCESS_NETWORK_STATE permission");
                }
                Context ctx2 = appMeasurement.appContext;
                // The receiver and service checks are skipped for instant apps and when the config
                // disables the service check.
                if (!DeviceChecker.get(ctx2).isCallerInstantApp() && !measurementBase.isServiceCheckDisabled()) {
                    if (!ServiceUtils.isReceiverEnabled(ctx2)) {
                        AppMeasurementImpl.checkInitialized(serviceLogger);
                        loggerU.log("AppMeasurementReceiver not registered/enabled");
                    }
                    if (!ServiceUtils.isServiceEnabled(ctx2)) {
                        AppMeasurementImpl.checkInitialized(serviceLogger);
                        loggerU.log("AppMeasurementService not registered/enabled");
                    }
                }
                AppMeasurementImpl.checkInitialized(serviceLogger);
                loggerU.log("Uploading is not possible. App measurement disabled");
            }
        } else {
            if (!TextUtils.isEmpty(appMeasurement.getIdentity().getGmpAppId())) {
                String appId = appMeasurement.getIdentity().getGmpAppId();
                preferencesStore.checkOnWorkerThread();
                // A reset happens only when both the current and the stored "gmp_app_id" are
                // non-empty and differ. Stored "A" with current "B" wipes the local data. A first
                // launch with nothing stored just records the id below.
                String appId2 = preferencesStore.getPreferences().getString("gmp_app_id", null);
                boolean appIdEmpty = TextUtils.isEmpty(appId);
                boolean appId2Empty = TextUtils.isEmpty(appId2);
                if (!appIdEmpty && !appId2Empty) {
                    Bridge.checkNotNull(appId);
                    if (!appId.equals(appId2)) {
                        AppMeasurementImpl.checkInitialized(serviceLogger);
                        loggerA.log("Rechecking which service to use due to a GMP App Id change");
                        preferencesStore.checkOnWorkerThread();
                        preferencesStore.checkOnWorkerThread();
                        Boolean defaultPrefs;
                        // "measurement_enabled" is read before the preferences are cleared and
                        // written back afterwards, so only that choice survives the wipe. If it
                        // was absent, it stays absent.
                        if (preferencesStore.getPreferences().contains("measurement_enabled")) {
                            defaultPrefs = preferencesStore.getPreferences().getBoolean("measurement_enabled", true);
                        } else {
                            defaultPrefs = null;
                        }
                        SharedPreferences.Editor editor = preferencesStore.getPreferences().edit();
                        editor.clear();
                        editor.apply();
                        if (defaultPrefs != null) {
                            preferencesStore.checkOnWorkerThread();
                            SharedPreferences.Editor editor2 = preferencesStore.getPreferences().edit();
                            editor2.putBoolean("measurement_enabled", defaultPrefs);
                            editor2.apply();
                        }
                        // After the preferences, the database and the service registrar's state
                        // and data are reset. First-open time is set to now and the app instance
                        // id is cleared.
                        appMeasurement.getDatabase().reset();
                        appMeasurement.serviceRegistrar.resetState();
                        appMeasurement.serviceRegistrar.clearData();
                        lazyLong.set(currentMillis);
                        nextTask.set(null);
                    }
                }
                // The current id is stored on every start that has one, so the next start compares
                // against it.
                String appId3 = appMeasurement.getIdentity().getGmpAppId();
                preferencesStore.checkOnWorkerThread();
                SharedPreferences.Editor editor3 = preferencesStore.getPreferences().edit();
                editor3.putString("gmp_app_id", appId3);
                editor3.apply();
            }
            // The app instance id is dropped when analytics storage is not granted. This happens
            // before its value is copied into the consent manager's cache, so the cache then holds
            // null.
            if (!preferencesStore.getConsentState().isGranted(analytics)) {
                nextTask.set(null);
            }
            AppMeasurementImpl.checkInitialized(consentForAppClient);
            String rolloutsState = nextTask.get();
            consentForAppClient.cachedAppInstanceId.set(rolloutsState);
            try {
                // Loading the class only probes for the remote-config library. If it is absent
                // while feature rollouts are stored, a warning is logged and the rollouts are
                // cleared; if it is present, nothing happens.
                app.appContext.getClassLoader().loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
            } catch (ClassNotFoundException e) {
                RolloutStore store = preferencesStore.featureRollouts;
                if (!TextUtils.isEmpty(store.get())) {
                    AppMeasurementImpl.checkInitialized(serviceLogger);
                    serviceLogger.warning.log("Remote config removed with active feature rollouts");
                    store.set(null);
                }
            }
            if (!TextUtils.isEmpty(appMeasurement.getIdentity().getGmpAppId())) {
                boolean measurementEnabled3 = appMeasurement.isEnabled();
                SharedPreferences storedPrefs = preferencesStore.sharedPreferences;
                // The deferred-collection flag is written only when neither the preferences nor
                // the config already set it. It is stored as the inverse of the enabled state:
                // enabled writes false.
                if ((storedPrefs == null ? true : !storedPrefs.contains("deferred_analytics_collection"))
                        && !measurementBase.isDeferredCollectionSet()) {
                    preferencesStore.setDeferredAnalyticsCollection(!measurementEnabled3);
                }
                // Measurement starts only when enabled. The session reset, the app-instance-id
                // request and the default event parameters run for every app with an id, enabled
                // or not.
                if (measurementEnabled3) {
                    AppMeasurementImpl.checkInitialized(consentForAppClient);
                    consentForAppClient.startMeasurement();
                }
                ReceiverHelper helper2 = appMeasurement.receiverHelper;
                AppMeasurementImpl.checkInitialized(helper2);
                helper2.session.reset();
                appMeasurement.getRegistrar().requestAppInstanceId(new AtomicReference<>());
                appMeasurement.getRegistrar().setDefaultEventParams(preferencesStore.defaultEventParams.read());
            }
        }
        m8.a();
        if (measurementBase.isFlagEnabled(null, ApiConstants.TRIGGER_RECEIVER_ENABLED)) {
            serviceUtils.checkOnWorkerThread();
            if (serviceUtils.getTriggerApiVersion() == 1L) {
                // The wait is max(500, delaySeconds*1000 + jitter - elapsedRealtime), with jitter
                // below 5000 ms. With a delay of 90 s, jitter 2000 and 30000 ms since boot, the
                // task waits 62000 ms. Long after boot the sum goes negative and the 500 ms floor
                // applies.
                long delaySeconds = ((Integer) ApiConstants.TRIGGER_BOOT_DELAY_SECONDS.get(null)).intValue();
                int jitter = new Random().nextInt(5000);
                appMeasurement.clock.getClass();
                long targetElapsed = Math.max(500L, delaySeconds * 1000L + jitter - SystemClock.elapsedRealtime());
                // Only waits above the 500 ms floor are logged.
                if (targetElapsed > 500L) {
                    AppMeasurementImpl.checkInitialized(serviceLogger);
                    loggerC.log("Waiting to fetch trigger URIs until some time after boot. Delay in millis", targetElapsed);
                }
                AppMeasurementImpl.checkInitialized(consentForAppClient);
                consentForAppClient.checkOnWorkerThread();
                // The fetch task is created once and rescheduled on each startup that reaches this
                // point.
                if (consentForAppClient.triggerFetchTask == null) {
                    consentForAppClient.triggerFetchTask = new DelayedTask(consentForAppClient, context2, 0);
                }
                consentForAppClient.triggerFetchTask.schedule(targetElapsed);
            }
        }
        // Set as the final step, so anything that reads this flag sees it true only after every
        // step above has finished.
        preferencesStore.startupCompleted.set(true);
    }

    /**
     * Picks the branch by comparing taskId in turn. Each branch returns or throws, so exactly one
     * runs, and ids with no branch of their own fall through to the conditional-property code at
     * the end.
     */
    @Override
    public final void run() {
        if (this.taskId == 0) {
            // Task 0 delivers the result of a trigger-URI registration future to its callback
            // holder, whose target is the consent manager.
            FutureCallbackHolder futureCallbackHolder = (FutureCallbackHolder) this.context;
            ResultSinkTask inputToken = (ResultSinkTask) this.input;
            try {
                // Any failure in reading the future goes to onFailure and stops the branch. An
                // ExecutionException is unwrapped to its cause, while a RuntimeException or Error
                // is passed as is.
                FutureUtils.getDone(inputToken);
            } catch (ExecutionException e) {
                futureCallbackHolder.onFailure(e.getCause());
                return;
            } catch (RuntimeException e) {
                futureCallbackHolder.onFailure(e);
                return;
            } catch (Error e) {
                futureCallbackHolder.onFailure(e);
                return;
            }
            // On success the registration is cleared, the pending flag drops, and the retry count
            // returns to 1. The logged URI comes from the holder's payload.
            ConsentManager consentManager = (ConsentManager) futureCallbackHolder.target;
            consentManager.checkOnWorkerThread();
            futureCallbackHolder.clearRegistration();
            consentManager.triggerRegistrationPending = false;
            consentManager.triggerRetryCount = 1;
            ServiceLogger triggerLogger = ((AppMeasurementImpl) consentManager.app).logger;
            AppMeasurementImpl.checkInitialized(triggerLogger);
            triggerLogger.debug.log("Successfully registered trigger URI", ((zzoh) futureCallbackHolder.payload).p);
            // Registering the next trigger chains the queue, so the URIs are registered one after
            // another on the worker thread.
            consentManager.registerNextTrigger();
            return;
        }
        if (this.taskId == 1) {
            // Task 1 applies a queued view-state operation. The contains check makes it a no-op
            // once the operation has already left the list, so it is applied and removed at most
            // once.
            ArrayList operations = (ArrayList) this.input;
            u0 operation = (u0) this.context;
            if (operations.contains(operation)) {
                operations.remove(operation);
                LifecycleDispatcher.apply(operation.c.getView(), operation.a);
            }
            return;
        }
        // Task 2 stores the context object as the callbacks' recreatingToken.
        if (this.taskId == 2) {
            ((RecreationCallbacks) this.input).recreatingToken = this.context;
            return;
        }
        // Task 3 detaches the recreation callbacks from the Application given as input.
        if (this.taskId == 3) {
            ((Application) this.input).unregisterActivityLifecycleCallbacks((RecreationCallbacks) this.context);
            return;
        }
        if (this.taskId == 4) {
            // Task 4 stops an activity through reflection. It prefers the performStopWithReason
            // method and falls back to performStop when that one was not found.
            Object activityObj = this.context;
            Object activityRecreatorObj = this.input;
            try {
                Method method = RecreationHelper.performStopWithReason;
                if (method != null) {
                    method.invoke(activityRecreatorObj, activityObj, Boolean.FALSE, "AppCompat recreation");
                } else {
                    RecreationHelper.performStop.invoke(activityRecreatorObj, activityObj, Boolean.FALSE);
                }
            } catch (RuntimeException rte) {
                if (rte.getClass() == RuntimeException.class && rte.getMessage() != null
                        && rte.getMessage().startsWith("Unable to stop")) {
                    throw rte;
                }
            } catch (Throwable th) {
                Log.e("ActivityRecreator", "Exception while invoking performStopActivity", th);
            }
            return;
        }
        if (this.taskId == 5) {
            // Task 5 swaps the filter program. It calls GLES20, so it must run where the
            // renderer's GL context is current.
            FilterRenderer renderer = (FilterRenderer) this.context;
            ImageFilter prevProgram = renderer.program;
            renderer.program = (ImageFilter) this.input;
            // The old program is released before the new one loads, and glUseProgram must follow
            // load because it needs the new programId.
            prevProgram.release();
            renderer.program.load();
            GLES20.glUseProgram(renderer.program.programId);
            // The new program gets the current surface size at once instead of waiting for the
            // next surface change.
            renderer.program.setSurfaceSize(renderer.surfaceWidth, renderer.surfaceHeight);
            return;
        }
        if (this.taskId == 6) {
            FilterRenderer renderer = (FilterRenderer) this.context;
            // Task 6 uploads a bitmap as the renderer's texture on the GL thread and then asks for
            // a redraw.
            Bitmap bitmap = (Bitmap) this.input;
            int textureId = renderer.textureId;
            Bitmap cloned = null;
            // Textures need an even width, so odd-width images are padded by one column.
            if (bitmap.getWidth() % 2 == 1) {
                cloned = Bitmap.createBitmap(bitmap.getWidth() + 1, bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(cloned);
                canvas.drawARGB(0, 0, 0, 0);
                canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
            }
            Bitmap local_bitmap = cloned != null ? cloned : bitmap;
            int newTextureId = -1;
            // A textureId of -1 means no texture exists yet. Otherwise the existing texture is
            // bound and its pixels are replaced with texSubImage2D instead of allocating a new
            // texture.
            if (textureId != -1) {
                GLES20.glBindTexture(3553, textureId);
                newTextureId = textureId;
                GLUtils.texSubImage2D(3553, 0, 0, 0, local_bitmap);
            } else {
                int[] textures = new int[1];
                GLES20.glGenTextures(1, textures, 0);
                GLES20.glBindTexture(3553, textures[0]);
                newTextureId = textures[0];
                // The four texture parameters are set only when the texture is first created;
                // later uploads keep them.
                GLES20.glTexParameterf(3553, 10240, 9729.0f);
                GLES20.glTexParameterf(3553, 10241, 9729.0f);
                GLES20.glTexParameterf(3553, 10242, 33071.0f);
                GLES20.glTexParameterf(3553, 10243, 33071.0f);
                GLUtils.texImage2D(3553, 0, local_bitmap, 0);
            }
            renderer.textureId = newTextureId;
            // The padded copy is recycled right after the upload, because GL already holds its
            // pixels.
            if (cloned != null) {
                cloned.recycle();
            }
            // The stored size is the original bitmap's, not the padded copy's. A 101-pixel-wide
            // image uploads as 102 columns but records imageWidth 101.
            renderer.imageWidth = bitmap.getWidth();
            renderer.imageHeight = bitmap.getHeight();
            renderer.requestRender();
            return;
        }
        if (this.taskId == 7) {
            // Task 7 forwards a Runnable to the camera controller only while it is connected. It
            // first marks the queue as pending and then posts a ControllerTask wrapping this
            // object and the Runnable. When the camera is disconnected, the Runnable is dropped
            // and pending stays as it was.
            NikonLegacyController actionQueue = (NikonLegacyController) this.context;
            CameraDownloadController delegate = (CameraDownloadController) actionQueue.camera;
            if (delegate != null && delegate.connected) {
                actionQueue.pending = true;
                Runnable task = (Runnable) this.input;
                delegate.postToMain(new ControllerTask(this, 3, task));
            }
            return;
        }
        if (this.taskId == 8) {
            // Task 8 merges a device status into the Cast client. Each field is compared with the
            // client's copy, the copy is replaced on change, and the matching listener is told.
            CastClient castClient = ((ClientHolder) this.input).client;
            zzac statusInternal = (zzac) this.context;
            CastListenerSet castListenerSet = castClient.listeners;
            ApplicationMetadata applicationMetadata = statusInternal.s;
            zzao appCastVolume = statusInternal.u;
            if (!ObjectUtils.equal(applicationMetadata, castClient.applicationMetadata)) {
                castClient.applicationMetadata = applicationMetadata;
                castListenerSet.onApplicationMetadataChanged();
            }
            double newVol = statusInternal.p;
            boolean updated;
            // A NaN volume is ignored. A change must exceed 1e-7, so 0.5 to 0.50000001 is not
            // reported, while a changed mute flag alone still counts as a volume change.
            if (!Double.isNaN(newVol) && Math.abs(newVol - castClient.volume) > 1.0E-7) {
                castClient.volume = newVol;
                updated = true;
            } else {
                updated = false;
            }
            boolean muted = statusInternal.q;
            if (muted != castClient.muted) {
                castClient.muted = muted;
                updated = true;
            }
            CastLogger castLogger = CastClient.LOG;
            castLogger.debug("hasVolumeChanged=%b, mFirstDeviceStatusUpdate=%b", updated, castClient.firstDeviceStatusUpdate);
            // On the first device status every listener fires even without a change, so listeners
            // receive initial values. The flag is cleared at the end of the branch.
            if (castListenerSet != null && (updated || castClient.firstDeviceStatusUpdate)) {
                castListenerSet.onVolumeChanged();
            }
            Double.isNaN(statusInternal.v);
            int newActiveInput = statusInternal.r;
            boolean inputChanged;
            if (newActiveInput != castClient.activeInputState) {
                castClient.activeInputState = newActiveInput;
                inputChanged = true;
            } else {
                inputChanged = false;
            }
            castLogger.debug("hasActiveInputChanged=%b, mFirstDeviceStatusUpdate=%b", inputChanged, castClient.firstDeviceStatusUpdate);
            if (castListenerSet != null && (inputChanged || castClient.firstDeviceStatusUpdate)) {
                castListenerSet.onActiveInputStateChanged();
            }
            int newStandbyState = statusInternal.t;
            boolean standbyChanged;
            if (newStandbyState != castClient.standbyState) {
                castClient.standbyState = newStandbyState;
                standbyChanged = true;
            } else {
                standbyChanged = false;
            }
            castLogger.debug("hasStandbyStateChanged=%b, mFirstDeviceStatusUpdate=%b", standbyChanged, castClient.firstDeviceStatusUpdate);
            if (castListenerSet != null && (standbyChanged || castClient.firstDeviceStatusUpdate)) {
                castListenerSet.onStandbyStateChanged();
            }
            // The Cast volume object is replaced without notifying any listener.
            if (!ObjectUtils.equal(castClient.castVolume, appCastVolume)) {
                castClient.castVolume = appCastVolume;
            }
            castClient.firstDeviceStatusUpdate = false;
            return;
        }
        if (this.taskId == 9) {
            // Task 9 applies an application status string with the same change-or-first-update
            // rule. firstApplicationStatusUpdate is cleared afterwards, so later identical strings
            // stay silent.
            CastClient castClient = ((ClientHolder) this.input).client;
            zza applicationStatusInternal = (zza) this.context;
            castClient.getClass();
            String applicationText = applicationStatusInternal.zza();
            boolean changed;
            if (!ObjectUtils.equal(applicationText, castClient.applicationStatus)) {
                castClient.applicationStatus = applicationText;
                changed = true;
            } else {
                changed = false;
            }
            CastClient.LOG.debug("hasChanged=%b, mFirstApplicationStatusUpdate=%b", changed, castClient.firstApplicationStatusUpdate);
            CastListenerSet castListenerSet2 = castClient.listeners;
            if (castListenerSet2 != null && (changed || castClient.firstApplicationStatusUpdate)) {
                castListenerSet2.onApplicationStatusChanged();
            }
            castClient.firstApplicationStatusUpdate = false;
            return;
        }
        if (this.taskId == 10) {
            // Task 10 drains queued tasks on this thread. A throwable from a task goes to the
            // coroutine exception handler and does not stop the loop.
            ExecutorTask executorTaskInstance = (ExecutorTask) this.context;
            ExecutorQueue taskQueue = executorTaskInstance.dispatcher;
            int runCount = 0;
            // After 16 tasks the loop yields back to the dispatcher if it wants the thread.
            do {
                try {
                    ((Runnable) this.input).run();
                } catch (Throwable th) {
                    CoroutineExceptionHandlerKt.handleCoroutineException(EmptyCoroutineContext.INSTANCE, th);
                }
                // An empty queue ends the loop at once, with no re-dispatch.
                Runnable next = executorTaskInstance.pollTask();
                if (next == null) {
                    return;
                }
                this.input = next;
            } while (++runCount < 16 || !taskQueue.isDispatchNeeded(executorTaskInstance));
            // Re-dispatching this object resumes with the already polled task, since input now
            // holds it. After 16 tasks the dispatcher is asked before each further one, so a busy
            // queue lets other work in.
            taskQueue.dispatch(executorTaskInstance, this);
            return;
        }
        if (this.taskId == 11) {
            // Task 11 repeats the device-status merge of task 8, but on a CastClientImpl given
            // directly as input.
            CastClientImpl clientImpl = (CastClientImpl) this.input;
            zzac statusInternal = (zzac) this.context;
            CastListenerSet castListenerSet = clientImpl.listeners;
            ApplicationMetadata applicationMetadata = statusInternal.s;
            zzao appCastVolume = statusInternal.u;
            if (!ObjectUtils.equal(applicationMetadata, clientImpl.applicationMetadata)) {
                clientImpl.applicationMetadata = applicationMetadata;
                castListenerSet.onApplicationMetadataChanged();
            }
            double newVol = statusInternal.p;
            boolean updated;
            if (!Double.isNaN(newVol) && Math.abs(newVol - clientImpl.volume) > 1.0E-7) {
                clientImpl.volume = newVol;
                updated = true;
            } else {
                updated = false;
            }
            boolean muted = statusInternal.q;
            if (muted != clientImpl.muted) {
                clientImpl.muted = muted;
                updated = true;
            }
            Double.isNaN(statusInternal.v);
            CastLogger castLogger = CastClientImpl.LOG;
            castLogger.debug("hasVolumeChanged=%b, mFirstDeviceStatusUpdate=%b", updated, clientImpl.firstDeviceStatusUpdate);
            if (castListenerSet != null && (updated || clientImpl.firstDeviceStatusUpdate)) {
                castListenerSet.onVolumeChanged();
            }
            int newActiveInput = statusInternal.r;
            boolean inputChanged;
            if (newActiveInput != clientImpl.activeInputState) {
                clientImpl.activeInputState = newActiveInput;
                inputChanged = true;
            } else {
                inputChanged = false;
            }
            castLogger.debug("hasActiveInputChanged=%b, mFirstDeviceStatusUpdate=%b", inputChanged, clientImpl.firstDeviceStatusUpdate);
            if (castListenerSet != null && (inputChanged || clientImpl.firstDeviceStatusUpdate)) {
                castListenerSet.onActiveInputStateChanged();
            }
            int newStandbyState = statusInternal.t;
            boolean standbyChanged;
            if (newStandbyState != clientImpl.standbyState) {
                clientImpl.standbyState = newStandbyState;
                standbyChanged = true;
            } else {
                standbyChanged = false;
            }
            castLogger.debug("hasStandbyStateChanged=%b, mFirstDeviceStatusUpdate=%b", standbyChanged, clientImpl.firstDeviceStatusUpdate);
            if (castListenerSet != null && (standbyChanged || clientImpl.firstDeviceStatusUpdate)) {
                castListenerSet.onStandbyStateChanged();
            }
            if (!ObjectUtils.equal(clientImpl.castVolume, appCastVolume)) {
                clientImpl.castVolume = appCastVolume;
            }
            clientImpl.firstDeviceStatusUpdate = false;
            return;
        }
        if (this.taskId == 12) {
            // Task 12 repeats the application-status update of task 9 on a CastClientImpl.
            CastClientImpl clientImpl2 = (CastClientImpl) this.input;
            String applicationText = ((zza) this.context).zza();
            boolean changed;
            if (!ObjectUtils.equal(applicationText, clientImpl2.applicationStatus)) {
                clientImpl2.applicationStatus = applicationText;
                changed = true;
            } else {
                changed = false;
            }
            CastClientImpl.LOG.debug("hasChanged=%b, mFirstApplicationStatusUpdate=%b", changed, clientImpl2.firstApplicationStatusUpdate);
            CastListenerSet castListenerSet2 = clientImpl2.listeners;
            if (castListenerSet2 != null && (changed || clientImpl2.firstApplicationStatusUpdate)) {
                castListenerSet2.onApplicationStatusChanged();
            }
            clientImpl2.firstApplicationStatusUpdate = false;
            return;
        }
        if (this.taskId == 13) {
            // Task 13 reports a service timeout: it logs the billing event with its codes and
            // hands SERVICE_TIMEOUT to the response listener.
            BillingConnection billingConnection = (BillingConnection) this.input;
            ResponseListener responseListener = (ResponseListener) this.context;
            BillingResult billingResult = BillingConstants.SERVICE_TIMEOUT;
            billingConnection.logBillingEvent(24, 3, billingResult);
            responseListener.onResult(billingResult);
            return;
        }
        if (this.taskId == 14) {
            // Task 14 passes the result to the broadcast manager's listener with a null purchase
            // list. Without a listener it only logs.
            BillingConnection billingConnection = (BillingConnection) this.input;
            BillingResult billingResult2 = (BillingResult) this.context;
            if ((ResponseListener) billingConnection.broadcastManager.listener != null) {
                ((ResponseListener) billingConnection.broadcastManager.listener).onPurchasesUpdated(billingResult2, null);
            } else {
                com.google.android.gms.internal.play_billing.t_2.h("BillingClient",
                        "No valid listener is set in BroadcastManager");
            }
            return;
        }
        if (this.taskId == 15) {
            // Task 15 is a timeout guard. A future that is still running is cancelled with
            // interruption and the optional fallback runs. A finished or cancelled future is left
            // alone, and the fallback does not run.
            Future future = (Future) this.input;
            if (!future.isDone() && !future.isCancelled()) {
                Runnable runnable = (Runnable) this.context;
                future.cancel(true);
                com.google.android.gms.internal.play_billing.t_2.h("BillingClient",
                        "Async task is taking too long, cancel it!");
                if (runnable != null) {
                    runnable.run();
                }
            }
            return;
        }
        if (this.taskId == 16) {
            // Task 16 answers a product-details request with SERVICE_TIMEOUT and a response built
            // on the empty list constant v_2.t.
            BillingConnection billingConnection = (BillingConnection) this.input;
            BillingHandler handler = (BillingHandler) this.context;
            BillingResult result = BillingConstants.SERVICE_TIMEOUT;
            billingConnection.logBillingEvent(24, 7, result);
            p_2 connectRunnable = r_2.q;
            v_2 emptyList = v_2.t;
            handler.onProductDetailsResponse(result, new ProductDetailsResponse(emptyList));
            return;
        }
        if (this.taskId == 17) {
            // Task 17 answers a purchases query with SERVICE_TIMEOUT and the same empty list
            // constant.
            BillingConnection billingConnection = (BillingConnection) this.input;
            BillingHandler handler2 = (BillingHandler) this.context;
            BillingResult result2 = BillingConstants.SERVICE_TIMEOUT;
            billingConnection.logBillingEvent(24, 9, result2);
            p_2 connectRunnable2 = r_2.q;
            handler2.onPurchasesResponse(result2, v_2.t);
            return;
        }
        if (this.taskId == 18) {
            // Task 18 delivers a loaded typeface only if the request still has a callback;
            // otherwise the result is dropped.
            TypefaceRequest typefaceRequest = (TypefaceRequest) this.input;
            Typeface result3 = (Typeface) this.context;
            TypefaceCallback callback = (TypefaceCallback) typefaceRequest.callback;
            if (callback != null) {
                callback.onTypefaceLoaded(result3);
            }
            return;
        }
        // Task 19 hands the context object to the Consumer given as input.
        if (this.taskId == 19) {
            ((Consumer) this.input).accept(this.context);
            return;
        }
        if (this.taskId == 20) {
            // Task 20 applies a new preview size only while the preview is active. Autofocus and
            // flash are then set again from the session's stored flags, and the preview is
            // refreshed last.
            if (((CameraSession) this.context).previewActive) {
                ((CameraSession) this.context).camera.setPreviewSize((CameraSize) this.input);
                CameraSession session = (CameraSession) this.context;
                session.camera.setAutoFocusEnabled(session.autoFocusEnabled);
                CameraSession session2 = (CameraSession) this.context;
                session2.camera.setFlashEnabled(session2.flashEnabled);
                ((CameraSession) this.context).refreshPreview();
            }
            return;
        }
        if (this.taskId == 21) {
            // Task 21 handles a service connection result for one API client. With no entry
            // registered under that key, the result is ignored.
            ConnectionResult connectionResult5 = (ConnectionResult) this.input;
            ServiceConnectionState connectionState = (ServiceConnectionState) this.context;
            ApiManager apiManager = (ApiManager) connectionState.manager;
            ConnectionClient connectionClient3 = (ConnectionClient) connectionState.client;
            ApiClientEntry apiClientEntry2 = (ApiClientEntry) apiManager.clients.get((ApiKey) connectionState.apiKey);
            if (apiClientEntry2 != null) {
                if (connectionResult5.getErrorCode() == 0) {
                    connectionState.connected = true;
                    // Without sign-in the remote service is requested at once. The broker is the
                    // same client object, so its requiresSignIn check picks between its scopes and
                    // an empty set. A SecurityException disconnects the client and reports a
                    // ConnectionResult with code 10.
                    if (!connectionClient3.requiresSignIn()) {
                        try {
                            ServiceBroker broker = (ServiceBroker) connectionClient3;
                            Set requiredFeatures2 = broker.requiresSignIn() ? broker.scopes : Collections.EMPTY_SET;
                            ((ServiceConnection2) connectionClient3).getRemoteService(null, requiredFeatures2);
                        } catch (SecurityException se) {
                            Log.e("GoogleApiManager", "Failed to get service from broker. ", se);
                            ((ServiceConnection2) connectionClient3).disconnect("Failed to get service from broker.");
                            apiClientEntry2.onConnectionFailed(new ConnectionResult(10, null, null), null);
                        }
                    } else if (connectionState.connected) {
                        AccountAccessor accountAccessor2 = (AccountAccessor) connectionState.accountAccessor;
                        if (accountAccessor2 != null) {
                            Set requiredFeatures = (Set) connectionState.scopes;
                            ((ServiceConnection2) connectionClient3).getRemoteService(accountAccessor2, requiredFeatures);
                        }
                    }
                } else {
                    // Any nonzero error code is passed unchanged to the client entry's failure
                    // handler.
                    apiClientEntry2.onConnectionFailed(connectionResult5, null);
                }
            }
            return;
        }
        if (this.taskId == 22) {
            // Task 22 notifies a listener holder. A null listener reports failure, and a
            // RuntimeException from the notifier reports failure and is then rethrown.
            androidx.emoji2.text.f_2 listenerHolder = (androidx.emoji2.text.f_2) this.input;
            Notifier resultSink = (Notifier) this.context;
            Object obj = listenerHolder.a;
            if (obj == null) {
                resultSink.onNotifyListenerFailed();
            } else {
                try {
                    resultSink.notifyListener(obj);
                } catch (RuntimeException e) {
                    resultSink.onNotifyListenerFailed();
                    throw e;
                }
            }
            return;
        }
        if (this.taskId == 23) {
            // Task 23 completes sign-in. The sign-in client is disconnected on every path: after a
            // resolve-account failure, after success, and after a failed sign-in.
            SignInCoordinator coordinator = (SignInCoordinator) this.context;
            zak signInResponse = (zak) this.input;
            coordinator.getClass();
            ConnectionResult connectionResult3 = signInResponse.q;
            if (connectionResult3.getErrorCode() == 0) {
                zav zavVar = signInResponse.r;
                Bridge.checkNotNull(zavVar);
                ConnectionResult connectionResult4 = zavVar.r;
                // Sign-in can succeed while account resolution fails. That case is logged with
                // Log.wtf, reported as the resolve result's failure, and ends the branch early.
                if (connectionResult4.getErrorCode() != 0) {
                    String errorMsg = String.valueOf(connectionResult4);
                    Exception exception = new Exception();
                    Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: ".concat(errorMsg), exception);
                    coordinator.connection.onConnectionFailed(connectionResult4);
                    ((ServiceConnection2) coordinator.client).disconnect();
                    return;
                }
                ServiceConnectionState connection = coordinator.connection;
                IBinder iBinder = zavVar.q;
                AccountAccessor accountAccessor;
                // A binder in the same process returns its local AccountAccessor. Otherwise it is
                // wrapped in a RemoteAccessor proxy for the same interface name. A null binder
                // leaves no accessor, which fails below.
                if (iBinder == null) {
                    accountAccessor = null;
                } else {
                    int stubMarker = AccountAccessorStub.marker;
                    IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                    if (queryLocalInterface instanceof AccountAccessor) {
                        accountAccessor = (AccountAccessor) queryLocalInterface;
                    } else {
                        accountAccessor = new RemoteAccessor(iBinder, "com.google.android.gms.common.internal.IAccountAccessor", 1);
                    }
                }
                Set scopeList = coordinator.scopes;
                connection.getClass();
                // Storing the accessor and scopes lets task 21 use them if the connection comes
                // later. If the connection is already up, the service is requested now. A missing
                // accessor or scope set fails with a ConnectionResult carrying code 4.
                if (accountAccessor != null && scopeList != null) {
                    connection.accountAccessor = accountAccessor;
                    connection.scopes = scopeList;
                    if (connection.connected) {
                        ((ServiceConnection2) (ConnectionClient) connection.client).getRemoteService(accountAccessor, scopeList);
                    }
                } else {
                    Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                    connection.onConnectionFailed(new ConnectionResult(4, null, null));
                }
            } else {
                coordinator.connection.onConnectionFailed(connectionResult3);
            }
            ((ServiceConnection2) coordinator.client).disconnect();
            return;
        }
        if (this.taskId == 24) {
            // Task 24 resolves a connection error for a started lifecycle helper; when the helper
            // is not started, nothing happens.
            ConnectionLifecycle lifecycle = (ConnectionLifecycle) this.context;
            if (lifecycle.started) {
                ResolveRequest resolveRequest = (ResolveRequest) this.input;
                ConnectionResult connectionResult2 = resolveRequest.result;
                // A result with a resolution PendingIntent launches the resolution activity.
                // Otherwise the branch tries an error dialog, then the code-18 progress dialog,
                // and finally reports the failure to the API manager.
                if (connectionResult2.getErrorCode() == 0 || connectionResult2.getResolution() == null) {
                    Activity localActivity = lifecycle.getActivity();
                    int errorCode = connectionResult2.getErrorCode();
                    ErrorHelper errorHelper = lifecycle.errorHelper;
                    // The standard error dialog is shown only when the helper can build a
                    // resolution intent for this code.
                    if (errorHelper.getErrorResolutionIntent(errorCode, localActivity, null) != null) {
                        errorHelper.showErrorDialog(lifecycle.getActivity(), (LifecycleHost) lifecycle.host, connectionResult2.getErrorCode(), lifecycle);
                    } else if (connectionResult2.getErrorCode() == 18) {
                        Activity localActivity2 = lifecycle.getActivity();
                        ProgressBar progressBar = new ProgressBar(localActivity2, null, android.R.attr.progressBarStyleLarge);
                        progressBar.setIndeterminate(true);
                        progressBar.setVisibility(View.VISIBLE);
                        AlertDialog.Builder builder = new AlertDialog.Builder(localActivity2);
                        builder.setView(progressBar);
                        builder.setMessage(ErrorDialogs.getErrorMessage(localActivity2, 18));
                        builder.setPositiveButton("", null);
                        AlertDialog alertDialog = builder.create();
                        ErrorHelper.showDialog(localActivity2, alertDialog, "GooglePlayServicesUpdatingDialog", lifecycle);
                        Context applicationContext = lifecycle.getActivity().getApplicationContext();
                        FutureCallbackHolder callbackHolder = new FutureCallbackHolder(this, alertDialog, 24, false);
                        IntentFilter packageFilter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
                        packageFilter.addDataScheme("package");
                        PackageReceiver packageReceiver = new PackageReceiver(callbackHolder);
                        ReceiverCompat.registerReceiver(applicationContext, packageReceiver, packageFilter);
                        packageReceiver.context = applicationContext;
                        // If the helper reports no update in progress by now, cleanup happens
                        // here. The failing result is cleared, message 3 goes to the manager's
                        // handler, the dialog is dismissed and the receiver is unregistered.
                        if (!PackageUtils.isPlayServicesUpdating(applicationContext)) {
                            ConnectionLifecycle loggerLifecycle = (ConnectionLifecycle) this.context;
                            loggerLifecycle.failingResult.set(null);
                            Handler mainHandler = loggerLifecycle.apiManager.handler;
                            mainHandler.sendMessage(mainHandler.obtainMessage(3));
                            if (alertDialog.isShowing()) {
                                alertDialog.dismiss();
                            }
                            // The receiver's lock and nulled context keep it from being
                            // unregistered twice if the receiver also unregisters itself.
                            synchronized (packageReceiver) {
                                Context ctx = packageReceiver.context;
                                if (ctx != null) {
                                    ctx.unregisterReceiver(packageReceiver);
                                }
                                packageReceiver.context = null;
                            }
                        }
                    } else {
                        // The failing result is cleared before the manager is told, using the
                        // request's errorCode as the client id.
                        int statusCode = resolveRequest.errorCode;
                        lifecycle.failingResult.set(null);
                        lifecycle.apiManager.reportFailure(connectionResult2, statusCode);
                    }
                } else {
                    // GoogleApiActivity is launched through the host for result with request code
                    // 1. It carries the resolution, the failing client id and notify_manager set
                    // to false.
                    Object connectionCallbacks = lifecycle.host;
                    Activity activityContext = lifecycle.getActivity();
                    PendingIntent pendingIntent = connectionResult2.getResolution();
                    Bridge.checkNotNull(pendingIntent);
                    int requestCode = resolveRequest.errorCode;
                    int q3 = GoogleApiActivity.RESULT_OK;
                    Intent intent3 = new Intent(activityContext, GoogleApiActivity.class);
                    intent3.putExtra("pending_intent", pendingIntent);
                    intent3.putExtra("failing_client_id", requestCode);
                    intent3.putExtra("notify_manager", false);
                    ((LifecycleHost) connectionCallbacks).startActivityForResult(1, intent3);
                }
            }
            return;
        }
        if (this.taskId == 25) {
            // Task 25 replays lifecycle stages by level. Above 0 it creates from the saved bundle,
            // at 2 or more it marks started and resumes, at 3 or more it resumes again, and at 4
            // or more it stops. Level 4 thus runs create, resume, resume, stop in that order.
            ConnectionLifecycle lifecycle2 = (ConnectionLifecycle) this.input;
            r0_2 lifecycleState = (r0_2) this.context;
            if (lifecycleState.q > 0) {
                Bundle savedBundle = (Bundle) lifecycleState.s;
                lifecycle2.onCreate(savedBundle != null ? savedBundle.getBundle("ConnectionlessLifecycleHelper") : null);
            }
            if (lifecycleState.q >= 2) {
                lifecycle2.started = true;
                lifecycle2.resume();
            }
            if (lifecycleState.q >= 3) {
                lifecycle2.resume();
            }
            if (lifecycleState.q >= 4) {
                lifecycle2.stop();
            }
            return;
        }
        if (this.taskId == 26) {
            // Task 26 must not do its work on the main thread. If it is there, it posts itself to
            // the service worker and returns. On the worker it clears pendingTime before
            // executing, so one pending mark leads to one execute.
            ServiceTaskBase serviceTask = (ServiceTaskBase) this.input;
            serviceTask.checkState();
            if (ThreadUtil.isMainThread()) {
                serviceTask.getWorker().post(this);
                return;
            }
            ReferrerHelper referrerHelper = (ReferrerHelper) this.context;
            boolean hasPending = referrerHelper.pendingTime != 0L;
            referrerHelper.pendingTime = 0L;
            if (hasPending) {
                referrerHelper.execute();
            }
            return;
        }
        if (this.taskId == 27) {
            // Task 27 calls the install referrer service on the measurement worker thread, sending
            // the package name in a Bundle.
            InstallReferrerTask installReferrerTask2 = (InstallReferrerTask) this.context;
            AppMeasurementImpl measurementBase2 = installReferrerTask2.connection.measurement;
            TaskDispatcher referrerWorker = measurementBase2.worker;
            AppMeasurementImpl.checkInitialized(referrerWorker);
            referrerWorker.checkOnWorkerThread();
            Bundle installReferrerBundle = new Bundle();
            installReferrerBundle.putString("package_name", installReferrerTask2.packageName);
            com.google.android.gms.internal.measurement.b0_2 installReferrerService =
                    (com.google.android.gms.internal.measurement.b0_2) this.input;
            try {
                // The request parcel is written and sent as transaction 1, and the reply is read
                // as a Bundle. A null reply or any exception is only logged with its message.
                BaseProxy proxy = (com.google.android.gms.internal.measurement.z_2) installReferrerService;
                Parcel installReferrerRequest = proxy.obtainParcel();
                y_2.b(installReferrerRequest, installReferrerBundle);
                Parcel installReferrerResponseParcel = proxy.transact(installReferrerRequest, 1);
                Bundle responseBundle = (Bundle) y_2.a(installReferrerResponseParcel, Bundle.CREATOR);
                installReferrerResponseParcel.recycle();
                if (responseBundle == null) {
                    ServiceLogger referrerLogger = measurementBase2.logger;
                    AppMeasurementImpl.checkInitialized(referrerLogger);
                    referrerLogger.error.log("Install Referrer Service returned a null response");
                }
            } catch (Exception installReferrerException) {
                ServiceLogger referrerLogger = measurementBase2.logger;
                AppMeasurementImpl.checkInitialized(referrerLogger);
                referrerLogger.error.log("Exception occurred while retrieving the Install Referrer",
                        installReferrerException.getMessage());
            }
            TaskDispatcher referrerWorker2 = measurementBase2.worker;
            AppMeasurementImpl.checkInitialized(referrerWorker2);
            referrerWorker2.checkOnWorkerThread();
            throw new IllegalStateException("Unexpected call on client side");
        }
        // Task 28 runs the measurement startup in initializeMeasurement.
        if (this.taskId == 28) {
            initializeMeasurement();
            return;
        }

        // Any other id updates a conditional user property. The service is started first, and the
        // input's p value is the package whose metadata is looked up.
        EventBusService eventBusService = ((ServiceHolder) this.context).service;
        eventBusService.ensureStarted();
        zzah appContext = (zzah) this.input;
        // When input.r.r() returns null the property is removed, and otherwise it is set. Both
        // paths do nothing when no metadata exists for the package.
        if (appContext.r.r() == null) {
            eventBusService.getClass();
            String packageName = appContext.p;
            Bridge.checkNotNull(packageName);
            zzr meta = eventBusService.findAppMetadata(packageName);
            if (meta != null) {
                eventBusService.removeConditionalProperty(appContext, meta);
            }
            return;
        }
        eventBusService.getClass();
        String packageName2 = appContext.p;
        Bridge.checkNotNull(packageName2);
        zzr meta2 = eventBusService.findAppMetadata(packageName2);
        if (meta2 != null) {
            eventBusService.setConditionalProperty(appContext, meta2);
        }
    }

    @Override
    public String toString() {
        // Only task 0 has a custom form: the callback holder is appended as a ValueHolder to the
        // helper's chain through its s link. Every other id uses Object.toString.
        switch (taskId) {
            case 0:
                {
                    a0_2 toStringHelper = new a0_2(3, MultiTaskRunnable.class.getSimpleName());
                    FutureCallbackHolder futureCallback = (FutureCallbackHolder) this.context;
                    ValueHolder nextValue = new ValueHolder(16, false);
                    ((ValueHolder) toStringHelper.s).next = nextValue;
                    toStringHelper.s = nextValue;
                    nextValue.value = futureCallback;
                    return toStringHelper.toString();
                }
            default:
                return super.toString();
        }
    }

    /**
     * Takes context before input; the boolean argument is not stored.
     */
    public MultiTaskRunnable(Object context, Object input, int taskId, boolean unusedFlag) {
        this.taskId = taskId;
        this.context = context;
        this.input = input;
    }

    /**
     * Only the id, input and context are stored; the first argument is not kept.
     */
    public MultiTaskRunnable(Object outer, Object input, Object context, int taskId) {
        this.taskId = taskId;
        this.input = input;
        this.context = context;
    }

    /**
     * Fixes the id to 24. A null lifecycle fails here instead of when the task runs.
     */
    public MultiTaskRunnable(ConnectionLifecycle lifecycle, ResolveRequest request) {
        taskId = 24;
        Objects.requireNonNull(lifecycle);
        this.context = lifecycle;
        input = request;
    }

    /**
     * Fixes the id to 27 with the service as input; only the first InstallReferrerTask argument is
     * kept.
     */
    public MultiTaskRunnable(InstallReferrerTask task, com.google.android.gms.internal.measurement.b0_2 service,
            InstallReferrerTask source) {
        taskId = 27;
        input = service;
        this.context = task;
    }
}
