// Stand-in for appcompat's CascadingMenuPopup (package-private in androidx.appcompat.view.menu): the state its
// menu-item hover listener (app.vision.TypedWrapper as MenuItemHoverListener) reads - the handler that opens
// submenus after a hover delay and the menus now showing, outermost first.
package menu;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class CascadingPopup {
    /** Runs the delayed submenu openings; their token is the menu they belong to. */
    public final Handler subMenuHandler = new Handler(Looper.getMainLooper());
    /** The {@link PopupLevel}s now showing. */
    public final List showingLevels = new ArrayList();
}
