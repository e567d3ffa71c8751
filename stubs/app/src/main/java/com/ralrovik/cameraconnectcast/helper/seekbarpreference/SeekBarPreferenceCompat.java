package com.ralrovik.cameraconnectcast.helper.seekbarpreference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;
import androidx.preference.R;

import ui.seekbar.SeekBarController;

/**
 * Stand-in for the app's copy of MaterialSeekBarPreference's SeekBarPreferenceCompat (R8-shrunk, not in
 * the first commit): the seek-bar preference of res/xml/preferences.xml, driven by the first commit's
 * ui.seekbar.SeekBarController as the library's preference drives its controller delegate. The limits come
 * from the XML (android:max, app:min, app:seekBarIncrement, as androidx's SeekBarPreference names them), the
 * value from the preference's stored int; binding hands the controller the seek bar and its value text.
 * The controller calls a(int) to store the chosen value (PersistValueListener.persistInt) and v(int) to report
 * it to the change listener and show it (ChangeValueListener.onChange).
 */
public class SeekBarPreferenceCompat extends Preference {
    public final SeekBarController controller;

    public SeekBarPreferenceCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.preference_widget_seekbar_material);
        controller = new SeekBarController(context);
        controller.preference = this;
        controller.summaryPreference = this;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SeekBarPreference);
        controller.minValue = a.getInt(R.styleable.SeekBarPreference_min, 0);
        controller.maxValue = a.getInt(R.styleable.SeekBarPreference_android_max, 100);
        controller.step = Math.max(1, a.getInt(R.styleable.SeekBarPreference_seekBarIncrement, 1));
        a.recycle();
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInt(index, 0);
    }

    @Override
    protected void onSetInitialValue(Object defaultValue) {
        controller.value = getPersistedInt(defaultValue instanceof Integer ? (Integer) defaultValue : controller.minValue);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        SeekBar seekBar = (SeekBar) holder.findViewById(R.id.seekbar);
        controller.seekBar = seekBar;
        controller.valueText = (TextView) holder.findViewById(R.id.seekbar_value);
        seekBar.setOnSeekBarChangeListener(null);
        seekBar.setMax((controller.maxValue - controller.minValue) / controller.step);
        seekBar.setProgress((controller.value - controller.minValue) / controller.step);
        seekBar.setEnabled(isEnabled());
        seekBar.setOnSeekBarChangeListener(controller);
        controller.valueText.setText(String.valueOf(controller.value));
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
