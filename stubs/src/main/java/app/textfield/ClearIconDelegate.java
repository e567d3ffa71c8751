package app.textfield;

import android.view.View;

/**
 * Stands in for Material's ClearTextEndIconDelegate (package-private): shows or hides the clear
 * ("x") end icon with a short fade and scale.
 */
public final class ClearIconDelegate {
    public final View endIconView;

    public ClearIconDelegate(View endIconView) {
        this.endIconView = endIconView;
    }

    public void animateIcon(boolean show) {
        endIconView.animate().cancel();
        if (show) {
            endIconView.setVisibility(View.VISIBLE);
        }
        endIconView.animate()
                .alpha(show ? 1.0f : 0.0f)
                .scaleX(show ? 1.0f : 0.8f)
                .scaleY(show ? 1.0f : 0.8f)
                .setDuration(show ? 100L : 67L)
                .withEndAction(() -> {
                    if (!show) {
                        endIconView.setVisibility(View.INVISIBLE);
                    }
                })
                .start();
    }
}
