package layout;

import android.widget.Gallery;

/** Layout of a cell of the viewer's thumbnail strip (a Gallery, which lays out only its own LayoutParams). */
@SuppressWarnings("deprecation")
public final class SquareLayoutParams extends Gallery.LayoutParams {
    public SquareLayoutParams(int width, int height) {
        super(width, height);
    }
}
