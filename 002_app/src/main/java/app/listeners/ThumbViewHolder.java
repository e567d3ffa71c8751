/*
 * Wraps one thumbnail item view; the constructor leaves thumbView null, so it must be assigned
 * before binding code uses it.
 */
package app.listeners;

import android.view.View;

import com.ralrovik.commonlib.views.ThumbImageView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class ThumbViewHolder
extends ViewHolder {
    public ThumbImageView thumbView;

    public ThumbViewHolder(View view) {
        super(view);
    }
}
