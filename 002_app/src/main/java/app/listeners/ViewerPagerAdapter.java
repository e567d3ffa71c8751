package app.listeners;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import app.camera2.CameraDownloadController;
import com.ralrovik.cameraconnectcast.ImageViewerActivity;
import com.ralrovik.cameraconnectcast.R;
import com.ralrovik.commonlib.views.TouchImageView;

/**
 * The image viewer's pages: one zoomable picture for each visible object (right to left in RTL
 * layouts), tagged with its handle. A page shows the full image when it is in the cache, else the
 * thumbnail (asked for when missing); the full image is put in by the viewer when it arrives.
 */
public final class ViewerPagerAdapter extends PagerAdapter {
    public final ImageViewerActivity activity;
    public final LayoutInflater inflater;
    public final boolean rtl;
    /** Set when the objects' contents changed: every page is built again on the next refresh. */
    public boolean forceRefresh;

    public ViewerPagerAdapter(ImageViewerActivity activity, LayoutInflater inflater, boolean rtl) {
        this.activity = activity;
        this.inflater = inflater;
        this.rtl = rtl;
    }

    /** The list of visible objects changed (or their pictures): the pager asks for its pages again. */
    public void refreshPages() {
        notifyDataSetChanged();
        forceRefresh = false;
    }

    @Override
    public int getCount() {
        CameraDownloadController camera = activity.camera;
        return camera == null ? 0 : camera.visibleHandles.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = inflater.inflate(R.layout.page_imageviewer, container, false);
        CameraDownloadController camera = activity.camera;
        int handle = camera != null ? camera.getVisibleHandle(position, rtl) : -1;
        page.setTag(handle);
        TouchImageView image = page.findViewById(R.id.imgDetail);
        image.setViewPager(activity.viewPager);
        image.setGestureDetector(activity.gestureDetector);
        if (camera != null && handle != -1) {
            Bitmap bitmap = camera.hasImageData(handle) ? camera.getCachedBitmap(handle) : null;
            if (bitmap == null) {
                bitmap = camera.getThumbnail(handle);
                if (bitmap == null) {
                    camera.loadFromDatabase(handle, activity.thumbCallback, position == activity.viewPager.getCurrentItem());
                }
            }
            image.setImageBitmap(bitmap);
        }
        container.addView(page);
        return page;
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
        if (forceRefresh || activity.camera == null) {
            return POSITION_NONE;
        }
        Object tag = ((View) object).getTag();
        if (!(tag instanceof Integer)) {
            return POSITION_NONE;
        }
        int index = activity.camera.indexOfHandle((Integer) tag, rtl);
        return index < 0 ? POSITION_NONE : index;
    }
}
