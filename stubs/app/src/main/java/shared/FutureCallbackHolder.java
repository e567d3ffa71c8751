package shared;

import android.app.AlertDialog;
import android.os.Handler;

import app.flags.AppMeasurementImpl;
import app.flags.ConsentManager;
import app.flags.ServiceLogger;
import app.result.ConnectionLifecycle;
import app.runnable.MultiTaskRunnable;

import measurement.internal.zzoh;

/**
 * Stand-in for two R8-merged Play services callbacks (no public API), picked by kind; target and payload hold what
 * the kind needs. It lives in the app tree because it refers to the library copies there.
 * 0: the outcome of registering a trigger URI (target the app.flags.ConsentManager, payload the zzoh):
 *    app.runnable.MultiTaskRunnable's kind 0 reports success; onFailure gives up on this one, backs off and tries
 *    the next later.
 * 24: Google Play services finished updating while its "updating" dialog (payload) showed for the
 *    resolution kind 24 of MultiTaskRunnable (target): the dialog goes and the lifecycle helper's failure is
 *    dropped, so that the manager connects again.
 */
public final class FutureCallbackHolder implements Runnable {
    public static final int TRIGGER = 0;
    public static final int UPDATE_DIALOG = 24;
    public static final long RETRY_MILLIS = 60000L;

    public final Object target;
    public final Object payload;
    public final int kind;

    public FutureCallbackHolder(Object target, Object payload, int kind, boolean unused) {
        this.target = target;
        this.payload = payload;
        this.kind = kind;
    }

    /** TRIGGER: the trigger URI is no longer pending. */
    public void clearRegistration() {
        ((ConsentManager) target).pendingTriggers.remove((zzoh) payload);
    }

    /** TRIGGER: registering failed: retried later, after a longer wait each time. */
    public void onFailure(Throwable error) {
        ConsentManager manager = (ConsentManager) target;
        manager.checkOnWorkerThread();
        manager.triggerRegistrationPending = false;
        ServiceLogger logger = ((AppMeasurementImpl) manager.app).logger;
        AppMeasurementImpl.checkInitialized(logger);
        logger.error.log("registerTrigger failed", error);
        int attempt = manager.triggerRetryCount;
        manager.triggerRetryCount = Math.min(attempt * 2, 64);
        if (manager.triggerFetchTask != null) {
            manager.triggerFetchTask.schedule(RETRY_MILLIS * attempt);
        }
    }

    @Override
    public void run() {
        // UPDATE_DIALOG
        ConnectionLifecycle lifecycle = (ConnectionLifecycle) ((MultiTaskRunnable) target).context;
        lifecycle.failingResult.set(null);
        Handler handler = lifecycle.apiManager.handler;
        handler.sendMessage(handler.obtainMessage(3));
        AlertDialog dialog = (AlertDialog) payload;
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
