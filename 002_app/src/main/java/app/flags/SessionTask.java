/*
 * The long argument has two uses. For type 0 it is the timeout stored in preferences; for a reset
 * it is written as the session start time. A reset clears the receiver helper and restarts its
 * usage counter. It then shuts the executor down and wipes stored preference values. Finally it
 * resets the service registrar, submits a ResetTask built from a fresh request, clears the
 * receiver database, and asks for a new app instance id.
 */
package app.flags;

import android.os.SystemClock;
import android.text.TextUtils;

import measurement.internal.zzr;

import java.util.Objects;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Sets the session timeout duration (type 0) or resets the analytics data (any other type).
 */
public final class SessionTask implements Runnable {
  public final int type;
  public final long timeout;
  public final ConsentManager service;

  /**
   * Both branches assign the same fields, so the type changes only how run behaves.
   */
  public SessionTask(ConsentManager service, long timeout, int type) {
    this.type = type;
    switch (type) {
      case 1:
        this.timeout = timeout;
        Objects.requireNonNull(service);
        this.service = service;
        break;
      default:
        this.timeout = timeout;
        Objects.requireNonNull(service);
        this.service = service;
    }
  }

  @Override
  public final void run() {
    switch (this.type) {
      case 0:
        AppMeasurementImpl app = (AppMeasurementImpl)this.service.app;
        PreferencesStore2 store = app.preferencesStore;
        AppMeasurementImpl.checkInitialized(store);
        store.sessionTimeoutDuration.set(this.timeout);
        ServiceLogger logger = app.logger;
        AppMeasurementImpl.checkInitialized(logger);
        logger.info.log("Session timeout duration set", timeout);
        break;
      default:
        ConsentManager manager = this.service;
        // A reset must run on the worker thread with the manager ready; both checks come before
        // any state changes.
        manager.checkOnWorkerThread();
        manager.checkReady();
        app = (AppMeasurementImpl)manager.app;
        logger = app.logger;
        AppMeasurementImpl.checkInitialized(logger);
        logger.info.log("Resetting analytics data (FE)");
        ReceiverHelper receiverHelper = app.receiverHelper;
        AppMeasurementImpl.checkInitialized(receiverHelper);
        receiverHelper.reset();
        UsageCounter counter = receiverHelper.usageCounter;
        counter.timer.reset();
        AppMeasurementImpl counterApp = (AppMeasurementImpl)counter.owner.app;
        counterApp.clock.getClass();
        // startTime and lastTime share one reading, so the counter restarts with zero elapsed
        // time.
        long now = SystemClock.elapsedRealtime();
        counter.startTime = now;
        counter.lastTime = now;
        app.getExecutor().shutdown();
        // Captured before the preferences are wiped; it is reused when persisting the collection
        // state and when updating the manager.
        boolean dataCollectionDisabled = !app.isDataCollectionEnabled();
        store = app.preferencesStore;
        AppMeasurementImpl.checkInitialized(store);
        // In a reset, the timeout field holds the new session start time.
        store.sessionStartTime.set(this.timeout);
        AppMeasurementImpl app2 = (AppMeasurementImpl)store.owner;
        PreferencesStore2 store2 = app2.preferencesStore;
        AppMeasurementImpl.checkInitialized(store2);
        // The instance id is read through the store owner's preferences and cleared only when it
        // is non-empty.
        if (!TextUtils.isEmpty(store2.appInstanceId.get())) {
          store.appInstanceId.set(null);
        }

        store.sessionCount.set(0L);
        store.firstOpenTime.set(0L);
        // The collection state is persisted only when the configuration check reports not enabled.
        if (!app2.configuration.isEnabled()) {
          store.setDataCollectionState(dataCollectionDisabled);
        }

        store.appId.set(null);
        store.lastSessionEnd.set(0L);
        store.adIdStore.set(null);
        ServiceRegistrar serviceClient = app.getRegistrar();
        serviceClient.resetState();
        serviceClient.prepare();
        // The request is built after resetState and prepare, and before the app info cache is
        // cleared and the database flushed; ResetTask then carries it.
        zzr appInfo = serviceClient.createRequest(false);
        serviceClient.clearAppInfoCache();
        ((AppMeasurementImpl)serviceClient.app).getDatabase().flush();
        serviceClient.submit(new ResetTask(serviceClient, appInfo, 0));
        AppMeasurementImpl.checkInitialized(receiverHelper);
        // The receiver database is cleared only after the ResetTask has been submitted.
        receiverHelper.database.clearAll();
        manager.dataCollectionDisabled = dataCollectionDisabled;
        // A fresh, empty reference is passed; this task never reads its result.
        app.getRegistrar().requestAppInstanceId(new AtomicReference());
    }
  }
}
