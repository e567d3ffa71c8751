package app.listeners;

import androidx.recyclerview.widget.GridLayoutManager;

public final class GridSpanLookup extends androidx.fragment.app.g_2 {
	public final GridAdapter adapter;
	public final GridLayoutManager layoutManager;

	public GridSpanLookup(GridAdapter adapter, GridLayoutManager layoutManager) {
		this.adapter = adapter;
		this.layoutManager = layoutManager;
	}

	// headers span the whole row
	@Override
	public int j(int position) {
		return adapter.isHeader(position) ? layoutManager.F : 1;
	}
}
