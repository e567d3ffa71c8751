/*
 * RecyclerView adapter that shows a strip of camera thumbnails in LiveViewActivity. items holds
 * the handles as Integers in display order. Each bound cell takes its bitmap from
 * CameraDownloadController and gets a ModeClickListener only when a bitmap is there. The public
 * fields are read directly by getItemCount and binding, so they must be assigned before the list
 * is shown.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.camera2.CameraDownloadController;
import app.camera2.LiveViewCallback;
import app.focus.ui.ModeClickListener;
import com.ralrovik.cameraconnectcast.LiveViewActivity;
import com.ralrovik.cameraconnectcast.R;
import com.ralrovik.commonlib.views.ThumbImageView;
import androidx.recyclerview.widget.RecyclerView.LayoutParams;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import java.util.ArrayList;

public final class ThumbRecyclerAdapter extends Adapter
{
	public CameraDownloadController camera;
	public LiveViewActivity activity;
	public ArrayList items;
	public LiveViewCallback selection;
	
	@Override
	public final int getItemCount()
	{
		return items.size();
	}

	@Override
	public final void onBindViewHolder(ViewHolder holder, int position)
	{
		ThumbImageView imgView = ((ThumbViewHolder2)holder).thumb;
		ArrayList localItems3 = items;
		Integer localInteger = (Integer)localItems3.get(position);
		int handle = ((Integer)localItems3.get(position)).intValue();
		Bitmap localBitmap = camera.getThumbnail(handle);
		// This method starts no load. A missing thumbnail just clears the cell's image.
		if (localBitmap != null)
		{
			imgView.setImageBitmap(localBitmap);
			imgView.setOnClickListener(new ModeClickListener(this, handle, 1));
		}
		else
		{
			imgView.setImageBitmap(null);
		}
	}

	@Override
	public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		ThumbImageView imgView = new ThumbImageView(activity);
		// Each cell is 90 by 60 units with a 1 unit margin on every side, all turned into pixels
		// through the display metrics.
		ViewGroup.MarginLayoutParams params = new LayoutParams((int)TypedValue.applyDimension(1, 90.0F, activity.getResources().getDisplayMetrics()), (int)TypedValue.applyDimension(1, 60.0F, activity.getResources().getDisplayMetrics()));
		int margin = (int)TypedValue.applyDimension(1, 1.0F, activity.getResources().getDisplayMetrics());
		params.setMargins(margin, margin, margin, margin);
		imgView.setLayoutParams(params);
		imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imgView.setPadding(0, 2, 0, 0);
		imgView.setAdjustViewBounds(true);
		imgView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.photoborder_thumb));
		ThumbViewHolder2 holder = new ThumbViewHolder2(imgView);
		holder.thumb = imgView;
		return holder;
	}
}
