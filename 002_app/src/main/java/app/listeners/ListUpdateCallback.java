/*
 * Callback pair: one method receives a loaded item list, and the other signals that a refresh has
 * finished.
 */
package app.listeners;

import java.util.ArrayList;

public interface ListUpdateCallback {
    void onItemsLoaded(ArrayList items);
    void onRefreshDone();
}
