// Stand-in for the app's R8-shrunk copy of androidx.recyclerview's RecyclerView.ItemDecoration, whose
// getItemOffsets hook lost its unused RecyclerView.State parameter (app.listeners.SpacingItemDecoration overrides
// that three-argument form): a real ItemDecoration that hands the public four-argument call on to it.
package app.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemDecoration extends RecyclerView.ItemDecoration {
    /** Sets the offsets of one item view, as RecyclerView.ItemDecoration#getItemOffsets does. */
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
        outRect.set(0, 0, 0, 0);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        getItemOffsets(outRect, view, parent);
    }
}
