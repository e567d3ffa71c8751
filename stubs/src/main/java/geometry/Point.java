// Stand-in for ZXing's ResultPoint (com.google.zxing core is not among the served libraries): a point in the
// scanned image.
package geometry;

public class Point {
    public final float x;
    public final float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
