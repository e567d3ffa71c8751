package androidx.appcompat.widget;

import android.content.Context;
import android.widget.ListView;

/**
 * Stands in for AppCompat's DropDownListView (package-private, R8 renamed): the list of a drop-down
 * popup, which scrolls by itself while a finger drags near its edge.
 */
public class o2_2 extends ListView {
    public o2_2(Context context) {
        super(context);
    }
}
