package preference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;

/**
 * Stand-in for the package-private state of androidx.preference.SeekBarPreference
 * (mMin, mSeekBarValue, mTrackingTouch, mUpdatesContinuously, mSeekBarValueTextView,
 * syncValueInternal), which R8 let the app's merged seek bar listener (app.listeners.SeekBarListener)
 * read directly. It extends the public SeekBarPreference and mirrors that state through its public API.
 */
public class SeekBarPreference extends androidx.preference.SeekBarPreference {
    public int mSeekBarValue;
    public int mMin;
    public boolean mTrackingTouch;
    public boolean mUpdatesContinuously;
    public TextView mSeekBarValueTextView;

    public SeekBarPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mirror();
    }

    public SeekBarPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mirror();
    }

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        mirror();
    }

    public SeekBarPreference(Context context) {
        super(context);
        mirror();
    }

    private void mirror() {
        mMin = getMin();
        mSeekBarValue = getValue();
        mUpdatesContinuously = getUpdatesContinuously();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        mSeekBarValueTextView = (TextView) holder.findViewById(androidx.preference.R.id.seekbar_value);
        mirror();
    }

    @Override
    public void setMin(int min) {
        super.setMin(min);
        mirror();
    }

    @Override
    public void setValue(int value) {
        super.setValue(value);
        mirror();
    }

    @Override
    public void setUpdatesContinuously(boolean updatesContinuously) {
        super.setUpdatesContinuously(updatesContinuously);
        mirror();
    }

    /** Takes the seek bar's position as the new value, if the change listener accepts it. */
    public void syncValueInternal(SeekBar seekBar) {
        int value = getMin() + seekBar.getProgress();
        if (value != getValue()) {
            if (callChangeListener(value)) {
                setValue(value);
            } else {
                seekBar.setProgress(getValue() - getMin());
                if (mSeekBarValueTextView != null) {
                    mSeekBarValueTextView.setText(String.valueOf(getValue()));
                }
            }
        }
    }
}
