// Stand-in for play-services-measurement-base's InitializationParams (zzdd in measurement 133005 under
// com.google.android.gms.internal.measurement, where the served jar has another zzdd; see package-info): what the
// measurement SDK starts the engine with. Field names are the ones app.flags.InitParams reads.
package measurement.internal;

import android.os.Bundle;

public final class zzdd {
    /** The version of the measurement module the SDK loaded (0: none). */
    public final long p;
    /** The session id to start with (0: none). */
    public final long q;
    /** Whether data collection is enabled. */
    public final boolean r;
    /** Extra settings, such as "dataCollectionDefaultEnabled". */
    public final Bundle s;
    /** The app instance id, if known. */
    public final String t;

    public zzdd(long moduleVersion, long sessionId, boolean dataCollectionEnabled, Bundle settings,
            String appInstanceId) {
        this.p = moduleVersion;
        this.q = sessionId;
        this.r = dataCollectionEnabled;
        this.s = settings;
        this.t = appInstanceId;
    }
}
