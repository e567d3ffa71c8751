/*
 * Animator listener that changes a view's visibility depending on mode. Mode 0 makes the view
 * visible when the animation starts, and mode 1 sets it to GONE when the animation ends. Every
 * other start or end event falls through to AnimatorListenerAdapter, whose default methods do
 * nothing.
 */
package app.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class VisibilityAnimatorListener extends AnimatorListenerAdapter {
    public final int mode;
    public final View view;

    @Override
    public void onAnimationEnd(final Animator animation) {
        switch (mode) {

            case 1:
                // GONE also removes the view from layout, so the space it took is freed once it
                // has faded out.
                view.setVisibility(View.GONE);
                break;

            default:
                super.onAnimationEnd(animation);
                break;

        }
    }

    @Override
    public void onAnimationStart(final Animator animation) {
        switch (mode) {

            case 0:
                // The view becomes visible at the start, so the whole animation plays on screen.
                view.setVisibility(View.VISIBLE);
                break;

            default:
                super.onAnimationStart(animation);
                break;
        }
    }

    public VisibilityAnimatorListener(final View view, final int mode) {
        super();
        this.mode = mode;
        this.view = view;
    }
}
