package app.flags;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import java.util.concurrent.Executors;

/**
 * Stand-in for play-services-measurement's service connection (R8-renamed, no public API): whether a bind is
 * pending, and the hand-over of the bound measurement service to its client (app.flags.ServiceConnectTask). It
 * stays beside the library copies in app.flags because it refers to them.
 */
public final class ConnectionHolder implements ServiceConnection {
    public static final String DESCRIPTOR = "com.google.android.gms.measurement.internal.IMeasurementService";

    public final ServiceRegistrar registrar;
    public volatile boolean pending;

    public ConnectionHolder(ServiceRegistrar registrar) {
        this.registrar = registrar;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        AppMeasurementImpl app = (AppMeasurementImpl) registrar.app;
        if (binder == null) {
            synchronized (this) {
                pending = false;
            }
            ServiceLogger logger = app.logger;
            AppMeasurementImpl.checkInitialized(logger);
            logger.error.log("Service connected with null binder");
            return;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        MeasurementService service = local instanceof MeasurementService
                ? (MeasurementService) local : new MeasurementServiceProxy(binder);
        registrar.executor = Executors.newSingleThreadExecutor();
        registrar.executor.execute(new ServiceConnectTask(this, service, 1));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        AppMeasurementImpl app = (AppMeasurementImpl) registrar.app;
        ServiceLogger logger = app.logger;
        AppMeasurementImpl.checkInitialized(logger);
        logger.info.log("Service disconnected");
        registrar.service = null;
    }
}
