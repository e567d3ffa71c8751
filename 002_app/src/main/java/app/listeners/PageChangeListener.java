/*
 * Reacts to page changes in the image viewer's pager. onPageSelected updates the activity for the
 * new page: the thumbnail roll, cast output, EXIF info and a UiTask. It also sets pendingReset.
 * onPageScrollStateChanged waits until the pager is idle, then refits every attached page and may
 * call scheduleHide. pendingReset is the state the two share, so each selection causes one refit
 * after scrolling stops.
 */
package app.listeners;

import android.util.Log;
import android.view.View;

import app.camera.UiTask;

import com.ralrovik.cameraconnectcast.ImageViewerActivity;
import com.ralrovik.cameraconnectcast.R;
import com.ralrovik.commonlib.views.TouchImageView;

import pager.PageListener;

public final class PageChangeListener implements PageListener {

    public final ImageViewerActivity activity;
    /**
     * Set on selection and cleared at the next idle state, so fitImage runs after the swipe
     * settles, not while it is in progress.
     */
    public boolean pendingReset;

    public PageChangeListener( ImageViewerActivity activity ) {
        this.activity = activity;
        pendingReset = false;
    }

    @Override
    public void onPageScrollStateChanged( int state ) {
        // State 0 counts as idle here; viewerReady is false during any other scroll state.
        boolean idle = state == 0;
        activity.viewerReady = idle;
        if( !idle ) return;
        if( pendingReset ) {
            pendingReset = false;
            // All attached children are refitted, not only the current page, so neighbouring pages
            // are already refitted when swiped to.
            for( int ii = 0; ii < activity.viewPager.getChildCount(); ii++ ) {
                View view = activity.viewPager.getChildAt( ii );
                if( view != null ) {
                    TouchImageView imgDetail = (TouchImageView)view.findViewById( R.id.imgDetail );
                    if( imgDetail != null ) {
                        imgDetail.fitImage( 0 );
                    }
                }
            }
        }
        if( activity.camera != null ) {
            int num = activity.viewPager.getCurrentItem();
            // The pager position is mapped to a camera handle using the layout-direction flag,
            // because the two can differ.
            num = activity.camera.getVisibleHandle( num, activity.rtl );
            // scheduleHide is called only when a thumbnail exists but the full image data does
            // not, jpgRequested is false and no hide is already scheduled.
            if( activity.camera.getThumbnail( num ) != null && !activity.camera.hasImageData( num ) && !activity.jpgRequested && !activity.hideScheduled ) {
                activity.scheduleHide( 10 );
            }
        }
    }

    @Override
    public void onPageSelected( int num ) {
        Log.d( "GridActivity", "page selected " + num );
        if( activity.isFinishing() ) {
            return;
        }
        // Marks the zoom reset that the next idle scroll state applies.
        pendingReset = true;
        activity.setLoading( false );
        System.currentTimeMillis();
        // Selecting a page ends sharing mode and rebuilds the options menu to match.
        if( activity.sharing ) {
            activity.sharing = false;
            activity.invalidateOptionsMenu();
        }
        if( activity.camera != null ) {
            int handle = activity.camera.getVisibleHandle( num, activity.rtl );
            activity.thumbRoll.setSelection( num );
            // Only pages whose image data is already present are sent to the cast display.
            if( activity.camera.hasImageData( handle ) ) {
                activity.app.showOnCast( handle );
            }
            activity.updateExifInfo( handle );
            // A pending JPEG request sets the camera's stopping flag when the page changes.
            if( activity.jpgRequested ) {
                activity.camera.stopping = true;
            }
            activity.runOnUiThread( new UiTask( handle, 5, this ) );
        }
    }
}
