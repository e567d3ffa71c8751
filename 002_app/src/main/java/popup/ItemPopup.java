package popup;

import android.widget.PopupWindow;

// A popup listing items (thumbnails, options) over the live view; a click on an item closes it.
public final class ItemPopup {
    public final PopupWindow window;
    // Why the popup was closed last: 1 = an item was picked.
    public int closeReason;

    public ItemPopup(PopupWindow window) {
        this.window = window;
    }

    public final void close(int reason) {
        this.closeReason = reason;
        if (this.window.isShowing()) {
            this.window.dismiss();
        }
    }
}
