/*
 * Runnable that carries one registrar call chosen by kind, so the work can be posted and run
 * later. Kind 0 retries the connection, kind 1 sends Dma consent settings through endSession, and
 * any other kind sends storage consent settings through clearData. Failures are logged, not
 * thrown.
 */
package app.flags;

import android.os.RemoteException;

import measurement.internal.zzr;

public final class ConsentSyncTask implements Runnable {
    public final int kind;
    public final ServiceRegistrar registrar;
    public ConsentSyncTask(ServiceRegistrar registrar, int kind) {
	this.kind = kind;
	this.registrar = registrar;
    }
    @Override
    public final void run() {
	// Only 0 and 1 are matched exactly, so every other value, negative ones included, takes the
	// storage consent path.
	switch (this.kind) {
	    case 0:
		this.registrar.retryConnect();
		return;
	    case 1:
	    {
		ServiceRegistrar localServiceRegistrar = this.registrar;
		AppMeasurementImpl localAppMeasurementImpl1 = (AppMeasurementImpl) localServiceRegistrar.app;
		MeasurementService localMeasurementService2 = localServiceRegistrar.service;
		// With no bound service the settings are only logged as failed; this branch queues nothing
		// for a later attempt.
		if (localMeasurementService2 == null)
		{
			ServiceLogger logger = localAppMeasurementImpl1.logger;
			AppMeasurementImpl.checkInitialized(logger);
			logger.error.log("Failed to send Dma consent settings to service");
		}
		else
		{
			try
			{
				localMeasurementService2.endSession(localServiceRegistrar.createRequest(false));
				// drainQueue runs only after endSession returns, because a RemoteException jumps
				// straight to the catch and skips it.
				localServiceRegistrar.drainQueue();
			}
			catch (RemoteException localRemoteException2)
			{
				ServiceLogger logger = localAppMeasurementImpl1.logger;
				AppMeasurementImpl.checkInitialized(logger);
				logger.error.log("Failed to send Dma consent settings to the service",localRemoteException2);
			}
		}
		return;
	    }
	    default:
	    {
		ServiceRegistrar localServiceRegistrar2 = this.registrar;
		AppMeasurementImpl localAppMeasurementImpl = (AppMeasurementImpl) localServiceRegistrar2.app;
		MeasurementService localMeasurementService = localServiceRegistrar2.service;
		if (localMeasurementService == null) {
			ServiceLogger logger = localAppMeasurementImpl.logger;
			AppMeasurementImpl.checkInitialized(logger);
			logger.error.log("Failed to send storage consent settings to service");
		} else {
			try {
				zzr request = localServiceRegistrar2.createRequest(false);
				localMeasurementService.clearData(request);
				localServiceRegistrar2.drainQueue();
			} catch (RemoteException e) {
				ServiceLogger localServiceLogger2 = localAppMeasurementImpl.logger;
				AppMeasurementImpl.checkInitialized(localServiceLogger2);
				localServiceLogger2.error.log("Failed to send storage consent settings to the service", e);
			}
		}
		return;
	    }
	}
    }
}
