// Stand-in for a RecyclerView-side R8-merged runnable target of app.camera2.DispatchTask (kind 6; nothing in the
// app posts that kind): a pending scroll position that the runnable clears (-1 = none).
package app.recycler;

public class ScrollPosition {
    public int pendingPosition = -1;
}
