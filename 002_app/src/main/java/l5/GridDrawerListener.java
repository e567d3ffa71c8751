package l5;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.ralrovik.cameraconnectcast.GridActivity;

/**
 * The app's drawer listeners, picked by kind.
 * 2 - the grid's navigation drawer: when it opens, its header (licence, trial, version) and its menu
 *     (what the camera and the licence allow now) are brought up to date.
 */
public final class GridDrawerListener extends DrawerLayout.SimpleDrawerListener {
    public final Object owner;
    public final int kind;

    public GridDrawerListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        GridActivity activity = (GridActivity) this.owner;
        if (!activity.alive) {
            return;
        }
        activity.updateDrawerHeader();
        activity.postInvalidateMenu();
    }
}
