package com.ralrovik.cameraconnectcast;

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

import base.BaseActivity;

import app.camera2.CameraListener;

import insets.InsetsControllerApi26;
import insets.InsetsControllerApi30;
import insets.InsetsControllerApi35;
import insets.InsetsControllerBase;
import insets.InsetsHelper;
import insets.ViewHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import app.vision.TypedWrapper;

public class MyPreferenceActivity extends BaseActivity implements CameraListener {
    public static final int DEFAULT_VALUE = 0;
    public Toolbar toolbar;
    public View myFragmentView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_settings);
            View root = findViewById(R.id.root);
            ActionCallback listener = new ActionCallback(12, this);
            WeakHashMap weakHashMap = ViewHelper.weakMap;
            InsetsHelper.setInsetsListener(root, listener);
            root.requestApplyInsets();
        } catch (InflateException e) {
            finish();
            return;
        }
        Application application = getApplication();
        if (application instanceof CCC) {
            if (((CCC) application).ptpSession == null) {
                finish();
                return;
            }

            myFragmentView = findViewById(R.id.myfragment);
            toolbar = findViewById(R.id.settings_toolbar);

            setToolbar(toolbar);
            getAppBar().setTitle(getString(R.string.action_settings));
            getAppBar().setShowHome(false);
            getAppBar().setShowUp(true);
            getAppBar().update();

            Window w = getWindow();
            View decorView = w.getDecorView();
            TypedWrapper windowInsetsController = new TypedWrapper(decorView);
            // Pick the insets controller implementation matching the running API level
            int c = Build.VERSION.SDK_INT;
            (c >= 35 ? new InsetsControllerApi35(w, windowInsetsController) : c >= 30 ? new InsetsControllerApi30(w, windowInsetsController) : c >= 26 ? new InsetsControllerApi26(w, windowInsetsController) : new InsetsControllerBase(w, windowInsetsController)).setLightAppearance(false);
        } else {
            Log.e("Crashtag", "System returned wrong application type: " + application.getClass().getName());
            finish();
        }
    }

    @Override
    public final boolean onUpPressed() {
        onBackPressed();
        return true;
    }

    @Override
    public final void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        toolbar.requestApplyInsets();
        myFragmentView.requestApplyInsets();
    }

    @Override
    public final void onResume() {
        super.onResume();
        invalidateOptionsMenu();
        boolean default_value = (getResources().getConfiguration().uiMode & 48) == 32;
        boolean isDark = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("prefDarkmode", default_value);

        View layout = findViewById(R.id.root);
        layout.setBackgroundColor(isDark ? -15263977 : -1);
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
    public final void onPhotosCached(int photosCached) {
    }

    @Override // camera.CameraListener
    public final void onRefresh() {
    }
}
