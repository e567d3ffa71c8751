package fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.focus.ui.TimerTextWatcher;
import base.BindingHolder;

/**
 * Stands in for the library dialog fragment that asks for a text and confirms it (R8 merged its
 * TextWatcher into the app's TimerTextWatcher, kind 1): OK stays disabled while the text is blank;
 * on OK the text goes back as the fragment result "confirm" (key "text").
 */
public class ConfirmFragment extends DialogFragment {
    public static final String RESULT_KEY = "confirm";

    public BindingHolder dialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        final EditText input = new EditText(requireContext());
        input.setSingleLine(true);
        if (args != null) {
            input.setText(args.getString("text", ""));
        }
        input.addTextChangedListener(new TimerTextWatcher(this, 1));
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setView(input)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    Bundle result = new Bundle();
                    result.putString("text", input.getText().toString().trim());
                    getParentFragmentManager().setFragmentResult(RESULT_KEY, result);
                })
                .setNegativeButton(android.R.string.cancel, null);
        if (args != null && args.getString("title") != null) {
            builder.setTitle(args.getString("title"));
        }
        dialog = new BindingHolder(builder.create());
        dialog.dialog.setOnShowListener(d -> {
            dialog.bind();
            dialog.controller.button.setEnabled(!input.getText().toString().trim().isEmpty());
        });
        return dialog.dialog;
    }
}
