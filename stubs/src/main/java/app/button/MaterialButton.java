package app.button;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stands in for the R8-named static helper a(MaterialButton) of Material's MaterialButton that a
 * posted runnable (merged into the app's DispatchTask, default kind) calls: it re-applies the
 * button's drawable state and layout after a checked/icon change. Public MaterialButton otherwise.
 */
public class MaterialButton extends com.google.android.material.button.MaterialButton {

    public MaterialButton(Context context) {
        super(context);
    }

    public MaterialButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void a(com.google.android.material.button.MaterialButton button) {
        button.refreshDrawableState();
        button.requestLayout();
        button.invalidate();
    }
}
