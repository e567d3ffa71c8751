package com.ralrovik.cameraconnectcast;

import static com.ralrovik.cameraconnectcast.AppScreens.await;
import static com.ralrovik.cameraconnectcast.AppScreens.hold;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Menu;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Party mode from the grid's menu (on the Nikon stand-in; the grid's test takes the Canon's picture the same way): the
 *  camera's new shots full-screen, one after another at the chosen interval. */
@RunWith(RobolectricTestRunner.class)
public class PartymodeActivityTest {
    /** How late await sees a change: its step of the main looper's clock. */
    private static final long STEP = 20;
    private GridSession session;

    @After
    public void tearDown() {
        session.close();
    }

    /** The handle of the picture the camera has just taken, once the app lists it. */
    private int newShot(List<Integer> known) throws InterruptedException {
        List<Integer> handles = session.grid.camera.visibleHandles;
        await(() -> handles.size() > known.size(), "the new shot is listed");
        for (int handle : handles) {
            if (!known.contains(handle)) {
                known.add(handle);
                return handle;
            }
        }
        throw new AssertionError();
    }

    private static boolean shows(PartymodeActivity party, int handle) {
        Bitmap shot = party.camera.getCachedBitmap(handle);
        return shot != null && party.currentImage.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) party.currentImage.getDrawable()).getBitmap() == shot;
    }

    /** Runs the clock to just before the interval's end: the shot is still shown. */
    private static void showsUntil(PartymodeActivity party, int handle, long end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(end - 2 * STEP - SystemClock.uptimeMillis()));
        assertTrue("shot " + handle + " is still shown", shows(party, handle));
    }

    /** A shot taken on the camera is shown; the Capture item and the volume key each take one, which follow it, each
     *  shown for the interval set with the seek bar (its longest, so that both shots are queued within the first). */
    @Test
    public void showsTheNewShotsAtTheSetInterval() throws Exception {
        session = new GridSession("nikon", true);
        session.choose(R.id.action_start_partymode);
        PartymodeActivity party = AppScreens.next(session.grid, PartymodeActivity.class);
        assertSame("the thumbnails show", party.thumbAdapter, party.thumbList.getAdapter());
        assertEquals("the seek bar shows the saved interval", 6, party.intervalSeconds[party.intervalSeekBar.getProgress()]);
        party.intervalSeekBar.setProgress(party.intervalSeekBar.getMax()); // 120 s
        long interval = 120000;
        List<Integer> known = new ArrayList<>(session.grid.camera.visibleHandles);

        session.camera.capture();
        int first = newShot(known);
        await(() -> shows(party, first), "the first shot is shown full-screen");
        long shownFirst = SystemClock.uptimeMillis();

        party.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = party.toolbar.getMenu();
        assertTrue("Capture is enabled", menu.findItem(R.id.action_capture).isEnabled());
        menu.performIdentifierAction(R.id.action_capture, 0);
        int second = newShot(known);
        await(() -> party.captureReady, "the shutter is ready again");
        party.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        int third = newShot(known);
        hold(() -> party.objectIds.contains(second) && party.objectIds.contains(third), "both shots are queued");

        showsUntil(party, first, shownFirst + interval);
        await(() -> shows(party, second), "the second shot is shown full-screen");
        long shownSecond = SystemClock.uptimeMillis();
        // the next shot is fetched while this one is shown, and takes its place as the interval ends
        hold(() -> party.camera.hasImageData(third), "the third shot is fetched");
        showsUntil(party, second, shownSecond + interval);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * STEP));
        hold(() -> shows(party, third), "the third shot is shown full-screen at once");
        assertFalse(party.objectIds.contains(third));
    }
}
