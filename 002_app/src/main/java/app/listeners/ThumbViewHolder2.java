/*
 * RecyclerView holder for one thumbnail cell. The adapter assigns thumb after the constructor
 * runs.
 */
package app.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import com.ralrovik.commonlib.views.ThumbImageView;

public final class ThumbViewHolder2 extends ViewHolder
{
    public ThumbImageView thumb;

    public ThumbViewHolder2(View view)
    {
        super(view);
    }
}
