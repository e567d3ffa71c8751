package app.textfield;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * Stands in for the private editText field (R8 name t) of Material's TextInputLayout, which its
 * "re-layout the text field" runnable (merged into the app's DispatchTask, kind 15) reads: the
 * public TextInputLayout with t kept pointing at its EditText.
 */
public class TextInputLayout extends com.google.android.material.textfield.TextInputLayout {
    public EditText t;

    public TextInputLayout(Context context) {
        super(context);
    }

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        t = getEditText();
    }
}
