package listeners;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ralrovik.cameraconnectcast.CCC;

/**
 * Activity lifecycle callbacks of the application.
 *
 * kind 0 - counts the app's started (visible) activities in {@link CCC#counter}: the grid shows the
 *          lock-screen "disconnected" notification only while none is in the foreground.
 */
public final class TimeoutTask implements Application.ActivityLifecycleCallbacks {
    public final int kind;
    public final Object owner;

    public TimeoutTask(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        CCC app = (CCC) owner;
        app.counter++;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        CCC app = (CCC) owner;
        if (app.counter > 0) {
            app.counter--;
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }
}
