/*
 * Handles clicks on three settings entries, with actionId choosing the action. It clears the image
 * cache, opens the privacy policy link, or posts two camera tasks logged as "set time".
 */
package app.listeners;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.net.Uri;

import androidx.preference.Preference;

import app.camera2.CameraActionTask;
import com.ralrovik.cameraconnectcast.MyPreferenceFragment;
import com.ralrovik.cameraconnectcast.R;

import java.io.File;

import files.FileUtils;
import toast.ToastMaker;

public final class PreferenceClickListener implements Preference.OnPreferenceClickListener
{
    public final MyPreferenceFragment fragment;
    public final int actionId;

    public PreferenceClickListener(MyPreferenceFragment fragment, int actionId)
    {
        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference pref) {
        boolean handled = true;
        switch (actionId) {
            case 0: {
                MyPreferenceFragment f = fragment;
                if (f.camera != null) {
                    // The database is cleared first so its row count is available for the toast.
                    // The cache folder is then deleted and recreated empty.
                    int cleared = f.camera.database.clearAll();
                    File cacheDir = f.camera.imageStore.root;
                    FileUtils.deleteRecursive(cacheDir);
                    cacheDir.mkdirs();
                    AppCompatActivity host = (AppCompatActivity) f.getActivity();
                    String[] format = new String[1];
                    format[0] = com.google.android.gms.internal.wearable.k0_2.m(cleared, "");
                    ToastMaker.makeText(host, f.getResources().getString(R.string.deletedRows, format), 0).show();
                    f.app.trackInfo("clear cache", cleared + "");
                    return true;
                }
                // Without a camera nothing is cleared and false is returned; this is the only case
                // that reports the click as unhandled.
                handled = false;
                break;
            }
            case 1: {
                MyPreferenceFragment f = fragment;
                Uri policyUri = Uri.parse(f.getString(R.string.policy_link));
                if ((policyUri != null)) {
                    f.app.trackInfo("Show_Policy", policyUri.getHost());
                    try {
                        // A failure to start the viewer, such as no app able to open the link, is
                        // caught and ignored.
                        f.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, policyUri));
                    } catch (Exception e) {
                    }
                }
                break;
            }
            default: {
                if (fragment.camera != null) {
                    fragment.app.track("Pref", "set time");
                    // connected is checked again before each post, so the second task is skipped
                    // if the camera disconnects in between.
                    if (fragment.camera.connected) {
                        fragment.camera.postToDispatcher(new CameraActionTask(fragment.camera, 0));
                    }
                    if (fragment.camera.connected) {
                        fragment.camera.postToDispatcher(new CameraActionTask(fragment.camera, 20));
                    }
                }
                break;
            }
        }
        return handled;
    }
}
