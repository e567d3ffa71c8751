package app.flags;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.measurement.internal.zzah;
import com.google.android.gms.measurement.internal.zzbg;
import com.google.android.gms.measurement.internal.zzpl;
import com.google.android.gms.measurement.internal.zzr;

import java.util.Objects;

public final class ServiceSendTask implements Runnable {
  public final int type;
  public final zzr appInfo;
  public final boolean clearPayload;
  public final AbstractSafeParcelable payload;
  public final ServiceClient service;

  public ServiceSendTask(ServiceClient service, zzr appInfo, boolean clearPayload, AbstractSafeParcelable payload, int type) {
    this.type = type;
    this.appInfo = appInfo;
    this.clearPayload = clearPayload;
    this.payload = payload;
    this.service = service;
  }

  public ServiceSendTask(ServiceClient service, zzr appInfo, boolean clearPayload, zzah payload) {
    this.type = 2;
    this.appInfo = appInfo;
    this.clearPayload = clearPayload;
    this.payload = payload;
    Objects.requireNonNull(service);
    this.service = service;
  }

  @Override
  public final void run() {
    switch (this.type) {
      case 0: {
        ServiceClient client = this.service;
        MeasurementService measurementService = client.measurementService;
        if (measurementService == null) {
          AppMeasurementImpl app = (AppMeasurementImpl) client.app;
          ServiceLogger logger = app.logger;
          AppMeasurementImpl.ensureInitialized(logger);
          logger.error.logMessage("Discarding data. Failed to set user property");
        } else {
          boolean clear = this.clearPayload;
          zzr info = this.appInfo;
          zzpl property;
          if (clear) {
            property = null;
          } else {
            property = (zzpl) this.payload;
          }

          client.sendPayloadToService(measurementService, property, info);
          client.releaseConnection();
        }
        break;
      }
      case 1: {
        ServiceClient client = this.service;
        MeasurementService measurementService = client.measurementService;
        if (measurementService == null) {
          AppMeasurementImpl app = (AppMeasurementImpl) client.app;
          ServiceLogger logger = app.logger;
          AppMeasurementImpl.ensureInitialized(logger);
          logger.error.logMessage("Discarding data. Failed to send event to service");
        } else {
          boolean clear = this.clearPayload;
          zzr info = this.appInfo;
          zzbg event;
          if (clear) {
            event = null;
          } else {
            event = (zzbg) this.payload;
          }

          client.sendPayloadToService(measurementService, event, info);
          client.releaseConnection();
        }
        break;
      }
      default: {
        ServiceClient client = this.service;
        MeasurementService measurementService = client.measurementService;
        if (measurementService == null) {
          AppMeasurementImpl app = (AppMeasurementImpl) client.app;
          ServiceLogger logger = app.logger;
          AppMeasurementImpl.ensureInitialized(logger);
          logger.error.logMessage("Discarding data. Failed to send conditional user property to service");
        } else {
          boolean clear = this.clearPayload;
          zzr info = this.appInfo;
          zzah conditionalProperty;
          if (clear) {
            conditionalProperty = null;
          } else {
            conditionalProperty = (zzah) this.payload;
          }

          client.sendPayloadToService(measurementService, conditionalProperty, info);
          client.releaseConnection();
        }
      }
    }
  }
}
