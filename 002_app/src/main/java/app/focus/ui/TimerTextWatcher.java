/*
 * Text watcher shared by two dialogs and switched by kind. Kind 0 treats an edit of the bulb-time
 * field as choosing bulb: it checks the bulb box, then parses the text into the dialog's bulb
 * time. Any other kind enables a confirm dialog's button only while the text holds a
 * non-whitespace character. The before and on-change callbacks route to empty private handlers, so
 * only afterTextChanged does work.
 */
package app.focus.ui;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.fragment.app.DialogFragment;

import base.BindingHolder;

import fragments.ConfirmFragment;

public final class TimerTextWatcher implements TextWatcher {
    public final int kind;

    /**
     * Typed as DialogFragment, but kind 0 needs a TimerBulbDialog and other kinds a
     * ConfirmFragment, else the cast throws ClassCastException.
     */
    public final DialogFragment owner;

    public TimerTextWatcher(DialogFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch (kind) {
            case 0:
                {
                    TimerBulbDialog dialog = (TimerBulbDialog) owner;
                    // Checked first, so the isChecked read below sees the box as checked and
                    // non-empty text is passed with bulb on.
                    dialog.useBulbCheck.setChecked(true);
                    String text = s.toString();
                    // Empty text still gives bulb time 0 with bulb off, even though the box was
                    // just checked.
                    if (text.length() == 0) {
                        dialog.updateBulbTime(0, false);
                    } else {
                        boolean checked = dialog.useBulbCheck.isChecked();
                        dialog.updateBulbTime(TimerBulbDialog.parseBulbTime(text), checked);
                    }
                    if (dialog.isAdded()) {
                        dialog.getClass();
                    }
                    return;
                }
            default:
                {
                    BindingHolder alertDialog = ((ConfirmFragment) owner).dialog;
                    // Without a dialog holder the edit changes nothing.
                    if (alertDialog != null) {
                        // Trimming means text of only spaces still disables the button, e.g. "  "
                        // gives false and " 3 " gives true.
                        alertDialog.controller.button.setEnabled(!s.toString().trim().isEmpty());
                    }
                    return;
                }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
        // Routing by kind mirrors afterTextChanged; neither handler does any work.
        switch (kind) {
            case 0:
                this.onTextEditStart(start, count, after, text);
                break;
            default:
                this.onTextEditBefore(start, count, after, text);
                break;
        }
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        switch (kind) {
            case 0:
                this.onTextEditAfter(start, before, count, text);
                break;
            default:
                this.onTextEditCount(start, before, count, text);
                break;
        }
    }

    private void onTextEditAfter(int start, int before, int count, CharSequence text) {
    }

    private void onTextEditBefore(int start, int before, int count, CharSequence text) {
    }

    private void onTextEditCount(int start, int before, int count, CharSequence text) {
    }

    private void onTextEditStart(int start, int before, int count, CharSequence text) {
    }
}
