package app.flags;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import measurement.internal.zzah;
import measurement.internal.zzbg;
import measurement.internal.zzpl;
import measurement.internal.zzr;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Stand-in for play-services-measurement's client of the measurement service (R8-renamed, no public API) as the
 * app's copy of the engine in app.flags uses it: the bound service (an app.flags.MeasurementService proxy), the
 * work queued until it is bound, the app description sent with each call, and sending properties, events and
 * conditional properties. It binds to Google Play services' measurement service; where that can't be had (as
 * here) the work stays queued and the failure is logged. It stays beside the library copies in app.flags because
 * it refers to them.
 */
public final class ServiceRegistrar {
    /** Most work kept while the service is not bound. */
    public static final int MAX_QUEUED = 1000;
    /** How long the service stays bound without work. */
    public static final long IDLE_DISCONNECT_MILLIS = 5000L;

    /** The measurement engine (an AppMeasurementImpl). */
    public final Object app;
    public final ConnectionHolder connection;
    public MeasurementService service;
    /** Runs the connection's hand-over, shut down once bound. */
    public ExecutorService executor;
    private final ArrayList<Runnable> queue = new ArrayList<>();
    private final InactivityTask inactivity;
    private zzr appInfo;
    private boolean connecting;
    private boolean registered;

    public ServiceRegistrar(AppMeasurementImpl app) {
        this.app = app;
        this.connection = new ConnectionHolder(this);
        this.inactivity = new InactivityTask(this, app, 0);
    }

    private AppMeasurementImpl engine() {
        return (AppMeasurementImpl) app;
    }

    /** Counts this client among the engine's components. */
    public void register() {
        if (!registered) {
            registered = true;
            engine().componentCount++;
            engine().initializedCount.incrementAndGet();
        }
    }

    /** Asks the service to drop this app's data (storage consent withdrawn). */
    public void clearData() {
        resetState();
        prepare();
        final zzr info = createRequest(false);
        submit(() -> {
            if (service == null) {
                ServiceLogger logger = engine().logger;
                AppMeasurementImpl.checkInitialized(logger);
                logger.error.log("Failed to clear data on the service: not connected to service");
                return;
            }
            try {
                service.clearData(info);
            } catch (android.os.RemoteException e) {
                ServiceLogger logger = engine().logger;
                AppMeasurementImpl.checkInitialized(logger);
                logger.error.log("Failed to clear data on the service", e);
            }
            releaseConnection();
        });
    }

    /** Sends the app's default event parameters to the service. */
    public void setDefaultEventParams(final Bundle params) {
        final zzr info = createRequest(false);
        submit(() -> {
            if (service == null) {
                ServiceLogger logger = engine().logger;
                AppMeasurementImpl.checkInitialized(logger);
                logger.error.log("Failed to send default event parameters to service");
                return;
            }
            service.setDefaultEventParameters(params, info);
            releaseConnection();
        });
    }

    public boolean isConnected() {
        return service != null;
    }

    /** Checks that the call is on the engine's worker thread. */
    public void resetState() {
        engine().worker.checkOnWorkerThread();
    }

    /** Checks that this client is registered with the engine (ready for service calls). */
    public void prepare() {
        if (!registered) {
            throw new IllegalStateException("Not initialized");
        }
    }

    /** Runs the work queued while unbound. */
    public synchronized void drainQueue() {
        ArrayList<Runnable> pending = new ArrayList<>(queue);
        queue.clear();
        for (Runnable task : pending) {
            try {
                task.run();
            } catch (RuntimeException e) {
                ServiceLogger logger = engine().logger;
                AppMeasurementImpl.checkInitialized(logger);
                logger.error.log("Task exception while flushing queue", e);
            }
        }
    }

    /** The service was bound: it is disconnected again after a while without work. */
    public void notifyConnected() {
        connecting = false;
        releaseConnection();
    }

    /** Restarts the idle timer after a call. */
    public void releaseConnection() {
        inactivity.schedule(IDLE_DISCONNECT_MILLIS);
    }

    /** Runs the work now when bound, else queues it and binds. */
    public synchronized void submit(Runnable task) {
        if (isConnected()) {
            task.run();
            return;
        }
        if (queue.size() >= MAX_QUEUED) {
            ServiceLogger logger = engine().logger;
            AppMeasurementImpl.checkInitialized(logger);
            logger.error.log("Discarding data. Max runnable queue size reached");
            return;
        }
        queue.add(task);
        retryConnect();
    }

    /** Binds to the measurement service unless bound or binding. */
    public void retryConnect() {
        if (isConnected() || connecting) {
            return;
        }
        Context context = engine().appContext;
        Intent intent = new Intent("com.google.android.gms.measurement.START").setPackage("com.google.android.gms");
        connecting = true;
        connection.pending = true;
        boolean bound;
        try {
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            bound = false;
        }
        if (!bound) {
            connecting = false;
            connection.pending = false;
            ServiceLogger logger = engine().logger;
            AppMeasurementImpl.checkInitialized(logger);
            logger.error.log("Unable to use remote or local measurement implementation. Please register the"
                    + " AppMeasurementService service in the app manifest");
        }
    }

    public void disconnect() {
        inactivity.reset();
        connection.pending = false;
        if (service != null) {
            try {
                engine().appContext.unbindService(connection);
            } catch (IllegalArgumentException | IllegalStateException e) {
                Log.v(ServiceLogger.TAG, "Service was not bound", e);
            }
        }
        service = null;
    }

    /** The description of this app that goes with each call (built once, until cleared). */
    public synchronized zzr createRequest(boolean forceRefresh) {
        if (appInfo == null || forceRefresh) {
            AppMeasurementImpl engine = engine();
            Context context = engine.appContext;
            String version;
            try {
                version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception e) {
                version = null;
            }
            int googleAppIdRes = context.getResources().getIdentifier("google_app_id", "string", context.getPackageName());
            String googleAppId = googleAppIdRes != 0 ? context.getString(googleAppIdRes) : null;
            appInfo = new zzr(context.getPackageName(), googleAppId, version, engine.isDataCollectionEnabled());
        }
        return appInfo;
    }

    public synchronized void clearAppInfoCache() {
        appInfo = null;
    }

    /** Sends a user property, event or conditional user property to the service. */
    public void sendPayloadToService(MeasurementService target, AbstractSafeParcelable payload, zzr info) {
        ServiceLogger logger = engine().logger;
        AppMeasurementImpl.checkInitialized(logger);
        try {
            if (payload instanceof zzbg) {
                target.logEvent((zzbg) payload, info);
            } else if (payload instanceof zzpl) {
                target.setUserProperty((zzpl) payload, info);
            } else if (payload instanceof zzah) {
                target.logConditionalUserProperty((zzah) payload, info);
            } else {
                logger.error.log("Discarding data. Unrecognized parcel type.");
            }
        } catch (RuntimeException e) {
            logger.error.log("Failed to send data to the service", e);
        }
    }

    /** Asks the service for the app instance id, which it puts into the reference (null on failure). */
    public void requestAppInstanceId(AtomicReference result) {
        submit(() -> {
            String id = null;
            try {
                if (service != null) {
                    id = service.getAppInstanceId(createRequest(false));
                }
            } catch (RemoteException e) {
                ServiceLogger logger = engine().logger;
                AppMeasurementImpl.checkInitialized(logger);
                logger.error.log("Failed to get app instance id", e);
            }
            synchronized (result) {
                result.set(id);
                result.notifyAll();
            }
            releaseConnection();
        });
    }
}
