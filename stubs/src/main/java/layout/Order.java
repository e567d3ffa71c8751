// Stand-in for ZXing PDF417's DetectionResultRowIndicatorColumn (package-private in ZXing): a row-indicator
// column on the first (left) or second (right) side, whose codewords give the row numbers.
package layout;

import columns.CandidateSetting;

import grid.GridCell;

public final class Order extends CandidateSetting {
    public final boolean firstSide;

    public Order(Region region, boolean firstSide) {
        super(region);
        this.firstSide = firstSide;
    }

    /** Drops codewords whose row number can't be in the barcode the metadata describes. */
    public void adjust(GridCell[] cells, GridCell metadata) {
        for (int i = 0; i < cells.length; i++) {
            GridCell cell = cells[i];
            if (cell != null && (cell.rowNumber < 0 || cell.rowNumber >= metadata.rowNumber)) {
                cells[i] = null;
            }
        }
    }
}
