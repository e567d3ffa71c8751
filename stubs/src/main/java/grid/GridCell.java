// Stand-in for ZXing PDF417's Codeword and BarcodeMetadata (package-private in ZXing, R8-merged into one class):
// a codeword's bucket, value and row number (-1: none yet), or, as barcode metadata, the column and row counts.
package grid;

public final class GridCell {
    public final int bucket;
    public final int value;
    public int rowNumber = -1;
    public int columnCount;

    public GridCell(int bucket, int value) {
        this.bucket = bucket;
        this.value = value;
    }

    /** Metadata: the barcode's data column count and row count. */
    public static GridCell metadata(int columnCount, int rowCount) {
        GridCell metadata = new GridCell(0, 0);
        metadata.columnCount = columnCount;
        metadata.rowNumber = rowCount;
        return metadata;
    }

    /** A row indicator codeword: its row number from its value and bucket. */
    public void refresh() {
        this.rowNumber = (value / 30) * 3 + bucket / 3;
    }
}
