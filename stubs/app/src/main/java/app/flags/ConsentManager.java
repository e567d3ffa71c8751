package app.flags;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.concurrent.atomic.AtomicReference;

import measurement.internal.zzoh;

/**
 * Stand-in for play-services-measurement's consent and event front end (R8-renamed, no public API) as the app's
 * copy of the engine (app.flags, app.runnable.MultiTaskRunnable) reaches it: its engine, the worker-thread
 * checks, the data-collection state, storage and DMA consent, the IAB TCF listener, trigger-URI registration and
 * the logging of events (without the measurement service an event only goes to the log). It stays beside the
 * library copies in app.flags because it refers to them.
 */
public final class ConsentManager {
    /** The measurement engine (an AppMeasurementImpl). */
    public final Object app;
    public final ConsentHolder consentHolder;
    public final AtomicReference<String> cachedAppInstanceId = new AtomicReference<>();
    /** Trigger URIs waiting to be registered. */
    public final ArrayDeque<zzoh> pendingTriggers = new ArrayDeque<>();
    public boolean ready = true;
    public boolean dataCollectionDisabled;
    public boolean measurementStarted;
    public int changesApplied;
    public ConsentState currentConsent;
    public TcfPrefListener tcfListener;
    public DelayedTask tcfTask;
    public DelayedTask triggerFetchTask;
    public boolean triggerRegistrationPending;
    public int triggerRetryCount = 1;
    public String tcfString;

    public ConsentManager(AppMeasurementImpl app) {
        this.app = app;
        this.consentHolder = new ConsentHolder(app);
    }

    private AppMeasurementImpl engine() {
        return (AppMeasurementImpl) app;
    }

    public void checkOnWorkerThread() {
        engine().worker.checkOnWorkerThread();
    }

    public void checkReady() {
        if (!ready) {
            throw new IllegalStateException("Not initialized");
        }
    }

    /** Applies a changed data-collection state (counted; there is no service to tell). */
    public void applyChanges() {
        changesApplied++;
    }

    /** Stores storage consent when its source may replace the stored one. */
    public void setConsent(ConsentState state, boolean atStartup) {
        PreferencesStore2 store = engine().preferencesStore;
        ConsentState stored = store.getConsentState();
        if (!ConsentState.isHigherPriority(state.source, stored.source)) {
            ServiceLogger logger = engine().logger;
            AppMeasurementImpl.checkInitialized(logger);
            logger.info.log("Lower precedence consent source ignored, proposed source", state.source);
            return;
        }
        store.setConsentState(state);
        applyConsent(state);
    }

    /** Makes the consent current: without analytics storage nothing is collected. */
    public void applyConsent(ConsentState state) {
        this.currentConsent = state;
        this.dataCollectionDisabled = !state.isGranted(ConsentType.ANALYTICS_STORAGE);
    }

    /** Stores DMA consent when its source may replace the stored one. */
    public void setDmaConsent(ConsentSettings settings, boolean atStartup) {
        PreferencesStore2 store = engine().preferencesStore;
        ConsentSettings stored = ConsentSettings.parse(store.getPreferences().getString("dma_consent_settings", null));
        if (ConsentState.isHigherPriority(settings.source, stored.source)) {
            store.getPreferences().edit().putString("dma_consent_settings", settings.toPreferenceString()).apply();
        }
    }

    public void startMeasurement() {
        measurementStarted = true;
        ServiceLogger logger = engine().logger;
        AppMeasurementImpl.checkInitialized(logger);
        logger.debug.log("Measurement started");
    }

    /** Reads the IAB TCF consent string the app's consent tool stored. */
    public void updateTcfData() {
        SharedPreferences tcf = engine().preferencesStore.getTcfPreferences();
        String current = tcf.getString("IABTCF_TCString", null);
        if (current == null ? tcfString != null : !current.equals(tcfString)) {
            tcfString = current;
            ServiceLogger logger = engine().logger;
            AppMeasurementImpl.checkInitialized(logger);
            logger.debug.log("Tcf preferences read", current != null);
        }
    }

    /** Registers the next pending trigger URI; none can be registered with the ad services here. */
    public void registerNextTrigger() {
        checkOnWorkerThread();
        zzoh next = pendingTriggers.poll();
        if (next == null) {
            triggerRegistrationPending = false;
            return;
        }
        triggerRegistrationPending = true;
        ServiceLogger logger = engine().logger;
        AppMeasurementImpl.checkInitialized(logger);
        logger.warn.log("Trigger URI not registered: ad services measurement unavailable", next.p);
        triggerRegistrationPending = false;
    }

    public void emitEvent(String name, String origin, long timestamp, Bundle params, boolean firstParty,
            boolean internal, boolean realtime) {
        if (dataCollectionDisabled) {
            return;
        }
        if (Log.isLoggable(ServiceLogger.TAG, Log.VERBOSE)) {
            Log.v(ServiceLogger.TAG, "Logging event: origin=" + origin + ", name=" + name + ", params=" + params
                    + ", timestamp=" + timestamp);
        }
    }
}
