package com.ralrovik.commonlib.gallery;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The viewer's strip of thumbnails: the platform's horizontal, centre-locked gallery, which can
 * also be scrolled to an item with an animation (when the pager shows another picture).
 */
@SuppressWarnings("deprecation")
public class Gallery extends android.widget.Gallery {

    public Gallery(Context context) {
        super(context);
    }

    public Gallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Gallery(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Scrolls the strip so that the item at position is centred (and selected). */
    public void scrollToItem(int position) {
        if (getAdapter() == null || position < 0 || position >= getAdapter().getCount()) {
            return;
        }
        if (position != getSelectedItemPosition()) {
            setSelection(position, true);
        }
    }
}
