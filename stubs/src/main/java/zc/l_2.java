// Stand-in for AndroidX Core's WindowInsetsControllerCompat.Impl (package-private, no public API),
// the base of the per-API controllers o0.t1_2 / u1_2 / v1_2 / x1_2 that R8 inlined from
// WindowCompat.getInsetsController(window, decorView). It drives the real public
// androidx.core.view.WindowInsetsControllerCompat for the window. R8 dropped the constant
// arguments of hide(systemBars()) and setSystemBarsBehavior(BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE),
// so those two are members without arguments here.
package zc;

import android.view.Window;

import androidx.core.view.SoftwareKeyboardControllerCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public abstract class l_2 {
    public final WindowInsetsControllerCompat controller;
    public final SoftwareKeyboardControllerCompat keyboard;

    protected l_2(Window window, SoftwareKeyboardControllerCompat keyboard) {
        this.controller = new WindowInsetsControllerCompat(window, window.getDecorView());
        this.keyboard = keyboard;
    }

    public void setAppearanceLightStatusBars(boolean light) {
        controller.setAppearanceLightStatusBars(light);
    }

    /** hide(WindowInsetsCompat.Type.systemBars()) */
    public void hideSystemBars() {
        controller.hide(WindowInsetsCompat.Type.systemBars());
    }

    /** setSystemBarsBehavior(BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE) */
    public void setTransientBars() {
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}
