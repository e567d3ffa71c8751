// Stand-in for AndroidX Core's WindowInsetsControllerCompat.Impl30 (package-private, no public API):
// the insets controller the app picks for API 30 to 34. Like every zc.l_2 stand-in it drives the real
// WindowInsetsControllerCompat, which chooses the platform implementation itself.
package o0;

import android.view.Window;

import androidx.core.view.SoftwareKeyboardControllerCompat;

public final class v1_2 extends zc.l_2 {
    public v1_2(Window window, SoftwareKeyboardControllerCompat keyboard) {
        super(window, keyboard);
    }
}
