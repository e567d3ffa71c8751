/*
 * Links the image viewer's sliding info panel to two arrow images. While the panel slides, the
 * arrows cross-fade over the two halves of the offset range. When the panel settles, their
 * visibility is switched, and on expansion the EXIF info for the current page is refreshed.
 */
package app.listeners;

import android.view.View;
import android.widget.ImageView;

import com.ralrovik.cameraconnectcast.ImageViewerActivity;
import com.ralrovik.commonlib.slideuppanel.SlidingUpPanelLayout;

import panel.PanelState;

public final class ViewerHolder implements SlidingUpPanelLayout.PanelSlideListener
{
    public final ImageViewerActivity activity;
    public final ImageView leftView;
    public final ImageView rightView;

    public ViewerHolder( ImageViewerActivity activity, ImageView leftView, ImageView rightView )
    {
        this.activity = activity;
        this.leftView = leftView;
        this.rightView = rightView;
    }

    // The info panel moved: the up arrow shows while it can be pulled up, the down arrow once it is up.
    @Override
    public void onPanelSlide( View panel, float offset )
    {
        // Left fades from 1 to 0 over offsets 0 to 0.5; offset 0.25 gives 0.5, and past 0.5 it
        // stays clamped at 0.
        leftView.setAlpha( Math.max( 0f, 1f - offset * 2f ) );
        // Right stays at 0 until offset 0.5 and then rises to 1; offset 0.75 gives 0.5, and both
        // alphas are 0 at exactly 0.5.
        rightView.setAlpha( Math.max( 0f, offset * 2f - 1f ) );
    }

    @Override
    public void onPanelStateChanged( View panel, PanelState previousState, PanelState newState )
    {
        // Every state except EXPANDED shows the left arrow and hides the right one.
        boolean expanded = newState == PanelState.EXPANDED;
        leftView.setVisibility( expanded ? View.INVISIBLE : View.VISIBLE );
        rightView.setVisibility( expanded ? View.VISIBLE : View.INVISIBLE );
        if ( expanded && activity.camera != null )
        {
            // The pager position is turned into a camera handle the same way PageChangeListener
            // does before the EXIF lookup.
            activity.updateExifInfo( activity.camera.getVisibleHandle( activity.viewPager.getCurrentItem(), activity.rtl ) );
        }
    }
}
