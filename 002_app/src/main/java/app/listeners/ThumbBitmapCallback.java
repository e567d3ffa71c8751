/*
 * Puts a thumbnail loaded in the background into an ImageView. When showBorder is set, it also
 * restores the dropdown border.
 */
package app.listeners;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.ImageView;

import app.camera2.BitmapCallback;
import com.ralrovik.cameraconnectcast.R;

public final class ThumbBitmapCallback implements BitmapCallback
{
    public final ThumbSpinnerAdapter adapter;
    public final ImageView view;
    public final boolean showBorder;

    @Override
    public final void onBitmapReady(int handle, Bitmap bitmap, boolean fromServer)
    {
        // The tag holds the handle the view shows now, set by ThumbSpinnerAdapter before the load.
        // A mismatch means the view was reused, so the bitmap is dropped.
        if (((Integer)view.getTag()).intValue() == handle)
        {
            view.setImageBitmap(bitmap);
            if (showBorder)
            {
                Resources res = adapter.context.getResources();
                view.setBackground(res.getDrawable(R.drawable.thumbback));
            }
        }
    }

    public ThumbBitmapCallback(ThumbSpinnerAdapter adapter, ImageView view, boolean flag1)
    {
        this.adapter = adapter;
        this.view = view;
        this.showBorder = flag1;
    }
}
