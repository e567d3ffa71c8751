package com.ralrovik.cameraconnectcast;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.preference.DialogPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.camera.TaskDispatcher;

import app.camera2.CameraActionTask;
import app.camera2.CameraDownloadController;
import app.camera2.CameraListener;

import com.google.android.gms.internal.measurement.w3_2;
import com.rarepebble.colorpicker.ColorPreference;

import dialogs.ColorDialogFragment;

import holders.FutureCallbackHolder;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.listeners.PreferenceAction;
import app.listeners.PreferenceClickListener;

import prefs.BasePreferenceFragment;
import prefs.DividerDecoration;
import prefs.PreferenceInflater;
import prefs.PreferenceListAdapter;
import prefs.PreferenceRegistry;

import recycler.ListLayout;

import tasks.UpdateRunnable;

public class MyPreferenceFragment extends BasePreferenceFragment implements CameraListener {
    public CameraDownloadController camera;
    public CCC app;
    public boolean daylightSaving = TimeZone.getDefault().inDaylightTime(new Date());
    public final boolean daylightNow = TimeZone.getDefault().inDaylightTime(new Date());
    public boolean needsRefresh = false;

    public static void resetPreferenceTree(Preference pref) {
        if (pref.Q) {
            pref.Q = false;
            pref.i();
        }
        if (pref instanceof PreferenceGroup) {
            PreferenceGroup ppg = (PreferenceGroup) pref;
            for (int i = 0; i < ppg.d0.size(); i++) {
                resetPreferenceTree(ppg.C(i));
            }
        }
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
    public final void onPropertyChanged(String propertyNameString, String valueString) {
    }

    @Override // camera.CameraListener
    public final void onEventsReceived(short event1, ArrayList event2) {
    }

    @Override // camera.CameraListener
    public final void onDeviceReset(short event1) {
    }

    @Override // camera.CameraListener
    public final void onHandlesChanged(List l) {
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

    @Override // camera.CameraListener
    public final void onFormatChanged(int propertyCode, short format) {
        if (format == -11906) {
            this.daylightSaving = propertyCode == 1;
        }
        if (format == -11908) {
            // Shift the camera time by one hour when its daylight saving state differs from the device's
            if (daylightSaving && !daylightNow) {
                propertyCode += 60*60;
            }
            if (!daylightSaving && daylightNow) {
                propertyCode -= 60*60;
            }
            Date dt = new Date((long) propertyCode * 1000L);
            displayTime(dt);
        }
        if (format == 20497) {
            String text = (String) camera.propertyNames.get((short) 20497);
            DateFormat sdf = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.getDefault());
            try {
                Date dt = sdf.parse(text);
                displayTime(dt);
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public final void N(int requestCode, int resultCode, Intent resultData) {
        if (requestCode == 6060 && resultCode == -1) {
            if (resultData == null || resultData.getData() == null)
                return;
            if (o() == null)
                return;

            Uri uri = resultData.getData();
            // Keep the granted read/write access to the chosen URI.
            final int mask = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
            app.takeUriPermission(uri, resultData.getFlags() & mask);
            String dir = w3_2.f(uri, o());
            findPreference("prefDownloadDir").y(dir);
            PreferenceManager.getDefaultSharedPreferences(o()).edit().putString("prefDownloadDir", uri.toString()).apply();
        }
        super.N(requestCode, resultCode, resultData);
    }

    @Override
    public final void W() {
        if (camera != null) {
            camera.removeListener(this);
            if (camera.listenerCount() == 0)
                app.stopPtpSession();
        }
        if (needsRefresh && o() != null)
            app.syncFirebaseConsent();
        R = true;
    }

    @Override
    public final void h0(View view, Bundle savedInstanceState) {
        super.h0(view, savedInstanceState);
        boolean default_value = (v().getConfiguration().uiMode & 48) == 32;
        boolean isDark = PreferenceManager.getDefaultSharedPreferences(o().getApplicationContext()).getBoolean("prefDarkmode", default_value);
        Drawable divider = this.o().getResources().getDrawable(isDark ? com.ralrovik.cameraconnectcast.R.drawable.divider2 : com.ralrovik.cameraconnectcast.R.drawable.divider, k0().getTheme());
        // Apply the theme's divider and invalidate the list's item decorations
        DividerDecoration dd = this.dividerDecoration;
        if (divider != null)
            dd.dividerHeight = divider.getIntrinsicHeight();
        else
            dd.dividerHeight = 0;
        dd.divider = divider;
        RecyclerView r = dd.fragment.listView;
        if (r.E.size() == 0) {
            return;
        }
        ListLayout lm = r.C;
        if (lm != null)
            lm.checkNotInLayout("Cannot invalidate item decorations during a scroll or layout");
        r.R();
        r.requestLayout();
    }

    @Override
    public final void displayPreferenceDialog(DialogPreference preference) {
        if (preference instanceof ColorPreference) {
            String str = ((ColorPreference) preference).A;
            ColorDialogFragment dialog = new ColorDialogFragment();
            Bundle bundle = new Bundle(1);
            bundle.putString("key", str);
            dialog.o0(bundle);
            dialog.p0(0, this);
            FragmentManager fragmentManager = this.G;
            if (fragmentManager != null) {
                dialog.t0(fragmentManager, str);
                o().getWindow().setSoftInputMode(2);
            }
        } else {
            super.displayPreferenceDialog(preference);
        }
    }

    @Override
    public final void createPreferences() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(o());
        boolean default_value = (v().getConfiguration().uiMode & 48) == 32;
        boolean isDark = defaultSharedPreferences.getBoolean("prefDarkmode", default_value);
        Application application = o().getApplication();
        if (application instanceof CCC) {
            app = (CCC) application;
            camera = ((CCC) application).ptpSession;
            PreferenceRegistry prefRegistry = registry;
            if (prefRegistry == null) {
                throw new RuntimeException("This should be called after super.onCreate.");
            }
            // Inflate the preferences XML and install it as the registry's screen
            Context context = l0();
            PreferenceScreen currentScreen = registry.screen;
            prefRegistry.editing = true;
            PreferenceInflater inflater = new PreferenceInflater(context, prefRegistry);
            XmlResourceParser xml = context.getResources().getXml(com.ralrovik.cameraconnectcast.R.xml.preferences);
            PreferenceGroup c;
            try {
                c = inflater.inflate(xml, currentScreen);
            } finally {
                xml.close();
            }
            PreferenceScreen inflated = (PreferenceScreen) c;
            inflated.l(prefRegistry);
            SharedPreferences.Editor editor = prefRegistry.editor;
            if (editor != null) {
                editor.apply();
            }
            prefRegistry.editing = false;
            PreferenceRegistry screenRegistry = registry;
            PreferenceScreen preferenceScreen = screenRegistry.screen;
            if (inflated != preferenceScreen) {
                if (preferenceScreen != null) {
                    preferenceScreen.o();
                }
                screenRegistry.screen = inflated;
                screenChanged = true;
                if (initDone) {
                    Handler h = handler;
                    if (!h.hasMessages(1)) {
                        h.obtainMessage(1).sendToTarget();
                    }
                }
            }
            PreferenceScreen rootScreen = registry.screen;
            if (rootScreen != null) {
                resetPreferenceTree(rootScreen);
            }
            findPreference("prefClearCacheButton").u = new PreferenceClickListener(this, 0);
            String prefDownloadDirTree = defaultSharedPreferences.getString("prefDownloadDir", null);
            Preference prefDownloadDir = findPreference("prefDownloadDir");
            String dirStr;
            if (prefDownloadDirTree != null) {
                Uri uri = Uri.parse(prefDownloadDirTree);
                if (prefDownloadDirTree.startsWith("file"))
                    dirStr = uri.toString();
                else
                    dirStr = w3_2.f(uri, o());
            } else {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                dirStr = dir.getPath();
            }
            prefDownloadDir.y(dirStr);
            prefDownloadDir.u = new FutureCallbackHolder(this, defaultSharedPreferences, 17, false);
            Preference prefVersion = findPreference("prefVersion");
            try {
                String nr = o().getPackageManager().getPackageInfo("com.ralrovik.cameraconnectcast", 0).versionName
                        + " (" + o().getPackageManager().getPackageInfo("com.ralrovik.cameraconnectcast", 0).versionCode + ")";
                prefVersion.y(nr);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            findPreference("prefPolicy").u = new PreferenceClickListener(this,1);
            findPreference("prefReset").u = new TaskDispatcher(this,15, defaultSharedPreferences);
            Preference prefTime = findPreference("prefTime");
            prefTime.u = new PreferenceClickListener(this, 2);

            // Clear the flag and schedule an adapter update
            if (prefTime.L) {
                prefTime.L = false;
                PreferenceListAdapter adapter = prefTime.V;
                if (adapter != null) {
                    Handler adapterHandler = adapter.handler;
                    UpdateRunnable update = adapter.updateRunnable;
                    adapterHandler.removeCallbacks(update);
                    adapterHandler.post(update);
                }
            }
            SwitchPreferenceCompat prefDarkMode = (SwitchPreferenceCompat) findPreference("prefDarkmode");
            prefDarkMode.B(isDark);
            prefDarkMode.t = new PreferenceAction(this,0);
            SwitchPreferenceCompat acceptPolicy = (SwitchPreferenceCompat) findPreference("accept_policy");
            acceptPolicy.t= new PreferenceAction(this,1);
            SwitchPreferenceCompat prefUsePortrait = (SwitchPreferenceCompat) findPreference("prefUsePortrait");
            prefUsePortrait.t = new PreferenceAction(this,2);
            if (GridActivity.daylightSavingKnown)
                daylightSaving = GridActivity.daylightSavingActive;
            if (camera != null) {
                camera.addListener(this);
                if (app.hasAnyLicense()) {
                    CameraDownloadController session = camera;
                    if (session.connected) {
                        session.postToDispatcher(new CameraActionTask(session, 20));
                    }
                }
            }
            Preference trialId = findPreference("prefTrialId");
            String androidId = Settings.Secure.getString(o().getContentResolver(), Settings.Secure.ANDROID_ID);
            trialId.y(androidId);
            if (app.hasProLicense() && !app.hasTrial && trialId.L) {
                trialId.L = false;
                PreferenceListAdapter adapter = trialId.V;
                if (adapter != null) {
                    Handler adapterHandler = adapter.handler;
                    UpdateRunnable update = adapter.updateRunnable;
                    adapterHandler.removeCallbacks(update);
                    adapterHandler.post(update);
                }
            }
            trialId.u = new TaskDispatcher(this, 16, androidId);
        } else {
            Log.e("Crashtag", "System returned wrong application type: " + application.getClass().getName());
        }
    }

    public final void displayTime(Date dt) {
        if (dt != null) {
            dt.toString();
            Preference prefTime = findPreference("prefTime");
            if (prefTime != null) {
                String msg = android.text.format.DateFormat.getMediumDateFormat(o()).format(dt) + " " + android.text.format.DateFormat.getTimeFormat(o()).format(dt);
                prefTime.y(this.v().getString(com.ralrovik.cameraconnectcast.R.string.pref18_msg, msg));
                if (app.hasAnyLicense() && !prefTime.L) {
                    prefTime.L = true;
                    PreferenceListAdapter adapter = prefTime.V;
                    if (adapter != null) {
                        Handler adapterHandler = adapter.handler;
                        UpdateRunnable update = adapter.updateRunnable;
                        adapterHandler.removeCallbacks(update);
                        adapterHandler.post(update);
                    }
                }
            }
        }
    }

}
