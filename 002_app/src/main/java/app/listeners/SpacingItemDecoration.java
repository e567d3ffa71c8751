/*
 * Gives every RecyclerView item the same offset on all four sides, so two neighbouring items end
 * up twice the spacing apart.
 */
package app.listeners;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.ItemDecoration;

public final class SpacingItemDecoration
extends ItemDecoration {
    public final int spacing;

    public SpacingItemDecoration(int n) {
        this.spacing = n;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView) {
        rect.left = this.spacing;
        rect.right = this.spacing;
        rect.bottom = this.spacing;
        rect.top = this.spacing;
    }
}
