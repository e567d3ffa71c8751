// Stand-in for androidx.core's SoftwareKeyboardControllerCompat.Impl (package-private there): what shows
// and hides the soft keyboard for a view.
package keyboard;

public interface KeyboardHost {
    void showKeyboard();

    void hideKeyboard();
}
