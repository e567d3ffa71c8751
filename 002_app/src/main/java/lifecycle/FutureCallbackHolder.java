package lifecycle;

import android.view.View;
import android.widget.AdapterView;

import com.ralrovik.cameraconnectcast.ImageViewerActivity;

/**
 * R8 kind group; the kind the app uses here: the image viewer's thumbnail strip: the picture
 * picked in the strip is shown by the pager.
 */
public final class FutureCallbackHolder implements AdapterView.OnItemSelectedListener {
    public final ImageViewerActivity activity;

    public FutureCallbackHolder(ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ImageViewerActivity viewer = this.activity;
        if (!viewer.started || viewer.viewPager == null || viewer.viewPager.getCurrentItem() == position) {
            return;
        }
        viewer.viewPager.setPagingEnabled(true);
        viewer.viewPager.setCurrentItem(position, false);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // the strip always keeps a selection while it has items
    }
}
