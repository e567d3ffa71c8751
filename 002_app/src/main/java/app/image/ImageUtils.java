package app.image;

import android.content.Context;
import android.widget.ImageView;

// Small helpers for showing drawables.
public final class ImageUtils {
    private ImageUtils() {
    }

    // Shows the drawable resource in the view (if there is a view).
    public static void setImage(Context context, int drawableId, ImageView view) {
        if (view == null) {
            return;
        }
        view.setImageDrawable(context.getResources().getDrawable(drawableId, context.getTheme()));
    }
}
