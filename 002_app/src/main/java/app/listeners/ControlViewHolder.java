package app.listeners;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

// One item of a ControlListAdapter: its label view, which is also the anchor of its tooltip.
public final class ControlViewHolder extends ViewHolder {

    public final Context context;
    public final View anchorView;
    public final TextView label;

    public ControlViewHolder( TextView label )
    {
        super( label );
        this.label = label;
        this.anchorView = label;
        this.context = label.getContext();
    }
}
