package com.ralrovik.cameraconnectcast.helper.seekbarpreference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

/**
 * Stand-in for the app's copy of MaterialSeekBarPreference's SeekBarPreferenceCompat (R8-shrunk, not in
 * the first commit): the preference that ui.seekbar.SeekBarController drives. Only the two calls the
 * controller makes: a(int) stores the chosen value (PersistValueListener.persistInt), v(int) reports it
 * to the change listener and shows it (ChangeValueListener.onChange).
 */
public class SeekBarPreferenceCompat extends Preference {

    public SeekBarPreferenceCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekBarPreferenceCompat(Context context) {
        super(context);
    }

    /** Persists the value. */
    public final boolean a(int value) {
        return persistInt(value);
    }

    /** Tells the change listener about the value; when accepted, the preference shows it. */
    public final boolean v(int value) {
        if (!callChangeListener(value)) {
            return false;
        }
        notifyChanged();
        return true;
    }
}
