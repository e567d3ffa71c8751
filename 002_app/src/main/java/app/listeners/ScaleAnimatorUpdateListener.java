package app.listeners;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Applies the animated value as the scale of the owner's view.
 */
public final class ScaleAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final AnimatedViewHolder owner;

    public final int action;

    public ScaleAnimatorUpdateListener(AnimatedViewHolder owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    /**
     * Sets the current animated value as the view's x and y scale.
     * @param animation the animator providing the current value
     */
    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Both actions apply the same scale to thumbView.
        switch (action) {

            case 0:
                // The animator must produce float values. An Integer animated value makes this
                // cast throw ClassCastException.
                float scaleFactor = (float) animation.getAnimatedValue();
                View view = owner.thumbView;
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
                break;

            default:
            case 1:
                scaleFactor = (float) animation.getAnimatedValue();
                view = owner.thumbView;
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
                break;
        }
    }
}
