package app.flags;

public final class InactivityTask extends ReferrerHelper {
  public final int type;
  public final ServiceClient service;

  public InactivityTask(ServiceClient service, AppMeasurementImpl app, int type) {
    super(app);
    this.type = type;
    this.service = service;
  }

  @Override
  public final void runTask() {
    switch (this.type) {
      case 0:
        ServiceClient client = this.service;
        client.checkThread();
        if (client.isConnected()) {
          ServiceLogger logger = ((AppMeasurementImpl)client.app).logger;
          AppMeasurementImpl.ensureInitialized(logger);
          logger.debug.logMessage("Inactivity, disconnecting from the service");
          client.disconnect();
        }
        break;
      default:
        AppMeasurementImpl app = (AppMeasurementImpl)this.service.app;
        ServiceLogger logger = app.logger;
        AppMeasurementImpl.ensureInitialized(logger);
        logger.notice.logMessage("Tasks have been queued for a long time");
    }
  }
}
