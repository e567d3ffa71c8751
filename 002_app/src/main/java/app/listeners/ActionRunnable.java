/*
 * Runs one callback on a ListUpdateCallback when executed, picked by the action code given at
 * construction.
 */
package app.listeners;

public final class ActionRunnable implements Runnable {

    public final int action;

    public final ListUpdateCallback target;

    public ActionRunnable(ListUpdateCallback target, int action) {

        this.action = action;

        this.target = target;
    }

    @Override
    public final void run() {
        // Codes 0 to 3 each call onRefreshDone; any other code calls onItemsLoaded with null.
        switch (action) {

            case 0:
                target.onRefreshDone();
                break;

            case 1:
                target.onRefreshDone();
                break;

            case 2:
                target.onRefreshDone();
                break;

            case 3:
                target.onRefreshDone();
                break;

            default:
                target.onItemsLoaded(null);
                break;
        }
    }

}
