// Stand-in for a RecyclerView-side R8-merged runnable target of app.camera2.DispatchTask (kind 5; nothing in the
// app posts that kind): the object whose queued adapter updates it applies.
package app.recycler;

public interface PendingUpdates {
    /** Applies the updates queued so far. */
    void flush();
}
