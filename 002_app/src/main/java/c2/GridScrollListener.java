package c2;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrovik.cameraconnectcast.GridActivity;

/**
 * The app's RecyclerView scroll listeners, picked by kind.
 * 1 - the grid: the pinned header on top shows the group of the first visible row (its date or
 *     rating, and its selection state).
 */
public final class GridScrollListener extends RecyclerView.OnScrollListener {
    public final int kind;
    public final Object owner;

    public GridScrollListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        GridActivity activity = (GridActivity) this.owner;
        if (!activity.alive) {
            return;
        }
        activity.refreshBottomToolbar();
    }
}
