/*
 * Mutable holder for a preview's zoom index, scale factors and pixel offsets.
 */
package app.camera2;

public final class PreviewLayout {

    public int zoomIndex = 1;
    public float scaleX;
    public float scaleY;
    public int offsetX;
    public int offsetY;

    public PreviewLayout() {
    }
}
