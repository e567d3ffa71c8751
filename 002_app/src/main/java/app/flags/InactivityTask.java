/*
 * Task run through the ReferrerHelper base that acts on a type code. Type 0 resets the service
 * registrar's state and disconnects it if it is still connected. Any other type only logs a notice
 * that tasks have been waiting a long time.
 */
package app.flags;

public final class InactivityTask extends ReferrerHelper {
  public final int type;
  public final ServiceRegistrar service;

  public InactivityTask(ServiceRegistrar service, AppMeasurementImpl app, int type) {
    super(app);
    this.type = type;
    this.service = service;
  }

  @Override
  public final void runTask() {
    switch (this.type) {
      case 0:
        ServiceRegistrar client = this.service;
        // State is reset before the connection check, so it is cleared even when already
        // disconnected.
        client.resetState();
        if (client.isConnected()) {
          ServiceLogger logger = ((AppMeasurementImpl)client.app).logger;
          AppMeasurementImpl.checkInitialized(logger);
          logger.debug.log("Inactivity, disconnecting from the service");
          client.disconnect();
        }
        break;
      default:
        AppMeasurementImpl app = (AppMeasurementImpl)this.service.app;
        ServiceLogger logger = app.logger;
        AppMeasurementImpl.checkInitialized(logger);
        logger.notice.log("Tasks have been queued for a long time");
    }
  }
}
