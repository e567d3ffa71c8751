package app.camera;

import android.view.View;

/**
 * Consumes every long click without acting on it.
 */
public final class ConsumingLongClickListener implements View.OnLongClickListener {
    @Override
    public final boolean onLongClick(View v) {
        // Returning true reports the long click as handled, so no further long-click handling
        // follows.
        return true;
    }
}
