/*
 * Builds the settings list from the preferences XML, attaches click and change handlers, and fills
 * summaries for the download folder, app version and device ID. When a camera controller exists,
 * the fragment registers itself as a listener. For lite-or-better licenses on a connected session,
 * it also posts a camera task. onFormatChanged receives camera property values; three codes carry
 * the camera clock, which is turned into a Date and shown in prefTime. onActivityResult stores the
 * folder chosen by the user. onDestroy unregisters the fragment and stops the PTP thread once no
 * listeners remain.
 */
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

import androidx.preference.PreferenceFragmentCompat;

import androidx.recyclerview.widget.RecyclerView.LayoutManager;


public class MyPreferenceFragment extends PreferenceFragmentCompat implements CameraListener {
    /**
     * Taken from CCC in onCreatePreferences and may be null; onDestroy and onCreatePreferences
     * check for null before using it.
     */
    public CameraDownloadController camera;
    public CCC app;
    /**
     * Daylight-saving state credited to the camera. It starts as the device's current state, and
     * property -11906 sets it to true only when the value is 1.
     */
    public boolean daylightSaving = TimeZone.getDefault().inDaylightTime(new Date());
    /**
     * The device's daylight-saving state, captured once at construction; onFormatChanged compares
     * it with daylightSaving to decide the hour shift.
     */
    public final boolean daylightNow = TimeZone.getDefault().inDaylightTime(new Date());
    /**
     * Read only in onDestroy: when it is true and the fragment is still attached,
     * applyTrackingConsent runs.
     */
    public boolean needsRefresh = false;

    /**
     * Clears the reserved icon space on the preference and, recursively, on every descendant of a
     * group, so entries without icons are not indented; recursion depth matches the nesting depth
     * of the XML.
     */
    public static void resetPreferenceTree(Preference pref) {
        pref.setIconSpaceReserved(false);
        if (pref instanceof PreferenceGroup) {
            PreferenceGroup ppg = (PreferenceGroup) pref;
            for (int i = 0; i < ppg.getPreferenceCount(); i++) {
                resetPreferenceTree(ppg.getPreference(i));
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
    public final void onHandleUpdated(int photosCached) {
    }

    @Override // camera.CameraListener
    public final void onRefresh() {
    }

    @Override // camera.CameraListener
    public final void onFormatChanged(int propertyCode, short format) {
        // -11906 carries the camera's daylight-saving flag in propertyCode; any value other than 1
        // means off.
        if (format == -11906) {
            this.daylightSaving = propertyCode == 1;
        }
        // -11908 carries the camera time in propertyCode as seconds since the epoch.
        if (format == -11908) {
            // Shift the camera time by one hour when its daylight saving state differs from the device's
            if (daylightSaving && !daylightNow) {
                // Example: with the camera on DST and the device not, 1700000000 becomes
                // 1700003600. When both states agree, the value is unchanged.
                propertyCode += 60*60;
            }
            if (!daylightSaving && daylightNow) {
                propertyCode -= 60*60;
            }
            // The cast to long happens before multiplying by 1000, so the millisecond value cannot
            // overflow int arithmetic.
            Date dt = new Date((long) propertyCode * 1000L);
            displayTime(dt);
        }
        // 20497 ignores propertyCode and reads the camera's date text from propertyNames. The text
        // must match yyyyMMdd'T'HHmmss: eight date digits, a T, then six time digits. If parsing
        // fails, the error is only printed and no time is shown.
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
    public final void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // Only request 6060 with RESULT_OK (-1) is handled here, and its result is treated as the
        // chosen download folder.
        if (requestCode == 6060 && resultCode == -1) {
            if (resultData == null || resultData.getData() == null)
                return;
            if (getActivity() == null)
                return;

            Uri uri = resultData.getData();
            // Keep the granted read/write access to the chosen URI.
            final int mask = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
            // app is assigned in onCreatePreferences, so this step relies on that method having
            // run with a CCC application.
            app.takeUriPermission(uri, resultData.getFlags() & mask);
            String dir = w3_2.f(uri, getActivity());
            // The summary shows the readable text from w3_2.f, while the preference stores the
            // full URI string, which onCreatePreferences parses back later.
            findPreference("prefDownloadDir").setSummary(dir);
            PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString("prefDownloadDir", uri.toString()).apply();
        }
        // super receives every result, whether it was handled here or not.
        super.onActivityResult(requestCode, resultCode, resultData);
    }

    @Override
    public final void onDestroy() {
        if (camera != null) {
            // Removing this listener first means listenerCount counts only the remaining
            // listeners; at zero the PTP thread is stopped.
            camera.removeListener(this);
            if (camera.listenerCount() == 0)
                app.stopPtpThread();
        }
        if (needsRefresh && getActivity() != null)
            app.applyTrackingConsent();
        super.onDestroy();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses the same dark-mode choice as the hosting activity: the stored prefDarkmode,
        // otherwise system night mode (uiMode & 48 == 32).
        boolean default_value = (getResources().getConfiguration().uiMode & 48) == 32;
        boolean isDark = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).getBoolean("prefDarkmode", default_value);
        // divider2 is used in dark mode and divider in light mode, each resolved against the
        // activity's theme.
        Drawable divider = this.getActivity().getResources().getDrawable(isDark ? com.ralrovik.cameraconnectcast.R.drawable.divider2 : com.ralrovik.cameraconnectcast.R.drawable.divider, requireActivity().getTheme());
        // Apply the theme's divider to the list
        setDivider(divider);
    }

    @Override
    public final void onDisplayPreferenceDialog(Preference preference) {
        // A ColorPreference opens a ColorDialogFragment. Its preference key serves both as the
        // "key" argument and as the fragment tag. Any other preference falls back to the default
        // dialog.
        if (preference instanceof ColorPreference) {
            String str = ((ColorPreference) preference).getKey();
            ColorDialogFragment dialog = new ColorDialogFragment();
            Bundle bundle = new Bundle(1);
            bundle.putString("key", str);
            dialog.setArguments(bundle);
            // Setting the target fragment lets the dialog reach this fragment through
            // getTargetFragment.
            dialog.setTargetFragment(this, 0);
            FragmentManager fragmentManager = getParentFragmentManager();
            if (fragmentManager != null) {
                dialog.show(fragmentManager, str);
                // Soft input mode 2 is SOFT_INPUT_STATE_HIDDEN, which keeps the keyboard hidden
                // when the dialog opens.
                getActivity().getWindow().setSoftInputMode(2);
            }
        } else {
            super.onDisplayPreferenceDialog(preference);
        }
    }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        boolean default_value = (getResources().getConfiguration().uiMode & 48) == 32;
        boolean isDark = defaultSharedPreferences.getBoolean("prefDarkmode", default_value);
        Application application = getActivity().getApplication();
        // All wiring happens only for a CCC application; for any other type no preferences are
        // inflated and only an error is logged.
        if (application instanceof CCC) {
            app = (CCC) application;
            camera = ((CCC) application).cameraController;
            // Inflate the preferences XML as the fragment's screen
            addPreferencesFromResource(com.ralrovik.cameraconnectcast.R.xml.preferences);
            PreferenceScreen rootScreen = getPreferenceScreen();
            if (rootScreen != null) {
                // Runs over the whole inflated tree once, before individual preferences are looked
                // up.
                resetPreferenceTree(rootScreen);
            }
            findPreference("prefClearCacheButton").setOnPreferenceClickListener(new PreferenceClickListener(this, 0));
            // The stored folder is a URI string. Values starting with "file" are shown as they
            // are, and other URIs are converted to display text by w3_2.f. With nothing stored,
            // the public Downloads path is shown instead.
            String prefDownloadDirTree = defaultSharedPreferences.getString("prefDownloadDir", null);
            Preference prefDownloadDir = findPreference("prefDownloadDir");
            String dirStr;
            if (prefDownloadDirTree != null) {
                Uri uri = Uri.parse(prefDownloadDirTree);
                if (prefDownloadDirTree.startsWith("file"))
                    dirStr = uri.toString();
                else
                    dirStr = w3_2.f(uri, getActivity());
            } else {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                dirStr = dir.getPath();
            }
            prefDownloadDir.setSummary(dirStr);
            prefDownloadDir.setOnPreferenceClickListener(new FutureCallbackHolder(this, defaultSharedPreferences, 17, false));
            Preference prefVersion = findPreference("prefVersion");
            try {
                // The summary has the form "versionName (versionCode)".
                String nr = getActivity().getPackageManager().getPackageInfo("com.ralrovik.cameraconnectcast", 0).versionName
                        + " (" + getActivity().getPackageManager().getPackageInfo("com.ralrovik.cameraconnectcast", 0).versionCode + ")";
                prefVersion.setSummary(nr);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            findPreference("prefPolicy").setOnPreferenceClickListener(new PreferenceClickListener(this,1));
            findPreference("prefReset").setOnPreferenceClickListener(new TaskDispatcher(this,15, defaultSharedPreferences));
            Preference prefTime = findPreference("prefTime");
            prefTime.setOnPreferenceClickListener(new PreferenceClickListener(this, 2));

            // Hidden until the camera reports its clock
            prefTime.setVisible(false);
            // The switch is checked to match the effective mode, so it shows dark even when only
            // the system default made it so.
            SwitchPreferenceCompat prefDarkMode = (SwitchPreferenceCompat) findPreference("prefDarkmode");
            prefDarkMode.setChecked(isDark);
            prefDarkMode.setOnPreferenceChangeListener(new PreferenceAction(this,0));
            SwitchPreferenceCompat acceptPolicy = (SwitchPreferenceCompat) findPreference("accept_policy");
            acceptPolicy.setOnPreferenceChangeListener(new PreferenceAction(this,1));
            SwitchPreferenceCompat prefUsePortrait = (SwitchPreferenceCompat) findPreference("prefUsePortrait");
            prefUsePortrait.setOnPreferenceChangeListener(new PreferenceAction(this,2));
            if (GridActivity.licenseChanged)
                daylightSaving = GridActivity.licenseActive;
            // Registration happens only when a controller exists; onDestroy performs the matching
            // removal under the same null check.
            if (camera != null) {
                camera.addListener(this);
                if (app.hasLiteOrBetter()) {
                    CameraDownloadController session = camera;
                    if (session.connected) {
                        session.postToDispatcher(new CameraActionTask(session, 20));
                    }
                }
            }
            Preference trialId = findPreference("prefTrialId");
            // The device's ANDROID_ID becomes the summary and is also handed to the click handler.
            String androidId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
            trialId.setSummary(androidId);
            // The entry is hidden for a Pro license unless a trial is active.
            if (app.hasPro() && !app.trialActive) {
                trialId.setVisible(false);
            }
            trialId.setOnPreferenceClickListener(new TaskDispatcher(this, 16, androidId));
        } else {
            // With a non-CCC application, nothing is inflated or wired.
            Log.e("Crashtag", "System returned wrong application type: " + application.getClass().getName());
        }
    }

    /**
     * Formats dt with the user's medium date and time formats and inserts the result into
     * pref18_msg. The entry is made visible only for lite-or-better licenses. A null date or a
     * missing prefTime changes nothing.
     */
    public final void displayTime(Date dt) {
        if (dt != null) {
            dt.toString();
            Preference prefTime = findPreference("prefTime");
            if (prefTime != null) {
                String msg = android.text.format.DateFormat.getMediumDateFormat(getActivity()).format(dt) + " " + android.text.format.DateFormat.getTimeFormat(getActivity()).format(dt);
                prefTime.setSummary(this.getResources().getString(com.ralrovik.cameraconnectcast.R.string.pref18_msg, msg));
                if (app.hasLiteOrBetter()) {
                    prefTime.setVisible(true);
                }
            }
        }
    }

}
