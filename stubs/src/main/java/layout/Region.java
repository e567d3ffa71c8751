// Stand-in for ZXing PDF417's BoundingBox (package-private in ZXing): the corners of the barcode, those on the
// first (left) side and those on the second (right) side.
package layout;

import geometry.Point;

public final class Region {
    public final Point firstStart;
    public final Point firstEnd;
    public final Point secondStart;
    public final Point secondEnd;

    public Region(Point firstStart, Point firstEnd, Point secondStart, Point secondEnd) {
        this.firstStart = firstStart;
        this.firstEnd = firstEnd;
        this.secondStart = secondStart;
        this.secondEnd = secondEnd;
    }
}
