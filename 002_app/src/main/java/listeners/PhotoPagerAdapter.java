package listeners;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.ralrovik.cameraconnectcast.PhotoBoothActivity;

/**
 * The pages of the photo booth's slideshow: the pictures of the last series, full size when the
 * camera's image is loaded, else the thumbnail.
 */
public final class PhotoPagerAdapter extends PagerAdapter {
    public final Context context;
    public final PhotoBoothActivity activity;

    public PhotoPagerAdapter(Context context, PhotoBoothActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.thumbs.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int handle = (Integer) activity.thumbs.get(position);
        Bitmap bitmap = null;
        if (activity.camera != null) {
            bitmap = activity.camera.getCachedBitmap(handle);
            if (bitmap == null) {
                bitmap = activity.camera.getThumbnail(handle);
            }
        }
        view.setImageBitmap(bitmap);
        view.setTag(handle);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // pages are rebuilt when a full image arrives
        return POSITION_NONE;
    }
}
