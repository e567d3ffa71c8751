/*
 * Focus listener for the timer dialog that, on any focus change, checks whether the dialog
 * fragment is still attached and makes no change to it.
 */
package app.focus.ui;

import android.view.View;

import androidx.fragment.app.Fragment;

public final class FocusChangeHandler implements View.OnFocusChangeListener {
    /**
     * Dialog fragment whose attachment is checked on each focus change.
     */
    public final TimerBulbDialog owner;

    public FocusChangeHandler(TimerBulbDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        Fragment fragment = this.owner;
        if (fragment.isAdded()) {
            fragment.getClass();
        }
    }
}
