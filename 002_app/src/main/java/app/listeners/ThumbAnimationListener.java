/*
 * Ends the zoom from a grid thumbnail. At start it shows the moving copy and fades the dark
 * overlay in over 280 ms. At the end it opens ImageViewerActivity at the clicked position. If the
 * grid activity is no longer alive, it instead removes both added views and re-arms clicks.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.ralrovik.cameraconnectcast.GridActivity;
import com.ralrovik.cameraconnectcast.ImageViewerActivity;
import com.ralrovik.commonlib.views.ThumbImageView;

public final class ThumbAnimationListener implements android.view.animation.Animation.AnimationListener
{
    public final ThumbnailAdapter holder;
    public final ThumbImageView thumb;
    public final View overlay;
    public final ViewGroup parent;
    public final int position;

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        overlay.setAlpha(1.0f);
        GridActivity activity = (GridActivity)holder.host;
        if (activity.alive)
        {
            Intent intent = new Intent(activity.getBaseContext(), ImageViewerActivity.class);
            intent.addFlags(1 << 16);
            intent.putExtra("position", position);
            activity.startActivityForResult(intent, 2020);
            // Zero resources mean no activity transition plays, so the zoom stands in for one.
            activity.overridePendingTransition(0, 0);
            // The static firstLaunch flag gives only the first launch the 1100 ms delay. Later
            // launches wait 600 ms before DelayedRunnable runs.
            parent.postDelayed(new DelayedRunnable(this, parent, thumb, overlay, 1),
            		GridActivity.firstLaunch ? 1100 : 600);
            GridActivity.firstLaunch = false;
        }
        else
        {
            parent.removeView(thumb);
            parent.removeView(overlay);
            // Setting resumed lets ThumbClickListener accept the next thumbnail tap.
            activity.resumed = true;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
        thumb.setVisibility(View.VISIBLE);
        overlay.setAlpha(0.0f);
        overlay.animate().alpha(1.0f).setDuration(280);
    }

    public ThumbAnimationListener(ThumbnailAdapter adapter, ThumbImageView view, View view1, ViewGroup viewgroup, int pos)
    {
        holder = adapter;
        thumb = view;
        overlay = view1;
        parent = viewgroup;
        position = pos;
    }
}
