// Stand-in for AndroidX Core's WindowInsetsControllerCompat.Impl20 (package-private, no public API):
// the insets controller the app picks for below API 26. Like every zc.l_2 stand-in it drives the real
// WindowInsetsControllerCompat, which chooses the platform implementation itself.
package o0;

import android.view.Window;

import androidx.core.view.SoftwareKeyboardControllerCompat;

public final class t1_2 extends zc.l_2 {
    public t1_2(Window window, SoftwareKeyboardControllerCompat keyboard) {
        super(window, keyboard);
    }
}
