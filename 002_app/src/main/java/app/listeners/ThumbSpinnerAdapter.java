/*
 * SpinnerAdapter that shows the visible handles of the ImageViewerActivity camera as square
 * thumbnails. The dropdown style has a border and base padding; the closed spinner has no border
 * and triple padding. Every query goes through activity.camera, and a null camera makes the
 * adapter empty: count 0, item -1, id -1. Cached thumbnails show at once. Missing ones are cleared
 * and loaded from the database into a ThumbBitmapCallback, which checks the view tag before
 * drawing. Registered observers are told of changes only through notifyObservers.
 */
package app.listeners;

import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;

import app.camera2.CameraDownloadController;
import com.ralrovik.cameraconnectcast.ImageViewerActivity;
import com.ralrovik.cameraconnectcast.R;
import com.ralrovik.commonlib.views.ThumbImageView;
import layout.SquareLayoutParams;

import java.util.ArrayList;

public final class ThumbSpinnerAdapter implements SpinnerAdapter
{
	public final ImageViewerActivity activity;
	public final ImageViewerActivity context;
	public final ArrayList observers;
	/**
	 * Base padding in pixels, converted from 2 units at construction.
	 */
	public final int padding;
	public int itemSize;
	/**
	 * Passed to getVisibleHandle on every position lookup.
	 */
	public final boolean flag;

	public final ImageView createThumbView(int position, View oldView, boolean fDropdown)
	{
		ImageViewerActivity context = this.context;
		ImageView thumbImageView;
		
		// A passed-in view is reused as is. Only a new view gets its scale type set here.
		if (oldView == null)
		{
			thumbImageView = new ThumbImageView(context);
			thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		else
		{
			thumbImageView = (ImageView)oldView;
			oldView.getTag();
		}
		int count = getCount();
		// With no handles the view is cleared and returned without layout params or padding.
		if (count == 0)
		{
			thumbImageView.setImageBitmap(null);
			thumbImageView.setBackground(null);
			return thumbImageView;
		}
		int p = padding;
		if (fDropdown)
		{
			thumbImageView.setBackground(context.getResources().getDrawable(R.drawable.thumbback));
			thumbImageView.setPadding(p, p, p, p);
		}
		else
		{
			thumbImageView.setBackground(null);
			// Example: with a base of 4 px, the closed view gets 12 px on each side.
			p *= 3;
			thumbImageView.setPadding(p, p, p, p);
		}
		thumbImageView.setCropToPadding(true);
		thumbImageView.setLayoutParams(new SquareLayoutParams(itemSize, itemSize));
		CameraDownloadController camera = this.activity.camera;
		if (camera != null)
		{
			int visibleHandle = camera.getVisibleHandle(position, flag);
			Bitmap thumb = camera.getThumbnail(visibleHandle);
			// The tag is set before any load starts, so the callback can tell whether this view
			// still shows this handle when the bitmap arrives.
			thumbImageView.setTag(Integer.valueOf(visibleHandle));
			if (thumb != null)
			{
				thumbImageView.setImageBitmap(thumb);
			}
			else
			{
				thumbImageView.setImageBitmap(null);
				// The background stays empty until the bitmap arrives. For the dropdown, the
				// callback then puts the border back.
				thumbImageView.setBackground(null);
				camera.loadFromDatabase(visibleHandle, new ThumbBitmapCallback(this, thumbImageView, fDropdown), false);
			}
		}
		return thumbImageView;
	}
	
	public final void notifyObservers()
	{
		int size = observers.size();
		for (int i = 0; i < size; i++)
		{
			DataSetObserver observer = (DataSetObserver)observers.get(i);
			observer.onChanged();
		}
	}
	
	@Override
	public final int getCount()
	{
		Object camera = activity.camera;
		if (camera == null)
		{
			return 0;
		}
		return ((CameraDownloadController)camera).visibleHandles.size();
	}

	@Override
	public final View getDropDownView(int position, View oldView, ViewGroup parent)
	{
		return createThumbView(position, oldView, true);
	}

	@Override
	public final Object getItem(int position)
	{
		Object camera = activity.camera;
		if (camera == null)
		{
			return Integer.valueOf(-1);
		}
		return Integer.valueOf(((CameraDownloadController)camera).getVisibleHandle(position, flag));
	}

	@Override
	public final long getItemId(int position)
	{
		Object camera = activity.camera;
		if (camera == null)
		{
			return -1L;
		}
		// The id is the handle itself, which is why hasStableIds can report true.
		int handle = ((CameraDownloadController)camera).getVisibleHandle(position, flag);
		return (long)handle;
	}

	@Override
	public final int getItemViewType(int position)
	{
		return 0;
	}

	@Override
	public final View getView(int position, View oldView, ViewGroup parent)
	{
		return createThumbView(position, oldView, false);
	}

	@Override
	public final int getViewTypeCount()
	{
		return 1;
	}

	@Override
	public final boolean hasStableIds()
	{
		return true;
	}

	@Override
	public final boolean isEmpty()
	{
		CameraDownloadController camera = activity.camera;
		if (camera == null)
		{
			return true;
		}
		return camera.visibleHandles.size() == 0;
	}

	@Override
	public final void registerDataSetObserver(DataSetObserver observer)
	{
		observers.add(observer);
	}

	@Override
	public final void unregisterDataSetObserver(DataSetObserver observer)
	{
		observers.remove(observer);
	}

	public ThumbSpinnerAdapter(ImageViewerActivity activity, ImageViewerActivity context, int size, boolean flag)
	{
		this.activity = activity;
		this.context = context;
		itemSize = size;
		this.flag = flag;
		observers = new ArrayList();
		padding = (int)TypedValue.applyDimension(1, 2.0F, context.getResources().getDisplayMetrics());
	}
}
