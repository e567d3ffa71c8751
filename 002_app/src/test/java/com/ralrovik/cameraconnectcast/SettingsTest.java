package com.ralrovik.cameraconnectcast;

import static com.ralrovik.cameraconnectcast.AppScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import com.ralrovik.cameraconnectcast.helper.seekbarpreference.SeekBarPreferenceCompat;

import stubs.camera.PtpIpCamera;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Year;

/** The settings (MyPreferenceFragment) from the grid and from the connect screen, with the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final CCC app = (CCC) RuntimeEnvironment.getApplication();
    private PtpIpCamera camera;

    @After
    public void tearDown() {
        AppScreens.close(camera);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /** Connects to the camera, opens the settings from the grid's menu; the camera clock is a feature of the paid
     *  versions, so the test stores a purchase as the app stores one it found. */
    private MyPreferenceFragment settingsFromTheGrid(String model) throws InterruptedException {
        camera = PtpIpCamera.start(model, 15740);
        app.hasSkuLite = true;
        CCC.cacheValidPurchase(app);
        GridActivity grid = AppScreens.grid(AppScreens.connectScreen(false), camera);
        shadowOf(grid).clickMenuItem(R.id.action_settings);
        return fragmentOf(AppScreens.next(grid, MyPreferenceActivity.class));
    }

    private static MyPreferenceFragment fragmentOf(MyPreferenceActivity settings) {
        return (MyPreferenceFragment) settings.getSupportFragmentManager().findFragmentById(R.id.myfragment);
    }

    /** The clock shows the camera's time as read; a tap sets it to the phone's and reads it back. */
    private void cameraClockIsSetAndReadBack(MyPreferenceFragment settings) throws InterruptedException {
        Preference clock = settings.findPreference("prefTime");
        String thisYear = Year.now().toString();
        await(() -> clock.isVisible() && clock.getSummary() != null, "the camera clock is read");
        assertFalse(clock.getSummary().toString(), clock.getSummary().toString().contains(thisYear));
        clock.performClick();
        await(() -> clock.getSummary().toString().contains(thisYear), "the clock is set and read back: " + clock.getSummary());
    }

    @Test
    public void settingsFromTheGridDoWhatTheirCodeDoes() throws Exception {
        MyPreferenceFragment settings = settingsFromTheGrid("canon");
        Activity screen = settings.requireActivity();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        cameraClockIsSetAndReadBack(settings);

        File cache = app.cameraController.imageStore.root;
        settings.findPreference("prefClearCacheButton").performClick();
        assertEquals(0, cache.list().length);
        assertTrue(ShadowToast.getTextOfLatestToast().toString().contains("deleted"));

        settings.findPreference("prefDownloadDir").performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        Uri folder = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3APictures%2FCCC");
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(folder));
        assertEquals(folder.toString(), prefs.getString("prefDownloadDir", null));
        assertTrue(settings.findPreference("prefDownloadDir").getSummary().toString().contains("Pictures/CCC"));

        // a drag on the portrait column count's seek bar (2..10) to its end: stored through the SeekBarController
        SeekBarPreferenceCompat columns = settings.findPreference("prefNumColumnsPInt");
        settings.scrollToPreference(columns);
        await(() -> columns.controller.seekBar != null && columns.controller.seekBar.getWidth() > 0, "the seek bar is shown");
        SeekBar bar = columns.controller.seekBar;
        assertEquals(8, bar.getMax());
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        for (float[] touch : new float[][] {{MotionEvent.ACTION_DOWN, 1}, {MotionEvent.ACTION_MOVE, bar.getWidth() / 2f},
                {MotionEvent.ACTION_MOVE, bar.getWidth()}, {MotionEvent.ACTION_UP, bar.getWidth()}}) {
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, (int) touch[0], touch[1], y, 0));
        }
        assertEquals(10, prefs.getInt("prefNumColumnsPInt", 0));
        assertEquals("10", columns.controller.valueText.getText().toString());

        settings.findPreference("prefTrialId").performClick(); // the device's id for the trial, to the clipboard
        assertEquals(settings.findPreference("prefTrialId").getSummary(),
                app.getSystemService(android.content.ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());

        settings.findPreference("accept_policy").performClick(); // statistics off: applied when the settings close
        assertFalse(prefs.getBoolean("accept_policy", true));
        settings.findPreference("prefDarkmode").performClick();
        assertTrue(prefs.getBoolean("prefDarkmode", false));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        fragmentOf((MyPreferenceActivity) screen).findPreference("prefReset").performClick();
        assertFalse(prefs.contains("prefDarkmode") || prefs.contains("prefNumColumnsPInt") || prefs.contains("prefDownloadDir"));
        screen.finish();
        await(() -> app.firebaseAnalytics == null, "statistics are off");
    }

    @Test
    public void nikonCameraClockIsSetAndReadBack() throws Exception {
        cameraClockIsSetAndReadBack(settingsFromTheGrid("nikon"));
    }

    @Test
    public void connectScreenReachesSettingsPurchaseAndManual() throws Exception {
        ConnectActivity connect = AppScreens.connectScreen(false);
        connect.findViewById(R.id.btnSettings).performClick();
        MyPreferenceActivity settings = AppScreens.next(connect, MyPreferenceActivity_Connect.class);
        assertFalse(settings.isFinishing());
        assertTrue(AppScreens.texts(settings).containsAll(java.util.List.of("Settings", "Download folder", "Clear cache")));

        // the drawer's menu, as ConnectActivity.onOptionsItemSelected handles it
        connect.navigationView.getMenu().performIdentifierAction(R.id.action_settings, 0);
        assertFalse(AppScreens.next(connect, MyPreferenceActivity_Connect.class).isFinishing());
        connect.navigationView.getMenu().performIdentifierAction(R.id.action_purchase, 0);
        assertFalse(AppScreens.next(connect, PurchaseActivity_Connect.class).isFinishing());
        connect.navigationView.getMenu().performIdentifierAction(R.id.action_manual, 0);
        Intent manual = shadowOf(connect).getNextStartedActivity();
        assertEquals(Uri.parse(connect.getString(R.string.manual_link)), manual.getData());
    }
}
