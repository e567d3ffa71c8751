package app.listeners;

import java.util.ArrayList;

/** Hands a loaded list to a ListUpdateCallback on the UI thread: kind 0 the products, kind 1 the purchases. */
public final class ListUpdateRunnable implements Runnable {
    public final ListUpdateCallback target;
    public final ArrayList items;
    public final int kind;

    public ListUpdateRunnable(ListUpdateCallback target, ArrayList items, int kind) {
        this.target = target;
        this.items = items;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
            case 1:
                target.onItemsLoaded(items);
                return;
            default:
                throw new IllegalStateException("ListUpdateRunnable kind " + kind);
        }
    }
}
