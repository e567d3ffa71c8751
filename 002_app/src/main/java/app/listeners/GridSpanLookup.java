/*
 * Tells a GridLayoutManager how many columns each position takes. A header takes the full span
 * count, and every other cell takes one column, so each header starts its own row.
 */
package app.listeners;

import androidx.recyclerview.widget.GridLayoutManager;

public final class GridSpanLookup extends GridLayoutManager.SpanSizeLookup {
	public final GridAdapter adapter;
	public final GridLayoutManager layoutManager;

	public GridSpanLookup(GridAdapter adapter, GridLayoutManager layoutManager) {
		this.adapter = adapter;
		this.layoutManager = layoutManager;
	}

	// headers span the whole row
	@Override
	public int getSpanSize(int position) {
		// The span count is read on each call, so a changed column count takes effect at the next
		// layout.
		return adapter.isHeader(position) ? layoutManager.getSpanCount() : 1;
	}
}
