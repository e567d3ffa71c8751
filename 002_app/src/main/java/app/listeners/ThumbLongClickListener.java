package app.listeners;

import android.view.View;

import com.ralrovik.cameraconnectcast.GridActivity;

/** Long press on a thumbnail: the selection starts with it (licensed versions only, see GridActivity.startSelection). */
public final class ThumbLongClickListener implements View.OnLongClickListener {
    public final int index;
    public final AnimatedViewHolder holder;
    public final ThumbnailAdapter adapter;

    public ThumbLongClickListener(int index, AnimatedViewHolder holder, ThumbnailAdapter adapter) {
        this.index = index;
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final boolean onLongClick(View view) {
        GridActivity activity = (GridActivity) this.adapter.host;
        if (!activity.alive || activity.toolbarOpen || this.holder.handle == 0) {
            return false;
        }
        activity.startSelection(this.holder.handle);
        return activity.toolbarOpen;
    }
}
