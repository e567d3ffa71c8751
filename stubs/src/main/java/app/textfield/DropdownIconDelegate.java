package app.textfield;

import android.view.View;
import android.widget.AutoCompleteTextView;

/**
 * Stands in for Material's DropdownMenuEndIconDelegate (package-private): keeps the dropdown arrow
 * end icon in step with the AutoCompleteTextView's popup (checked = popup open, arrow turned up).
 */
public final class DropdownIconDelegate {
    public final AutoCompleteTextView autoCompleteView;
    public final View endIconView;
    public boolean popupShowing;
    public boolean checked;

    public DropdownIconDelegate(AutoCompleteTextView autoCompleteView, View endIconView) {
        this.autoCompleteView = autoCompleteView;
        this.endIconView = endIconView;
    }

    public void setChecked(boolean checked) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        endIconView.animate().rotation(checked ? 180.0f : 0.0f).setDuration(167L).start();
        endIconView.setActivated(checked);
    }
}
