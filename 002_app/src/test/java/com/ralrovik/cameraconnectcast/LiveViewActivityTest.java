package com.ralrovik.cameraconnectcast;

import static com.ralrovik.cameraconnectcast.AppScreens.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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

    /** A double tap on the live image magnifies it on the camera, the next one shows the whole image again. */
    private void doubleTapZooms(String model) throws InterruptedException {
        LiveViewActivity live = liveView(model);
        int whole = session.camera.liveViewWidth();
        doubleTap(live);
        await(() -> session.camera.liveViewWidth() < whole, "the camera magnifies the live image");
        doubleTap(live);
        await(() -> session.camera.liveViewWidth() == whole, "the camera shows the whole image");
    }

    private static void doubleTap(LiveViewActivity live) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < 2; i++, t += 100) {
            live.liveImage.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
            live.liveImage.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // past the double-tap timeout
    }

    @Test
    public void canonDoubleTapZoomsInAndOut() throws Exception {
        doubleTapZooms("canon");
    }

    @Test
    public void nikonDoubleTapZoomsInAndOut() throws Exception {
        doubleTapZooms("nikon");
    }

    /** Two fingers spread on the live image step the camera's exposure bracketing (Canon's AEB) up from off. */
    @Test
    public void canonPinchSetsExposureBracketing() throws Exception {
        short aeb = (short) 0xD1D9;
        LiveViewActivity live = liveView("canon");
        await(() -> live.camera.getPropertyValue(aeb) == 0, "the camera's bracketing is read");
        spreadTwoFingers(live);
        await(() -> live.camera.getPropertyValue(aeb) > 0, "the camera brackets");
    }

    /** The dialog of that kind the screen shows. */
    private static <T> T shownDialog(LiveViewActivity live, Class<T> kind) {
        return kind.cast(live.getSupportFragmentManager().getFragments().stream().filter(kind::isInstance).findFirst().get());
    }

    /** Two fingers spread on the live image. */
    private static void spreadTwoFingers(LiveViewActivity live) {
        long t = SystemClock.uptimeMillis();
        live.liveImage.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        live.liveImage.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_DOWN | 1 << 8, 100));
        live.liveImage.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_MOVE, 120));
        live.liveImage.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_UP | 1 << 8, 120));
        live.liveImage.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 300, 300, 0));
    }

    /** A two-finger event, the fingers span apart. */
    private static MotionEvent twoFingers(long t, int action, int span) {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            ids[i].id = i;
            at[i].x = 300 + (i == 0 ? -span : span);
            at[i].y = 300;
        }
        return MotionEvent.obtain(t, t + 10, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }


    /** The live-view button turns the live image off, and on again: frames come again. */
    private void liveViewOffAndOnResumesFrames(String model) throws InterruptedException {
        LiveViewActivity live = liveView(model);
        live.findViewById(R.id.btn_liveview).performClick();
        await(() -> !live.liveViewActive, "the live view is off");
        android.graphics.drawable.Drawable shown = live.liveImage.getDrawable();
        live.findViewById(R.id.btn_liveview).performClick();
        await(() -> live.liveImage.getDrawable() != null && live.liveImage.getDrawable() != shown, "frames come again");
    }

    @Test
    public void canonLiveViewOffAndOnResumesFrames() throws Exception {
        liveViewOffAndOnResumesFrames("canon");
    }

    @Test
    public void nikonLiveViewOffAndOnResumesFrames() throws Exception {
        liveViewOffAndOnResumesFrames("nikon");
    }

    /** The interval timer, started from its dialog with its last choice (two pictures, the first at once), takes
     *  both pictures. */
    private void intervalTimerTakesItsPictures(String model) throws InterruptedException {
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
                .edit().putInt("numPics", 2).putBoolean("skipFirst", true).commit();
        LiveViewActivity live = liveView(model);
        int before = session.camera.objectCount();
        live.findViewById(R.id.btn_timer).performClick();
        app.focus.ui.TimerBulbDialog dialog = shownDialog(live, app.focus.ui.TimerBulbDialog.class);
        dialog.getDialog().findViewById(R.id.btnStart).performClick();
        await(() -> session.camera.objectCount() == before + 1, "the first picture is taken at once");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(live.timerInterval + 5)); // the interval passes
        await(() -> session.camera.objectCount() == before + 2 && !live.timerActive, "the second picture ends the run");
    }

    @Test
    public void canonIntervalTimerTakesItsPictures() throws Exception {
        intervalTimerTakesItsPictures("canon");
    }

    @Test
    public void nikonIntervalTimerTakesItsPictures() throws Exception {
        intervalTimerTakesItsPictures("nikon");
    }

    /** The shutter button's half press (down, then the touch cancelled) makes the camera focus. */
    private void halfPressFocuses(String model) throws InterruptedException {
        LiveViewActivity live = liveView(model);
        int before = session.camera.autofocusRuns();
        await(() -> live.shutterButton.isEnabled(), "the shutter button is enabled");
        long now = SystemClock.uptimeMillis();
        live.shutterButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        await(() -> session.camera.autofocusRuns() > before, "the camera focuses");
        live.shutterButton.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_CANCEL, 10, 10, 0));
    }

    @Test
    public void canonHalfPressFocuses() throws Exception {
        halfPressFocuses("canon");
    }

    @Test
    public void nikonHalfPressFocuses() throws Exception {
        halfPressFocuses("nikon");
    }

    /** The focus panel's buttons drive the lens: ">>>" towards infinity, then "<" back towards near. */
    private void focusButtonsDriveTheLens(String model) throws InterruptedException {
        LiveViewActivity live = liveView(model);
        live.findViewById(R.id.btn_focus_p3).performClick();
        await(() -> session.camera.lensPosition() > 0, "the lens moves towards infinity");
        int far = session.camera.lensPosition();
        live.findViewById(R.id.btn_focus_n1).performClick();
        await(() -> session.camera.lensPosition() < far, "the lens steps back towards near");
    }

    @Test
    public void canonFocusButtonsDriveTheLens() throws Exception {
        focusButtonsDriveTheLens("canon");
    }

    @Test
    public void nikonFocusButtonsDriveTheLens() throws Exception {
        focusButtonsDriveTheLens("nikon");
    }

    /** Turning the aperture wheel (its listener gets the new position) sets the camera's aperture. */
    private void apertureWheelSetsTheAperture(String model) throws Exception {
        LiveViewActivity live = liveView(model);
        await(() -> live.apertureWheel.getItems().size() > 1, "the wheel shows the camera's apertures");
        int from = live.apertureWheel.getSelectedPosition(), to = from == 0 ? 1 : 0;
        java.lang.reflect.Field listener = com.ralrovik.commonlib.views.WheelView.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((widget.SelectionListener) listener.get(live.apertureWheel)).onValueChanged(to, from);
        int wanted = (Integer) live.apertureList.get(to);
        await(() -> live.camera.getPropertyValue(live.cameraController.getApertureKey()) == wanted,
                "the camera's aperture is the one chosen");
    }

    @Test
    public void canonApertureWheelSetsTheAperture() throws Exception {
        apertureWheelSetsTheAperture("canon");
    }

    @Test
    public void nikonApertureWheelSetsTheAperture() throws Exception {
        apertureWheelSetsTheAperture("nikon");
    }

    /** Mirror up and down on a Canon: its mirror lock-up property follows. */
    @Test
    public void canonMirrorUpAndDown() throws Exception {
        short mirror = (short) 0xD13A;
        LiveViewActivity live = liveView("canon");
        live.findViewById(R.id.btn_mirror_up).performClick();
        await(() -> live.camera.getPropertyValue(mirror) == 1, "the mirror is locked up");
        live.findViewById(R.id.btn_mirror_down).performClick();
        await(() -> live.camera.getPropertyValue(mirror) == 0, "the mirror is down");
    }

    /** With the self-timer's delay set, the shutter's tap takes the picture only when the delay has run out. */
    private void selfTimerTakesThePictureAfterItsDelay(String model) throws InterruptedException {
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
                .edit().putInt("liveviewDelay", 2).commit();
        LiveViewActivity live = liveView(model);
        int before = session.camera.objectCount();
        await(() -> live.shutterButton.isEnabled(), "the shutter button is enabled");
        live.shutterButton.performClick();
        Thread.sleep(1000);
        assertEquals("no picture before the delay", before, session.camera.objectCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the delay runs out
        await(() -> session.camera.objectCount() == before + 1, "the picture is taken");
    }

    @Test
    public void canonSelfTimerTakesThePictureAfterItsDelay() throws Exception {
        selfTimerTakesThePictureAfterItsDelay("canon");
    }

    @Test
    public void nikonSelfTimerTakesThePictureAfterItsDelay() throws Exception {
        selfTimerTakesThePictureAfterItsDelay("nikon");
    }

    /** The watch's shutter: its "/capture_up" message, handed to the screen's listener, takes a picture. */
    @Test
    public void canonWatchCaptureUpTakesAPicture() throws Exception {
        LiveViewActivity live = liveView("canon");
        int before = session.camera.objectCount();
        await(() -> live.shutterButton.isEnabled(), "the shutter button is enabled");
        live.onMessageReceived(new com.google.android.gms.wearable.MessageEvent() {
            public int getRequestId() { return 1; }
            public String getPath() { return "/capture_up"; }
            public byte[] getData() { return null; }
            public String getSourceNodeId() { return "watch"; }
        });
        await(() -> session.camera.objectCount() > before, "the picture is taken");
    }

    // Focus bracketing (Canon, Nikon) and exposure bracketing by pinch (Nikon)

    /** Focus bracketing, started from its dialog with its last choice (two pictures, the lens a step on between
     *  them): both pictures come to the card, the lens moved towards infinity between them. */
    private void focusBracketingTakesItsPictures(String model) throws InterruptedException {
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
                .edit().putInt("fb_numPics", 2).putInt("fb_focusStep", 1).commit();
        LiveViewActivity live = liveView(model);
        int before = session.camera.objectCount(), lens = session.camera.lensPosition();
        live.findViewById(R.id.btn_focusbracketing).performClick();
        app.focus.ui.FocusStepDialogFragment dialog = shownDialog(live, app.focus.ui.FocusStepDialogFragment.class);
        dialog.getDialog().findViewById(R.id.btnStart).performClick();
        await(() -> session.camera.objectCount() == before + 1, "the first picture is taken");
        assertEquals("the lens stays for the first picture", lens, session.camera.lensPosition());
        await(() -> session.camera.objectCount() == before + 2 && !live.countdownRunning,
                "the second picture ends the run");
        assertTrue("the lens moved towards infinity", session.camera.lensPosition() > lens);
    }

    @Test
    public void canonFocusBracketingTakesItsPictures() throws Exception {
        focusBracketingTakesItsPictures("canon");
    }

    @Test
    public void nikonFocusBracketingTakesItsPictures() throws Exception {
        focusBracketingTakesItsPictures("nikon");
    }

    /** Two fingers spread on the live image turn the Nikon's exposure bracketing on (its first step from off). */
    @Test
    public void nikonPinchSetsExposureBracketing() throws Exception {
        short bracketing = (short) 0xD0C0;
        LiveViewActivity live = liveView("nikon");
        await(() -> live.camera.getPropertyValue(bracketing) == 0 && live.hasCameraBracketing(),
                "the camera's bracketing is read");
        spreadTwoFingers(live);
        await(() -> live.camera.getPropertyValue(bracketing) == 1, "the camera brackets");
    }

    // Touch AF: a tap on the live image focuses there
    /** A tap on the live image, up and left of its centre, moves the camera's AF point that way, and the camera
     *  focuses. */
    private void tapFocusesThere(String model) throws InterruptedException {
        LiveViewActivity live = liveView(model);
        int before = session.camera.autofocusRuns();
        int[] centre = session.camera.afPoint();
        long t = SystemClock.uptimeMillis();
        float x = live.liveImage.getWidth() / 4f, y = live.liveHeight / 4f;
        live.liveImage.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        live.liveImage.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        await(() -> session.camera.autofocusRuns() > before && session.camera.afPoint()[0] < centre[0]
                && session.camera.afPoint()[1] < centre[1], "the camera focuses where the tap was");
    }

    @Test
    public void canonTapFocusesThere() throws Exception {
        tapFocusesThere("canon");
    }

    @Test
    public void nikonTapFocusesThere() throws Exception {
        tapFocusesThere("nikon");
    }

    // Bulb shots: the timer dialog's bulb exposure and the shutter held at Bulb

    /** The timer dialog's bulb exposure (one picture, the bulb time it keeps): the shutter stays open for that time,
     *  the picture comes at its end, and the camera's shutter speed is the one before. */
    private void timerBulbTakesThePictureAtItsEnd(String model) throws InterruptedException {
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
                .edit().putInt("numPics", 1).putBoolean("useBulb", true).putInt("bulbTime", 2).commit();
        LiveViewActivity live = liveView(model);
        int before = session.camera.objectCount(), speed = live.camera.getPropertyValue(live.cameraController.getShutterKey());
        live.findViewById(R.id.btn_timer).performClick();
        app.focus.ui.TimerBulbDialog dialog = shownDialog(live, app.focus.ui.TimerBulbDialog.class);
        assertTrue("the dialog offers the bulb exposure kept", dialog.useBulbCheck.isChecked());
        dialog.getDialog().findViewById(R.id.btnStart).performClick();
        Thread.sleep(1000); // the camera opens the shutter
        assertEquals("no picture while the shutter is open", before, session.camera.objectCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the bulb time runs out
        await(() -> session.camera.objectCount() == before + 1 && !live.timerActive
                && live.camera.getPropertyValue(live.cameraController.getShutterKey()) == speed,
                "the picture is taken at the bulb's end, the shutter speed is the one before");
    }

    @Test
    public void canonTimerBulbTakesThePictureAtItsEnd() throws Exception {
        timerBulbTakesThePictureAtItsEnd("canon");
    }

    @Test
    public void nikonTimerBulbTakesThePictureAtItsEnd() throws Exception {
        timerBulbTakesThePictureAtItsEnd("nikon");
    }

    /** At Bulb (set on the camera), the shutter button held opens the shutter and letting it go closes it: one
     *  picture, taken then. */
    private void shutterHeldAtBulbTakesThePictureWhenLetGo(String model, int bulb) throws InterruptedException {
        LiveViewActivity live = liveView(model);
        short tv = live.cameraController.getShutterKey();
        live.camera.requestPropertyValue(tv, bulb, null);
        await(() -> live.camera.getPropertyValue(tv) == bulb && live.shutterButton.isEnabled(), "the camera is at Bulb");
        int before = session.camera.objectCount();
        long now = SystemClock.uptimeMillis();
        live.shutterButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // held: the full press follows the half
        Thread.sleep(1000);
        assertEquals("no picture while the shutter is open", before, session.camera.objectCount());
        live.shutterButton.dispatchTouchEvent(MotionEvent.obtain(now, now + 2000, MotionEvent.ACTION_UP, 10, 10, 0));
        await(() -> session.camera.objectCount() > before, "the picture is taken when the button is let go");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the click and the steps after the release
        Thread.sleep(1500);
        assertEquals("one picture", before + 1, session.camera.objectCount());
    }

    @Test
    public void canonShutterHeldAtBulbTakesThePictureWhenLetGo() throws Exception {
        shutterHeldAtBulbTakesThePictureWhenLetGo("canon", 0x0C);
    }

    @Test
    public void nikonShutterHeldAtBulbTakesThePictureWhenLetGo() throws Exception {
        shutterHeldAtBulbTakesThePictureWhenLetGo("nikon", -1);
    }

    // Issue 10: ISO, shutter speed, exposure compensation and white balance through the screen's controls

    /** The ISO, shutter-speed and exposure-compensation wheels show the values the camera allows; turning each
     *  (its listener gets the new position) sets the camera's value. */
    private void exposureWheelsSetTheCamera(String model) throws Exception {
        LiveViewActivity live = liveView(model);
        app.camera.RemoteCameraController c = live.cameraController;
        turnWheel(live, live.secondSettingAdapter, () -> live.isoList, c.getIsoKey());
        turnWheel(live, live.thirdSettingAdapter, () -> live.shutterList, c.getShutterKey());
        turnWheel(live, live.selector, () -> live.exposureList, c.getExposureCompKey());
    }

    /** Turns a wheel to a camera value other than the current one; the camera's value follows. */
    private static void turnWheel(LiveViewActivity live, com.ralrovik.commonlib.views.WheelView wheel,
            java.util.function.Supplier<java.util.ArrayList> values, short key) throws Exception {
        await(() -> values.get() != null && values.get().equals(live.camera.getPropertyLists(key))
                && values.get().size() > 1 && wheel.getItems().size() == values.get().size(),
                "the wheel shows the camera's values of 0x" + Integer.toHexString(key & 0xFFFF));
        int from = wheel.getSelectedPosition(), to = values.get().size() - 1;
        int wanted = (Integer) values.get().get(to);
        assertFalse("another value", wanted == live.camera.getPropertyValue(key));
        java.lang.reflect.Field listener = com.ralrovik.commonlib.views.WheelView.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((widget.SelectionListener) listener.get(wheel)).onValueChanged(to, from);
        await(() -> live.camera.getPropertyValue(key) == wanted,
                "the camera's 0x" + Integer.toHexString(key & 0xFFFF) + " is the one chosen");
    }

    @Test
    public void canonExposureWheelsSetIsoShutterSpeedAndCompensation() throws Exception {
        exposureWheelsSetTheCamera("canon");
    }

    @Test
    public void nikonExposureWheelsSetIsoShutterSpeedAndCompensation() throws Exception {
        exposureWheelsSetTheCamera("nikon");
    }

    /** The white-balance button opens the list of the camera's white balances; a tap on another one sets it. */
    private void whiteBalanceListSetsTheWhiteBalance(String model) throws Exception {
        LiveViewActivity live = liveView(model);
        short key = live.cameraController.getWhiteBalanceKey();
        android.view.View button = live.findViewById(R.id.iv_wb);
        await(() -> button.isShown() && button.isEnabled(), "the white-balance button is there");
        button.performClick();
        androidx.recyclerview.widget.RecyclerView list = live.settingsList;
        await(() -> list.getAdapter() == live.whiteBalanceAdapter && list.getChildCount() > 1,
                "the list shows the white balances");
        assertEquals("one button per white balance the camera allows", live.camera.getPropertyLists(key).size(),
                list.getAdapter().getItemCount());
        android.view.View other = list.getChildAt(list.getChildAt(0).isEnabled() ? 0 : 1); // not the current one
        int wanted = (Integer) live.camera.getPropertyLists(key).get(list.getChildAdapterPosition(other));
        other.performClick();
        await(() -> live.camera.getPropertyValue(key) == wanted, "the camera's white balance is the one tapped");
    }

    @Test
    public void canonWhiteBalanceListSetsTheWhiteBalance() throws Exception {
        whiteBalanceListSetsTheWhiteBalance("canon");
    }

    @Test
    public void nikonWhiteBalanceListSetsTheWhiteBalance() throws Exception {
        whiteBalanceListSetsTheWhiteBalance("nikon");
    }

    /** Live view is Pro only: a free user's grid menu hides it, though the camera has it. */
    @Test
    public void freeUsersMenuHidesLiveView() throws Exception {
        session = new GridSession("canon", false);
        session.grid.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(session.grid.toolbar.getMenu().findItem(R.id.action_start_liveview).isVisible());
    }
}
