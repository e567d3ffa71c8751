/*
 * Orders objects in one of two ways picked by mode. Mode 0 sorts image handles through the
 * PartymodeActivity camera by date, then file name. Any other mode orders MaterialButtons inside a
 * toggle group by checked state, pressed state and child position. The view field must match the
 * mode: an activity for mode 0, a toggle group otherwise.
 */
package app.listeners;

import android.view.KeyEvent;

import app.camera2.ImageInfo;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.ralrovik.cameraconnectcast.PartymodeActivity;

import java.util.Comparator;

public final class SortComparator implements Comparator {
    public final int mode;
    public final KeyEvent.Callback view;

    @Override
    public final int compare(final Object first, final Object second) {
        switch (mode) {

            case 0:
                final PartymodeActivity activity = (PartymodeActivity) view;
                final Integer id1 = (Integer) first;
                final Integer id2 = (Integer) second;
                // A handle with no entry in itemsByHandle gets null info here, and that case is
                // handled below.
                final ImageInfo info1 = (ImageInfo) activity.camera.itemsByHandle.get(id1);
                final ImageInfo info2 = (ImageInfo) activity.camera.itemsByHandle.get(id2);
                int result;
                // Handles without info come before those with info, and two such handles compare
                // as equal.
                if (info1 == null && info2 == null) {
                    result = 0;
                }
                else if (info1 == null) {
                    result = -1;
                }
                else if (info2 == null) {
                    result = 1;
                }
                else {
                    result = info1.getDateTime().compareTo(info2.getDateTime());
                    // Images with equal timestamps are ordered by file name, so same-second shots
                    // sort the same way on every run.
                    if (result == 0) {
                        result = info1.getFileName().compareTo(info2.getFileName());
                    }
                }
                return result;

            default:
                final MaterialButton button1 = (MaterialButton) first;
                final MaterialButton button2 = (MaterialButton) second;
                final MaterialButtonToggleGroup group = (MaterialButtonToggleGroup) view;
                // Boolean.compareTo puts false before true, so unchecked buttons come first.
                int check = Boolean.valueOf(button1.isChecked()).compareTo(Boolean.valueOf(button2.isChecked()));

                if (check == 0) {

                    check = Boolean.valueOf(button1.isPressed()).compareTo(Boolean.valueOf(button2.isPressed()));
                    if (check == 0) {

                        // preserve previous ordering
                        check = Integer.compare(group.indexOfChild(button1), group.indexOfChild(button2));

                    }
                }
                return check;
        }
    }

    /**
     * The view is stored as KeyEvent.Callback, a type that both an activity and a view group
     * implement, so one field can hold either target.
     */
    public SortComparator(final KeyEvent.Callback view, final int mode) {
        this.mode = mode;
        this.view = view;
    }
}
