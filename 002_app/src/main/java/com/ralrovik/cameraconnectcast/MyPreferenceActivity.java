/*
 * Hosts the settings screen and its toolbar, laid out edge to edge. onCreate first inflates the
 * settings layout and hooks window insets to the root. It then requires the application to be CCC
 * with a camera controller before setting the toolbar up as an up-navigating action bar. If
 * inflation fails, the application is another type, or the controller is missing, the activity
 * finishes at once. On each resume it repaints the root background and resets the theme for light
 * or dark mode, using the stored prefDarkmode value or, if none is stored, the system night mode.
 * Its CameraListener callbacks are all empty, so camera events have no effect here.
 */
package com.ralrovik.cameraconnectcast;

import androidx.core.view.SoftwareKeyboardControllerCompat;

import android.app.Application;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.InflateException;
import android.view.View;
import android.view.Window;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.Toolbar;

import app.camera.ActionCallback;

import androidx.appcompat.app.AppCompatActivity;

import app.camera2.CameraListener;

import o0.u1_2;
import o0.v1_2;
import o0.x1_2;
import o0.t1_2;
import androidx.core.view.ViewCompat;
import insets.ViewSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import app.vision.TypedWrapper;

public class MyPreferenceActivity extends AppCompatActivity implements CameraListener {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Assigned only on the CCC path of onCreate and read again in onConfigurationChanged.
     */
    public Toolbar toolbar;
    public View myFragmentView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Called before the content view is set, so the layout is drawn edge to edge and the
        // insets listener installed below receives the system bar insets.
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_settings);
            View root = findViewById(R.id.root);
            ActionCallback listener = new ActionCallback(12, this);
            WeakHashMap weakHashMap = ViewSupport.viewMap;
            // requestApplyInsets right after installing the listener makes the root dispatch
            // insets now, so the listener runs without waiting for a later layout change.
            ViewCompat.setOnApplyWindowInsetsListener(root, listener);
            root.requestApplyInsets();
        } catch (InflateException e) {
            finish();
            return;
        }
        Application application = getApplication();
        if (application instanceof CCC) {
            // A CCC application without a camera controller also closes the screen, before any
            // toolbar wiring.
            if (((CCC) application).cameraController == null) {
                finish();
                return;
            }

            myFragmentView = findViewById(R.id.myfragment);
            toolbar = findViewById(R.id.settings_toolbar);

            // setSupportActionBar must come first, because getSupportActionBar returns the
            // toolbar-backed bar only after this call.
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(getString(R.string.action_settings));
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);

            Window w = getWindow();
            View decorView = w.getDecorView();
            // The decor-view wrapper and the window go to whichever controller variant the SDK
            // check below picks. For example, SDK 31 selects v1_2, SDK 28 selects u1_2, and
            // anything below 26 selects t1_2. Each variant receives false for
            // setAppearanceLightStatusBars.
            SoftwareKeyboardControllerCompat windowInsetsController = new SoftwareKeyboardControllerCompat(decorView);
            // Pick the insets controller implementation matching the running API level
            int c = Build.VERSION.SDK_INT;
            (c >= 35 ? new x1_2(w, windowInsetsController) : c >= 30 ? new v1_2(w, windowInsetsController) : c >= 26 ? new u1_2(w, windowInsetsController) : new t1_2(w, windowInsetsController)).setAppearanceLightStatusBars(false);
        } else {
            // Logs the class name that was actually received before the activity finishes.
            Log.e("Crashtag", "System returned wrong application type: " + application.getClass().getName());
            finish();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation goes through back handling, so it acts like the back button; returning
        // true marks the event handled.
        onBackPressed();
        return true;
    }

    @Override
    public final void onConfigurationChanged(Configuration config) {
        // After a configuration change, insets are requested again on the toolbar and the fragment
        // view so their inset handling reruns with the new window metrics.
        super.onConfigurationChanged(config);
        toolbar.requestApplyInsets();
        myFragmentView.requestApplyInsets();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The options menu is rebuilt on every resume.
        invalidateOptionsMenu();
        // uiMode & 48 isolates the night-mode bits (UI_MODE_NIGHT_MASK), and 32 is
        // UI_MODE_NIGHT_YES. A system dark theme therefore makes dark the default whenever
        // prefDarkmode has never been saved.
        boolean default_value = (getResources().getConfiguration().uiMode & 48) == 32;
        boolean isDark = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("prefDarkmode", default_value);

        View layout = findViewById(R.id.root);
        // Both values are ARGB color ints: dark mode gets a near-black color, and -1 is opaque
        // white.
        layout.setBackgroundColor(isDark ? -15263977 : -1);
        // setTheme runs after the views already exist, so it affects only resources resolved from
        // now on, not views that are already inflated.
        setTheme(isDark ? R.style.PrefThemeDark : R.style.PrefTheme);
    }

    @Override // camera.CameraListener
    public final void onConnected() {
    }

    @Override // camera.CameraListener
    public final void onDisconnected() {
    }

    @Override // camera.CameraListener
    public final void onProgress(int done, float total) {
    }

    @Override // camera.CameraListener
    public final void onObjectAdded(int objectHandle) {
    }

    @Override // camera.CameraListener
    public final void onObjectRemoved(int objectHandle) {
    }

    @Override // camera.CameraListener
    public final void onPropertyChanged(String text, String text2) {
    }

    @Override // camera.CameraListener
    public final void onFormatChanged(int param, short code) {
    }

    @Override // camera.CameraListener
    public final void onEventsReceived(short code, ArrayList events) {
    }

    @Override // camera.CameraListener
    public final void onDeviceReset(short code) {
    }

    @Override // camera.CameraListener
    public final void onHandlesChanged(List handles) {
    }

    @Override // camera.CameraListener
    public final void onThumbnailReady(int objectHandle) {
    }

    @Override // camera.CameraListener
    public final void onStorageRemoved(int storageId) {
    }

    @Override // camera.CameraListener
    public final void onSessionClosed() {
    }

    @Override // camera.CameraListener
    public final void onCacheCleared() {
    }

    @Override // camera.CameraListener
    public final void onHandleUpdated(int photosCached) {
    }

    @Override // camera.CameraListener
    public final void onRefresh() {
    }
}
