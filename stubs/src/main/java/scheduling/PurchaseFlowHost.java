// Stand-in for the private fields of Google datatransport's Uploader
// (com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader), whose upload lambdas R8 merged
// into the app's kind-switch classes (app.listeners.BackgroundTask, app.listeners.RetryPurchaseTask,
// app.camera.CallbackAdapter): its context, event store, work scheduler, synchronization guard and clock.
// send() is the Uploader's public logAndUpdateState.
package scheduling;

import android.content.Context;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.datatransport.runtime.time.Clock;

import persistence.EventDatabaseHolder;

public final class PurchaseFlowHost {
    public final Context context;
    public final EventDatabaseHolder eventDatabaseHolder;
    public final WorkScheduler client;
    public final WorkScheduler retryScheduler;
    public final SynchronizationGuard guard;
    public final Clock clockProvider;
    private final Uploader uploader;

    public PurchaseFlowHost(Context context, EventDatabaseHolder eventStore, WorkScheduler workScheduler,
                            SynchronizationGuard guard, Clock clock, Uploader uploader) {
        this.context = context;
        this.eventDatabaseHolder = eventStore;
        this.client = workScheduler;
        this.retryScheduler = workScheduler;
        this.guard = guard;
        this.clockProvider = clock;
        this.uploader = uploader;
    }

    /** Sends the stored events of the transport context (attempt number attemptNumber). */
    public void send(TransportContext transportContext, int attemptNumber) {
        uploader.logAndUpdateState(transportContext, attemptNumber);
    }
}
