package com.ralrovik.cameraconnectcast;

import static com.ralrovik.cameraconnectcast.AppScreens.await;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Live view and remote shooting, opened from the grid's menu (Pro, set by the test) on the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the frames for real
public class LiveViewActivityTest {
    private GridSession session;

    @After
    public void tearDown() {
        session.close();
    }

    /** The live view of the camera the grid is connected to, once it shows frames. */
    private LiveViewActivity liveView(String model) throws InterruptedException {
        session = new GridSession(model, true);
        session.choose(R.id.action_start_liveview);
        LiveViewActivity live = AppScreens.next(session.grid, LiveViewActivity.class);
        await(() -> live.liveImage.getDrawable() != null, "a live-view frame is shown");
        return live;
    }

    /** The shutter button, tapped as a user taps it (down, up, the click), takes one picture: it comes to the
     *  camera's card. */
    private void shutterTakesAPicture(String model) throws InterruptedException {
        LiveViewActivity live = liveView(model);
        int before = session.camera.objectCount();
        await(() -> live.shutterButton.isEnabled(), "the shutter button is enabled");
        long now = SystemClock.uptimeMillis();
        live.shutterButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        live.shutterButton.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 10, 0));
        await(() -> session.camera.objectCount() > before, "the picture is taken");
        Thread.sleep(1500); // the camera thread's steps after the tap, then the main thread's
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("one picture per tap", before + 1, session.camera.objectCount());
    }

    @Test
    public void canonShowsFramesAndTheShutterTakesAPicture() throws Exception {
        shutterTakesAPicture("canon");
    }

    @Test
    public void nikonShowsFramesAndTheShutterTakesAPicture() throws Exception {
        shutterTakesAPicture("nikon");
    }

    /** The movie button starts a recording (the screen shows it) and stops it: the movie comes to the card. */
    private void movieButtonRecordsAMovie(String model) throws InterruptedException {
        LiveViewActivity live = liveView(model);
        int before = session.camera.objectCount();
        live.videoButton.performClick();
        await(() -> live.recording && live.videoButton.isEnabled(), "the camera records");
        live.videoButton.performClick();
        await(() -> session.camera.objectCount() == before + 1 && !live.recording, "the movie is on the card");
    }

    @Test
    public void canonMovieStartsAndStops() throws Exception {
        movieButtonRecordsAMovie("canon");
    }

    @Test
    public void nikonMovieStartsAndStops() throws Exception {
        movieButtonRecordsAMovie("nikon");
    }
}
