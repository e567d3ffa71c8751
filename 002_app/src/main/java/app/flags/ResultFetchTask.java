/*
 * Runnable that reads one flag value or starts one service request, chosen by kind, and reports
 * through a shared AtomicReference. Kinds 0 to 4 read a value, string, long, int or boolean flag
 * for the current app id, store it in the reference and notify while holding its monitor, so a
 * thread waiting on that reference wakes up. Kind 5 and any other kind instead reset and prepare
 * the registrar and submit a tasks.ServiceTask that receives the same reference, with code 8 for
 * default event parameters or code 9 for keys built from ClientType.SGTM_CLIENT.
 */
package app.flags;

import android.os.Bundle;

import measurement.internal.zzoo;
import measurement.internal.zzr;

import java.util.Objects;

import java.util.concurrent.atomic.AtomicReference;

public final class ResultFetchTask implements Runnable {
    public final AtomicReference result;
    public final ConsentManager owner;
    public final int kind;

    /**
     * Every branch does the same work: it keeps the reference and stores the manager after
     * Objects.requireNonNull, which throws NullPointerException for a null manager whatever the
     * kind.
     */
    public ResultFetchTask(ConsentManager service, AtomicReference result, int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                this.result = result;
                Objects.requireNonNull(service);
                owner = service;
                break;
            case 2:
                this.result = result;
                Objects.requireNonNull(service);
                owner = service;
                break;
            case 3:
                this.result = result;
                Objects.requireNonNull(service);
                owner = service;
                break;
            case 4:
                this.result = result;
                Objects.requireNonNull(service);
                owner = service;
                break;
            default:
                this.result = result;
                Objects.requireNonNull(service);
                owner = service;
                break;
        }
    }


    /**
     * Sets kind, owner and result directly, without the null check that the other constructor
     * performs.
     */
    public ResultFetchTask(ConsentManager consentManager, AtomicReference atomicReference, int i, boolean marker) {
        this.kind = i;
        owner = consentManager;
        result = atomicReference;

    }

    private final void fetchString() {

        AtomicReference localAtomicReference = this.result;
        // The monitor must be held for notify in the finally block; calling notify without it
        // would throw IllegalMonitorStateException.
        synchronized (localAtomicReference) {
            try {
                AppMeasurementImpl appM = (AppMeasurementImpl) owner.app;
                FlagValueReader localFlagValueReader = appM.flagReader;
                String appId = appM.getFlagContext().getAppId();


                this.result.set(localFlagValueReader.getString(appId, ApiConstants.stringFlag));
            } finally {
                // Runs even if reading the flag throws, so a waiting thread is still woken, and it
                // then finds whatever the reference held before.
                this.result.notify();

            }
        }
    }

    private final void fetchLong() {
        AtomicReference localAtomicReference = this.result;
        synchronized (localAtomicReference) {
            try {
                AppMeasurementImpl appM = (AppMeasurementImpl) owner.app;
                FlagValueReader localFlagValueReader = appM.flagReader;
                String appId = appM.getFlagContext().getAppId();
                Preference<Long> localBooleanPreference = ApiConstants.longFlag;
                long longFlag = localFlagValueReader.getLong(appId, localBooleanPreference);
                Long localLong = Long.valueOf(longFlag);
                this.result.set(localLong);
            } finally {
                this.result.notify();
            }
        }
    }

    private final void fetchInt() {
        AtomicReference localAtomicReference = this.result;
        synchronized (localAtomicReference) {
            try {
                AppMeasurementImpl appM = (AppMeasurementImpl) owner.app;
                FlagValueReader localFlagValueReader = appM.flagReader;
                String appId = appM.getFlagContext().getAppId();
                Preference<Integer> localIndexedFeature = ApiConstants.intFlag;
                int i = localFlagValueReader.getInt(appId, localIndexedFeature);
                Integer localInteger = Integer.valueOf(i);
                this.result.set(localInteger);
            } finally {
                this.result.notify();
            }
        }
    }

    private final void fetchBoolean() {


        AtomicReference localAtomicReference = this.result;
        synchronized (localAtomicReference)
        {
            try
            {
                AppMeasurementImpl appM = (AppMeasurementImpl)owner.app;
                FlagValueReader localFlagValueReader = appM.flagReader;
                String appId= appM.getFlagContext().getAppId();


                Preference<Boolean> localBooleanPreference = ApiConstants.booleanFlag;
                boolean bool = localFlagValueReader.getBoolean(appId,localBooleanPreference);
                Boolean localBoolean = Boolean.valueOf(bool);

                this.result.set(localBoolean);

            }
            finally
            {
                this.result.notify();

            }
        }

	}

	@Override
	public final void run() {
		// Cases 0 and 1 return and the others break; both leave run at once, since nothing follows
		// the switch.
		switch (kind) {

			case 0:
				AtomicReference localAtomicReference = this.result;
				synchronized (localAtomicReference) {
					try {
						// Case 0 repeats the pattern of the fetch helpers inline, here for the
						// generic value flag read through getFlagValue.
						FlagValueReader localFlagValueReader = ((AppMeasurementImpl) owner.app).flagReader;
						AppMeasurementImpl appM = (AppMeasurementImpl) owner.app;
						String appId = appM.getFlagContext().getAppId();
						result.set(localFlagValueReader.getFlagValue(appId, ApiConstants.valueFlag));
					} finally {
						result.notify();

					}
				}


				return;
			case 1:
				fetchString();
				return;
			case 2:
				fetchLong();
				break;
			case 3:
				fetchInt();

				break;
			case 4:
				fetchBoolean();


				break;
			case 5:

				ConsentManager localConsentManager = owner;
				PreferencesStore2 store2 = (((AppMeasurementImpl) localConsentManager.app).preferencesStore);
				AppMeasurementImpl.checkInitialized(store2);
				// Default event parameters are read from the preferences store before the
				// registrar is reset, and this Bundle is then handed to the service task with code
				// 8.
				Bundle bundle = (store2.defaultEventParams.read());
				ServiceRegistrar local1 = ((AppMeasurementImpl) localConsentManager.app).getRegistrar();
				AtomicReference result = this.result;
				// Both request branches reset and then prepare the registrar before
				// createRequest(false) builds the request that goes into the ServiceTask.
				local1.resetState();
				local1.prepare();

				zzr paramsRequest = local1.createRequest(false);
				local1.submit(new tasks.ServiceTask(local1, result, paramsRequest, bundle, 8, false));


				break;
			default:
				ServiceRegistrar localCloudMeasurementGcoreService = ((AppMeasurementImpl) owner.app).getRegistrar();
				// These keys take the place of the Bundle used in case 5, and the task is
				// submitted with code 9 instead of 8.
				zzoo keys = zzoo.r(ClientType.SGTM_CLIENT);

				ServiceRegistrar registrar = localCloudMeasurementGcoreService;

				AtomicReference servicereq1 = this.result;

				localCloudMeasurementGcoreService.resetState();
				registrar.prepare();

				zzr request = registrar.createRequest(false);

				registrar.submit(new tasks.ServiceTask(registrar,servicereq1,request, keys, 9, false));

				break;


		}
	}
}
