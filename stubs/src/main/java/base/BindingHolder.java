package base;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

/**
 * Stands in for androidx.appcompat's AlertDialog as R8 left it in the app: `controller` is its
 * AlertController (mAlert) and `controller.button` the positive button (mButtonPositive), both
 * private there. The public way in is AlertDialog.getButton, which bind() uses once the dialog has
 * been shown (the buttons exist only then).
 */
public final class BindingHolder {
    public final AlertDialog dialog;
    public final Controller controller = new Controller();

    public BindingHolder(AlertDialog dialog) {
        this.dialog = dialog;
        dialog.setOnShowListener(d -> bind());
    }

    /** Picks up the positive button of the shown dialog. */
    public void bind() {
        controller.button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
    }

    /** The AlertController part the app reads. */
    public static final class Controller {
        public Button button;
    }
}
