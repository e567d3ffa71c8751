// Stand-in for the (transport context, next call time) pair that Google datatransport's SQLiteEventStore
// stores with recordNextCallTime (package-private there): when the backend of a context may be called again.
package persistence;

import com.google.android.datatransport.runtime.TransportContext;

public final class RetryAlarmEvent {
    public final long nextCallTime;
    public final TransportContext transportContext;

    public RetryAlarmEvent(long nextCallTime, TransportContext transportContext) {
        this.nextCallTime = nextCallTime;
        this.transportContext = transportContext;
    }
}
