/*
 * Serves two kinds of seek bar, picked by mode. In mode 0 each position indexes intervalValues for
 * the party mode label and intervalSeconds for the minimum interval, which is committed to shared
 * preferences at once. Any other mode drives a SeekBarPreference, whose value is progress plus
 * mMin.
 */
package app.listeners;

import android.widget.SeekBar;
import android.widget.TextView;

import preference.SeekBarPreference;

import com.ralrovik.cameraconnectcast.PartymodeActivity;
import com.ralrovik.cameraconnectcast.R;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final int mode;
    public final Object target;

    public SeekBarListener(int n, Object object) {
        this.mode = n;
        this.target = object;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (this.mode) {
            default: {
                SeekBarPreference preference = (SeekBarPreference)this.target;
                // A user change is stored at once when the preference updates continuously or no
                // drag is running; during a drag otherwise only the label changes until the touch
                // ends.
                if (fromUser && (preference.mUpdatesContinuously || !preference.mTrackingTouch)) {
                    preference.syncValueInternal(seekBar);
                    return;
                }
                // Example: with mMin 5 and progress 3 the label shows 8.
                int value = progress + preference.mMin;
                TextView textView = preference.mSeekBarValueTextView;
                if (textView == null) return;
                textView.setText(String.valueOf(value));
                return;
            }
            case 0: {
                PartymodeActivity obj = (PartymodeActivity)this.target;
                obj.intervalText.setText(obj.getString(R.string.seconds, obj.intervalValues[progress]));
                obj.minInterval = obj.intervalSeconds[progress];
                obj.prefs.edit().putInt("prefMintimeInt", obj.intervalSeconds[progress]).commit();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
        switch (this.mode) {
            default: {
                ((SeekBarPreference)this.target).mTrackingTouch = true;
                return;
            }
            case 0: 
        }
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
        switch (this.mode) {
            default: {
                final SeekBarPreference seekBarPreference = (SeekBarPreference)this.target;
                seekBarPreference.mTrackingTouch = false;
                // Syncs only when the final value differs from the stored one, so a drag released
                // where it started writes nothing.
                if (seekBar.getProgress() + seekBarPreference.mMin != seekBarPreference.mSeekBarValue) {
                    seekBarPreference.syncValueInternal(seekBar);
                }
            }
            case 0: 
        }
    }
}
