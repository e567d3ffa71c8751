package app.banners;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stands in for an R8-renamed library banner (library of origin unsure) whose posted runnables were
 * merged into the app's DispatchTask (kinds 10-12): a view that slides in from the top, hides
 * itself after a delay and is removed from its parent when released.
 */
public final class Banner {
    public final View view;
    public boolean animating;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideTask = this::hide;

    public Banner(View view) {
        this.view = view;
    }

    public void show() {
        animating = true;
        view.setVisibility(View.VISIBLE);
        view.setTranslationY(-view.getHeight());
        view.animate().translationY(0.0f).setDuration(250L).withEndAction(() -> animating = false).start();
    }

    /** Hides the banner after delayMillis. */
    public void scheduleHide(int delayMillis) {
        handler.removeCallbacks(hideTask);
        handler.postDelayed(hideTask, delayMillis);
    }

    public void hide() {
        handler.removeCallbacks(hideTask);
        animating = true;
        view.animate().translationY(-view.getHeight()).setDuration(250L).withEndAction(() -> release(this)).start();
    }

    /** Takes the banner off the screen for good. */
    public static void release(Banner banner) {
        if (banner == null) {
            return;
        }
        banner.handler.removeCallbacks(banner.hideTask);
        banner.animating = false;
        banner.view.animate().cancel();
        if (banner.view.getParent() instanceof ViewGroup) {
            ((ViewGroup) banner.view.getParent()).removeView(banner.view);
        }
    }
}
