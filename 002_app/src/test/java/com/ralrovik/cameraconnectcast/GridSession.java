package com.ralrovik.cameraconnectcast;

import static com.ralrovik.cameraconnectcast.AppScreens.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.camera2.ImageInfo;

import stubs.camera.PtpIpCamera;

import org.robolectric.RuntimeEnvironment;

/**
 * The phone app from its start, connected by IP to the camera stand-in as a user connects (AppScreens: CCC,
 * ConnectActivity with the camera's address in its settings, Connect, the grid that opens with the camera's images),
 * with the grid's cells and menu as a user reaches them.
 */
final class GridSession implements AutoCloseable {
    final PtpIpCamera camera;
    final CCC app = (CCC) RuntimeEnvironment.getApplication();
    final ConnectActivity connect;
    final GridActivity grid;

    /** model: "canon" or "nikon"; pro: the purchase state, set here as the test's own call. */
    GridSession(String model, boolean pro) throws InterruptedException {
        camera = PtpIpCamera.start(model, 15740);
        connect = AppScreens.connectScreen(false);
        app.hasSkuPro = pro;
        grid = AppScreens.grid(connect, camera);
    }

    /** A grid that the app opened otherwise (a Wi-Fi search, USB); its camera is the test's. */
    GridSession(GridActivity grid) {
        camera = null;
        connect = null;
        this.grid = grid;
    }

    @Override
    public void close() {
        AppScreens.close(camera);
    }

    /** The grid's cell at adapter position (date headers included), laid out as on the screen. */
    View cell(int position) {
        RecyclerView list = grid.gridView;
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Chooses an item of the grid's options menu as the user does: only one that the menu shows. */
    void choose(int id) {
        grid.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        MenuItem item = grid.toolbar.getMenu().findItem(id);
        assertTrue(item.getTitle() + " is on show", item.isVisible() && item.isEnabled());
        grid.toolbar.getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The adapter position of the image named so, once the grid has read its info. */
    int positionOf(String fileName) throws InterruptedException {
        int[] found = {-1};
        await(() -> {
            cell(0); // the grid lays out its cells, which asks for their infos
            for (int i = 0; i < grid.gridAdapter.getItemCount() && found[0] < 0; i++) {
                ImageInfo item = grid.gridAdapter.isHeader(i) ? null
                        : grid.camera.getItem(grid.camera.getVisibleHandle(grid.gridAdapter.indexForPosition(i), false));
                found[0] = item != null && fileName.equals(item.getFileName()) ? i : -1;
            }
            return found[0] >= 0;
        }, fileName + " is on show");
        return found[0];
    }
}
