// Stand-in for ZXing PDF417's DetectionResultColumn (package-private in ZXing): the codewords (grid.GridCell) found
// in one column, one per image row of the bounding box.
package columns;

import grid.GridCell;

import layout.Region;

public class CandidateSetting {
    public final Region region;
    public final Object cells;

    public CandidateSetting(Region region) {
        this.region = region;
        int rows = (int) region.firstEnd.y - (int) region.firstStart.y + 1;
        this.cells = new GridCell[Math.max(rows, 0)];
    }

    /** The codeword index of an image row. */
    public int indexFor(int imageRow) {
        return imageRow - (int) region.firstStart.y;
    }
}
