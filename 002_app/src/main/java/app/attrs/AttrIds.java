/*
 * Holds a one-entry styleable attribute id array for layout_minWidth.
 */
package app.attrs;

public abstract class AttrIds {
    public static final int[] attrIds = new int[] {
        com.ralrovik.cameraconnectcast.R.attr.layout_minWidth
    };
}
