package app.flags;

import android.os.RemoteException;

import measurement.internal.zzr;

/**
 * Stand-in for play-services-measurement's service-side reset of analytics data (an R8-merged runnable, no
 * public API) that app.flags.SessionTask queues on the service client: the service drops this app's data.
 * It stays beside the library copies in app.flags because it refers to them.
 */
public final class ResetTask implements Runnable {
    public final ServiceRegistrar client;
    public final zzr appInfo;
    public final int kind;

    public ResetTask(ServiceRegistrar client, zzr appInfo, int kind) {
        this.client = client;
        this.appInfo = appInfo;
        this.kind = kind;
    }

    @Override
    public void run() {
        ServiceLogger logger = ((AppMeasurementImpl) client.app).logger;
        AppMeasurementImpl.checkInitialized(logger);
        MeasurementService service = client.service;
        if (service == null) {
            logger.error.log("Failed to reset data on the service: not connected to service");
            return;
        }
        try {
            service.resetAnalyticsData(appInfo);
        } catch (RuntimeException e) {
            logger.error.log("Failed to reset data on the service: remote exception", e);
        }
        client.releaseConnection();
    }
}
