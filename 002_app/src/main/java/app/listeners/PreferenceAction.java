package app.listeners;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.Preference;

import com.ralrovik.cameraconnectcast.MyPreferenceFragment;

/**
 * Applies the effect of a switch preference. Returning true lets the new value be stored.
 */
public final class PreferenceAction implements Preference.OnPreferenceChangeListener
{
    public final MyPreferenceFragment fragment;
    public final int actionId;

    public PreferenceAction(MyPreferenceFragment fragment, int actionId)
    {
        this.actionId = actionId;
        this.fragment = fragment;
    }

    // 0: dark mode switched: the app's night mode follows at once.
    // 1: the privacy policy accepted or not: the analytics consent is applied when the settings close.
    // 2: portrait live view switched: read by the live view when it starts.
    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue)
    {
        // A null or non-Boolean value counts as off.
        boolean on = Boolean.TRUE.equals(newValue);
        switch (actionId) {
            case 0:
                AppCompatDelegate.setDefaultNightMode(on ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
                return true;
            case 1:
                fragment.needsRefresh = true;
                return true;
            default:
                // Tracking is skipped while the fragment has no app.
                if (fragment.app != null) {
                    fragment.app.track("Pref", on ? "portrait on" : "portrait off");
                }
                return true;
        }
    }
}
