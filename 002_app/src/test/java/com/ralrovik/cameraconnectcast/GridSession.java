package com.ralrovik.cameraconnectcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.camera2.ImageInfo;

import stubs.camera.PtpIpCamera;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The phone app from its start, connected by IP to the camera stand-in as a user connects: CCC, ConnectActivity with
 * the camera's address in its settings, Connect, and the grid that opens with the camera's images.
 */
final class GridSession implements AutoCloseable {
    final PtpIpCamera camera;
    final CCC app = (CCC) RuntimeEnvironment.getApplication();
    final ConnectActivity connect;
    final GridActivity grid;

    /** model: "canon" or "nikon"; pro: the purchase state, set here as the test's own call. */
    GridSession(String model, boolean pro) throws InterruptedException {
        camera = PtpIpCamera.start(model, 15740);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("connectAutomatic", false).putString("default_ip", "127.0.0.1").commit();
        connect = Robolectric.buildActivity(ConnectActivity.class).setup().get();
        app.hasSkuPro = pro;
        connect.connectIpButton.performClick();
        grid = next(connect, GridActivity.class);
        await(() -> grid.listLoaded && grid.thumbAdapter.getItemCount() >= camera.objectCount(), "the images are listed");
    }

    @Override
    public void close() {
        if (app.cameraController != null) {
            app.cameraController.disconnect(false);
        }
        camera.close();
    }

    static void await(BooleanSupplier condition, String what) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** The screen that {@code from} starts next, created and resumed as Android does. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        await(() -> shadowOf(from).peekNextStartedActivity() != null, type.getSimpleName() + " is opened");
        Intent intent = shadowOf(from).getNextStartedActivity();
        shadowOf(from).clearNextStartedActivities();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static List<String> texts(View view) {
        List<String> into = new ArrayList<>();
        texts(view, into);
        return into;
    }

    private static void texts(View view, List<String> into) {
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                into.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts(((ViewGroup) view).getChildAt(i), into);
                }
            }
        }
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
