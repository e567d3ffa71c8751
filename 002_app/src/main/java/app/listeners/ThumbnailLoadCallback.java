/*
 * Puts an asynchronously loaded thumbnail into a grid cell and fills in its file name, lock icon
 * and star rating. Results are dropped when the grid activity is not resumed, is finishing or has
 * no camera, or when the holder now belongs to another position.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import app.camera2.BitmapCallback;
import app.camera2.ImageInfo;
import app.exif.PhotoMetadata;
import com.ralrovik.cameraconnectcast.GridActivity;
import com.ralrovik.commonlib.views.ThumbImageView;
import animation.ViewPostAction;

public final class ThumbnailLoadCallback implements BitmapCallback {
    public final ThumbnailAdapter gridHolder;
    public final AnimatedViewHolder viewsHolder;

    public ThumbnailLoadCallback(ThumbnailAdapter gridHolder, AnimatedViewHolder viewsHolder) {
        this.gridHolder = gridHolder;
        this.viewsHolder = viewsHolder;
    }

    @Override
    public final void onBitmapReady(int position, Bitmap bitmap, boolean cached) {
        AnimatedViewHolder holder = this.viewsHolder;

        View ratingBarContainer = holder.exifRatingEmpty;
        View starsBarContainer = holder.exifRatingFull;
        View star5 = holder.star5;
        View star4 = holder.star4;
        View star3 = holder.star3;
        View star2 = holder.star2;
        View star1 = holder.star1;
        TextView fileNameView = holder.nameText;
        ThumbImageView imageView = holder.thumbView;

        GridActivity activity = (GridActivity) this.gridHolder.host;

        if (!activity.resumed || activity.isFinishing() || activity.camera == null) {
            return;
        }

        int boundPos = holder.handle;
        // If the holder has been bound to another position since the load began, handle no longer
        // matches and the late bitmap is discarded rather than shown in the wrong cell.
        if (boundPos != position) {
            return;
        }

        imageView.setImageBitmap(bitmap);

        // Freshly loaded bitmaps start fully transparent and get a posted ViewPostAction; cached
        // ones are shown as they are.
        if (!cached) {
            imageView.setAlpha(0.0f);
            imageView.post(new ViewPostAction(imageView, 3));
        }

        ImageInfo info = activity.camera.getItem(position);
        // Without ImageInfo, the name, gradient and lock icon keep whatever state the cell already
        // had.
        if (info != null) {
            holder.gradient2.setVisibility(View.VISIBLE);
            fileNameView.setVisibility(View.VISIBLE);
            String fileName = info.getFileName();
            fileNameView.setText(fileName);
            boolean locked = info.isLocked();
            holder.protectedIcon.setVisibility(locked ? View.VISIBLE : View.GONE);
        }

        PhotoMetadata metadata = activity.camera.getExifInfo(position);
        // A positive rating shows both containers, hides all five stars, then reveals stars from
        // star1 up to the rating. A rating of 3 shows three stars, and a rating of 7 shows all
        // five.
        if (metadata != null && metadata.rating > 0) {
            holder.gradient1.setVisibility(View.VISIBLE);
            star1.setVisibility(View.INVISIBLE);
            star2.setVisibility(View.INVISIBLE);
            star3.setVisibility(View.INVISIBLE);
            star4.setVisibility(View.INVISIBLE);
            star5.setVisibility(View.INVISIBLE);
            starsBarContainer.setVisibility(View.VISIBLE);
            ratingBarContainer.setVisibility(View.VISIBLE);

            if (metadata.rating >= 1) {
                star1.setVisibility(View.VISIBLE);
            }
            if (metadata.rating >= 2) {
                star2.setVisibility(View.VISIBLE);
            }
            if (metadata.rating >= 3) {
                star3.setVisibility(View.VISIBLE);
            }
            if (metadata.rating >= 4) {
                star4.setVisibility(View.VISIBLE);
            }
            if (metadata.rating >= 5) {
                star5.setVisibility(View.VISIBLE);
            }
        } else {
            // No metadata, or a rating of zero or less, hides both containers and skips any that
            // is null.
            if (ratingBarContainer != null) {
                ratingBarContainer.setVisibility(View.GONE);
            }
            if (starsBarContainer != null) {
                starsBarContainer.setVisibility(View.GONE);
            }
        }
    }
}
