package tasks;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import app.flags.AppMeasurementImpl;
import app.flags.EventListener;
import app.flags.MeasurementService;
import app.flags.ServiceLogger;
import app.flags.ServiceRegistrar;
import app.flags.TriggerUrisCallbackStub;

import com.google.android.gms.internal.measurement.x_2;
import com.google.android.gms.internal.measurement.y_2;

import measurement.internal.zzoo;
import measurement.internal.zzoq;
import measurement.internal.zzr;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Stand-in for play-services-measurement's service-client request (an R8-merged runnable, no public API) that
 * app.flags.ResultFetchTask submits; whatever the service answers goes into the result reference, which is then
 * notified (null when the service could not be asked). Kinds:
 * 8: the trigger URIs of the app (the extra is the default event parameters), a list of zzoh;
 * 9: the upload eligibility for the client types in the extra (a zzoo), the service's zzoq answer.
 * It lives in the app tree because it refers to the measurement copies in app.flags.
 */
public final class ServiceTask implements Runnable {
    public final ServiceRegistrar registrar;
    public final AtomicReference result;
    public final zzr appInfo;
    public final Object extra;
    public final int kind;

    public ServiceTask(ServiceRegistrar registrar, AtomicReference result, zzr appInfo, Object extra, int kind,
            boolean unused) {
        this.registrar = registrar;
        this.result = result;
        this.appInfo = appInfo;
        this.extra = extra;
        this.kind = kind;
    }

    @Override
    public void run() {
        ServiceLogger logger = ((AppMeasurementImpl) registrar.app).logger;
        AppMeasurementImpl.checkInitialized(logger);
        MeasurementService service = registrar.service;
        if (service == null) {
            logger.error.log("Failed to request data from the service: not connected to service");
            deliver(null);
            return;
        }
        try {
            switch (kind) {
                case 8:
                    service.retrieveEventData(appInfo, (Bundle) extra, new TriggerUrisCallbackStub(registrar, result));
                    break;
                default:
                    service.registerListener(appInfo, (zzoo) extra, new Listener());
                    break;
            }
        } catch (RuntimeException e) {
            logger.error.log("Failed to request data from the service", e);
            deliver(null);
        }
        registrar.releaseConnection();
    }

    private void deliver(Object value) {
        synchronized (result) {
            result.set(value);
            result.notifyAll();
        }
    }

    /** Takes the service's answer to kind 9. */
    private final class Listener extends x_2 implements EventListener {
        Listener() {
            super("com.google.android.gms.measurement.internal.IUploadBatchesCallback");
        }

        @Override
        public boolean d(int code, Parcel data, Parcel reply) {
            if (code != 2) {
                return false;
            }
            zzoq payload = (zzoq) y_2.a(data, zzoq.CREATOR);
            y_2.d(data);
            onEvent(payload);
            return true;
        }

        @Override
        public void onEvent(zzoq payload) {
            deliver(payload);
        }
    }
}
