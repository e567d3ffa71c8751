// Stand-in for a Google datatransport Uploader lambda that R8 made a kind-switch class: a critical section on
// the event store. Kind 1: eventStore::cleanUp (drop events that are too old).
package tasks;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import persistence.EventDatabaseHolder;

public final class EventStoreTask implements SynchronizationGuard.CriticalSection<Object> {
    public final int kind;
    public final EventDatabaseHolder store;

    public EventStoreTask(int kind, EventDatabaseHolder store) {
        this.kind = kind;
        this.store = store;
    }

    @Override
    public Object execute() {
        switch (kind) {
            case 1:
                return store.cleanUp();
            default:
                throw new IllegalStateException("EventStoreTask kind " + kind);
        }
    }
}
