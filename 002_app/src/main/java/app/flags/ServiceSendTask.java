/*
 * Runnable that delivers one payload to the measurement service through a ServiceRegistrar. Type 0
 * sends a user property (zzpl), type 1 sends an event (zzbg), and any other type sends a
 * conditional property (zzah). When the registrar holds no bound service, the data is dropped with
 * an error log. Otherwise the task calls sendPayloadToService with the stored appInfo and then
 * releaseConnection.
 */
package app.flags;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import measurement.internal.zzah;
import measurement.internal.zzbg;
import measurement.internal.zzpl;
import measurement.internal.zzr;

import java.util.Objects;

public final class ServiceSendTask implements Runnable {
  public final int type;
  public final zzr appInfo;
  /**
   * When true, run sends null in place of the stored payload.
   */
  public final boolean clearPayload;
  /**
   * run casts this to the class its type expects, so a mismatched type and payload throws
   * ClassCastException.
   */
  public final AbstractSafeParcelable payload;
  public final ServiceRegistrar service;

  /**
   * Unlike the four-argument constructor, this one does not null-check service.
   */
  public ServiceSendTask(ServiceRegistrar service, zzr appInfo, boolean clearPayload, AbstractSafeParcelable payload, int type) {
    this.type = type;
    this.appInfo = appInfo;
    this.clearPayload = clearPayload;
    this.payload = payload;
    this.service = service;
  }

  /**
   * Fixes type 2, so run takes the default branch and casts the payload to zzah.
   */
  public ServiceSendTask(ServiceRegistrar service, zzr appInfo, boolean clearPayload, zzah payload) {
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
        ServiceRegistrar client = this.service;
        // The service is read once into a local, so the null check and the send use the same
        // reference.
        MeasurementService measurementService = client.service;
        if (measurementService == null) {
          AppMeasurementImpl app = (AppMeasurementImpl) client.app;
          ServiceLogger logger = app.logger;
          AppMeasurementImpl.checkInitialized(logger);
          logger.error.log("Discarding data. Failed to set user property");
        } else {
          boolean clear = this.clearPayload;
          zzr info = this.appInfo;
          zzpl property;
          // A cleared payload is sent as a null property, still with the app info.
          if (clear) {
            property = null;
          } else {
            property = (zzpl) this.payload;
          }

          client.sendPayloadToService(measurementService, property, info);
          // The connection is released only after a send; the discard path leaves it untouched.
          client.releaseConnection();
        }
        break;
      }
      case 1: {
        ServiceRegistrar client = this.service;
        MeasurementService measurementService = client.service;
        // A missing service means the event is lost; nothing is queued for a retry.
        if (measurementService == null) {
          AppMeasurementImpl app = (AppMeasurementImpl) client.app;
          ServiceLogger logger = app.logger;
          AppMeasurementImpl.checkInitialized(logger);
          logger.error.log("Discarding data. Failed to send event to service");
        } else {
          boolean clear = this.clearPayload;
          zzr info = this.appInfo;
          zzbg event;
          if (clear) {
            event = null;
          } else {
            event = (zzbg) this.payload;
          }

          // Same send-and-release order as type 0, with the event in place of the property.
          client.sendPayloadToService(measurementService, event, info);
          client.releaseConnection();
        }
        break;
      }
      default: {
        ServiceRegistrar client = this.service;
        MeasurementService measurementService = client.service;
        // Reached by any type other than 0 and 1, including the 2 set by the four-argument
        // constructor.
        if (measurementService == null) {
          AppMeasurementImpl app = (AppMeasurementImpl) client.app;
          ServiceLogger logger = app.logger;
          AppMeasurementImpl.checkInitialized(logger);
          logger.error.log("Discarding data. Failed to send conditional user property to service");
        } else {
          boolean clear = this.clearPayload;
          zzr info = this.appInfo;
          zzah conditionalProperty;
          if (clear) {
            conditionalProperty = null;
          } else {
            conditionalProperty = (zzah) this.payload;
          }

          // A null conditional property is sent when clearPayload is set.
          client.sendPayloadToService(measurementService, conditionalProperty, info);
          client.releaseConnection();
        }
      }
    }
  }
}
