package app.flags;

import android.text.TextUtils;

/**
 * Stand-in for play-services-measurement's consent-diagnostics holder (R8-renamed, no public API): whether
 * diagnostics about consent are waiting to be sent, and whether they are old enough (a day) to be dropped. It
 * stays beside the library copies in app.flags because it refers to them.
 */
public final class ConsentHolder {
    public static final long MAX_AGE_MILLIS = 86400000L;

    public final AppMeasurementImpl measurement;

    public ConsentHolder(AppMeasurementImpl measurement) {
        this.measurement = measurement;
    }

    public boolean hasPendingData() {
        return !TextUtils.isEmpty(measurement.preferencesStore.consentDiagnostics.get());
    }

    public boolean shouldClear() {
        long since = measurement.preferencesStore.getPreferences().getLong("consent_diagnostics_time", 0L);
        return measurement.clock.currentTimeMillis() - since > MAX_AGE_MILLIS;
    }
}
