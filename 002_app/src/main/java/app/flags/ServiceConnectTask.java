/*
 * Runnable that installs a newly bound MeasurementService into a registrar once its connection
 * reports in. Both kinds clear the holder's pending flag and, under the holder's lock, install the
 * service only if the registrar is not yet connected: reset state, set the service, drain queued
 * work, then notify. Kind 0 logs at info; any other kind logs at debug and also shuts down and
 * clears the registrar's executor.
 */
package app.flags;

import java.util.concurrent.ExecutorService;

public final class ServiceConnectTask implements Runnable
{
	public final MeasurementService client;
	public final ConnectionHolder connection;
	public final int kind;

	public ServiceConnectTask(ConnectionHolder connection, MeasurementService service, int kind)
	{
		this.kind = kind;
		this.client = service;
		this.connection = connection;
	}

	@Override
	public final void run()
	{

		switch (kind) {

			case 0:
				connect();
				break;
			default:
			{
				ConnectionHolder connection = this.connection;
				// Holding the holder's lock makes clearing pending and the connected check a
				// single step for any other code that locks the same holder.
				synchronized (connection) {
					connection.pending = false;
					ServiceRegistrar localCloudMeasurementService = connection.registrar;
					if (!localCloudMeasurementService.isConnected()) {
						AppMeasurementImpl localAppMeasurementImpl = (AppMeasurementImpl) localCloudMeasurementService.app;
						ServiceLogger logger = localAppMeasurementImpl.logger;
						AppMeasurementImpl.checkInitialized(logger);
						logger.debug.log("Connected to remote service");
						MeasurementService clientmeasurementservice = client;
						// resetState comes before the new service is assigned and drainQueue
						// after, so the queue is drained only once the service is in place.
						localCloudMeasurementService.resetState();
						localCloudMeasurementService.service = clientmeasurementservice;
						localCloudMeasurementService.drainQueue();
						localCloudMeasurementService.notifyConnected();
					}
				}

				// Runs outside the lock and even when the registrar was already connected;
				// shutdownNow interrupts running tasks, and the field is nulled so later checks
				// see no executor.
				ServiceRegistrar localCloudMeasurementService = this.connection.registrar;
				ExecutorService localExecutorService = localCloudMeasurementService.executor;
				if (localExecutorService != null)
				{
					localExecutorService.shutdownNow();
					localCloudMeasurementService.executor = null;
				}

				return;
			}
		}
	}

	private final void connect()
	{
		ConnectionHolder connection = this.connection;
		synchronized (connection)
		{
			connection.pending = false;
			ServiceRegistrar localCloudMeasurementService = connection.registrar;
			if (!localCloudMeasurementService.isConnected())
			{
				AppMeasurementImpl localAppMeasurementImpl = (AppMeasurementImpl)localCloudMeasurementService.app;
				ServiceLogger logger = localAppMeasurementImpl.logger;
				AppMeasurementImpl.checkInitialized(logger);
				logger.info.log("Connected to service");
				MeasurementService clientmeasurementservice = client;
				localCloudMeasurementService.resetState();
				localCloudMeasurementService.service = clientmeasurementservice;
				localCloudMeasurementService.drainQueue();
				localCloudMeasurementService.notifyConnected();
			}
		}
	}
}
