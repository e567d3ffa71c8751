// Stand-in for AndroidX Core's WindowInsetsControllerCompat.Impl35 (package-private, no public API):
// the insets controller the app picks for API 35 and up. Like every zc.l_2 stand-in it drives the real
// WindowInsetsControllerCompat, which chooses the platform implementation itself.
package o0;

import android.view.Window;

import androidx.core.view.SoftwareKeyboardControllerCompat;

public final class x1_2 extends zc.l_2 {
    public x1_2(Window window, SoftwareKeyboardControllerCompat keyboard) {
        super(window, keyboard);
    }
}
