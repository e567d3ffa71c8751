// Stand-in for a RecyclerView-side R8-merged runnable target of app.camera2.DispatchTask (kind 7; nothing in the
// app posts that kind): the object it asks to refresh itself.
package app.recycler;

public interface Refresher {
    void refresh();
}
