// Stand-in for androidx.core's SoftwareKeyboardControllerCompat.Impl30 (package-private there): shows and
// hides the soft keyboard through the view's WindowInsetsController (API 30+), falling back to the
// InputMethodManager while the view is not attached.
package keyboard;

import android.content.Context;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.inputmethod.InputMethodManager;

public final class InsetsKeyboard implements KeyboardHost {
    public final int kind;
    public View view;

    public InsetsKeyboard(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void showKeyboard() {
        if (view == null) {
            return;
        }
        WindowInsetsController controller = view.getWindowInsetsController();
        if (controller != null) {
            controller.show(WindowInsets.Type.ime());
            return;
        }
        view.requestFocus();
        ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
    }

    @Override
    public void hideKeyboard() {
        if (view == null) {
            return;
        }
        WindowInsetsController controller = view.getWindowInsetsController();
        if (controller != null) {
            controller.hide(WindowInsets.Type.ime());
            return;
        }
        ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
