// Stand-in for an R8-merged runnable of appcompat; kind 1 is the one CascadingMenuPopup's hover listener posts
// when the pointer rests on an item: it closes the submenu shown after the hovered level and opens the item's
// own submenu.
package tasks;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

import menu.PopupLevel;

public final class DeferredTask implements Runnable {
    public final Object owner;
    public final PopupLevel nextLevel;
    public final MenuItem item;
    public final MenuBuilder menu;
    public final int kind;

    public DeferredTask(Object owner, PopupLevel nextLevel, MenuItem item, MenuBuilder menu, int kind) {
        this.owner = owner;
        this.nextLevel = nextLevel;
        this.item = item;
        this.menu = menu;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
            default:
                if (nextLevel != null) {
                    nextLevel.menu.close(false);
                }
                if (item.isEnabled() && item.hasSubMenu()) {
                    // FLAG_PERFORM_NO_CLOSE: open the submenu without closing this one
                    menu.performItemAction(item, 4);
                }
        }
    }
}
