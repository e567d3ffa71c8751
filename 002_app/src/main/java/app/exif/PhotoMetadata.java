package app.exif;

import android.os.Parcel;

/**
 * Values read from a photo's Exif and XMP. Defaults: orientation 1, no GPS, rating 0.
 */
public final class PhotoMetadata {

    public int orientation;
    public int imageWidth;
    public int imageHeight;
    public int iso;
    public double exposureTime;
    public double exposureBias;
    public double focalLength;
    public double fNumber;
    public double gpsLatitude;
    public double gpsLongitude;
    public int rating;

    /**
     * These arrays are neither parcelled nor compared in equals.
     */
    public int[] sampleIndexes;
    public int[] pixelTable;
    public int[] mapArray;
    public int[] quantTable;
    public int[] nodeIds;
    public int[] rowIndexes;
    public int[] offsetsList;
    public int[] levelCounts;

    public PhotoMetadata() {
        orientation = 1;
        imageWidth = 1;
        imageHeight = 0;
        gpsLatitude = 0;
        gpsLongitude = 0;
        exposureTime = 0;
        exposureBias = 0;
        focalLength = 0;
        iso = 0;
        fNumber = 0;
        rating = 0;
    }

    /**
     * The field order must match the Parcel constructor exactly. fNumber precedes focalLength in
     * both, unlike the declaration order.
     */
    public void writeToParcel(Parcel out) {
        out.writeInt(orientation);
        out.writeInt(imageWidth);
        out.writeInt(imageHeight);
        out.writeInt(iso);
        out.writeDouble(exposureTime);
        out.writeDouble(exposureBias);
        out.writeDouble(fNumber);
        out.writeDouble(focalLength);
        out.writeDouble(gpsLatitude);
        out.writeDouble(gpsLongitude);
        out.writeInt(rating);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PhotoMetadata)) return false;
        PhotoMetadata m = (PhotoMetadata) o;
        return orientation == m.orientation
                && imageWidth == m.imageWidth
                && imageHeight == m.imageHeight
                && iso == m.iso
                && exposureTime == m.exposureTime
                && exposureBias == m.exposureBias
                && fNumber == m.fNumber
                && focalLength == m.focalLength
                && gpsLatitude == m.gpsLatitude
                && gpsLongitude == m.gpsLongitude
                && rating == m.rating;
    }

    /**
     * Reads in the same order as writeToParcel writes.
     */
    public PhotoMetadata(Parcel in) {
        orientation = in.readInt();
        imageWidth = in.readInt();
        imageHeight = in.readInt();
        iso = in.readInt();
        exposureTime = in.readDouble();
        exposureBias = in.readDouble();
        fNumber = in.readDouble();
        focalLength = in.readDouble();
        gpsLatitude = in.readDouble();
        gpsLongitude = in.readDouble();
        rating = in.readInt();
    }
}
