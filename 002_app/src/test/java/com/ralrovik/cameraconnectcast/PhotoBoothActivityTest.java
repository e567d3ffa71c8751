package com.ralrovik.cameraconnectcast;

import static com.ralrovik.cameraconnectcast.AppScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import androidx.preference.PreferenceManager;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The photo booth from the grid's menu (on the Canon stand-in): live image, a series of shots on a tap, their slideshow,
 *  live image again. */
@RunWith(RobolectricTestRunner.class)
public class PhotoBoothActivityTest {
    private GridSession session;

    @After
    public void tearDown() {
        session.close();
    }

    private static Bitmap shown(PhotoBoothActivity booth) {
        return booth.liveImage.getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) booth.liveImage.getDrawable()).getBitmap() : null;
    }

    /** The booth opened from the grid's menu with its series size and countdown set, showing the live image. */
    private PhotoBoothActivity openBooth(int pictures, int countDownSeconds) throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("prefNumPicsPbInt", pictures).putInt("prefCountDownPbInt", countDownSeconds).commit();
        session = new GridSession("canon", true);
        session.choose(R.id.action_start_photobooth);
        PhotoBoothActivity booth = AppScreens.next(session.grid, PhotoBoothActivity.class);
        await(() -> shown(booth) != null && booth.loadingIndicator.getVisibility() != View.VISIBLE, "the live image");
        return booth;
    }

    /** Two shots, each after a one-second countdown (the booth's settings). */
    @Test
    public void runsASeriesOnATapAndShowsItsSlideshow() throws Exception {
        PhotoBoothActivity booth = openBooth(2, 1);
        int before = session.camera.objectCount();

        booth.liveImage.performClick();
        assertTrue(booth.counting);
        await(() -> booth.pagerShown, "the series' slideshow");
        assertEquals(before + 2, session.camera.objectCount());
        assertEquals(2, booth.thumbs.size());
        for (Object handle : booth.thumbs) {
            await(() -> booth.camera.hasImageData((Integer) handle), "shot " + handle + " is downloaded");
        }
        assertEquals(View.VISIBLE, booth.pager.getVisibility());
        assertEquals(0, booth.pager.getCurrentItem());
        await(() -> booth.pager.getCurrentItem() == 1, "the slideshow's second shot");
        await(() -> booth.pager.getVisibility() == View.GONE && !booth.pagerShown, "the live image again");
        Bitmap frame = shown(booth);
        await(() -> shown(booth) != frame, "a new live frame");
    }

    /** A countdown left running while the user is away from the booth: back, once returned, stops it, no shot. */
    @Test
    public void backAfterLeavingDuringTheCountdownTakesNoShot() throws Exception {
        PhotoBoothActivity booth = openBooth(1, 3);
        int before = session.camera.objectCount();

        booth.liveImage.performClick();
        assertTrue(booth.counting);
        Instrumentation android = InstrumentationRegistry.getInstrumentation(); // away (home) and back
        android.callActivityOnPause(booth);
        android.callActivityOnStop(booth);
        android.callActivityOnRestart(booth);
        android.callActivityOnStart(booth);
        android.callActivityOnResume(booth);
        booth.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // past the countdown
        Thread.sleep(1500); // the camera thread, had a shot been asked for
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(before, session.camera.objectCount());
    }
}
