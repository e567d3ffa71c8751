package animation;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

/**
 * View animations posted to the view (so that it is measured first), picked by kind.
 * 1 - the grid's selection bar slides up into view from the bottom.
 * 3 - a thumbnail just loaded fades in.
 * 4 - the grid's selection bar slides down out of view and is hidden.
 * 5 - the purchase screen's progress view is hidden.
 */
public final class ViewPostAction implements Runnable {
    public final View view;
    public final int kind;

    public ViewPostAction(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        final View view = this.view;
        switch (this.kind) {
            case 1: {
                view.setVisibility(View.VISIBLE);
                float height = view.getHeight() > 0 ? view.getHeight() : view.getMeasuredHeight();
                view.setTranslationY(height);
                view.animate().translationY(0f).setDuration(250L).setInterpolator(new DecelerateInterpolator()).start();
                return;
            }
            case 3:
                view.animate().alpha(1.0f).setDuration(200L).start();
                return;
            case 4: {
                float height = view.getHeight();
                view.animate().translationY(height).setDuration(250L).setInterpolator(new AccelerateInterpolator())
                        .withEndAction(() -> {
                            view.setVisibility(View.GONE);
                            view.setTranslationY(0f);
                        }).start();
                return;
            }
            default:
                view.setVisibility(View.GONE);
                return;
        }
    }
}
