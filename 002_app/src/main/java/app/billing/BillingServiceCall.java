/*
 * Wraps one request to the billing service as a Callable that always returns a result Bundle, on
 * success or failure. The request is built from the connection's current service, its package
 * name, and the stored version, item, type and extras.
 */
package app.billing;

import android.os.BaseBundle;
import android.os.Bundle;
import android.os.DeadObjectException;

import java.util.concurrent.Callable;

import app.listeners.ResponseListener;

public final class BillingServiceCall implements Callable {
    public final BillingConnection connection;
    public final int apiVersion;
    public final String itemId;
    public final String itemType;
    public final Bundle extras;

    public BillingServiceCall(BillingConnection connection, int apiVersion, String itemId, String itemType, ResponseListener listener, Bundle extras) {
        this.connection = connection;
        this.apiVersion = apiVersion;
        this.itemId = itemId;
        this.itemType = itemType;
        this.extras = extras;
    }

    @Override
    public final Object call() {
        BillingConnection connection = this.connection;
        int apiVersion = this.apiVersion;
        String itemId = this.itemId;
        String itemType = this.itemType;
        Bundle extras = this.extras;
        BaseBundle bundle;
        try {
            com.google.android.gms.internal.play_billing.c_2 service;
            synchronized (connection.lock) {
                // Only this read of the service is guarded by the lock; the call itself runs
                // outside it.
                service = connection.service;
            }
            if (service == null) {
                // With no bound service, a bundle carrying code 107 and the disconnected response
                // is returned instead of throwing.
                return com.google.android.gms.internal.play_billing.t_2.c(107, BillingResponses.serviceDisconnected);
            }
            String packageName = connection.context.getPackageName();
            return ((com.google.android.gms.internal.play_billing.a_2) service).o1(apiVersion, packageName, itemId, itemType, extras);
        } catch (DeadObjectException e) {
            BillingResponse response = BillingResponses.serviceDisconnected;
            String details = ErrorDetails.describe(e);
            bundle = com.google.android.gms.internal.play_billing.t_2.c(5, response);
            if (details != null) {
                bundle.putString("ADDITIONAL_LOG_DETAILS", details);
            }
        } catch (Exception e) {
            BillingResponse response = BillingResponses.serviceError;
            String details = ErrorDetails.describe(e);
            bundle = com.google.android.gms.internal.play_billing.t_2.c(5, response);
            if (details != null) {
                bundle.putString("ADDITIONAL_LOG_DETAILS", details);
            }
        }
        return bundle;
    }
}
