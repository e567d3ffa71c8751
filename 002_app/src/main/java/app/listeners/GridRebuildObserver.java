/*
 * Keeps a GridAdapter's header map in step with the adapter it wraps. A range change only
 * refreshes hasItems and forwards the notification with the same range. A full change rebuilds the
 * headers from the camera's headerInfos, turning each group id into a grid position that counts
 * the headers placed before it, and then notifies the host.
 */
package app.listeners;

import app.camera2.CameraDownloadController;
import app.camera2.TaggedName;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView.AdapterDataObserver;

/**
 * AdapterDataObserver that rebuilds the header position map
 * whenever the thumbnail list changes.
 */
public final class GridRebuildObserver extends AdapterDataObserver {

	public final GridAdapter host;

	public GridRebuildObserver(GridAdapter host) {
		this.host = host;
	}

	@Override
	public void onItemRangeChanged(int positionStart, int itemCount) {
		// hasItems is recomputed on every change, so it turns false as soon as the wrapped adapter
		// becomes empty.
		host.hasItems = host.wrapped.getItemCount() > 0;
		host.notifyItemRangeChanged(positionStart, itemCount, null);
	}

	@Override
	public void onChanged() {
		host.hasItems = host.wrapped.getItemCount() > 0;
		host.headers.clear();

		CameraDownloadController cam = host.activity.camera;
		if (cam != null) {
			ArrayList<TaggedName> groups = cam.headerInfos;
			// With no camera or an empty group list, the header map stays empty after the clear
			// above.
			if (groups.size() != 0) {
				// the first group gets no header
				PageItem[] pages = new PageItem[groups.size() - 1];
				for (int i = 1; i < groups.size(); i++) {
					String name = groups.get(i).name;
					int id = groups.get(i).id;
					PageItem page = new PageItem();
					page.number = id;
					page.label = name;
					pages[i - 1] = page;
				}

				// each earlier header shifts the following positions by one
				int offset = 0;
				for (int i = 0; i < pages.length; i++) {
					PageItem page = pages[i];
					// For group ids 5 and 12 after the first group, the positions become 5 and 13,
					// because the header at 5 takes one slot before the second group.
					page.position = page.number + offset;
					host.headers.append(page.position, page);
					offset++;
				}
			}
		}
		// The host is notified on every full change, even when there is no camera and no headers
		// were built.
		host.notifyChanged();
	}
}
