// Stand-in for appcompat's CascadingMenuPopup.CascadingMenuInfo (private there): one showing level of a
// cascading menu.
package menu;

import androidx.appcompat.view.menu.MenuBuilder;

public final class PopupLevel {
    /** The menu shown at this level. */
    public final MenuBuilder menu;

    public PopupLevel(MenuBuilder menu) {
        this.menu = menu;
    }
}
