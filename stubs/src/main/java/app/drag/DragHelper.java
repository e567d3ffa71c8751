package app.drag;

import androidx.customview.widget.ViewDragHelper;

/**
 * Stands in for the ViewDragHelper reference that Material's SideSheetBehavior keeps (R8 renamed
 * field); the settling step goes to the public androidx.customview ViewDragHelper.
 */
public final class DragHelper {
    public final ViewDragHelper helper;

    public DragHelper(ViewDragHelper helper) {
        this.helper = helper;
    }

    /** One step of the settle animation; true while the captured view is still moving. */
    public boolean continueSettling() {
        return helper.continueSettling(true);
    }
}
