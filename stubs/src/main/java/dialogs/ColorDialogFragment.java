package dialogs;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import androidx.preference.PreferenceDialogFragmentCompat;

import com.rarepebble.colorpicker.ColorPreference;

import java.util.Locale;

/**
 * Stand-in for com.rarepebble:colorpicker's ColorPreferenceFragment (the library is not served here):
 * the dialog of a ColorPreference, opened with the preference key in the "key" argument. It edits the
 * colour as #AARRGGBB text and stores it on OK.
 */
public class ColorDialogFragment extends PreferenceDialogFragmentCompat {
    private EditText colorText;

    @Override
    protected View onCreateDialogView(Context context) {
        colorText = new EditText(context);
        colorText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        colorText.setSingleLine(true);
        return colorText;
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        int color = ((ColorPreference) getPreference()).getColor();
        colorText.setText(String.format(Locale.US, "#%08X", color));
        colorText.setTextColor(color | 0xFF000000);
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        if (!positiveResult) {
            return;
        }
        try {
            ((ColorPreference) getPreference()).setColor(Color.parseColor(colorText.getText().toString().trim()));
        } catch (IllegalArgumentException e) {
            // Not a colour: the stored one stays.
        }
    }
}
