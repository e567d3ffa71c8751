/*
 * Routes a grid filter button's click to one of GridActivity's static toggle methods, chosen by
 * the mode fixed at construction: 0 for JPEG, 1 for RAW, 2 for video, and any other value for the
 * lock filter. Each call receives the activity, the preferences, the button and the stored index,
 * so one class serves all four buttons.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageButton;

import com.ralrovik.cameraconnectcast.GridActivity;

public final class ButtonClickListener implements View.OnClickListener {
    public final ImageButton button;
    public final GridActivity activity;
    public final int mode;
    public final SharedPreferences preferences;
    public final int index;

    /**
     * The index comes before the mode in the argument list, and both are ints. Swapping them
     * compiles but selects the wrong filter and index.
     */
    public ButtonClickListener(GridActivity gridActivity, SharedPreferences sharedPreferences, ImageButton imageButton, int i, int i2) {
        this.mode = i2;
        this.activity = gridActivity;
        this.preferences = sharedPreferences;
        this.button = imageButton;
        this.index = i;
    }

    @Override
    public final void onClick(View view) {
        // The clicked View argument is ignored in favor of the stored button, so the listener must
        // be attached to that same button.
        int i = this.mode;
        int i2 = this.index;
        GridActivity gridActivity = this.activity;
        switch (i) {
            case 0:
                GridActivity.toggleFilterJpg(gridActivity, this.preferences, this.button, i2);
                return;
            case 1:
                GridActivity.toggleFilterRaw(gridActivity, this.preferences, this.button, i2);
                return;
            case 2:
                GridActivity.toggleFilterVid(gridActivity, this.preferences, this.button, i2);
                return;
            default:
                GridActivity.toggleFilterLock(gridActivity, this.preferences, this.button, i2);
                return;
        }
    }
}
