/*
 * Supplies the photo booth's thumbnail views to an adapter view. Each position maps to an Integer
 * id in the activity's thumbs list, and the bitmap comes from the camera's thumbCache under that
 * id. Styling is applied only when a new view is created, while the image is set on every call
 * because views are reused.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralrovik.cameraconnectcast.PhotoBoothActivity;
import com.ralrovik.cameraconnectcast.R;
import com.ralrovik.commonlib.views.ThumbImageView;

public final class ThumbAdapter extends BaseAdapter {

    public final PhotoBoothActivity activity;
    public final PhotoBoothActivity context;

    public ThumbAdapter( PhotoBoothActivity activity, PhotoBoothActivity context ) {
        super();
        this.activity = activity;
        this.context = context;
    }

    @Override
	public View getView( int position, View convertView, ViewGroup parent ) {

		ImageView imageView;
		// New views get scale type, padding, view bounds and border background once; recycled
		// views keep those settings.
		if( convertView == null ) {
			imageView = new ThumbImageView( this.context );
			imageView.setScaleType( ImageView.ScaleType.FIT_CENTER );
			// The top padding of 5 is in raw pixels, not dp.
			imageView.setPadding( 0, 5, 0, 0 );
			imageView.setAdjustViewBounds( true );
			imageView.setBackgroundDrawable( context.getResources().getDrawable( R.drawable.photoborder_thumb ) );
		}
		else {
			imageView = (ImageView)convertView;
		}
		// activity.camera must be set by now, as it is dereferenced here without a check.
		Integer uuid = (Integer)activity.thumbs.get( position );
		Bitmap bitmap = (Bitmap)activity.camera.thumbCache.get( uuid );
		// A missing bitmap clears the image, so a recycled view does not keep showing the
		// thumbnail of its previous position.
		if( bitmap != null )
			imageView.setImageBitmap( bitmap );
		else
			imageView.setImageBitmap( null );
		return imageView;
    }

    @Override
	public int getCount() {

    	return activity.thumbs.size();
    }

    @Override
	public Object getItem( int position ) {

    	return activity.thumbs.get( position );
    }

    @Override
	public long getItemId( int position ) {

    	// The thumbnail id itself serves as the item id, widened to long; a null entry would fail
    	// on unboxing.
    	return (Integer)activity.thumbs.get( position );
    }
}
