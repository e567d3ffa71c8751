package app.listeners;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrovik.cameraconnectcast.GridActivity;
import com.ralrovik.cameraconnectcast.R;

import java.util.List;

/**
 * The grid's adapter: the thumbnails of {@link ThumbnailAdapter} (the "wrapped" adapter, by data index)
 * with a header row before each group of the visible list (day, or rating when sorted by rating).
 * {@link #headers} holds the headers by adapter position; {@link GridRebuildObserver} rebuilds it when
 * the thumbnails change, and {@link GridSpanLookup} lets a header span the whole row.
 */
public final class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER = -1;

    public final Context context;
    public final GridActivity activity;
    public final RecyclerView recyclerView;
    public final ThumbnailAdapter wrapped;
    /** The header rows by adapter position. */
    public final SparseArray<PageItem> headers = new SparseArray<>();
    /** The wrapped adapter has thumbnails (headers are only shown then). */
    public boolean hasItems;

    public GridAdapter(Context context, GridActivity activity, RecyclerView recyclerView, ThumbnailAdapter wrapped) {
        this.context = context;
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.wrapped = wrapped;
        this.hasItems = wrapped.getItemCount() > 0;
        wrapped.registerAdapterDataObserver(new GridRebuildObserver(this));
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridSpanLookup(this, gridLayoutManager));
        }
    }

    public final boolean isHeader(int position) {
        return this.hasItems && position >= 0 && this.headers.get(position) != null;
    }

    /** The adapter position of the thumbnail with this data index (-1 for none). */
    public final int positionForIndex(int index) {
        if (index < 0) {
            return -1;
        }
        int position = index;
        if (this.hasItems) {
            for (int i = 0; i < this.headers.size(); i++) {
                if (this.headers.valueAt(i).number <= index) {
                    position++;
                }
            }
        }
        return position;
    }

    /** The data index of the thumbnail at this adapter position (for a header: the first thumbnail after it). */
    public final int indexForPosition(int position) {
        if (position < 0) {
            return position;
        }
        if (!this.hasItems) {
            return position;
        }
        PageItem header = this.headers.get(position);
        if (header != null) {
            return header.number;
        }
        int before = 0;
        for (int i = 0; i < this.headers.size(); i++) {
            if (this.headers.keyAt(i) < position) {
                before++;
            }
        }
        return position - before;
    }

    /** The thumbnails or their groups changed: everything is bound again. */
    public final void notifyChanged() {
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        int count = this.wrapped.getItemCount();
        return count > 0 ? count + this.headers.size() : 0;
    }

    @Override
    public final int getItemViewType(int position) {
        if (isHeader(position)) {
            return TYPE_HEADER;
        }
        return this.wrapped.getItemViewType(indexForPosition(position));
    }

    @Override
    public final long getItemId(int position) {
        if (isHeader(position)) {
            // negative, so that they never clash with object handles
            return -2L - position;
        }
        return this.wrapped.getItemId(indexForPosition(position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.grid_header, parent, false);
            return new ThumbRatingHolder(view);
        }
        return this.wrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ThumbRatingHolder) {
            bindHeader((ThumbRatingHolder) holder, position);
            return;
        }
        this.wrapped.onBindViewHolder(holder, indexForPosition(position));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (holder instanceof ThumbRatingHolder) {
            bindHeader((ThumbRatingHolder) holder, position);
            return;
        }
        this.wrapped.onBindViewHolder(holder, indexForPosition(position), payloads);
    }

    /** A group header: its label (the day, or the rating as stars), and its selection state. */
    public final void bindHeader(ThumbRatingHolder holder, final int position) {
        final GridActivity activity = this.activity;
        PageItem header = this.headers.get(position);
        String label = header != null && header.label != null ? header.label : "";
        int color = activity.darkMode ? 0xffeeeeee : 0xff333333;
        holder.countText.setTextColor(activity.darkMode ? 0xffffffff : 0xff000000);
        if (activity.camera != null && activity.camera.sortByRating) {
            int rating = 0;
            try {
                rating = Integer.parseInt(label.trim());
            } catch (NumberFormatException ignored) {
            }
            holder.countText.setVisibility(View.GONE);
            holder.ratingEmptyView.setVisibility(View.VISIBLE);
            holder.ratingFullView.setVisibility(View.VISIBLE);
            View[] stars = {holder.star1, holder.star2, holder.star3, holder.star4, holder.star5};
            View[] outlines = {holder.emptyStar1, holder.emptyStar2, holder.emptyStar3, holder.emptyStar4, holder.emptyStar5};
            for (int i = 0; i < stars.length; i++) {
                ((android.widget.ImageView) stars[i]).setColorFilter(color);
                ((android.widget.ImageView) outlines[i]).setColorFilter(color);
                stars[i].setVisibility(rating > i ? View.VISIBLE : View.INVISIBLE);
            }
        } else {
            holder.countText.setText(label);
            holder.countText.setVisibility(View.VISIBLE);
            holder.ratingEmptyView.setVisibility(View.GONE);
            holder.ratingFullView.setVisibility(View.GONE);
        }

        holder.allSelectedIcon.setVisibility(View.INVISIBLE);
        holder.unselectedIcon.setVisibility(View.INVISIBLE);
        holder.unsyncedSelectedIcon.setVisibility(View.INVISIBLE);
        if (!activity.app.hasLiteOrBetter()) {
            holder.selectIcon.setVisibility(View.GONE);
            holder.rootView.setOnClickListener(null);
            return;
        }
        if (activity.toolbarOpen) {
            holder.selectIcon.setVisibility(View.INVISIBLE);
            if (activity.isRunFullySelected(position)) {
                holder.allSelectedIcon.setVisibility(View.VISIBLE);
            } else if (activity.isSelectedRunFrom(position)) {
                holder.unsyncedSelectedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.unselectedIcon.setVisibility(View.VISIBLE);
            }
        } else {
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.selectIcon.setColorFilter(color);
        }
        holder.rootView.setOnClickListener(v -> {
            if (!activity.toolbarOpen) {
                activity.startSelection(0);
            }
            if (activity.isRunFullySelected(position)) {
                activity.deselectRunFrom(position);
            } else if (activity.isSelectedRunFrom(position)) {
                activity.selectRunFrom(position);
            } else {
                activity.selectRunBefore(position);
            }
            if (activity.selectedHandles.isEmpty()) {
                activity.closeSelectionToolbar();
            } else {
                activity.updateSelectionCount();
                activity.updateSelectionHints();
            }
            activity.thumbAdapter.notifyDataSetChanged();
        });
    }
}
