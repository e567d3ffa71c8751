/*
 * Keeps a stepped int value in sync between a SeekBar, a value label and preference objects,
 * mapping progress p to minValue + p * step.
 */
package ui.seekbar;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralrovik.cameraconnectcast.helper.seekbarpreference.SeekBarPreferenceCompat;

public final class SeekBarController implements SeekBar.OnSeekBarChangeListener {
    public final String tag = SeekBarController.class.getSimpleName();
    public final boolean dirty;

    public LinearLayout container;

    public SeekBar seekBar;

    public int step;
    public int minValue;

    public TextView valueText;

    public int value;
    public String label;

    public boolean tracking;
    public int maxValue;

    public TextView titleText;
    public TextView summaryText, footerText;

    public SeekBarPreferenceCompat hostPreference;
    public SeekBarPreferenceCompat summaryPreference;
    public SeekBarPreferenceCompat preference;

    public SeekBarController(Context context) {
        dirty = false;
    }


    public final void applyValue(int newValue) {
        // Clamping happens only here; onProgressChanged trusts the bar's range.
        if (newValue < minValue) newValue = minValue;
        if (newValue > maxValue) newValue = maxValue;
        if (preference != null) preference.a(newValue);
        value = newValue;
        if (seekBar != null) {
            // Integer division rounds down to a whole step. Min 10, step 5 and value 37 give
            // progress 5, which maps back to 35. A step of 0 throws.
            seekBar.setProgress((newValue - minValue) / step);
        }
        if (summaryPreference != null) {
            summaryPreference.v(newValue);
        }
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int newValue = minValue + progress * step;
        if (preference != null) preference.a(newValue);
        value = newValue;
        // valueText must be set before the bar reports any progress.
        valueText.setText(String.valueOf(newValue));
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Re-applies the value when the user lets go, clamping it and pushing it to the summary
        // preference.
        applyValue(value);
    }
}
