package app.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * End of a thumbnail's (de)selection scale animation: the cell keeps its final scale
 * (kind 0: selected, 0.7; kind 1: deselected, 1.0). The adapter drops the animator when it rebinds the cell.
 */
public final class ThumbAnimatorListener extends AnimatorListenerAdapter {
    public final AnimatedViewHolder holder;
    public final int kind;

    public ThumbAnimatorListener(AnimatedViewHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        finish();
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        finish();
    }

    private void finish() {
        float scale = this.kind == 0 ? 0.7f : 1.0f;
        if (this.holder.thumbView != null) {
            this.holder.thumbView.setScaleX(scale);
            this.holder.thumbView.setScaleY(scale);
        }
    }
}
