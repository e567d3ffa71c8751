package app.listeners;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.ralrovik.commonlib.views.CircleProgressView;
import com.ralrovik.commonlib.views.ThumbImageView;

/**
 * A thumbnail cell of the grid (layout fragment_imagethumb), filled by {@link ThumbnailAdapter}: the
 * object handle it shows, its views, and the scale animation of a (de)selection.
 */
public final class AnimatedViewHolder extends ViewHolder {
    /** The object handle shown, 0 while unbound. */
    public int handle;
    public View rootView;
    public ThumbImageView thumbView;
    public View checkedIcon;
    public View uncheckedIcon;
    public TextView nameText;
    public ImageView gradient1;
    public ImageView gradient2;
    public ImageView protectedIcon;
    public ImageView savedIcon;
    public View exifRatingEmpty;
    public View exifRatingFull;
    public View star1;
    public View star2;
    public View star3;
    public View star4;
    public View star5;
    public CircleProgressView progressView;
    public ValueAnimator animator;

    public AnimatedViewHolder(View view) {
        super(view);
        this.rootView = view;
    }
}
