/*
 * Click handler with two behaviours, chosen by the constructor that built it. Kind 0 handles a tap
 * on a grid thumbnail. With the selection toolbar open it toggles that handle's selection;
 * otherwise it zooms a copy of the thumbnail to full screen and hands off to
 * ThumbAnimationListener. Kind 1 turns the stored index into a ConnectResult and launches the
 * matching intent sender of a PendingRequest, once. owner and holder are typed Object and cast per
 * kind, so they must match the constructor that set kind.
 */
package app.listeners;

import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.ralrovik.cameraconnectcast.ConnectActivity;
import com.ralrovik.cameraconnectcast.GridActivity;
import com.ralrovik.cameraconnectcast.ImageViewerActivity;
import com.ralrovik.commonlib.views.ThumbImageView;
import client.ConnectClient;
import client.ConnectResult;
import client.PendingRequest;

import java.util.ArrayList;

public final class ThumbClickListener implements android.view.View.OnClickListener
{
    public final int kind;
    public final Object owner;
    public final Object holder;
    /**
     * Grid position for kind 0, and the ConnectResult type for kind 1.
     */
    public final int index;

    @Override
    public final void onClick(View view)
    {
        switch (kind)
        {
        case 0:
        {
            ThumbnailAdapter owner = (ThumbnailAdapter)this.owner;
            AnimatedViewHolder holder = (AnimatedViewHolder)this.holder;
            GridActivity activity = (GridActivity)owner.host;
            // Taps after the grid activity stops being alive are ignored.
            if (!activity.alive)
                return;
            Log.d(activity.tag, new StringBuilder().append("click ").append(index).toString());
            if (activity.toolbarOpen)
            {
                // removeAll with a one-element list removes the handle by value. Each toggle
                // records the handle in changedHandles, and removing the last selected one closes
                // the toolbar.
                if (activity.selectedHandles.contains(holder.handle)) {
                    ArrayList<Integer> removePositions = new ArrayList<Integer>();
                    removePositions.add(holder.handle);
                    activity.selectedHandles.removeAll(removePositions);
                    activity.changedHandles.add(holder.handle);
                    if (activity.selectedHandles.size() == 0) {
                        activity.closeSelectionToolbar();
                    }
                } else {
                    activity.selectedHandles.add(holder.handle);
                    activity.changedHandles.add(holder.handle);
                }

                activity.updateSelectionCount();
                activity.thumbAdapter.notifyDataSetChanged();
                activity.updateSelectionHints();
            }
            else if (activity.resumed)
            {
                // resumed works as a one-shot guard against repeat taps. It is set back by the
                // direct launches below, or by ThumbAnimationListener when the activity is no
                // longer alive.
                activity.resumed = false;
                View value = holder.rootView;
                ThumbImageView thumbImageView = holder.thumbView;
                if (value != null && thumbImageView != null && thumbImageView.getDrawable() != null)
                {
                    // Only a recycled bitmap skips the animation and opens the viewer directly.
                    if (thumbImageView.bitmap == null || !thumbImageView.bitmap.isRecycled())
                    {
                        Drawable imgView = thumbImageView.getDrawable();
                        ThumbImageView moveImgView = new ThumbImageView(activity);
                        moveImgView.setImageBitmap(thumbImageView.getBitmap());
                        int imgWidth = imgView.getIntrinsicWidth();
                        int imgHeight = imgView.getIntrinsicHeight();
                        int thumbWidth = thumbImageView.getWidth();
                        int thumbHeight = thumbImageView.getHeight();
                        ViewGroup parent = (ViewGroup)activity.gridView.getParent();
                        boolean rtl = parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
                        // Full-screen dark view, added at alpha 0 and faded in by
                        // ThumbAnimationListener behind the zooming copy.
                        View background = new View(activity);
                        background.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
                        background.setBackgroundColor(Color.rgb(23, 23, 23));
                        background.setAlpha(0);
                        parent.addView(background);
                        // The copy is laid out at the image's natural size. The scale animation
                        // then sizes it to the cell and on up to the screen.
                        moveImgView.setLayoutParams(new RelativeLayout.LayoutParams(imgWidth, imgHeight));

                        moveImgView.setX(value.getX() - (rtl ? parent.getWidth() : 0));
                        moveImgView.setY(activity.gridView.getY() + value.getY());
                        moveImgView.setVisibility(View.INVISIBLE); // Don't show it until animation starts
                        parent.addView(moveImgView);
                        float s0 = moveImgView.getX();
                        float s1 = moveImgView.getY();
                        // factor1 makes the image cover the cell (the larger ratio), and factor2
                        // makes it fit the parent (the smaller ratio). Example: a 400x300 image in
                        // a 100x100 cell on a 1080x1920 parent gives factor1 = max(0.33, 0.25) =
                        // 0.33 and factor2 = min(2.7, 6.4) = 2.7, so it ends filling the width.
                        float factor1 = Math.max(thumbHeight / (float)imgHeight, thumbWidth / (float)imgWidth);
                        float factor2 = Math.min(parent.getWidth() / (float)imgWidth, parent.getHeight() / (float)imgHeight);
                        // The pivot is the centre of the copy's starting rectangle, in the
                        // parent's coordinates.
                        ScaleAnimation scaleAnimation = new ScaleAnimation(factor1, factor2, factor1, factor2, (imgWidth / 2.0f) + s0, s1 + (imgHeight / 2.0f));
                        TranslateAnimation translateAnimation;
                        // Moves the centre from the cell to the middle of the parent, with the x
                        // signs flipped for right-to-left layouts.
                        translateAnimation = new TranslateAnimation(
                                (thumbWidth / 2.0f) + imgWidth / (rtl ? 2.0f : -2.0f), //from xDelta
                                (parent.getWidth() - imgWidth) / (rtl ? -2.0f : 2.0f) + -s0,
                                (thumbHeight / 2.0f) - (imgHeight / 2.0f), //from yDelta
                                parent.getHeight() / 2.0f + -s1 - (imgHeight / 2.0f));
                        // true shares one interpolator across both animations. fillAfter holds the
                        // last frame until the listener takes over.
                        AnimationSet set = new AnimationSet(true);
                        set.setAnimationListener(new ThumbAnimationListener(owner, moveImgView, background, parent, index));
                        set.setFillAfter(true);
                        set.setDuration(300);
                        set.addAnimation(scaleAnimation);
                        set.addAnimation(translateAnimation);
                        moveImgView.startAnimation(set);
                    }
                    else
                    {
                        // Opens the viewer at this position without any zoom and re-arms the tap
                        // guard at once.
                        Intent intent = new Intent(activity, ImageViewerActivity.class);
                        intent.putExtra("position", index);
                        activity.startActivityForResult(intent, 2020);
                        activity.resumed = true;
                    }
                }
                else
                {
                    Intent intent = new Intent(activity, ImageViewerActivity.class);
                    intent.putExtra("position", index);
                    activity.startActivityForResult(intent, 2020);
                    activity.resumed = true;
                }
            }
            break;
        }
        case 1:
        {
            android.support.v4.media.session.a0_2 owner = (android.support.v4.media.session.a0_2)this.owner;
            PendingRequest holder = (PendingRequest)this.holder;
            try
            {
                ConnectClient connectClient = (ConnectClient)owner.s;
                ConnectActivity connectActivity = (ConnectActivity)owner.q;
                connectClient.getClass();
                ConnectResult connectResult = ConnectResult.forType(index);
                // started is set before launching, so a second tap on the same request does
                // nothing. A request with no intent for this result is skipped.
                if (holder!=null && holder.getIntent(connectResult) != null && !holder.started)
                {
                    holder.started = true;
                    // The result comes back to ConnectActivity under request code 12346.
                    connectActivity.startIntentSenderForResult(holder.getIntent(connectResult).getIntentSender(), 12346, null, 0, 0, 0, null);
                }
            }
            catch (IntentSender.SendIntentException ignored)
            {
            }
        }
        }

    }

    public ThumbClickListener(int index, AnimatedViewHolder holder, ThumbnailAdapter adapter)
    {
        kind = 0;
        owner = adapter;
        this.index = index;
        this.holder = holder;
    }

    public ThumbClickListener(android.support.v4.media.session.a0_2 owner, PendingRequest holder, int i2)
    {
        kind = 1;
        this.owner = owner;
        this.holder = holder;
        this.index = i2;
    }
}
